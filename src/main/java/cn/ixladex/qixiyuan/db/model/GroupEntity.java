package cn.ixladex.qixiyuan.db.model;

/**
 * A group; named by the profile's group code, which never runs (no group id reaches it).
 */
public class GroupEntity {
}

package cn.ixladex.qixiyuan.viewmodel;

/**
 * A message found by search; named only by OnMessageRecordClickListener, which has no users.
 */
public class SearchMessageModel {
}

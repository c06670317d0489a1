package cn.ixladex.qixiyuan.model;

/**
 * State of a Resource: done, failed or still loading.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}

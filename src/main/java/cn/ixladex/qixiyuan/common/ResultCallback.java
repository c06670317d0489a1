package cn.ixladex.qixiyuan.common;

/**
 * Outcome of an asynchronous operation.
 */
public interface ResultCallback<Result> {

    void onSuccess(Result result);

    void onFail(int errorCode);
}

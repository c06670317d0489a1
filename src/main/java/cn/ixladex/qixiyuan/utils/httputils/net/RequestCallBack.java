package cn.ixladex.qixiyuan.utils.httputils.net;

/**
 * Result of one HTTP request, delivered on the main thread by HttpUtils.
 */
public abstract class RequestCallBack<T> {

    public abstract void requestSuccess(T result);

    /**
     * @param errorMsg   text that can be shown to the user
     * @param code       HTTP status for a server error, -1 for a transport error, -2 for a parse error
     */
    public abstract void requestError(String errorMsg, int code);
}

/*
 * Callback contract for asynchronous requests: onSuccess receives the converted result, onFail an
 * error code and message.
 */
package app.base;

/**
 * 请求回调接口
 */
public interface ResultCallback<Result>
{
    void onSuccess(Result result);
    
    void onFail(int code, String errMsg);
}

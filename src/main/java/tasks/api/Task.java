/*
 * Abstract asynchronous result that subclasses fill in. Callers read success, result and
 * exception, and add a completion callback, which throws UnsupportedOperationException unless a
 * subclass overrides it.
 */
package tasks.api;

/**
 * 异步任务的结果，
 * 通过 addOnCompleteListener 设置回调方法来得到结果。
 */
public abstract class Task<TResult> {

    /**
     * 添加 Listener
     */
    public Task<TResult> addOnCompleteListener(CompleteCallback<TResult> listener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }


    /**
     * 返回异常信息
     */
    public abstract Exception getException();

    /**
     * 返回计算结果。
     */
    public abstract TResult getResult();

    /**
     * 任务是否成功完成
     */
    public abstract boolean isSuccessful();

}

package tasks.api;

import tasks.impl.TaskImpl;

/**
 * TaskCompletionSource代表一个Task，并且可以通过各自的方法手动完成。
 */
public class TaskCompletionSource<TResult> {

    /**
     * Each source owns exactly one task, created here, and every set call goes to it.
     */
    public final TaskImpl<TResult> task = new TaskImpl<TResult>();

    /**
     * 获取关联的Task
     *
     * @return the Task associated with this completion source.
     */
    public Task<TResult> getTask() {
        return task;
    }

    /**
     * 设置异常
     */
    public void setException(Exception exception) {
        // Once the task is complete, later setException or setResult calls are ignored.
        task.setException(exception);
    }

    /**
     * 设置结果
     */
    public void setResult(TResult result) {
        task.setResult(result);
    }
}

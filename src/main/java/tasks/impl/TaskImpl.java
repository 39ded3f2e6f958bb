/*
 * Holds one task outcome behind lock. setResult or setException completes it once, and later calls
 * are ignored. Listeners registered before completion are queued and run by notifyListeners inside
 * the completing call, after which the list is dropped. Listeners registered afterwards run at
 * once on the registering thread. addOnCompleteListener wraps callbacks in a ListenerDispatcher
 * bound to the main-thread executor.
 */
package tasks.impl;

import tasks.api.CompleteCallback;
import tasks.api.CompleteListener;
import tasks.api.Task;
import tasks.api.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class TaskImpl<TResult> extends Task<TResult> {

    public final Object lock = new Object();
    public volatile boolean cancelled;

    /**
     * 是否已完成
     */
    public boolean completed;
    public TResult result;
    public Exception exception;
    public List<CompleteListener<TResult>> listeners = new ArrayList<>();

    @Override
    public final TResult getResult() {
        synchronized (lock) {
            // A stored exception is rethrown wrapped in RuntimeException; before completion this
            // returns the null default without waiting.
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }

    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // setException(null) leaves exception null, so such a task still reports success.
            return completed && !isCanceled() && exception == null;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public final boolean isCanceled() {
        return cancelled;
    }

    @Override
    public final Task<TResult> addOnCompleteListener(CompleteCallback<TResult> listener) {
        //使用公有的主线程Executor
        return addListener(TaskExecutors.getMainThreadExecutor(), listener);
    }

    public final Task<TResult> addListener(Executor executor, CompleteCallback<TResult> listener) {
        return registerListener(new ListenerDispatcher<TResult>(executor, listener));

    }

    /**
     * Registers a {@link CompleteListener}
     *
     * @return this {@code Task}, for chaining.
     */
    public final Task<TResult> registerListener(final CompleteListener<TResult> listener) {
        boolean complete;
        // Checking and adding under the lock that completion holds means a listener is either in
        // the list before notifyListeners runs or sees the task complete and is called directly.
        synchronized (lock) {
            complete = isComplete();
            if (!complete) {
                listeners.add(listener);
            }
        }
        if (complete) {
            // Called outside the lock, on the caller's thread.
            listener.onComplete(this);
        }
        return this;
    }

    /**
     * 以异常结束任务
     */
    public final void setException(Exception exception) {
        synchronized (lock) {
            if (completed) {
                return;
            }

            completed = true;
            this.exception = exception;

            // Wakes any thread waiting on lock.
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * 设置结果并结束任务
     */
    public final void setResult(TResult result) {
        synchronized (lock) {
            if (completed) {
                return;
            }

            completed = true;
            this.result = result;

            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * 监听者只调用一次
     * 遍历listeners，在对应的executor中执行onComplete方法
     */
    public final void notifyListeners() {
        synchronized (lock) {
            for (CompleteListener<TResult> listener : listeners) {
                try {
                    // A listener that throws stops the loop, and the exception leaves setResult or
                    // setException with the task already completed and later listeners not called.
                    listener.onComplete(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // The list is not used again: completed stops a second completion, and
            // registerListener skips the add once complete.
            listeners = null;
        }
    }

    public final boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }
}

package tasks.impl;

import tasks.api.CompleteCallback;
import tasks.api.CompleteListener;
import tasks.api.Task;

import java.util.concurrent.Executor;

/**
 * Helper to make sure listeners are called on the appropriate executor when complete.
 * <p>
 * There is a single {@link ListenerDispatcher} for each
 * {@link CompleteCallback} provided in
 * {@link TaskImpl#addOnCompleteListener}-like methods.
 */
public final class ListenerDispatcher<TResult> implements CompleteListener<TResult> {

    public final Object lock = new Object();
    public CompleteCallback<TResult> listener;
    public Executor executor;    //所在线程的执行器

    public ListenerDispatcher(Executor executor, CompleteCallback<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    /**
     * Hands off to the executor and returns at once; the callback runs later on that executor.
     */
    @Override
    public final void onComplete(final Task<TResult> task) {
        //在executor的对应线程中执行listener
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // The lock serializes callbacks through this dispatcher, and a null listener makes
                // the run a no-op.
                synchronized (lock) {
                    if (listener != null) {
                        listener.onComplete(task);
                    }
                }
            }
        });
    }
}

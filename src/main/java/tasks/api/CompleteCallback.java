package tasks.api;

/**
 * A listener for when a task is finished, in either a success ({@link Task#isSuccessful()}) or
 * failure ({@link Task#getException()}) state.
 */
public interface CompleteCallback<TResult> {

    /**
     * Upon completion of a task, this {@link CompleteCallback} is called.
     *
     * @param task task that is completed.
     */
    void onComplete(Task<TResult> task);
}

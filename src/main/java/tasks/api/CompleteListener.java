package tasks.api;

/**
 * A listener for when a task is finished, in either a success ({@link Task#isSuccessful()}) or
 * failure ({@link Task#getException()}) state.
 */
public interface CompleteListener<TResult> {
    /**
     * Completion callback for an asynchronous task including success or failure.
     */
    void onComplete(Task<TResult> task);
}

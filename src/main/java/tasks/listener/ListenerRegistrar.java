/*
 * Declares one method for registering a ResultListener of matching result type.
 */
package tasks.listener;

public interface ListenerRegistrar<TResult> {

    void register(ResultListener<TResult> listener);
}

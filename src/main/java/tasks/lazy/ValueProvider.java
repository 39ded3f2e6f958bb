package tasks.lazy;

/**
 * Supplies a value that can be invalidated.
 */
public interface ValueProvider<T> {

    /**
     * Invalidates the supplied value; what get returns afterwards is up to the implementation.
     */
    void invalidate();

    T get();
}

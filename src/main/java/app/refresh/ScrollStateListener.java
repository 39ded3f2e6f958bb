/*
 * Reports a scroll state as an integer status code.
 */
package app.refresh;

public interface ScrollStateListener {
    void scrollState(int status);
}

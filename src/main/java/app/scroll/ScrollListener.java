/*
 * Reports a scroll change as new and old left and top positions.
 */
package app.scroll;

public interface ScrollListener {
    void onScroll(int left, int top, int oldLeft, int oldTop);
}

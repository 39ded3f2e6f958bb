package app.forum.callback;

/**
 * Callback that receives both the new and the previous horizontal and vertical scroll offsets.
 */
public interface ScrollChangeListener {
    void onSChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}

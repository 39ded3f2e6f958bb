/*
 * Callbacks for one touch gesture: press, scroll and fling measured from the starting event, then
 * release.
 */
package app.pull;

import android.view.MotionEvent;

public interface GestureListener {
    void onDown(MotionEvent event);

    void onScroll(MotionEvent startEvent, MotionEvent currentEvent, float distanceX, float distanceY);

    void onFling(MotionEvent startEvent, MotionEvent currentEvent, float velocityX, float velocityY);

    /**
     * flinging tells whether this release ends a fling.
     */
    void onUp(MotionEvent event, boolean flinging);
}

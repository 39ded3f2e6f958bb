/*
 * Gesture callbacks for down, fling with velocities, scroll with distances, and up with a flag
 * telling whether the gesture was a fling.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout;

import android.view.MotionEvent;

/**
 *the gestures of user
 */
public interface OnGestureListener {
    public void onDown(MotionEvent event);

    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    public void onUp(MotionEvent e, boolean isFling);
}

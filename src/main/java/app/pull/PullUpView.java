/*
 * Contract for a pull-up view with the same height-driven pulling, release, animation and reset
 * steps; finishing takes no listener.
 */
package app.pull;

import android.view.View;

public interface PullUpView {
    void onPullingUp(float curDragHeight, float refreshHeight, float contentHeight);

    void onPullReleasing(float curDragHeight, float refreshHeight, float contentHeight);

    void startAnim(float refreshHeight, float contentHeight);

    void reset();

    void onFinish();

    View getView();
}

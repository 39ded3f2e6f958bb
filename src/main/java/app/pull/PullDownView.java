/*
 * Contract for a pull-down view driven by drag height against refresh and content heights through
 * pulling, release, animation, reset and finish.
 */
package app.pull;

import android.view.View;

public interface PullDownView {

    void onPullingDown(float curDragHeight, float refreshHeight, float contentHeight);

    void onPullReleasing(float curDragHeight, float refreshHeight, float contentHeight);

    void startAnim(float refreshHeight, float contentHeight);

    void reset();

    /**
     * Completion is reported through the given listener.
     */
    void onFinish(AnimEndListener animEndListener);

    View getView();
}

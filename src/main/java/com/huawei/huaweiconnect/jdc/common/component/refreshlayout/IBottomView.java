/*
 * Contract for a bottom view: it returns its View, resets, and takes pulling, release,
 * animation-start and finish calls with a fraction and limits.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout;

import android.view.View;

public interface IBottomView {
    public View getView();

    public void reset();

    public void onPullingUp(float fraction, float maxBottom, float threshold);

    public void startAnim(float maxBottom, float threshold);

    public void onFinish();

    public void onPullReleasing(float fraction, float maxBottom, float threshold);
}

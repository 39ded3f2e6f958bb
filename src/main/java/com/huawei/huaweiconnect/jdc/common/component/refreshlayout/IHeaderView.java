/*
 * Header counterpart of IBottomView with maxHeadHeight and headHeight limits. Its onFinish takes
 * an OnAnimEndListener through which the implementer signals the end of the finishing animation.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout;

import android.view.View;

public interface IHeaderView {
    public View getView();

    public void reset();

    public void onPullingDown(float fraction,float maxHeadHeight,float headHeight);

    public void onPullReleasing(float fraction,float maxHeadHeight,float headHeight);

    public void startAnim(float maxHeadHeight, float headHeight);

    public void onFinish(OnAnimEndListener animEndListener);
}

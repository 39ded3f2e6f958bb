/*
 * Single parameterless callback, passed to IHeaderView.onFinish to signal that an animation has
 * ended.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}

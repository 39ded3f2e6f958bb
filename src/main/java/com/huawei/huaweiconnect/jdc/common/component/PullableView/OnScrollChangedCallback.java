/*
 * Callback that receives scroll positions as x and y coordinates.
 */
package com.huawei.huaweiconnect.jdc.common.component.PullableView;

public interface OnScrollChangedCallback {
    void onScroll(int x, int y);
}

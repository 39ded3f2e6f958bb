/*
 * Single callback that receives the new and old horizontal and vertical scroll values.
 */
package com.huawei.huaweiconnect.jdc.common.component.overscrollview;

public interface OnScrollListener {

    public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    }

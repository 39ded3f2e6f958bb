/*
 * Handler subclass with no message handling of its own; its constructor ignores the context.
 */
package com.huawei.huaweiconnect.jdc.common.component.cycleviewpager;

import android.content.Context;
import android.os.Handler;

/**
 * CycleViewPager的轮播控件操作类.
 */
// CHECKSTYLE:OFF
public class CycleViewPagerHandler extends Handler{
    public CycleViewPagerHandler(Context context){}

}
// CHECKSTYLE:ON

package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wrapping row of item views (the group spaces and vote options of the popups): a FluidLayout.
 */
public class CustomViewLayout extends FluidLayout {
    public CustomViewLayout(Context context) {
        super(context);
    }

    public CustomViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

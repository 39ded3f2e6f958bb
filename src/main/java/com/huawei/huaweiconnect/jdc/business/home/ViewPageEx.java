/*
 * Subclasses ViewPager without adding behaviour; both constructors simply forward to the matching
 * ViewPager constructors.
 */
package com.huawei.huaweiconnect.jdc.business.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ViewPageEx extends ViewPager {
    public ViewPageEx(Context context) {
        super(context);
    }

    public ViewPageEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

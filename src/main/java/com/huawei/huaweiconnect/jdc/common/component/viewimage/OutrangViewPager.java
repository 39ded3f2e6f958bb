package com.huawei.huaweiconnect.jdc.common.component.viewimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pictures: a multi-touch gesture on a zoomed picture can make ViewPager
 * throw "pointerIndex out of range"; such an event is dropped instead of crashing the screen.
 */
public class OutrangViewPager extends ViewPager {
    public OutrangViewPager(Context context) {
        super(context);
    }

    public OutrangViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

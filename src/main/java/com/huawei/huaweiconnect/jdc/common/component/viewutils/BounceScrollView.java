/*
 * Keeps the overscroll in the field pulled and applies it as the first child's translationY. A
 * pull starts only when the view cannot scroll any further in the direction the finger moves.
 * While pulled is not zero, move events are consumed so the ScrollView does not also scroll.
 * Release or cancel zeroes the field and animates the child back.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content follows the finger at half speed when pulled past either end and
 * springs back on release.
 */
public class BounceScrollView extends ScrollView {
    private float lastY;
    /**
     * Current translation of the child in pixels: positive when pulled down at the top, negative
     * when pushed up at the bottom.
     */
    private float pulled;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View inner = getChildCount() > 0 ? getChildAt(0) : null;
        if (inner == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - lastY;
                lastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                if (pulled != 0 || atTop && deltaY > 0 || atBottom && deltaY < 0) {
                    // The content moves half as far as the finger, so a 40px drag adds 20px.
                    float next = pulled + deltaY / 2;
                    // stop bouncing once the content is back in place
                    if (pulled > 0 && next < 0 || pulled < 0 && next > 0) {
                        next = 0;
                    }
                    pulled = next;
                    inner.setTranslationY(pulled);
                    // Once back at zero the event falls through to super, so normal scrolling can
                    // go on within the same gesture.
                    if (pulled != 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled != 0) {
                    pulled = 0;
                    // The field is zeroed at once; the 200ms animation only moves the view back.
                    inner.animate().translationY(0).setDuration(200).start();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}

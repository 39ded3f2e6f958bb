/*
 * Maps a popup gravity and a direction flag to a slide animation resource.
 */
package com.bigkoo.pickerwheel.utils;

import android.view.Gravity;

import com.bigkoo.pickerview.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * A true inOut gives the slide-in animation and false gives the slide-out one. Only
     * Gravity.BOTTOM is mapped, so Gravity.TOP, for example, returns INVALID (-1), and callers
     * must check for it.
     */
    public static int getAnimationResource(int popUpGravity, boolean inOut) {
        int animationRes = INVALID;
        switch (popUpGravity) {
            case Gravity.BOTTOM:
                animationRes = inOut ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
                break;
        }
        return animationRes;
    }
}

package com.huawei.huaweiconnect.jdc.library.utils;

import android.content.Context;

/**
 * Screen size conversions.
 */
public class ScreenSizeUtil {
    private ScreenSizeUtil() {
    }

    /**
     * @return dp converted to whole pixels for the screen density, rounded
     */
    public static int Dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

/*
 * Reads device traits to tell tablets and large, nearly square screens from phones. It uses screen
 * metrics from the window manager, the ro.build.characteristics system property read through
 * reflection, and the smallest screen width in dp. isPad depends on systemPropertiesGet, and
 * isTahiti depends on getDisplayMetrics.
 */
package com.huawei.cbg.phoenix.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.cbg.phoenix.PhX;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhxAndroidUtils {
    public static final String TAG = "PhxAndroidUtils";

    public PhxAndroidUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * With a null context the metrics come back newly constructed and never filled in.
     */
    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (ctx != null) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * 判断设备是否是Pad
     * @return true-是, false-不是
     */
    public static boolean isPad() {
        String characteristics = systemPropertiesGet("ro.build.characteristics");
        // Calling equals on the literal means a null property value, which is returned when
        // reflection fails, gives false instead of throwing.
        boolean isTablet = "tablet".equals(characteristics);
        PhX.log().d("AndroidUtil", "isPad:" + isTablet);
        return isTablet;
    }

    /**
     * 判断设备是否是FoldableScreen状态下
     */
    public static boolean isTahiti(Context ctx) {
        if (ctx == null) {
            return false;
        }

        float screenWidth = (float) getDisplayMetrics(ctx).widthPixels;
        float screenHeight = (float) getDisplayMetrics(ctx).heightPixels;
        // Taking the min and max makes the ratio independent of orientation. For example,
        // 2200x2480 pixels gives 2480/2200 ≈ 1.13, which is below 1.33, so the result then turns
        // on smallestScreenWidthDp being above 533.
        float widthPixels = Math.min(screenWidth, screenHeight);
        float heightPixels = Math.max(screenWidth, screenHeight);

        float screenAspectRatio = heightPixels / widthPixels;
        int smallestWidthDpValue = ctx.getResources().getConfiguration().smallestScreenWidthDp;
        if (screenAspectRatio < 1.33) {
            return smallestWidthDpValue > 533;
        }
        return false;
    }

    /**
     * Looks up the static SystemProperties.get(String) through reflection. If the class or method
     * is missing or the call fails, it logs the error and returns null.
     */
    public static String systemPropertiesGet(String key) {
        Class systemPropertiesClass = null;
        Method getMethod = null;
        String value = null;

        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            PhX.log().e(TAG, e.getMessage());
        }

        if (getMethod != null) {
            try {
                // get is static, so the receiver passed to invoke is ignored.
                value = (String) getMethod.invoke(systemPropertiesClass, key);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                PhX.log().e(TAG, e.getMessage());
            }
        }
        return value;
    }
}

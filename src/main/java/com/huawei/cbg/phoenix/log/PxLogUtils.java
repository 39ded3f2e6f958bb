package com.huawei.cbg.phoenix.log;

import android.util.Log;

import java.util.TimeZone;

/**
 * Console logging for the log module itself (the file logger cannot log through PhX.log()).
 */
public final class PxLogUtils {
    private PxLogUtils() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }
}

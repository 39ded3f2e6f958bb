/*
 * Stands in for the logger of the Huawei HMS network-common library (not served by a registry):
 * static v/i/w/e that write to the Android log; a message with arguments is a String.format
 * pattern.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Locale;

public final class Logger {
    private Logger() {
    }

    private static String format(String format, Object... args) {
        try {
            return String.format(Locale.ENGLISH, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void v(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }
}

/*
 * Stands in for the static log facade of the hae mcloud bundle (the Lark SDK, not served by a
 * registry): process and warning entries, written to logcat at info and warning priority.
 */
package com.huawei.hae.mcloud.bundle.log;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void p(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }
}

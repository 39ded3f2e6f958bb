/*
 * Stands in for the app helpers of the hae mcloud bundle base (the Lark SDK, not served by a
 * registry): the context the SDK was started with (Lark.init, else the phoenix SDK's) and the
 * device language.
 */
package com.huawei.hae.mcloud.bundle.base.util;

import android.content.Context;

import com.huawei.cbg.phoenix.PhX;

import java.util.Locale;

public final class AppUtils {
    private static volatile Context context;

    private AppUtils() {
    }

    public static void setContext(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : PhX.getApplicationContext();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}

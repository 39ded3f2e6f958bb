/*
 * Stands in for the context holder of the Huawei HMS network-common library (not served by a
 * registry): keeps the application context for the network classes.
 */
package com.huawei.hms.framework.common;

import android.content.Context;

public final class ContextHolder {
    private static volatile Context appContext;

    private ContextHolder() {
    }

    public static void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}

/*
 * Stands in for the preference access of the hae mcloud bundle base (the Lark SDK, not served by
 * a registry): the app's private SharedPreferences file of the given name.
 */
package com.huawei.hae.mcloud.bundle.base.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferenceProxy {
    private SharedPreferenceProxy() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

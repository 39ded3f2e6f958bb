/*
 * Loads the manifest meta-data bundle once, lazily, and answers typed lookups from it. The
 * running-environment helpers are string lookups of one fixed key.
 */
package com.huawei.cbg.phoenix.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.cbg.phoenix.PhX;

/**
 * Reads the application's manifest meta-data (appAlias, phxGrsAppName, phoenix_env, ...).
 */
public final class PxMetaData {
    public static final String TAG = "PxMetaData";

    /**
     * The running environment: "sit", "uat" or "pro" (the same key the app's AppConfig reads).
     */
    public static final String META_KEY_RUNNING_ENV = "phoenix_env";

    public static final String ENV_PRO = "pro";

    private static Bundle metaData;

    private PxMetaData() {
    }

    /**
     * Synchronized so that only one thread fills the cache. A null context returns null without
     * caching anything, so a later call tries again, and a failed lookup is logged and leaves
     * metaData null, so it is retried as well.
     */
    private static synchronized Bundle getMetaData() {
        if (metaData == null) {
            Context context = PhX.getApplicationContext();
            if (context == null) {
                return null;
            }
            try {
                metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                PhX.log().e(TAG, e.getMessage());
            }
        }
        return metaData;
    }

    /**
     * @return the value as a string (numbers and booleans too), or null when absent
     */
    public static String getMetaDataString(String key) {
        Bundle bundle = getMetaData();
        if (bundle == null || !bundle.containsKey(key)) {
            return null;
        }
        Object value = bundle.get(key);
        // Any stored type becomes text: an integer 3 gives "3" and a boolean true gives "true".
        return value == null ? null : String.valueOf(value);
    }

    public static String getStringFromMetaData(String key) {
        return getMetaDataString(key);
    }

    public static boolean getMetaDataBoolean(String key, boolean defaultValue) {
        Bundle bundle = getMetaData();
        if (bundle == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A string value is parsed ignoring case, so "TRUE" gives true, while any other text such
        // as "yes" gives false rather than the default.
        return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value));
    }

    public static String getRunningEnv() {
        return getMetaDataString(META_KEY_RUNNING_ENV);
    }

    public static boolean isProRunning() {
        // The comparison is case-sensitive, so "PRO" or an absent key counts as not production.
        return ENV_PRO.equals(getRunningEnv());
    }
}

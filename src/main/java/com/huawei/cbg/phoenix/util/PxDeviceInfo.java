/*
 * Static helpers that read device, locale and installed-app facts for request headers and reports.
 * Most methods read live platform values on every call; the device id is the exception, kept in a
 * static field after its first lookup.
 */
package com.huawei.cbg.phoenix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.cbg.phoenix.PhX;

import app.picker.PrefsHelper;

import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts that the phoenix SDK sends in its headers and reports.
 */
public final class PxDeviceInfo {
    public static final String TAG = "PxDeviceInfo";

    public static final String KEY_DEVICE_ID = "phx_device_uuid";

    private static String deviceId;

    private PxDeviceInfo() {
    }

    /**
     * A random UUID made on first use and kept in the preferences, so it stays the same across
     * launches.
     */
    public static synchronized String getDeviceId() {
        // Synchronizing on the class stops two first callers from each generating and saving a
        // different UUID.
        if (deviceId == null) {
            String saved = (String) PrefsHelper.get(KEY_DEVICE_ID, "");
            // An empty saved value is treated as missing, so a blank entry is replaced with a new
            // UUID.
            if (PxStringUtils.isEmpty(saved)) {
                saved = UUID.randomUUID().toString();
                PrefsHelper.put(KEY_DEVICE_ID, saved);
            }
            deviceId = saved;
        }
        return deviceId;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * language_COUNTRY, e.g. zh_CN
     */
    public static String getLocal() {
        return Locale.getDefault().toString();
    }

    public static String getDeviceName() {
        // Returns the same value as getDeviceModel, since both read Build.MODEL.
        return Build.MODEL;
    }

    public static String getDeViceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // If the package lookup fails, the version name comes back as "" and getVersionCode
        // returns "0", rather than null.
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package details, because only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PhX.log().e(TAG, e.getMessage());
            return null;
        }
    }
}

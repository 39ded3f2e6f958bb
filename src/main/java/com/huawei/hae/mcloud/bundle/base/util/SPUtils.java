/*
 * Stores and reads single typed values in SharedPreferences obtained from SharedPreferenceProxy,
 * addressed by file name and key. Each group of overloads fills in AppUtils.getContext() and the
 * file LarkBundle when they are left out, then calls its full form. Writes, removals and clears
 * all go through an Editor finished with apply. The stored type is chosen by instanceof checks: on
 * the value for put, and on the default for get.
 */
package com.huawei.hae.mcloud.bundle.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hae.mcloud.bundle.base.util.preference.SharedPreferenceProxy;

/**
 * SharedPreference封装
 */
public class SPUtils {

    /**
     * 保存在手机里面的文件名
     */
    private static String DEFAULT_FILENAME = "LarkBundle";

    private SPUtils() {
    }

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     *
     * @param key   键
     * @param value 值
     */
    public static void put(String key, Object value) {
        put(AppUtils.getContext(), key, value);
    }

    public static void put(Context context, String key, Object value) {
        put(context, DEFAULT_FILENAME, key, value);
    }

    public static void put(String fileName, String key, Object value) {
        put(AppUtils.getContext(), fileName, key, value);
    }

    /**
     * Only String, Integer, Boolean, Float, Double and Long are written. Any other type, null
     * included, leaves the editor empty, and apply then changes nothing.
     */
    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context,
                fileName);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // A Double is saved as a float parsed from its decimal text, so 2.5 becomes 2.5f, and
            // 1e300 becomes Infinity.
            editor.putFloat(key, Float.parseFloat(value.toString()));
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // failed disk write is not reported.
        editor.apply();
    }

    /**
     * 获取保存的数据，我们需要拿到默认值，也要根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 保存的值，不存在时为默认值
     */
    public static Object get(String key, Object defaultValue) {
        return get(AppUtils.getContext(), DEFAULT_FILENAME, key, defaultValue);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, DEFAULT_FILENAME, key, defaultValue);
    }

    public static Object get(String fileName, String key, Object defaultValue) {
        return get(AppUtils.getContext(), fileName, key, defaultValue);
    }

    /**
     * 获取保存的数据，我们需要拿到默认值，也要根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, fileName);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Double) {
            // This mirrors put: the Double default is parsed to float, so the result is a Float,
            // not a Double.
            return sp.getFloat(key, Float.parseFloat(defaultValue.toString()));
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    /**
     * 从默认文件获取保存的字符串
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, DEFAULT_FILENAME);
        return sp.getString(key, defaultValue);
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(String key) {
        remove(AppUtils.getContext(), key, DEFAULT_FILENAME);
    }

    public static void remove(Context context, String key) {
        remove(context, key, DEFAULT_FILENAME);
    }

    /**
     * In this overload key comes before fileName, the reverse of the order in put and get.
     */
    public static void remove(String key, String fileName) {
        remove(AppUtils.getContext(), key, fileName);
    }

    public static void remove(Context context, String key, String fileName) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, fileName);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 清除所有数据
     */
    public static void clear() {
        clear(AppUtils.getContext(), DEFAULT_FILENAME);
    }

    public static void clear(Context context) {
        clear(context, DEFAULT_FILENAME);
    }

    public static void clear(String fileName) {
        clear(AppUtils.getContext(), fileName);
    }

    /**
     * Removes every key in the named file only. Other files are left untouched.
     */
    public static void clear(Context context, String fileName) {
        SharedPreferences sp = SharedPreferenceProxy.getSharedPreferences(context, fileName);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }
}

/*
 * Wraps one private SharedPreferences file with typed getters and chainable putters, so a caller
 * can write putString(a, x).putInt(b, 1).commit(). Getters read straight from the file, so they do
 * not see values put since the last commit. Commit writes every pending change at once and returns
 * whether the write succeeded.
 */
package com.huawei.huaweiconnect.jdc.library.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's common settings file. Reads go to the SharedPreferences; the put and remove methods
 * go to one editor kept by this instance (edit() returns the same editor) and are stored by
 * commit().
 */
public class GsPreferences {
    private static final String PREFERENCES_NAME = "groupspace_preferences";

    private final SharedPreferences preferences;

    /**
     * Created on first use by edit() and kept after commit, so later puts go to the same editor
     * and wait for the next commit.
     */
    private SharedPreferences.Editor editor;

    public GsPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public boolean commit() {
        // Goes through edit(), so commit works even before any put; with nothing pending it still
        // writes and returns the result.
        return edit().commit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Each put returns this so calls can be chained; nothing reaches the file until commit().
     */
    public GsPreferences putString(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public GsPreferences putInt(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public GsPreferences putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public GsPreferences putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public GsPreferences remove(String key) {
        edit().remove(key);
        return this;
    }
}

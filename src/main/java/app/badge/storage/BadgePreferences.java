/*
 * Singleton over the private preferences file badge_view_share, built from BadgeViewManager's
 * application context. Each put commits at once through one shared editor. getInt returns -1 and
 * getString an empty string when the key is missing.
 */
package app.badge.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.badge.manager.BadgeViewManager;

public class BadgePreferences {

    public static BadgePreferences instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public BadgePreferences(Context context) {
        preferences = context.getSharedPreferences("badge_view_share", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized BadgePreferences getInstance() {
        if (instance == null) {
            instance = new BadgePreferences(BadgeViewManager.getInstance().getContext2());
        }
        return instance;
    }

    // Int
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    // String
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}

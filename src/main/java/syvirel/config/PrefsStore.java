package syvirel.config;

import android.content.SharedPreferences;

/**
 * Abstract store for the local SharedPreferences cache.
 */
public abstract class PrefsStore {
    /**
     * Obtain content from the local cache database.
     *
     * @param key SharePreferences key.
     * @param name SharePreferences name.
     * @return String : Get String.
     */
    public abstract String getString(String key, String name);

    /**
     * Write content to the local cache database.
     *
     * @param key SharePreferences key.
     * @param name SharePreferences name.
     * @param value SharePreferences value.
     */
    public abstract void putString(String key, String name, String value);

    /**
     * Obtain Editor.
     *
     * @return Editor : Editor.
     */
    public abstract SharedPreferences.Editor getEditor();
}

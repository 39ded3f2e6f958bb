package app.picker;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers over SharedPreferences. Overloads without a Context use the application context;
 * those without a filename use DEFAULT_FILENAME. Writes use apply, so memory updates at once and
 * disk is written asynchronously.
 */
public class PrefsHelper {
    public static String DEFAULT_FILENAME = "LarkBundle";

    public static String LOGIN_FLAG = "login_in_flag";

    /**
     * remove the key's value
     * @param key
     */
    public static void remove(String key) {
        remove(GroupSpaceApplication.getCtx(), key);
    }

    /**
     * clear all data
     */
    public static void clear() {
        clear(GroupSpaceApplication.getCtx());
    }

    /**
     * get key's value
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(String key, Object defaultObject) {
        return get(GroupSpaceApplication.getCtx(), key, defaultObject);
    }

    /**
     * put  key's value
     * @param key
     * @param object
     */
    public static void put(String key, Object object) {
        put(GroupSpaceApplication.getCtx(), key, object);
    }

    /**
     * remove the key's value
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        remove(context, key, DEFAULT_FILENAME);
    }

    /**
     * clear all data
     * @param context
     */
    public static void clear(Context context) {
        clear(context, DEFAULT_FILENAME);
    }

    /**
     * get key's value
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, DEFAULT_FILENAME, key, defaultObject);
    }

    /**
     * Reads directly as String; a non-String value stored under key makes SharedPreferences throw
     * ClassCastException.
     */
    public static String getString(Context context, String key, String defaultObject) {
        SharedPreferences preferences = PrefsUtils.getSharedPreferences(context, DEFAULT_FILENAME);
        return preferences.getString(key, defaultObject);
    }

    /**
     * put  key's value
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object) {
        put(context, DEFAULT_FILENAME, key, object);
    }

    /**
     * remove the key's value
     * @param key
     * @param filename
     */
    public static void remove(String key, String filename) {
        // Order here is key then filename, while get and put with a filename take the filename
        // first.
        remove(GroupSpaceApplication.getCtx(), key, filename);
    }

    /**
     * clear all data
     * @param filename
     */
    public static void clear(String filename) {
        clear(GroupSpaceApplication.getCtx(), filename);
    }

    /**
     * get key's value
     * @param filename
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(String filename, String key, Object defaultObject) {
        // Filename comes first; with three arguments this overload is chosen over the Context-less
        // key and default form.
        return get(GroupSpaceApplication.getCtx(), filename, key, defaultObject);
    }

    /**
     * put  key's value
     * @param filename
     * @param key
     * @param object
     */
    public static void put(String filename, String key, Object object) {
        put(GroupSpaceApplication.getCtx(), filename, key, object);
    }

    /**
     * remove the key's value
     * @param context
     * @param key
     * @param filename
     */
    public static void remove(Context context, String key, String filename) {
        SharedPreferences sharedPreferences = PrefsUtils.getSharedPreferences(context, filename);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * clear all data
     * @param context
     * @param filename
     */
    public static void clear(Context context, String filename) {
        SharedPreferences sharedPreferences = PrefsUtils.getSharedPreferences(context, filename);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * get key's value
     * @param context
     * @param filename
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String filename, String key, Object defaultObject) {
        // The runtime type of the default picks the getter. A null or unsupported default returns
        // null without reading. A stored value of another type makes SharedPreferences throw
        // ClassCastException.
        SharedPreferences sp = PrefsUtils.getSharedPreferences(context, filename);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        }
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        if (defaultObject instanceof Double) {
            // Doubles are kept as float, so a Double default yields a Float result, e.g. a default
            // of 0.1 comes back as 0.1f.
            return sp.getFloat(key, Float.parseFloat(defaultObject.toString()));
        }
        if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * put  key's value
     * @param context
     * @param filename
     * @param key
     * @param object
     */
    public static void put(Context context, String filename, String key, Object object) {

        // A null or unsupported object writes nothing, though apply still runs.
        SharedPreferences sp  = PrefsUtils.getSharedPreferences(context, filename);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Double) {
            // Stored with float precision, e.g. 3.141592653589793 becomes 3.1415927.
            editor.putFloat(key, Float.parseFloat(object.toString()));
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }

        editor.apply();
    }

    /**
     * Stores the map as JSON under key in the file.
     */
    public static <V> void putHashMapData(String filename, String key, Map<String, V> map) {
        put(filename, key, new Gson().toJson(map));
    }

    /**
     * Reads a map stored by putHashMapData, each value read as clsV. Nothing stored gives an empty
     * map.
     */
    public static <V> HashMap<String, V> getHashMapData(String filename, String key, Class<V> clsV) {
        HashMap<String, V> map = new HashMap<>();
        String json = (String) get(filename, key, "");
        if (json == null || json.isEmpty()) {
            return map;
        }
        Gson gson = new Gson();
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), gson.fromJson(entry.getValue(), clsV));
        }
        return map;
    }
}

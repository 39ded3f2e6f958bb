package app.picker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's preference files by name.
 */
public class PrefsUtils {
    public static SharedPreferences getSharedPreferences(Context context, String filename) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }
}

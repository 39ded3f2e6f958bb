/*
 * Clears the translucent flag that the KitKat path sets, then has the window draw the bar
 * background itself, which setStatusBarColor needs in order to take effect.
 */
package app.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar through the window (Android 5.0 and later).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LollipopStatusBar {
    static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }
}

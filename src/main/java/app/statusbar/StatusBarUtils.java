/*
 * Adjusts the activity window around the status bar.
 */
package app.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;

public class StatusBarUtils {

    public static void setContentTopPadding(Activity context, int statusBarHeight) {
        // This sets left, right and bottom padding to 0 and top padding to the given height.
        ViewGroup contentView = (ViewGroup) context.getWindow().findViewById(android.R.id.content);
        //设置整个内容区域距离statusbar有一段距离
        contentView.setPadding(0, statusBarHeight, 0, 0);
    }

    public static void setStatusBarColor(Activity context, int colorId) {
        // API 21 and up uses LollipopStatusBar, API 19 to 20 uses KitKatStatusBar, and older
        // versions leave the status bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.setStatusBarColor(context, colorId);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBar.setStatusBarColor(context, colorId);
        }
        
    }
}

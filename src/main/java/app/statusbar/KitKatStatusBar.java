/*
 * Keeps one tagged view in the decor view as the status bar background, so a repeat call only
 * recolours it instead of stacking more views.
 */
package app.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Android 4.4: makes the status bar translucent and puts a coloured view of its height under it.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class KitKatStatusBar {
    private static final String TAG_STATUS_BAR_VIEW = "kitkat_status_bar_view";

    static void setStatusBarColor(Activity activity, int statusColor) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The tag lookup lets repeat calls find the view added earlier, so only the first call
        // adds the view and pads the content.
        View statusBarView = decorView.findViewWithTag(TAG_STATUS_BAR_VIEW);
        if (statusBarView == null) {
            int height = 0;
            // When the platform dimension is not found, resId is 0, so the view gets height 0 and
            // the content gets a top padding of 0.
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                height = activity.getResources().getDimensionPixelSize(resId);
            }
            statusBarView = new View(activity);
            statusBarView.setTag(TAG_STATUS_BAR_VIEW);
            decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            StatusBarUtils.setContentTopPadding(activity, height);
        }
        statusBarView.setBackgroundColor(statusColor);
    }
}

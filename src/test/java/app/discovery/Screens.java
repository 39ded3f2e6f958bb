package app.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.badgeview.BadgeView;
import com.huawei.huaweiconnect.jdc.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: tapping as a user can, following screens, toasts. */
public final class Screens {
    private Screens() {
    }

    /** The screen that the activity started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the last toast, also of the app's own toast view (AppUtils.showMsg). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.component_toast_msg);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view as a user can: it fails when the view is not shown, or shows neither text nor image. */
    public static void tap(View view) {
        if (!view.isShown()) {
            throw new AssertionError(view + " is not shown");
        }
        if (!showsTextOrImage(view)) {
            throw new AssertionError(view + " shows neither text nor image");
        }
        view.performClick();
    }

    /** The finger pulls the list up from its end, past the footer's height, and lets go. */
    public static void pullUp(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {300, 250, 50};
        for (int i = 0; i < ys.length; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    private static boolean showsTextOrImage(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getBackground() instanceof BitmapDrawable
            || view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0
            || view instanceof ImageView && ((ImageView) view).getDrawable() != null
            || view instanceof BadgeView && ((BadgeView) view).backgroundDrawable != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsTextOrImage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}

package app.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.huaweiconnect.jdc.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the discovery part's screen tests share: waiting for answers, following screens, toasts. */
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
}

package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cbg.phoenix.phoenixoauth.PhxOauthLiteActivity;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): the app in its host, Robolectric, with the manifest's Application
 * and launcher activity and the stand-in server on loopback. It follows the screens that the
 * start opens and prints what the last one shows; with -Dstart.user=NAME it signs in as NAME first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GroupSpaceApplication.class)
public class StartApp {
    @Rule
    public final ForumServer server = new ForumServer();

    /** A device has its external storage mounted (the host reports none), before the Application starts. */
    @BeforeClass
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void start() throws Exception {
        Activity screen = run(server, System.getProperty("start.user"));
        System.out.println("== the screen shows:");
        print(screen.getWindow().getDecorView(), "  ");
    }

    /**
     * Follows the screens that the start opens and returns the last one. Given a user name, it
     * signs in with the company account, typing the name on the sign-in page (the stand-in's
     * directory gets that user).
     */
    public static Activity run(ForumServer server, String user) throws Exception {
        // company sign-in keeps its token in the device key store, which the host lacks
        AndroidKeyStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        for (int hops = 0; intent != null && hops < 5; hops++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== " + type.getName());
            screen = Robolectric.buildActivity(type, intent).setup().get();
            if (user != null && screen instanceof LoginActivity) {
                screen.findViewById(R.id.ll_uniport_login).performClick();
            } else if (user != null && screen instanceof PhxOauthLiteActivity) {
                int uid = server.nextId();
                server.table("users").add(new JSONObject().put("uid", uid).put("userName", user).put("nickname", user)
                    .put("userImageUrl", server.avatar(uid)));
                ((EditText) screen.findViewById(R.id.et_phx_user_name)).setText(user);
                screen.findViewById(R.id.btn_phx_sign_in).performClick();
                ForumServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            }
            ShadowLooper.idleMainLooper();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return screen;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                : "(" + text.getHint() + ")";
            if (!shown.trim().isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

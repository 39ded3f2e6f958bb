/*
 * Drives the "me" tab fragment inside a bare host activity against the ForumServer rule, whose
 * tables each test fills before building the host. Every test first signs uid 7 in and publishes
 * the running version. It then starts Host and waits for the fragment's loads to reach its views.
 * Finally it checks the profile, the counters and badges, and the screen or server change that a
 * click causes.
 */
package app.mysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.VersionInfoActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class MySettingFragmentTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** Hosts the me tab as MainActivity does, in a container of its own. */
    public static class Host extends FragmentActivity {
        /**
         * Created when the field is initialised, so a test can reach it through the host as soon
         * as setup() returns.
         */
        public MySettingFragment fragment = new MySettingFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment before onCreate returns, so its views exist right
            // after setup(); android.R.id.content is the activity's root container and needs no
            // layout.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    /** Signs a user in, with the version that the app runs published (the home news always carries one). */
    private void signIn() throws Exception {
        server.signIn(7, "tess");
        // Version code 38 is the installed one, which is never offered, so with only this row the
        // new-version badge stays hidden.
        server.table("versions").add(new JSONObject().put("version", "2.6.2").put("versionCode", "38"));
    }

    @Test
    public void showsTheProfileAndCountsAndSignsIn() throws Exception {
        signIn();
        server.user("7").put("nickname", "Tess");
        // User 8 follows 7 while 7 follows nobody, so the fans count becomes 1 and the followed
        // count 0.
        server.table("users").add(new JSONObject().put("uid", 8).put("userName", "fan"));
        server.table("followings").add(new JSONObject().put("uid", 8).put("targetUid", 7));
        MySettingFragment me = Robolectric.buildActivity(Host.class).setup().get().fragment;

        // The nickname, fans count, version and sign state arrive separately, so all four are
        // awaited before any assertion reads a view that may still hold its default.
        await(() -> me.newVersionCode != null && "1".equals(me.tvMyFans.getText().toString())
            && "Tess".equals(me.uname.getText().toString()) && me.tv_signe.getText().length() > 0);
        assertEquals("Tess", me.uname.getText().toString());
        assertEquals("0", me.tvMyFollowd.getText().toString());
        assertEquals(View.VISIBLE, me.tvFansBage.getVisibility());
        assertEquals(View.GONE, me.verionBage.getVisibility());
        assertEquals("Sign in", me.tv_signe.getText().toString());

        // A click signs in: the server adds one row to signs and the label changes from "Sign in"
        // to the day count.
        me.setting_mysigne.performClick();
        await(() -> me.tv_signe.getText().toString().contains("1"));
        assertEquals("Signed in for 1 days", me.tv_signe.getText().toString());
        assertEquals(1, server.table("signs").size());
    }

    @Test
    public void aNewVersionShowsItsBadgeAndOpensTheVersionPage() throws Exception {
        signIn();
        // Code 900 is above the installed 38, so this row makes the new-version badge visible.
        server.table("versions").add(new JSONObject().put("version", "9.0.0").put("versionCode", "900"));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MySettingFragment me = host.fragment;

        // newVersionCode becomes non-null once the version check has finished, which is when the
        // badge is decided.
        await(() -> me.newVersionCode != null);
        assertEquals(View.VISIBLE, me.verionBage.getVisibility());
        me.rlVersionInfo.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VersionInfoActivity.class.getName(), next.getComponent().getClassName());
        // The newest version string travels to the version page in the "newVersion" extra.
        assertEquals("9.0.0", next.getStringExtra("newVersion"));
    }

    @Test
    public void signingOutReturnsToSignIn() throws Exception {
        signIn();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MySettingFragment me = host.fragment;

        // Signing out asks first: the exit row opens a popup window, and its popwindow_but1 button
        // confirms.
        me.mysetting_exit.performClick();
        Screens.tap(MySettingFragment.getPhotoWindow().getWindow().getDecorView().findViewById(R.id.popwindow_but1));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After confirming, the login screen is started and the host activity finishes.
        assertTrue(host.isFinishing());
    }
}

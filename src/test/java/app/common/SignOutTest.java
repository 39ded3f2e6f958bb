/*
 * One end-to-end test of signing out from the Me tab. It installs AndroidKeyStoreStandIn and seeds
 * an mtoken "m1" for user 7 on this device, giving the same token to PhxOauthLiteManager. It then
 * signs in, opens the Me tab and confirms exit. getNextStartedActivity and getNextStoppedService
 * each hand out intents in order and consume them, so the assertions must follow the order in
 * which the app started and stopped things. Finally a fresh WelcomeActivity must route to login.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.huawei.cbg.phoenix.phoenixoauth.PhxOauthLiteActivity;
import com.huawei.cbg.phoenix.phoenixoauth.model.PhxOauthLiteManager;
import com.huawei.cbg.phoenix.util.PxDeviceInfo;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.WelcomeActivity;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.discovery.Screens;
import app.picker.PrefsHelper;
import standin.AndroidKeyStoreStandIn;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void signOutReleasesTheUserAndTheNextStartAsksToSignIn() throws Exception {
        AndroidKeyStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        server.table("mtokens").add(new JSONObject().put("mtoken", "m1").put("uid", 7).put("deviceId", PxDeviceInfo.getDeviceId()));
        PhxOauthLiteManager.get().setMtoken("m1");
        server.signIn(7, "zhang3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_chanel_me).performClick();
        // Runs the posted tab switch so that the settings page, and its exit entry, exist before
        // the click.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mysetting_exit).performClick();
        // popwindow_but1 is the button of the exit dialog that goes on to sign out.
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.popwindow_but1));

        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the company sign-out page closes the signed-in user's tokens
        Robolectric.buildActivity(PhxOauthLiteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Building the sign-out page runs the remaining sign-out steps, after which the session id
        // and the saved login type are both empty.
        assertEquals("", SessionUtil.getInstanse(app).getSessionId());
        assertEquals("", PrefsHelper.getString(app, "logintype", ""));
        // The message service is stopped before the online service; swapping these assertions
        // would fail.
        assertEquals(GSMessageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(LoginOnLineService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // With the session cleared, a new start from WelcomeActivity asks to sign in again.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks both ways the app starts. A fresh WelcomeActivity with no signed-in user moves on to
 * LoginActivity. StartApp.run signs the named user in against the ForumServer rule and ends on
 * MainActivity.
 */
package com.huawei.huaweiconnect.jdc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.security.Security;

import standin.ForumServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void freshInstallStartsAtTheSignInScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen posts its move on the main looper, so the looper is idled before the
        // started activity is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theStartCommandSignsInTheUserItIsGiven() throws Exception {
        // the host as the start command has it: no device key store but what the command installs
        Security.removeProvider("AndroidKeyStore");
        // With that provider gone, run must still reach MainActivity and record "zhang3" as the
        // current user.
        assertEquals(MainActivity.class, StartApp.run(server, "zhang3").getClass());
        assertEquals("zhang3", GroupSpaceApplication.getCurrentUserName());
    }
}

/*
 * Walks the sign-in path from WelcomeActivity through LoginActivity to the PhxOauthLiteActivity
 * page, building each screen from the intent the one before it started. signInAs types a user name
 * and presses sign in, and the users table of the ForumServer rule decides whether that name is
 * accepted. The success test checks the screen that comes next, the session the server maps to the
 * user, a login record and the profile that MainActivity then loads. The two refusal tests check
 * the field error on the page and the toast on the login screen.
 */
package com.huawei.huaweiconnect.jdc.business.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.huawei.cbg.phoenix.phoenixoauth.PhxOauthLiteActivity;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.WelcomeActivity;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AndroidKeyStoreStandIn;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Before
    public void setUp() {
        // Runs before each test, so it is in place before any screen on the sign-in path starts.
        AndroidKeyStoreStandIn.install();
    }

    /** From the start to the company sign-in page, with the user name typed in and sent. */
    private PhxOauthLiteActivity signInAs(String name) {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // getNextStartedActivity removes the intent from the application's queue, so each call
        // here yields the next screen in the order they were started.
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.ll_uniport_login).performClick();
        Intent toPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhxOauthLiteActivity page = Robolectric.buildActivity(PhxOauthLiteActivity.class, toPage).setup().get();
        ((EditText) page.findViewById(R.id.et_phx_user_name)).setText(name);
        page.findViewById(R.id.btn_phx_sign_in).performClick();
        return page;
    }

    @Test
    public void companySignInOpensTheMainScreenWithTheUsersSessionAndProfile() throws Exception {
        server.table("users").add(new JSONObject().put("uid", 7).put("userName", "zhang3").put("nickname", "Zhang San"));
        signInAs("zhang3");
        // Starting the next screen waits on the server's answer, so the test polls with peek,
        // which leaves the intent queued for the following line to take.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Only the part before the first ';' of the stored session id is used; it must be a key in
        // the server's sessions map with the value "7".
        String session = SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId().split(";")[0];
        assertEquals("7", server.sessions.get(session));
        await(() -> !server.table("login_records").isEmpty());
        assertEquals(7, server.table("login_records").get(0).getInt("uid"));

        // MainActivity is built from the very intent the sign-in queued; once it has loaded the
        // profile, the current uid is 7 and the current user name is the row's nickname, not its
        // userName.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        await(() -> GroupSpaceApplication.getCurrentUid() == 7);
        assertEquals("Zhang San", GroupSpaceApplication.getCurrentUserName());
    }

    @Test
    public void refusedSignInStaysOnTheSignInPage() throws Exception {
        // No users row has the name "nobody", so the server refuses this sign-in.
        PhxOauthLiteActivity page = signInAs("nobody");
        EditText name = page.findViewById(R.id.et_phx_user_name);
        // The refusal shows as an error on the user-name field, and nothing is queued as a next
        // screen.
        await(() -> name.getError() != null);
        assertEquals(page.getString(R.string.phx_oauth_sign_in_failed), name.getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedSignInIsReportedOnTheLoginScreen() throws Exception {
        signInAs("nobody");
        // The same refusal also reaches a toast with the server's text; await polls until the
        // latest toast matches it.
        assertTrue(await(() -> "sign-in refused".equals(ShadowToast.getTextOfLatestToast())));
    }
}

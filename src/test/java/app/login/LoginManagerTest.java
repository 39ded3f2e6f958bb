/*
 * Checks how the app signs in with a stored token: silently at start-up, or falling back to the
 * sign-in screen when the server refuses the token. It also signs in again from the keep-alive
 * service when the last success is old enough, and again when a request finds its session expired.
 * storeToken always gives the app side the token m1 and, when known is true, also registers it on
 * the server for user 7 and this device. session() reads the session id the app now holds, which
 * the tests look up in server.sessions.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.Application;
import android.content.Intent;

import com.huawei.cbg.phoenix.phoenixoauth.model.PhxOauthLiteManager;
import com.huawei.cbg.phoenix.util.PxDeviceInfo;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.WelcomeActivity;
import com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.net2.OkHttpManager;
import app.picker.PrefsHelper;
import standin.AndroidKeyStoreStandIn;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Installed before each test, ahead of the user row and of any screen or service the test
        // builds.
        AndroidKeyStoreStandIn.install();
        server.table("users").add(new JSONObject().put("uid", 7).put("userName", "zhang3").put("nickname", "Zhang San"));
    }

    private String session() {
        String session = SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId();
        // Keeps what comes before the first ';', so "abc; Path=/" gives "abc". With no stored
        // session the result is an empty string instead of null.
        return session == null ? "" : session.split(";")[0];
    }

    /** The token that an earlier sign-in on this device left (the sign-in service's and the app's side). */
    private void storeToken(boolean known) throws Exception {
        if (known) {
            server.table("mtokens").add(new JSONObject().put("mtoken", "m1").put("uid", 7)
                .put("deviceId", PxDeviceInfo.getDeviceId()));
        }
        // The app side holds the token either way; only the server decides whether it is known.
        PhxOauthLiteManager.get().setMtoken("m1");
    }

    @Test
    public void storedTokenSignsInSilentlyAtTheStart() throws Exception {
        storeToken(true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the silent sign-in starts the service that keeps the session alive
        boolean[] started = {false};
        assertTrue(await(() -> {
            // Takes started services off the queue one by one until LoginOnLineService turns up,
            // since other services may be started first. The flag holds across polls.
            for (Intent service; !started[0] && (service = shadowOf(app).getNextStartedService()) != null; ) {
                started[0] = service.getComponent().getClassName().equals(LoginOnLineService.class.getName());
            }
            return started[0];
        }));
        assertEquals("7", server.sessions.get(session()));
    }

    @Test
    public void refusedTokenAtTheStartOpensTheSignInScreen() throws Exception {
        storeToken(false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // the start moves on to the main screen at once; the refusal then opens the sign-in screen
        Intent[] next = {null};
        await(() -> {
            // MainActivity starts first and is skipped; the first other activity started is kept,
            // and it must be the sign-in screen.
            for (Intent started; next[0] == null && (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                next[0] = started.getComponent().getClassName().equals(MainActivity.class.getName()) ? null : started;
            }
            return next[0] != null;
        });
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The refused token leaves the app with no session that the server knows.
        assertNull(server.sessions.get(session()));
    }

    @Test
    public void keepAliveSignsInAgainOnlyWhenTheLastSuccessIsOlderThan13Minutes() throws Exception {
        storeToken(true);
        LoginOnLineService service = Robolectric.buildService(LoginOnLineService.class).create().get();
        // Twelve minutes ago is inside the 13-minute window, so this run must not sign in.
        PrefsHelper.put("lastLoginSucTime", System.currentTimeMillis() - 12 * 60 * 1000L);
        service.task.run();
        // Fourteen minutes ago is outside it, so this run signs in.
        PrefsHelper.put("lastLoginSucTime", System.currentTimeMillis() - 14 * 60 * 1000L);
        service.task.run();
        await(() -> server.sessions.get(session()) != null);
        assertEquals("7", server.sessions.get(session()));
        // The pause gives a sign-in from either run time to reach the server before the sessions
        // are counted. One session means only the second run signed in.
        Thread.sleep(300);
        assertEquals(1, server.sessions.size());
    }

    @Test
    public void expiredSessionSignsInAgainWithTheStoredToken() throws Exception {
        storeToken(true);
        String old = server.signIn(7, "zhang3");
        // The session is dropped on the server only, so the app still holds the old id when it
        // makes the next request.
        server.sessions.remove(old);
        // Any request will do; the callback ignores the result, and the test waits instead for the
        // app to sign in again.
        OkHttpManager.getInstance().get("URL_RESTFUL_USER", Collections.<Object>singletonList(0), null, false,
            new OkHttpResponseCallback(new ResultCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }

                @Override
                public void onLoading() {
                }
            }), "test");
        await(() -> server.sessions.get(session()) != null);
        assertNotEquals(old, session());
        assertEquals("7", server.sessions.get(session()));
    }
}

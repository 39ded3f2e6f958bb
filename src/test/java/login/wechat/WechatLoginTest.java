/*
 * Follows WeChat sign-in from the welcome screen to the main screen, and a stored WeChat login
 * refused at start-up. The first test goes from WelcomeActivity to LoginActivity by the intent the
 * welcome screen starts and clicks the WeChat button. It then hands an auth answer to
 * WXEntryActivity.onResp the way WeChat would, and the server's wechat_codes row turns the code
 * into an openid and a unionid. signedInUid maps the app's current session back to a user through
 * the server's sessions map.
 */
package login.wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.Application;
import android.content.Intent;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.WelcomeActivity;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.picker.PrefsHelper;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private static String signedInUid(ForumServer server) {
        String session = SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId();
        // Only the part before the first ";" is the key into server.sessions, so a session id
        // "s1;x" looks up "s1". With no session, the result is null.
        return session == null ? null : server.sessions.get(session.split(";")[0]);
    }

    @Test
    public void weChatSignInOpensTheMainScreenWithTheForumSession() throws Exception {
        // what WeChat hands out when the user agrees to sign in
        server.table("wechat_codes").add(new JSONObject().put("code", "c1").put("openid", "o1").put("unionid", "u1"));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.ll_wechat_login).performClick();
        // no WeChat app here: the request ends at the SDK, and WeChat's answer comes back as it would
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "c1";
        // The code c1 matches the seeded row, so the server can resolve openid o1 and unionid u1
        // for the new user.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        JSONObject user = server.user(signedInUid(server));
        assertEquals("o1", user.getString("openid"));
        // After sign-in, the unionid and the login type are stored in preferences, under the same
        // keys the next test seeds.
        assertEquals("u1", PrefsHelper.getString(app, "unionid", ""));
        assertEquals("wechat", PrefsHelper.getString(app, "logintype", ""));
    }

    @Test
    public void refusedWeChatSignInAtTheStartOpensTheSignInScreen() throws Exception {
        // These preferences make the start-up look like a returning WeChat user. No server row has
        // unionid "gone", and the test expects the login screen with the user-not-exist toast.
        PrefsHelper.put(PrefsHelper.LOGIN_FLAG, true);
        PrefsHelper.put("logintype", "wechat");
        PrefsHelper.put("unionid", "gone");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_not_exist), ShadowToast.getTextOfLatestToast());
    }
}

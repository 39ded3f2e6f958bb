/*
 * Tests the WeChat entry screen both as the sender of share requests and as the receiver of
 * WeChat's answers. share builds the launching intent from a ShareEntity plus a share model and a
 * scene. installWechat puts a package named com.tencent.mm into the package manager so the SDK can
 * address it. The sending tests read the request the screen started, including the extras the SDK
 * writes. The answer test calls onResp directly and collects what the screen posts on the default
 * EventBus through the on subscriber.
 */
package com.huawei.huaweiconnect.jdc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.api.response.EventMessage;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Filled by on, in posting order, while this instance is registered with the default bus.
     */
    final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void on(EventMessage message) {
        events.add(message);
    }

    /**
     * model is put as shareModel and scene as shareType. In these tests model 3 yields a web page,
     * 1 a text and 2 a picture, and the scene value comes back unchanged as the request's scene
     * extra.
     */
    private static Intent share(int model, int scene) {
        ShareEntity entity = new ShareEntity();
        entity.setTitle("Join me");
        entity.setContent("In the community");
        entity.setUrl("http://127.0.0.1/page/invite");
        entity.setType("share_type_invite");
        entity.setBitmapPath("");
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("shareEntity", entity)
            .putExtra("shareModel", model).putExtra("shareType", scene);
    }

    /** WeChat on the device, as the SDK finds it (this app's API does not check its signature). */
    private static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // Robolectric's package manager knows only the packages a test installs, so without this
        // call the app finds no WeChat.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void withoutWechatTheShareEndsAtOnce() {
        // No package is installed in this test, so the screen has no WeChat to hand the request
        // to.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, share(3, 0)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        // The test expects an OK result carrying a success extra of 4, and no started activity.
        assertEquals(4, shadowOf(entry).getResultIntent().getIntExtra("success", 0));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPageAndATextAreBuiltAndHandedToWechat() {
        installWechat();
        Robolectric.buildActivity(WXEntryActivity.class, share(3, 1)).setup();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("http://127.0.0.1/page/invite", request.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("Join me", request.getStringExtra("_wxobject_title"));
        // Scene 1, passed as shareType, must show up as the SDK request's scene.
        assertEquals(1, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        // A second screen with model 1 must send the entity's content as plain text with scene 0.
        Robolectric.buildActivity(WXEntryActivity.class, share(1, 0)).setup();
        request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("In the community", request.getStringExtra("_wxtextobject_text"));
        assertEquals(0, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void aPictureIsLoadedThenHandedToWechat() throws InterruptedException {
        installWechat();
        Robolectric.buildActivity(WXEntryActivity.class, share(2, 0)).setup();
        // The picture request is awaited before it is read, unlike the page and text requests,
        // which are read right after setup.
        ForumServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertTrue(request.getByteArrayExtra("_wximageobject_imageData").length > 0);
    }

    @Test
    public void wechatAnswersComeBackAsEvents() {
        EventBus.getDefault().register(this);
        // Registration is undone in finally, so the default bus keeps no subscriber from this test
        // even if an assertion fails.
        try {
            installWechat();
            // Built with create only and no intent, because this screen serves here just as the
            // receiver of answers.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
            // The stored operate type is written before each answer, since the test expects onResp
            // to act on it. With share_type_medal, an OK share answer is expected to give event
            // code 30 and topic success.
            new GsPreferences(entry).putString("wechat_operate_type", "share_type_medal").commit();
            SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
            shared.errCode = BaseResp.ErrCode.ERR_OK;
            entry.onResp(shared);
            assertEquals(30, events.get(0).getCode());
            assertEquals("success", events.get(0).getTopic());

            new GsPreferences(entry).putString("wechat_operate_type", "share_type_poster").commit();
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = BaseResp.ErrCode.ERR_OK;
            auth.code = "wx-code";
            // An OK auth answer under share_type_poster is expected as code 29, carrying the auth
            // code as the topic.
            entry.onResp(auth);
            assertEquals(29, events.get(1).getCode());
            assertEquals("wx-code", events.get(1).getTopic());

            SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            // For a cancelled share, the test checks only the result intent, which must carry
            // success 1.
            entry.onResp(cancelled);
            assertEquals(1, shadowOf(entry).getResultIntent().getIntExtra("success", 0));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}

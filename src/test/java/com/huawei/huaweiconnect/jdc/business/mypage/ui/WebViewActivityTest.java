/*
 * Checks that WebViewActivity loads the address configured under its urlKey extra and that its
 * native bridge turns page requests into share intents. An openWechat: URL carrying an encoded
 * JSON url opens WXEntryActivity to share that page with shareModel 3. An EventBus message with
 * code 29 and the code as its topic then makes the screen fetch a poster for that code from the
 * server and open a second share, with shareModel 2 and the poster image.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import app.api.response.EventMessage;
import app.base.AppConfig;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void thePageOfItsKeyIsShownAndItsBridgeSharesThePageAndThePoster() throws Exception {
        server.signIn(7, "tess");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
            .putExtra("urlKey", "change_register_email_url").putExtra("title", "E-mail");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The expected address is read through AppConfig under the same key, so the test holds
        // whatever value is configured.
        assertEquals(AppConfig.getContext().getValueByKey("change_register_email_url"),
            shadowOf(page.getWebView()).getLastLoadedUrl());

        // The bridge expects the JSON after "openWechat:" to be URL-encoded, and its url field
        // becomes the shared page.
        page.nativeJSController.shouldOverrideUrlLoadingHandle("openWechat:"
            + URLEncoder.encode("{\"url\":\"" + server.url() + "/page/invite\"}", "UTF-8"));
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(server.url() + "/page/invite", ((ShareEntity) share.getParcelableExtra("shareEntity")).getUrl());
        assertEquals(3, share.getIntExtra("shareModel", 0));

        // Code 29 with topic "wx-code" is the message that starts the poster request; the topic is
        // the code sent to the server.
        EventMessage code = new EventMessage<>();
        code.setCode(29);
        code.setTopic("wx-code");
        EventBus.getDefault().post(code);
        ForumServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        share = shadowOf(page).getNextStartedActivity();
        assertEquals(2, share.getIntExtra("shareModel", 0));
        assertFalse(page.progressDialog.isShowing()); // the wait for the poster is over
        String poster = ((ShareEntity) share.getParcelableExtra("shareEntity")).getBitmapPath();
        // The poster is served under /page/poster/ and named after the signed-in uid 7.
        assertEquals(server.url() + "/page/poster/7.png", poster);
        assertNotNull(ImageIO.read(new URL(poster))); // the picture that WeChat is handed
        // The server keeps the code it was sent, which ties the poster to the EventBus message.
        assertEquals("wx-code", server.table("posters").get(0).getString("code"));
    }
}

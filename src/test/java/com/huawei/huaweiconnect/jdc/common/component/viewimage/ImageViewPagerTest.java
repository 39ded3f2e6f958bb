/*
 * Checks a moderator's audit of an image attachment from the image viewer. auditImage signs in
 * user 7 as admin and seeds one pending attachment: aid 700, status 0, uploaded by user 8, at a
 * URL the test server serves. It then opens the viewer on that single URL with the given attachId
 * and clicks the operate button. The tests compare the screen's state with the attachment row's
 * status.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.ForumServer.await;

import android.content.Intent;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ImageViewPagerTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private ImageViewPager auditImage(String attachId) throws Exception {
        server.signIn(7, "alice");
        server.user("7").put("isAdmin", 1);
        String url = server.url() + "/attach/700/shot.png";
        server.table("attachments").add(new JSONObject().put("aid", 700).put("uid", 8).put("url", url).put("status", 0));
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        // The attachId extra is a string and names the attachment to audit. The seeded row always
        // has aid 700, so "799" matches no row.
        Intent intent = new Intent(GroupSpaceApplication.getCtx(), ImageViewPager.class).putExtra("type", 3)
            .putExtra("status", 0).putExtra("hasCheckAttachPrivilege", 1).putExtra("attachId", attachId)
            .putStringArrayListExtra("urlList", urls);
        ImageViewPager screen = Robolectric.buildActivity(ImageViewPager.class, intent).setup().get();
        screen.findViewById(R.id.rl_operate).performClick();
        return screen;
    }

    @Test
    public void aModeratorPassesAnImageAttachment() throws Exception {
        ImageViewPager screen = auditImage("700");
        assertTrue(await(screen::isFinishing));
        // A pass moves the row's status from 0 to 1 and closes the viewer.
        assertEquals(1, server.table("attachments").get(0).getInt("status"));
    }

    @Test
    public void anUnknownAttachmentIsToldInADialog() throws Exception {
        ImageViewPager screen = auditImage("799");
        assertTrue(await(() -> ForumServer.dialog(android.R.id.message, "no such attachment") != null));
        // An unknown id leaves the viewer open and the stored row at status 0.
        assertEquals(false, screen.isFinishing());
        assertEquals(0, server.table("attachments").get(0).getInt("status"));
    }
}

package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class CustomPhotoPagerActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void auditingAPhotoGoesThroughTheTopicAndClosesThePager() throws Exception {
        TopicStore.fill(server);
        // Gives the signed-in user 7 admin rights on the server, on top of the
        // hasCheckAttachPrivilege extra passed to the pager.
        server.user("7").put("isAdmin", 1);
        String url = server.url() + "/attach/700/shot.png";
        // Attachment 700 belongs to user 8 and starts at status 0; the assertions expect the click
        // to move it to 1.
        server.table("attachments").add(new JSONObject().put("aid", 700).put("uid", 8).put("url", url).put("status", 0));
        // The topic page is opened before the pager so that its last loaded script can be checked
        // once the audit is done.
        BBSTopicDetailActivity topic = TopicStore.openPage();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(url);
        Intent intent = new Intent(GroupSpaceApplication.getCtx(), CustomPhotoPagerActivity.class)
            .putStringArrayListExtra("photos", photos).putExtra("status", 0).putExtra("hasCheckAttachPrivilege", 1)
            .putExtra("attachId", "700");
        CustomPhotoPagerActivity pager = Robolectric.buildActivity(CustomPhotoPagerActivity.class, intent).setup().get();

        pager.operateButton.performClick();
        assertTrue(ForumServer.await(pager::isFinishing));
        assertEquals(1, server.table("attachments").get(0).getInt("status"));
        // The topic page receives the audit result as a script call naming attachment 700.
        assertEquals("javascript:respAttachAudit(700);", TopicStore.loaded(topic));
    }
}

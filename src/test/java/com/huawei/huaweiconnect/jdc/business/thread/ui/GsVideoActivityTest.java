/*
 * Tests the video screen opened by the topic page's auditVideo call. A moderator can approve
 * attachment 700, which the server holds: clicking the operate area closes the screen, shows the
 * success toast and sets the attachment's status from 0 to 1. A plain member pointed at attachment
 * 701, which the server does not hold, is shown neither the operate area nor the play icon.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.huawei.huaweiconnect.jdc.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GsVideoActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void aModeratorPassesAVideoAttachment() throws Exception {
        TopicStore.fill(server);
        // Admin rights for user 7 are what separate this case from the member case below, where
        // the flag stays unset.
        server.user("7").put("isAdmin", 1);
        String url = server.url() + "/attach/700/clip.mp4";
        server.table("attachments").add(new JSONObject().put("aid", 700).put("uid", 8).put("url", url).put("status", 0));
        BBSTopicDetailActivity topic = TopicStore.openPage();
        // The screen is then built from the intent the page started for this call, carrying the
        // video address and attachment id.
        TopicStore.pageCalls(topic, "auditVideo", new JSONObject().put("url", url).put("attachId", "700"));
        GsVideoActivity screen = Robolectric.buildActivity(GsVideoActivity.class, shadowOf(topic).getNextStartedActivity())
            .setup().get();

        screen.findViewById(R.id.rl_operate).performClick();
        assertTrue(ForumServer.await(screen::isFinishing));
        assertEquals(screen.getString(R.string.attach_examine_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("attachments").get(0).getInt("status"));
    }

    @Test
    public void aMemberSeesNeitherApproveNorPlayBeforeTheDownload() throws Exception {
        TopicStore.fill(server);
        BBSTopicDetailActivity topic = TopicStore.openPage();
        TopicStore.pageCalls(topic, "auditVideo",
            new JSONObject().put("url", server.url() + "/attach/701/lost.mp4").put("attachId", "701"));
        GsVideoActivity screen = Robolectric.buildActivity(GsVideoActivity.class, shadowOf(topic).getNextStartedActivity())
            .setup().get();

        // isShown is false if the view or any ancestor is not visible, so this checks that the
        // control cannot be seen at all.
        assertFalse(screen.findViewById(R.id.rl_operate).isShown());
        assertFalse(screen.findViewById(R.id.iv_play).isShown());
    }
}

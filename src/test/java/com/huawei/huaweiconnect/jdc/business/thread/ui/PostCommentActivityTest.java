/*
 * Tests the comment screen opened by the topic page's openComment call for the first post. A sent
 * comment is stored in the server's comments table. Once the screen's result reaches the topic
 * page, the page loads a respComment script naming the post, the signed-in user and the text. A
 * comment of a single space is refused with a toast and nothing is stored.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class PostCommentActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private BBSTopicDetailActivity topic;
    private PostCommentActivity screen;

    @Before
    public void openCommentFromThePage() throws Exception {
        TopicStore.fill(server);
        topic = TopicStore.openPage();
        TopicStore.pageCalls(topic, "openComment", new JSONObject().put("pid", TopicStore.FIRST_POST));
        screen = Robolectric.buildActivity(PostCommentActivity.class, shadowOf(topic).getNextStartedActivity())
            .setup().get();
    }

    /**
     * Finds the title bar by id and taps its right button, the send action.
     */
    private void send(String text) {
        ((EditText) screen.findViewById(R.id.post_content_edit)).setText(text);
        Screens.tap(((CustomTitleBar) screen.findViewById(R.id.titleBar)).getRightTextButton());
    }

    @Test
    public void commentIsStoredAndAddedUnderThePost() throws Exception {
        send("Good question");
        assertTrue(ForumServer.await(screen::isFinishing));
        assertEquals("Good question", server.table("comments").get(0).getString("content"));

        // Request code 5 with the screen's result intent is passed by hand, as Robolectric does
        // not route results between these activities.
        topic.onActivityResult(5, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Only the start of the script is checked: post id, user name and the quoted text; any
        // later arguments are not compared.
        assertTrue(TopicStore.loaded(topic).startsWith("javascript:respComment(" + TopicStore.FIRST_POST + ",\"alice\","
            + "\"Good question\""));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        // A lone space is treated as empty text.
        send(" ");
        assertEquals(screen.getString(R.string.bbs_tips_topic_content_empty_reply), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("comments").size());
    }
}

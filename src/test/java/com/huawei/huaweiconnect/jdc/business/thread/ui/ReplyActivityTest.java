/*
 * Tests replying to the first post in two ways: through the reply screen opened by the page's
 * openReply call, and through the expanded input reached from the topic's own input box. A reply
 * is stored as post index 1 with replyTo set to the first post. After the result is delivered and
 * the page finishes loading again, the topic's script includes the reply text. Blank input raises
 * a dialog instead of sending, and the expanded screen still sends after such a refusal.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private BBSTopicDetailActivity topic;
    private ReplyActivity screen;

    @Before
    public void openReplyFromThePage() throws Exception {
        TopicStore.fill(server);
        topic = TopicStore.openPage();
        TopicStore.pageCalls(topic, "openReply", new JSONObject().put("pid", TopicStore.FIRST_POST));
        // The page's call makes the topic start the reply screen; that intent is read from the
        // shadow and used to build it.
        Intent reply = shadowOf(topic).getNextStartedActivity();
        screen = Robolectric.buildActivity(ReplyActivity.class, reply).setup().get();
    }

    private void send(String text) {
        ((EditText) screen.findViewById(R.id.et_input_text)).setText(text);
        Screens.tap(screen.titleBar.getRightTextButton());
    }

    @Test
    public void replyIsStoredAndShownInTheTopic() throws Exception {
        send("About a day");
        assertTrue(ForumServer.await(screen::isFinishing));
        JSONObject post = server.table("posts").get(1);
        assertEquals("About a day", post.getString("content"));
        // replyTo links the reply to post 501.
        assertEquals(TopicStore.FIRST_POST, post.getInt("replyTo"));

        // Request code 3 carries the reply screen's result to the topic.
        topic.onActivityResult(3, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The page's finish callback is called by hand, and the test then waits for the loaded
        // script to contain the reply text.
        topic.webViewClientExt.onPageFinished(topic.mWebView, "");
        assertTrue(ForumServer.await(() -> TopicStore.loaded(topic).contains("About a day")));
    }

    @Test
    public void anEmptyReplyIsNotSent() throws Exception {
        send("  ");
        String empty = screen.getString(R.string.bbs_tips_topic_content_empty_reply);
        assertTrue(ForumServer.await(() -> ForumServer.dialog(android.R.id.message, empty) != null));
        // Only the first post stays stored.
        assertEquals(1, server.table("posts").size());
    }

    @Test
    public void theExpandedReplySendsAfterARefusedEmptyTap() throws Exception {
        // Six lines of text are typed into the topic's input box before the expanded view is
        // opened.
        topic.inputBox.setText("1\n2\n3\n4\n5\n6");
        Screens.tap(topic.sendZoom);
        // Screens.next builds the activity the topic started, here the expanded ReplyActivity.
        ReplyActivity expanded = Screens.next(topic, ReplyActivity.class);
        EditText input = expanded.findViewById(R.id.et_input_text);
        // The text is cleared so the first tap is refused.
        input.setText("");
        Screens.tap(expanded.findViewById(R.id.tv_sendButton));
        String empty = expanded.getString(R.string.bbs_tips_topic_content_empty_reply);
        assertTrue(ForumServer.await(() -> ForumServer.dialog(android.R.id.message, empty) != null));
        // The second tap on the same screen must go through after the refusal, and it stores post
        // index 1.
        input.setText("Two days");
        Screens.tap(expanded.findViewById(R.id.tv_sendButton));
        assertTrue(ForumServer.await(expanded::isFinishing));
        assertEquals("Two days", server.table("posts").get(1).getString("content"));
    }
}

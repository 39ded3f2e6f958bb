package com.huawei.huaweiconnect.jdc.business.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceInviteActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.NewMemberExamineActivity;
import com.huawei.huaweiconnect.jdc.business.service.MessageTests;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import app.discovery.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Before
    public void setUp() throws Exception {
        MessageTests.reset();
        MessageTests.seed(server);
    }

    /** Opens the system notifications from the message centre, once the service has fetched them. */
    private TopicMsgActivity systemNotifications() throws Exception {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Before the poll the system count is hidden. After it, the wait needs exactly one system
        // notice, one topic notice and one personal dialog, so every test that calls this must
        // leave data producing those counts.
        assertEquals(View.GONE, centre.systemCountView.getVisibility());
        MessageTests.poll();
        assertTrue(await(() -> "1".contentEquals(centre.systemCountView.getText()) && "1".contentEquals(centre.topicCountView.getText())
            && centre.personalListView.getCount() == 1));
        centre.findViewById(R.id.rl_system_message).performClick();
        // Clicking the system-message row starts TopicMsgActivity by intent, and the notices
        // screen is built from that recorded intent.
        Intent next = shadowOf(centre).getNextStartedActivity();
        return Robolectric.buildActivity(TopicMsgActivity.class, next).setup().get();
    }

    /**
     * Each call inflates the single row afresh, so the returned label shows the adapter's state at
     * that moment. That lets the same helper read the button before and after a click.
     */
    private static TextView accept(TopicMsgActivity notices) {
        assertEquals(1, notices.adapter.getCount());
        return notices.adapter.getView(0, null, notices.listView).findViewById(R.id.accept);
    }

    /** No poll of this test's service reaches the next test's database. */
    @After
    public void tearDown() throws Exception {
        MessageTests.reset();
    }

    @Test
    public void theMessageCentreShowsWhatTheServiceFetchedAndAFriendRequestIsAccepted() throws Exception {
        TopicMsgActivity notices = systemNotifications();
        // Accepting adds a second row to the friends table, shows the success toast and relabels
        // the button as accepted.
        accept(notices).performClick();
        assertTrue(await(() -> ShadowToast.showedToast(notices.getString(R.string.message_system_notice_add_friend_succeed))));
        assertEquals(2, server.table("friends").size());
        assertEquals(notices.getString(R.string.message_system_notice_add_friend_accepted), accept(notices).getText().toString());
    }

    @Test
    public void aGroupInvitationReachesTheInviteeWhoJoinsFromIt() throws Exception {
        // bob invites alice from his group's invite screen; she has no friend request this time
        server.table("notifications").clear();
        server.user("1").put("registrationStatus", "completed");
        GroupScreens.group(server, "5", "Chess", 1, 2, "1");
        server.signIn(2, "bob");
        ContactMember alice = new ContactMember();
        alice.setUid("1");
        alice.setNickname("alice");
        // Bob's local contact store gets alice as a friend, so his invite screen has a contact to
        // show at position 0.
        new GsMemberController(RuntimeEnvironment.getApplication()).addOrUpdateFriend(alice);
        GroupSpaceInviteActivity invite = Robolectric.buildActivity(GroupSpaceInviteActivity.class,
            new Intent().putExtra("groupSpaceId", "5")).setup().get();
        invite.contactAdapter.getView(0, null, invite.sortListViewSelectMemsShare).findViewById(R.id.selectLayout).performClick();
        invite.okBut.performClick();
        // The invite screen finishing after OK shows the invitation was sent, before the test
        // switches to alice.
        assertTrue(await(invite::isFinishing));

        server.signIn(1, "alice");
        TopicMsgActivity notices = systemNotifications();
        // The invitation row offers the plain accept label, because its friend request was cleared
        // above. Once clicked, it turns to accepted, and alice appears as the second group_members
        // row, index 1.
        assertEquals(notices.getString(R.string.message_system_notice_add_friend_accept), accept(notices).getText().toString());
        accept(notices).performClick();
        String accepted = notices.getString(R.string.message_system_notice_add_friend_accepted);
        assertTrue(await(() -> accepted.equals(accept(notices).getText().toString())));
        assertEquals("1", server.table("group_members").get(1).getString("uid"));
    }

    @Test
    public void aTopicDeletedByAModeratorIsExplainedToItsAuthor() throws Exception {
        // bob, a moderator, deletes alice's topic from its page, with a reason, notifying her
        server.table("notifications").clear();
        GroupScreens.group(server, "5", "Chess", 1, 2, "1");
        // Topic 70 in group 5 belongs to alice (uid 1). Post 71, flagged first, is its body.
        server.table("topics").add(new JSONObject().put("tid", 70).put("groupId", "5").put("uid", 1).put("title", "Opening traps"));
        server.table("posts").add(new JSONObject().put("pid", 71).put("tid", 70).put("uid", 1).put("content", "e4").put("first", 1));
        server.signIn(2, "bob");
        // The admin flag is set on bob's user record after sign-in, so the topic page shows him
        // the delete operation.
        server.user("2").put("isAdmin", 1);
        TopicEntity topic = new TopicEntity();
        topic.setTopicId(70);
        BBSTopicDetailActivity page = Robolectric.buildActivity(BBSTopicDetailActivity.class,
            new Intent().putExtra("topicData", topic)).setup().get();
        // onPageFinished is called by hand so the page pushes its data. The wait then checks that
        // the WebView was handed a javascript: URL starting with respData(.
        shadowOf(page.mWebView).getWebViewClient().onPageFinished(page.mWebView, "");
        assertTrue(await(() -> String.valueOf(shadowOf(page.mWebView).getLastLoadedUrl()).startsWith("javascript:respData(")));
        Screens.tap(page.titleBar.getRightButton());
        page.popupwindow.deleteOperation.performClick();
        // Fetches the dialog that holds the reason box, so the reason can be typed and the right
        // button confirmed.
        Dialog dialog = ForumServer.dialog(R.id.reason_input_box, "");
        ((EditText) dialog.findViewById(R.id.reason_input_box)).setText("spam links");
        Screens.tap(dialog.findViewById(R.id.bt_right));
        assertTrue(await(page::isFinishing));

        server.signIn(1, "alice");
        TopicMsgActivity notices = systemNotifications();
        String row = String.join(" ", MessageTests.texts(notices.adapter.getView(0, null, notices.listView)));
        // The author's notice joins the topic title, the moderator's name and the reason given in
        // the dialog into one sentence.
        assertTrue(row, row.contains("Your topic Opening traps got deleted by bob. Note: spam links"));
    }

    @Test
    public void aJoinRequestReachesTheOwnerWhoOpensTheApprovals() throws Exception {
        server.table("notifications").clear();
        MessageTests.askToJoin(server);
        TopicMsgActivity notices = systemNotifications();
        String row = String.join(" ", MessageTests.texts(notices.adapter.getView(0, null, notices.listView)));
        assertTrue(row, row.contains("Chess") && row.contains("bob asks to join your group"));
        // This taps the laid-out child of the list, not a fresh getView, so the click goes through
        // the row the list shows. It opens the approvals screen for group 5.
        Screens.tap(notices.listView.getChildAt(0).findViewById(R.id.accept));
        assertEquals("5", Screens.next(notices, NewMemberExamineActivity.class).groupSpaceId);
    }

    @Test
    public void aRequestAcceptedElsewhereIsShownAsAccepted() throws Exception {
        TopicMsgActivity notices = systemNotifications();
        // accepted on another phone meanwhile
        server.table("friend_requests").clear();
        server.table("friends").add(new JSONObject().put("uid", "1").put("friendUid", "2"));
        accept(notices).performClick();
        assertTrue(await(() -> ShadowToast.showedToast(notices.getString(R.string.you_have_friends))));
        assertEquals(notices.getString(R.string.message_system_notice_add_friend_accepted), accept(notices).getText().toString());
    }
}

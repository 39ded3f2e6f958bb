/*
 * Opens ContactPersonInfoActivity for the uid passed as the "uid" extra and checks its friend and
 * message buttons. It also checks the session that avatar requests carry and the contact e-mail
 * screen reached from one's own profile. setUp signs alice in as uid 1 and adds bob as uid 2.
 * bobsProfile waits for bob's nickname to appear before a test clicks, because the message button
 * does nothing until the profile has arrived.
 */
package com.huawei.huaweiconnect.jdc.business.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.ui.ChatMsgActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.ContactEmailActivity;
import com.huawei.huaweiconnect.jdc.business.service.MessageTests;

import app.discovery.Screens;

import app.base.AppConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ContactPersonInfoActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Before
    public void setUp() throws Exception {
        MessageTests.reset();
        server.signIn(1, "alice");
        server.table("users").add(new JSONObject().put("uid", 2).put("userName", "bob").put("nickname", "bob"));
    }

    private ContactPersonInfoActivity bobsProfile() throws Exception {
        ContactPersonInfoActivity profile = Robolectric.buildActivity(ContactPersonInfoActivity.class,
            new Intent().putExtra("uid", "2")).setup().get();
        // The nickname is awaited because it is the sign that the profile has loaded.
        assertTrue(await(() -> "bob".contentEquals(profile.nicknameText.tvValue.getText())));
        return profile;
    }

    @Test
    public void aProfileSendsAFriendRequestAndOpensTheChat() throws Exception {
        ContactPersonInfoActivity profile = bobsProfile();
        // For someone who is not a friend, the button sends a request: the server stores a
        // friend_requests row from "1" to "2" and a friendrequest notification.
        profile.addFriend.performClick();
        assertTrue(await(() -> ShadowToast.showedToast(profile.getString(R.string.request_has_been_sent))));
        JSONObject request = server.table("friend_requests").get(0);
        assertEquals("1", request.getString("from"));
        assertEquals("2", request.getString("to"));
        assertEquals("friendrequest", server.table("notifications").get(0).getString("notifyType"));

        profile.findViewById(R.id.contact_person_send_msg_btn).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("uid"));
    }

    @Test
    public void theMessageButtonDoesNothingBeforeTheProfileArrives() throws Exception {
        // Set to "1" for this test only; the finally block puts back "0" so later tests see that
        // value.
        AppConfig.getContext().pro.setProperty("CHAT_MODEL", "1");
        CountDownLatch answer = new CountDownLatch(1);
        // the server is slow to answer bob's profile, which the phone hasn't stored yet
        server.on("URL_RESTFUL_USER", call -> {
            answer.await(10, TimeUnit.SECONDS);
            return ForumServer.ok(new JSONObject(server.user("2").toString()).put("isFriend", 0));
        });
        try {
            ContactPersonInfoActivity profile = Robolectric.buildActivity(ContactPersonInfoActivity.class,
                new Intent().putExtra("uid", "2")).setup().get();
            profile.findViewById(R.id.contact_person_send_msg_btn).performClick();
            // Null means the click started no chat screen.
            assertNull(shadowOf(profile).getNextStartedActivity());
        } finally {
            // Counting down in finally releases the blocked server thread even when an assertion
            // fails.
            answer.countDown();
            AppConfig.getContext().pro.setProperty("CHAT_MODEL", "0");
        }
    }

    @Test
    public void aFriendsProfileOffersToDeleteTheFriend() throws Exception {
        // Rows in both directions make bob a friend, so the button offers to cancel the
        // friendship; confirming in the dialog removes both rows.
        server.table("friends").add(new JSONObject().put("uid", "1").put("friendUid", "2"));
        server.table("friends").add(new JSONObject().put("uid", "2").put("friendUid", "1"));
        ContactPersonInfoActivity profile = bobsProfile();
        assertEquals(profile.getString(R.string.bbs_cancel_friend), profile.addFriend.getText().toString());
        profile.addFriend.performClick();
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(await(() -> server.table("friends").isEmpty()));
    }

    @Test
    public void aRequestToAFriendIsRefused() throws Exception {
        ContactPersonInfoActivity profile = bobsProfile();
        // accepted on another phone meanwhile
        server.table("friends").add(new JSONObject().put("uid", "1").put("friendUid", "2"));
        profile.addFriend.performClick();
        assertTrue(await(() -> ShadowToast.showedToast(profile.getString(R.string.you_have_friends))));
        assertEquals(0, server.table("friend_requests").size());
    }

    @Test
    public void onlyPicturesFromTheForumServerAreAskedForWithTheSession() throws Exception {
        Map<String, String> sessions = new ConcurrentHashMap<>();
        // Records the session each picture request carries, keyed by file name, and answers with
        // an empty image.
        server.on("/avatar", call -> {
            sessions.put(call.rest.get(0), call.session);
            return new byte[0];
        });
        // bob's picture is kept on another host (here: this machine by another name); alice's on the forum's
        server.user("2").put("userImageUrl", server.url().replace("127.0.0.1", "localhost") + "/avatar/2_big.jpg");
        bobsProfile();
        assertTrue(await(() -> sessions.containsKey("2_big.jpg")));
        // A request to the other host name carries an empty session.
        assertEquals("", sessions.get("2_big.jpg"));

        Robolectric.buildActivity(ContactPersonInfoActivity.class, new Intent().putExtra("uid", "1")).setup();
        assertTrue(await(() -> sessions.containsKey("1_big.jpg")));
        // server.sessions maps a session to its uid, so alice's picture from the forum's host is
        // fetched with her session, which maps to "1".
        assertEquals("1", server.sessions.get(sessions.get("1_big.jpg")));
    }

    @Test
    public void theContactEmailIsSavedAndShownWhenOpenedAgain() throws Exception {
        // The profile first shows this old address; myContactEmail waits for it before opening the
        // e-mail screen.
        server.user("1").put("contact_email", "old@example.com");
        ContactEmailActivity email = myContactEmail("old@example.com");
        email.emailInput.setText("alice@example.com");
        email.findViewById(R.id.contact_email_save).performClick();
        assertTrue(await(() -> ShadowToast.showedToast(email.getString(R.string.contact_email_saved))));
        // A new profile shows the saved address, so the save reached the server and is read back
        // from it.
        assertEquals("alice@example.com", myContactEmail("alice@example.com").emailInput.getText().toString());
    }

    /** From my own profile, once it shows the address, to the contact e-mail screen. */
    private ContactEmailActivity myContactEmail(String shown) throws Exception {
        ContactPersonInfoActivity mine = Robolectric.buildActivity(ContactPersonInfoActivity.class,
            new Intent().putExtra("uid", "1")).setup().get();
        // The row is clicked only after it shows the expected address, which is when the profile
        // has loaded.
        await(() -> mine.contact_email.getTextValue().startsWith(shown));
        mine.contact_email.performClick();
        // The e-mail screen is built from the intent the profile actually started, so it gets
        // exactly the extras that click supplied.
        return Robolectric.buildActivity(ContactEmailActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }
}

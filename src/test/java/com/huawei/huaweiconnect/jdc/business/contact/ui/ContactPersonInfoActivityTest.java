package com.huawei.huaweiconnect.jdc.business.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.content.Intent;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.ui.ChatMsgActivity;
import com.huawei.huaweiconnect.jdc.business.service.MessageTests;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        assertTrue(await(() -> "bob".contentEquals(profile.nicknameText.tvValue.getText())));
        return profile;
    }

    @Test
    public void aProfileSendsAFriendRequestAndOpensTheChat() throws Exception {
        ContactPersonInfoActivity profile = bobsProfile();
        profile.addFriend.performClick();
        assertTrue(await(() -> profile.getString(R.string.request_has_been_sent).equals(ShadowToast.getTextOfLatestToast())));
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
    public void aRequestToAFriendIsRefused() throws Exception {
        server.table("friends").add(new JSONObject().put("uid", "1").put("friendUid", "2"));
        ContactPersonInfoActivity profile = bobsProfile();
        profile.addFriend.performClick();
        assertTrue(await(() -> profile.getString(R.string.you_have_friends).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, server.table("friend_requests").size());
    }
}

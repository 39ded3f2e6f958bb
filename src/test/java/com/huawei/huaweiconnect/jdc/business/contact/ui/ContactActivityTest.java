/*
 * Checks the contact list built from the server's friends rows. setUp signs alice in as uid 1,
 * links her to bob (1 to 2) and adds a row from carol to her (3 to 1). Only bob is expected in the
 * list, so only rows whose uid is the signed-in user count. Each test builds ContactActivity and
 * waits for its adapter, because the list fills after setup().
 */
package com.huawei.huaweiconnect.jdc.business.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.service.MessageTests;

import app.contact.frequent.FrequentContactHelper;
import app.discovery.Screens;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Before
    public void setUp() throws Exception {
        MessageTests.reset();
        server.signIn(1, "alice");
        server.table("users").add(new JSONObject().put("uid", 2).put("userName", "bob"));
        server.table("users").add(new JSONObject().put("uid", 3).put("userName", "carol"));
        server.table("friends").add(new JSONObject().put("uid", "1").put("friendUid", "2"));
        // Carol's row points to alice, not from her, and the tests expect one listed friend, so it
        // stays out of the list.
        server.table("friends").add(new JSONObject().put("uid", "3").put("friendUid", "1"));
    }

    @Test
    public void theFriendsFromTheServerAreListedAndOpenedAndTheSearchOpens() throws Exception {
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // The list fills in the background, so its count is awaited.
        assertTrue(await(() -> contacts.sortListViewCF.getAdapter().getCount() == 1));
        assertEquals("bob", ((ContactMember) contacts.sortListViewCF.getAdapter().getItem(0)).getNickname());
        // the row shows his name, and a tap on it opens his profile
        View row = contacts.sortListViewCF.getChildAt(0);
        TextView name = row.findViewById(R.id.membereName);
        assertTrue(name.isShown() && "bob".contentEquals(name.getText()));
        assertTrue(row.findViewById(R.id.selectLayout).isShown());
        // selectLayout is the row's click target; the profile it opens gets bob's uid "2" as the
        // "uid" extra.
        row.findViewById(R.id.selectLayout).performClick();
        Intent profile = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ContactPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("uid"));

        // The title bar's right button opens the contact search.
        Screens.tap(contacts.titleBar.getRightButton());
        assertEquals(SearchContactActivity.class.getName(),
            shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchFindsNoFormerFriend() throws Exception {
        server.table("users").add(new JSONObject().put("uid", 4).put("userName", "bert"));
        JSONObject bert = new JSONObject().put("uid", "1").put("friendUid", "4");
        server.table("friends").add(bert);
        ContactActivity before = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // With bert's row present, the first list shows two friends.
        assertTrue(await(() -> before.sortListViewCF.getAdapter().getCount() == 2));
        // bert ends the friendship on another phone; the list opened again has bob only
        server.table("friends").remove(bert);
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertTrue(await(() -> contacts.sortListViewCF.getAdapter().getCount() == 1));

        // The filter runs after a delay that idling one second lets pass; "b" would match both bob
        // and bert, so one result shows bert is gone from the search too.
        contacts.mClearEditTextCF.setText("b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, contacts.sortListViewCF.getAdapter().getCount());
        assertEquals("bob", ((ContactMember) contacts.sortListViewCF.getAdapter().getItem(0)).getNickname());
    }

    @Test
    public void aFrequentContactWithACommaInTheNameDoesNotStopTheList() throws Exception {
        // picked once, as a chooser records it; the name holds a comma, the avatar is not set yet
        ContactMember picked = new ContactMember();
        picked.setUid("4");
        picked.setNickname("Li, Ann");
        // A frequent contact stored with a comma in its name and no avatar must not stop the list
        // from loading; the list still shows bob only.
        FrequentContactHelper.putFrequentContact(picked, RuntimeEnvironment.getApplication());
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertTrue(await(() -> contacts.sortListViewCF.getAdapter().getCount() == 1));
        assertEquals("bob", ((ContactMember) contacts.sortListViewCF.getAdapter().getItem(0)).getNickname());
    }
}

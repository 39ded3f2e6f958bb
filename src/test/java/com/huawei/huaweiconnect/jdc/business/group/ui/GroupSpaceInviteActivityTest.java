/*
 * Tests the invite screen for group 5. contacts puts four users on the server and the same four
 * into the app's local friends through GsMemberController. It also stores group 5, owned by eve
 * (500), optionally makes ann a member, and records one existing invitation for dan. It then opens
 * GroupSpaceInviteActivity and waits for the four rows. open goes on to tick every row and press
 * ok. The tests check the toast text, the group_invitations table, and a server search for someone
 * who is not a contact.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import static app.discovery.Screens.toast;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.await;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.group;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.ForumServer;

/**
 * If the screen were too short, rows past the visible area would have no child view, and
 * getChildAt(i) would return null for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // all four friends' rows on the screen
public class GroupSpaceInviteActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** Ann's friends (on the server and in the app's contacts); she is a member of group 5 when asked. */
    private GroupSpaceInviteActivity open(boolean member) throws Exception {
        // contacts has already checked that four row children exist, so the loop can index
        // children 0 to 3.
        GroupSpaceInviteActivity invite = contacts(member);
        for (int i = 0; i < 4; i++) {
            // each row shows the friend's name and is tapped to pick them
            View row = invite.sortListViewSelectMemsShare.getChildAt(i);
            // Child i matches adapter position i only because every row is on screen and the list
            // has not scrolled. texts collects only visible TextViews.
            assertTrue(texts(row).contains(((ContactMember) invite.contactAdapter.getItem(i)).getNickname()));
            // isShown also requires every ancestor to be visible, so a hidden select area fails
            // here rather than silently taking the click.
            assertTrue(row.findViewById(R.id.selectLayout).isShown());
            row.findViewById(R.id.selectLayout).performClick();
        }
        // okBut sends one invitation request covering all four picked friends.
        invite.okBut.performClick();
        return invite;
    }

    private GroupSpaceInviteActivity contacts(boolean member) throws Exception {
        // Each entry holds a uid, a name and a registrationStatus. Cat is the only friend whose
        // status is not "completed", which is what produces the unverified-user refusal.
        String[][] friends = {{"200", "bob", "completed"}, {"300", "cat", "pending"}, {"400", "dan", "completed"},
            {"500", "eve", "completed"}};
        for (String[] friend : friends) {
            server.table("users").add(new JSONObject().put("uid", Integer.parseInt(friend[0])).put("userName", friend[1])
                .put("registrationStatus", friend[2]));
        }
        server.signIn(100, "ann");
        // Eve is stored as the owner with role "1", which makes her already a member, so inviting
        // her yields the is-member error.
        group(server, "5", "Chess", 0, 500, "1");
        if (member) {
            // This row makes ann a member with role "3", and membership is what the
            // onlyMembersInvite test takes away.
            server.table("group_members").add(new JSONObject().put("groupId", "5").put("uid", "100").put("status", 1).put("roles", "3"));
        }
        // Dan's pending invitation gives him the already-invited message and means the table
        // starts with one row. Bob's new invitation therefore lands at index 1.
        server.table("group_invitations").add(new JSONObject().put("groupId", "5").put("uid", "400").put("inviter", "500"));
        // The adapter is filled from these local contacts, which is why its count is asserted as 4
        // straight after setup. The row views appear only once the looper runs layouts, so those
        // are awaited.
        GsMemberController contacts = new GsMemberController(RuntimeEnvironment.getApplication());
        for (String[] friend : friends) {
            ContactMember contact = new ContactMember();
            contact.setUid(friend[0]);
            contact.setNickname(friend[1]);
            contacts.addOrUpdateFriend(contact);
        }
        GroupSpaceInviteActivity invite = Robolectric.buildActivity(GroupSpaceInviteActivity.class,
            new Intent().putExtra("groupSpaceId", "5")).setup().get();
        assertEquals(4, invite.contactAdapter.getCount());
        assertTrue(await(() -> invite.sortListViewSelectMemsShare.getChildCount() == 4));
        return invite;
    }

    @Test
    public void theInvitationsAreSentAndTheServersRefusalsShown() throws Exception {
        GroupSpaceInviteActivity invite = open(true);
        assertTrue(await(invite::isFinishing));
        // All four outcomes are looked for in the single text returned by toast, each as the
        // friend's name followed by its message.
        String shown = toast();
        assertTrue(shown, shown.contains("bob" + invite.getString(R.string.bbs_invite_success)));
        assertTrue(shown, shown.contains("eve" + invite.getString(R.string.invite_group_is_member_error)));
        assertTrue(shown, shown.contains("cat" + invite.getString(R.string.error_unverified_users_invitation)));
        assertTrue(shown, shown.contains("dan" + invite.getString(R.string.bbs_invite_already)));
        // Only bob's invitation is added; the cat, eve and dan outcomes leave the table as it was.
        assertEquals(2, server.table("group_invitations").size());
        assertEquals("200", server.table("group_invitations").get(1).getString("uid"));
    }

    @Test
    public void onlyMembersInvite() throws Exception {
        GroupSpaceInviteActivity invite = open(false);
        // Without ann's membership row the send is refused, and the table keeps only dan's preset
        // invitation.
        assertTrue(await(() -> ShadowToast.showedToast("only members can invite")));
        assertEquals(1, server.table("group_invitations").size());
    }

    @Test
    public void someoneWhoIsNoContactIsFoundOnTheServer() throws Exception {
        // Bora exists only on the server and is not among the local contacts, so only a server
        // search can find her.
        server.table("users").add(new JSONObject().put("uid", 600).put("userName", "bora"));
        GroupSpaceInviteActivity invite = contacts(true);
        // "bo" also matches bob locally. The test waits for remoteView, the server-search option,
        // to exist before it clicks it.
        invite.mClearEditTextSelectMemsShare.setText("bo");
        assertTrue(await(() -> invite.remoteView != null));
        invite.remoteView.performClick();
        assertTrue(await(() -> found(invite, "bora")));
    }

    /**
     * Scans the adapter's items by nickname. Bora is found only after the server's answer has been
     * added to the adapter.
     */
    private static boolean found(GroupSpaceInviteActivity invite, String name) {
        for (int i = 0; i < invite.contactAdapter.getCount(); i++) {
            if (name.equals(((ContactMember) invite.contactAdapter.getItem(i)).getNickname())) {
                return true;
            }
        }
        return false;
    }
}

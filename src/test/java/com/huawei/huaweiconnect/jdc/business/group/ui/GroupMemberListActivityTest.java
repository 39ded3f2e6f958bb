/*
 * Checks the group member list of group 5. The screen is reached through an intent from
 * GroupSpaceDetailActivityTest.open with an approval-privilege flag and a pending member count.
 * Members appear in three sections: the group created by group() with uid 200 in the managers
 * section, roles "2" in the vice managers section and roles "3" in the plain list. With privilege
 * 1 and one member to check, the new-member marker shows and the approval entry opens
 * NewMemberExamineActivity for group 5. With privilege 0 the approval entry is gone. A volume key
 * press must not close the screen.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.await;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.group;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.next;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberListActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Signs in three users and adds uid 300 with roles "2" and uid 100 with roles "3" as active
     * members of group 5. hasCheckUserPrivilege is set to the given value, and memberNumForCheck
     * is 1 so there is a member awaiting approval.
     */
    private GroupMemberListActivity open(int privilege) throws Exception {
        server.signIn(300, "cat");
        server.signIn(100, "ann");
        server.signIn(200, "bob");
        group(server, "5", "Chess", 0, 200, "1");
        server.table("group_members").add(new JSONObject().put("groupId", "5").put("uid", "300").put("status", 1).put("roles", "2"));
        server.table("group_members").add(new JSONObject().put("groupId", "5").put("uid", "100").put("status", 1).put("roles", "3"));
        Intent intent = GroupSpaceDetailActivityTest.open("5").putExtra("hasCheckUserPrivilege", privilege)
            .putExtra("memberNumForCheck", 1);
        return Robolectric.buildActivity(GroupMemberListActivity.class, intent).setup().get();
    }

    @Test
    public void theMembersShowByRoleAndTheOwnerReachesTheApprovals() throws Exception {
        GroupMemberListActivity members = open(1);
        // Members load asynchronously; the roles-"3" member in the plain list marks the load as
        // done.
        assertTrue(await(() -> texts(members.memberListView).contains("ann")));
        assertTrue(texts(members.groupspace_manager).contains("bob"));
        assertTrue(texts(members.groupspace_viceManager).contains("cat"));
        // The marker shows because memberNumForCheck is 1.
        assertEquals(View.VISIBLE, members.has_new_member.getVisibility());
        members.new_member_examine.performClick();
        // The approval screen gets the group id "5".
        assertEquals("5", next(members, NewMemberExamineActivity.class).groupSpaceId);
    }

    @Test
    public void withoutTheRightToApproveTheApprovalsStayHidden() throws Exception {
        GroupMemberListActivity members = open(0);
        assertTrue(await(() -> texts(members.memberListView).contains("ann")));
        // With privilege 0 the approval entry is GONE, not merely hidden, so it takes no space.
        assertEquals(View.GONE, members.new_member_examine.getVisibility());
    }

    @Test
    public void aVolumeKeyLeavesTheMembersOnScreen() throws Exception {
        GroupMemberListActivity members = open(0);
        assertTrue(await(() -> texts(members.memberListView).contains("ann")));
        // A full down-and-up press of volume up.
        members.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        members.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(members.isFinishing());
    }
}

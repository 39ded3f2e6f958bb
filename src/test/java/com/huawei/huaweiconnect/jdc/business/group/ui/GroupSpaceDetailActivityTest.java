/*
 * Drives the group details screen in Robolectric against the in-memory tables of the ForumServer
 * rule. Each test signs users in and stores a group through GroupScreens.group. It then builds
 * GroupSpaceDetailActivity from an intent made by open, clicks the screen's views, and uses
 * GroupScreens.await to wait until the screen or the server rows change. member reads the
 * group_members table back, so a test can check what the screen sent. open is package-visible
 * because the QR code test reuses it to reach the same screen.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import static app.discovery.Screens.tap;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.await;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.group;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GroupSpaceDetailActivityTest {
    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own
     * ForumServer.
     */
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Only the id is set on the GroupSpace, so the screen has to load the name, owner and counts
     * itself. That is why each test waits for the name before it reads any other field.
     */
    static Intent open(String groupId) {
        GroupSpace group = new GroupSpace();
        group.setGroupSpaceId(groupId);
        return new Intent().putExtra("groupSpace", group);
    }

    /**
     * Returns the first row whose groupId and uid match as strings, or null. The null return is
     * how the leaving test sees that a row was deleted.
     */
    private JSONObject member(String groupId, int uid) {
        for (JSONObject row : server.table("group_members")) {
            if (row.optString("groupId").equals(groupId) && row.optString("uid").equals(String.valueOf(uid))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void theDetailsShowTheGroupAndAVisitorJoinsThenSubscribes() throws Exception {
        server.signIn(200, "bob");
        // Bob (200) is the only stored member and has role "1", so the screen's member count
        // starts at "1".
        group(server, "5", "Chess", 0, 200, "1");
        // Ann, signed in last, is the user whose membership row the rest of the test checks.
        server.signIn(100, "ann");
        GroupSpaceDetailActivity detail = Robolectric.buildActivity(GroupSpaceDetailActivity.class, open("5")).setup().get();
        assertTrue(await(() -> "Chess".equals(detail.groupspace_name.getText().toString())));
        assertEquals("bob", detail.groupspace_owner.getText().toString());
        assertEquals("1", detail.group_member_list.getText().toString());
        assertEquals(View.VISIBLE, detail.qrcodeView.getVisibility());
        // only members subscribe: the server refuses (8208) and the box is unchecked again
        detail.cb_subscription.performClick();
        assertTrue(await(() -> !detail.cb_subscription.isChecked()));

        // Ann has no row yet, so this click adds one for her and the shown count goes from "1" to
        // "2".
        detail.quit_groupspace_btn.performClick();
        assertTrue(await(() -> "2".equals(detail.group_member_list.getText().toString())));
        // In this joinType 0 group the join takes effect at once with status 1. The joinType 1
        // group in the topic list test leaves a request at status 2 instead.
        assertEquals(1, member("5", 100).getInt("status"));
        detail.cb_subscription.performClick();
        // Now that Ann is a member, the same subscribe click is accepted. optInt reads a missing
        // ordered value as 0, so the wait ends only once the server writes 1.
        assertTrue(await(() -> member("5", 100).optInt("ordered") == 1));

        detail.groupspace_qrcode.performClick();
        // next asserts that the QR code screen was the one started, which is the check here; the
        // built activity is not used.
        next(detail, GroupspaceQrCodeActivity.class);
    }

    /** Taps the quit button of a member's details and confirms. */
    private GroupSpaceDetailActivity quit(int uid, String roles) throws Exception {
        // The name "ann" is reused for whatever uid is passed in.
        server.signIn(uid, "ann");
        group(server, "5", "Chess", 0, uid, roles);
        GroupSpaceDetailActivity detail = Robolectric.buildActivity(GroupSpaceDetailActivity.class, open("5")).setup().get();
        assertTrue(await(() -> "Chess".equals(detail.groupspace_name.getText().toString())));
        assertEquals(detail.getString(R.string.bbs_all_group_quit), detail.quit_groupspace_btn.getText().toString());
        detail.quit_groupspace_btn.performClick();
        // The quit click first opens a confirmation alert, and tapping its positive button is what
        // sends the request.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        return detail;
    }

    @Test
    public void aMemberLeavesButTheOwnerCannot() throws Exception {
        // With role "3" (member), confirming removes the row.
        quit(100, "3");
        assertTrue(await(() -> member("5", 100) == null));

        // group only appends rows, so the tables are cleared first; otherwise the second call
        // would leave two group 5 rows and two member rows for uid 100.
        server.table("groups").clear();
        server.table("group_members").clear();
        GroupSpaceDetailActivity owner = quit(100, "1");
        // With role "1" (owner), the quit is refused with the can_not_out toast, and the row keeps
        // its owner role.
        assertTrue(await(() -> ShadowToast.showedToast(owner.getString(R.string.can_not_out))));
        assertEquals("1", member("5", 100).getString("roles"));
    }

    @Test
    public void anUnknownGroupClosesTheScreen() throws Exception {
        server.signIn(100, "ann");
        // Group "404" is never stored, and the screen finishes itself once the lookup fails.
        GroupSpaceDetailActivity detail = Robolectric.buildActivity(GroupSpaceDetailActivity.class, open("404")).setup().get();
        assertTrue(await(detail::isFinishing));
    }
}

/*
 * Tests the screen where owner bob reviews join requests for group 9. open stores pending requests
 * (status 2) from ann and cat and waits until the adapter lists both. decide taps a row's button
 * and confirms the note dialog, and the topic list test reuses it. status reads a uid's row back,
 * or 0 when there is none.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import static app.discovery.Screens.tap;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.await;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.group;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.huawei.huaweiconnect.jdc.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class NewMemberExamineActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private NewMemberExamineActivity open() throws Exception {
        // All three users are signed in so the server knows each of them; bob, signed in last,
        // acts as the owner.
        server.signIn(100, "ann");
        server.signIn(300, "cat");
        server.signIn(200, "bob");
        group(server, "9", "Photo", 1, 200, "1");
        // the newest request (the latest joindateline) comes first
        for (String[] request : new String[][] {{"100", "I like photos", "2"}, {"300", "me too", "1"}}) {
            server.table("group_members").add(new JSONObject().put("groupId", "9").put("uid", request[0])
                .put("status", 2).put("applyReason", request[1]).put("recommender", "").put("createTime", "2026-12-01 10:00").put("joindateline", request[2]));
        }
        NewMemberExamineActivity examine = Robolectric.buildActivity(NewMemberExamineActivity.class,
            new Intent().putExtra("data", "9")).setup().get();
        assertTrue(await(() -> examine.adapter.getCount() == 2));
        return examine;
    }

    /** Taps the row's button and confirms the dialog that asks for a note. */
    static void decide(NewMemberExamineActivity examine, int row, int button) {
        // Builds a fresh view for the row from the adapter, so the click reaches that row's
        // listeners whether or not the row is laid out.
        View item = examine.adapter.getView(row, null, examine.examineList);
        item.findViewById(button).performClick();
        // Confirms with an empty note by pressing bt_ok in the dialog that the button opened.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
    }

    /**
     * Returns 0 both when the row's status is 0 and when the row is gone, so a result of 0 does
     * not tell those two cases apart.
     */
    private int status(String uid) {
        for (JSONObject row : server.table("group_members")) {
            if (row.optString("uid").equals(uid)) {
                return row.optInt("status");
            }
        }
        return 0;
    }

    @Test
    public void theOwnerApprovesOneRequestAndIgnoresTheOther() throws Exception {
        NewMemberExamineActivity examine = open();
        assertTrue(texts(examine.examineList).contains("I like photos"));
        decide(examine, 0, R.id.examine_state_adopt);
        // operateCount goes up once for each decision the server accepts.
        assertTrue(await(() -> examine.operateCount == 1));
        assertEquals(1, status("100"));
        List<String> shown = texts(examine.examineList);
        // The approved row now shows the joined label in place of its buttons.
        assertTrue(shown.toString(), shown.contains(examine.getString(R.string.bbs_all_group_joined)));

        decide(examine, 1, R.id.examine_state_ignore);
        assertTrue(await(() -> examine.operateCount == 2));
        // Ignoring leaves cat with status 0, or with no row at all; status cannot tell which.
        assertEquals(0, status("300"));
        assertTrue(texts(examine.examineList).contains(examine.getString(R.string.new_member_examine_ignore_already)));
    }

    @Test
    public void aRequestWithdrawnMeanwhileCannotBeApproved() throws Exception {
        NewMemberExamineActivity examine = open();
        // Ann's request is deleted on the server after the list has loaded, so the screen still
        // shows it at row 0.
        server.table("group_members").removeIf(row -> row.optString("uid").equals("100"));
        decide(examine, 0, R.id.examine_state_adopt);
        String error = examine.getString(R.string.groupspace_common_error);
        assertTrue(await(() -> ShadowToast.showedToast(error)));
        // The refused approval leaves operateCount at 0.
        assertEquals(0, examine.operateCount);
    }
}

/*
 * Tests GroupSpaceTopicListActivity, the home screen of group 9 "Photo", whose joinType 1 means
 * joining needs a reason and an owner's approval. open stores bob's group with a "News" category
 * (typeId 7) and one topic. It then signs in the viewer, builds the screen, and waits until its
 * adapter exists and the member count reads "1". topics reads the first page's list through texts,
 * and request finds uid 100's membership row. The first test follows a visitor asking to join. The
 * second follows the owner through approval on NewMemberExamineActivity, the invite button and the
 * post button.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import static app.discovery.Screens.tap;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.await;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.group;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.next;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;

import app.database.BaseDao;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GroupSpaceTopicListActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** Bob's group 9 asks for a reason to join; it has a "News" category and one topic. */
    private GroupSpaceTopicListActivity open(int uid, String name) throws Exception {
        server.signIn(200, "bob");
        // Bob is the only member, with role "1", so the count stays "1" while requests with status
        // 2 are pending. The second test relies on this when it stores ann's request and still
        // waits for "1".
        group(server, "9", "Photo", 1, 200, "1");
        server.table("thread_types").add(new JSONObject().put("typeId", "7").put("groupId", "9").put("name", "News"));
        server.table("topics").add(new JSONObject().put("tid", 1).put("groupId", "9").put("typeId", "7")
            .put("uid", 200).put("userName", "bob").put("title", "First light").put("createTime", "2026-12-01 10:00"));
        server.signIn(uid, name);
        // The intent carries id, name and joinType under the key "groupspace"; the details screen
        // reads "groupSpace".
        GroupSpace group = new GroupSpace();
        group.setGroupSpaceId("9");
        group.setGroupSpaceName("Photo");
        group.setJoinType(1);
        GroupSpaceTopicListActivity home = Robolectric.buildActivity(GroupSpaceTopicListActivity.class,
            new Intent().putExtra("groupspace", group)).setup().get();
        // A non-null adapter together with the member count shows that the group's data has
        // arrived from the server.
        assertTrue(await(() -> home.adapter != null && "1".equals(home.groupMbrnum.getText().toString())));
        return home;
    }

    /** The topics that the "all" page shows. */
    private static java.util.List<String> topics(GroupSpaceTopicListActivity home) {
        // Page 0 of fragmentList is the "all" page. Its view is null until the fragment has
        // created it, and returning an empty list then keeps the await loop polling instead of
        // throwing.
        View page = home.fragmentList.get(0).getView();
        return page == null ? java.util.Collections.emptyList() : texts(page.findViewById(R.id.listview));
    }

    /**
     * Returns the first row for uid "100" in any group; group 9 is the only group these tests
     * store.
     */
    private JSONObject request() {
        for (JSONObject row : server.table("group_members")) {
            if (row.optString("uid").equals("100")) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aVisitorSeesTheTopicsAndAsksToJoinWithAReason() throws Exception {
        // The second topic is closed and has no typeId, so it belongs to no category.
        server.table("topics").add(new JSONObject().put("tid", 2).put("groupId", "9").put("uid", 200)
            .put("userName", "bob").put("title", "Old news").put("createTime", "2026-11-01 10:00").put("closed", 1));
        GroupSpaceTopicListActivity home = open(100, "ann");
        // Tab 0 is taken by the "all" page, so the first category's tab is at index 1.
        assertEquals("News", home.screenPlateView.getTabAt(1).getText().toString());
        // the closed topic's title ends in the lock mark (TopicTitleHelper's "lock" image); the open one's doesn't
        assertTrue(await(() -> topics(home).contains("First light") && topics(home).contains("Old newslock")));
        // The category name is shown because the first topic has typeId 7.
        assertTrue(topics(home).contains("News")); // the topic's category
        assertEquals(home.getString(R.string.bbs_all_group_join), home.btOperate.getText().toString());

        // Joining first asks for confirmation in an alert. Idling the main looper lets the reason
        // dialog be shown, so that getLatestDialog returns that dialog and not the alert.
        home.btOperate.performClick();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        Dialog reason = ShadowDialog.getLatestDialog();
        // an empty reason sends nothing and the dialog stays
        tap(reason.findViewById(R.id.bt_right));
        // The dialog is still showing and no membership row was written.
        assertTrue(reason.isShowing());
        assertEquals(null, request());

        ((EditText) reason.findViewById(R.id.et_reason)).setText("I take photos");
        ((EditText) reason.findViewById(R.id.et_recommended_person)).setText("bob");
        // Now a reason and a recommender are filled in.
        tap(reason.findViewById(R.id.bt_right));
        assertTrue(await(() -> home.getString(R.string.bbs_all_group_checking).equals(home.btOperate.getText().toString())));
        // The request row has status 2 (pending), not the status 1 of joined members, and keeps
        // the reason and recommender exactly as typed.
        assertEquals(2, request().getInt("status"));
        assertEquals("I take photos", request().getString("applyReason"));
        assertEquals("bob", request().getString("recommender"));
    }

    @Test
    public void theOwnerApprovesTheRequestsAndInvitesAndPosts() throws Exception {
        // Ann's pending request (status 2) is what makes the owner's review notice appear.
        server.table("group_members").add(new JSONObject().put("groupId", "9").put("uid", "100").put("status", 2));
        GroupSpaceTopicListActivity home = open(200, "bob");
        assertEquals(View.VISIBLE, home.newMemberExamine.getVisibility());
        home.newMemberExamine.performClick();
        // next asserts that the review screen was started and builds it from the same intent,
        // which carries group id "9".
        NewMemberExamineActivity examine = next(home, NewMemberExamineActivity.class);
        assertEquals("9", examine.groupSpaceId);
        // approved, and back on the group's page the notice is gone
        assertTrue(await(() -> examine.adapter.getCount() == 1));
        // Approves row 0, the only request, using the helper in NewMemberExamineActivityTest.
        NewMemberExamineActivityTest.decide(examine, 0, R.id.examine_state_adopt);
        assertTrue(await(() -> examine.operateCount == 1));
        // The title bar's left button finishes the review screen. Its result is then handed to the
        // home screen by hand, since Robolectric does not deliver it by itself.
        tap(examine.titleBar.getLeftButton());
        assertTrue(examine.isFinishing());
        shadowOf(home).receiveResult(examine.getIntent(), shadowOf(examine).getResultCode(), shadowOf(examine).getResultIntent());
        assertEquals(View.GONE, home.newMemberExamine.getVisibility());

        // For the owner, the same button that a visitor uses to join becomes the invite button.
        assertEquals(home.getString(R.string.bbs_invite), home.btOperate.getText().toString());
        home.btOperate.performClick();
        next(home, GroupSpaceInviteActivity.class);

        // Bob's own contact is written straight into the local store with registrationStatus
        // "completed" before the post button is tapped.
        ContactMember me = new ContactMember();
        me.setUid("200");
        me.setRegistrationStatus("completed");
        BaseDao.with(ContactMember.class).getDao().createOrUpdate(me);
        home.post_topic.performClick();
        // The invite intent was already taken off the started-activities queue by next, so this
        // call returns the post intent.
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("9", post.getStringExtra("groupSpaceId"));
    }
}

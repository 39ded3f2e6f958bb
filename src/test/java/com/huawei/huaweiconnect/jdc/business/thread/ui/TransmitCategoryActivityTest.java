/*
 * Drives the forward-a-topic flow end to end against the rule's server tables. Setup opens the
 * topic page, taps the title bar's right button and then the popup's reprint item, and builds the
 * group list from the intent that click started. forwardTo then picks a group and its first
 * category and confirms the dialog. Each test checks the screen's result and the server's forwards
 * table. Before any test runs, the group list must hold two entries: the seeded Tablets group and
 * one the tests treat as the topic's own group.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.huaweiconnect.jdc.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.discovery.Screens;
import standin.ForumServer;

/** Forwarding a topic (a moderator's item of the popup): the user's groups, then the group's category. */
@RunWith(RobolectricTestRunner.class)
public class TransmitCategoryActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private TransmitGroupSpaceListActivity groups;

    @Before
    public void openMyGroups() throws Exception {
        TopicStore.fill(server);
        server.user("7").put("isAdmin", 1);
        server.table("groups").add(new JSONObject().put("groupSpaceId", "301").put("groupSpaceName", "Tablets"));
        // The membership row ties user 7 to group 301 with status 1 and roles "3". With it, the
        // list is expected to show Tablets beside the group from TopicStore.fill, for the count of
        // 2 awaited below.
        server.table("group_members").add(new JSONObject().put("groupId", "301").put("uid", 7).put("status", 1)
            .put("roles", "3"));
        BBSTopicDetailActivity topic = TopicStore.openPage();
        Screens.tap(topic.titleBar.getRightButton());
        topic.popupwindow.reprintOperation.performClick();
        groups = Robolectric.buildActivity(TransmitGroupSpaceListActivity.class, shadowOf(topic).getNextStartedActivity())
            .setup().get();
        assertTrue(ForumServer.await(() -> groups.adapter.getCount() == 2));
    }

    /** Picks a group of the list by name, then the first category, and confirms. */
    private TransmitCategoryActivity forwardTo(String name) throws Exception {
        ListView list = groups.findViewById(R.id.lv_groupspace_list);
        for (int i = 0; i < groups.adapter.getCount(); i++) {
            if (name.equals(((com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace) groups.adapter.getItem(i))
                .getGroupSpaceName())) {
                // ListView positions count its header views, so the adapter index is shifted: with
                // one header, item 0 is clicked at position 1. The loop does not stop at a match,
                // so every group with that name is clicked.
                list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
            }
        }
        // The category screen is built from the intent that the group click started.
        TransmitCategoryActivity screen = Robolectric.buildActivity(TransmitCategoryActivity.class,
            shadowOf(groups).getNextStartedActivity()).setup().get();
        LinearLayout categories = screen.findViewById(R.id.ll_category_list);
        // Categories come from the server, so the first child is clicked only once at least one
        // row has been added.
        assertTrue(ForumServer.await(() -> categories.getChildCount() > 0));
        categories.getChildAt(0).performClick();
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
        return screen;
    }

    @Test
    public void topicIsForwardedToAnotherGroupOfMine() throws Exception {
        TransmitCategoryActivity screen = forwardTo("Tablets");
        assertTrue(ForumServer.await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject forward = server.table("forwards").get(0);
        assertEquals("301", forward.getString("groupId"));
        assertEquals(TopicStore.TOPIC, forward.getInt("tid"));
    }

    @Test
    public void notIntoTheGroupItIsIn() throws Exception {
        // Forwarding into the group the topic already sits in must be refused with a toast. It
        // must also leave the screen open and write no forwards row.
        TransmitCategoryActivity screen = forwardTo("Phones");
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast("the topic is in that group already")));
        assertEquals(false, screen.isFinishing());
        assertEquals(0, server.table("forwards").size());
    }
}

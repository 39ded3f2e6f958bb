/*
 * Checks that the my-groups screen lists the groups where the signed-in user has a membership row,
 * and that picking a row opens GroupSpaceTopicListActivity. Two open groups are seeded, but only
 * group 5 has a member row for uid 7, so the list must hold exactly one entry, Routers.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class MyGroupSpaceActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void myGroupsAreListedAndOpenTheirTopics() throws Exception {
        server.signIn(7, "tess");
        server.table("groups").add(new JSONObject().put("groupSpaceId", "5").put("groupSpaceName", "Routers").put("isopen", 1));
        server.table("groups").add(new JSONObject().put("groupSpaceId", "6").put("groupSpaceName", "Switches").put("isopen", 1));
        server.table("group_members").add(new JSONObject().put("groupId", "5").put("uid", "7").put("roles", "3").put("status", 1));
        MyGroupSpaceActivity screen = Robolectric.buildActivity(MyGroupSpaceActivity.class).setup().get();

        // The list fills asynchronously; the wait ends on the first non-empty result, and the size
        // check then rules out the group without membership.
        ForumServer.await(() -> !screen.listAdapter.getList().isEmpty());
        assertEquals(1, screen.listAdapter.getList().size());
        assertEquals("Routers", screen.listAdapter.getList().get(0).getGroupSpaceName());

        // The listener is invoked directly with a null view at position 0, so it must open the
        // topics from the list entry alone.
        screen.gsListView.getOnItemClickListener().onItemClick(screen.gsListView, null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupSpaceTopicListActivity.class.getName(), next.getComponent().getClassName());
    }
}

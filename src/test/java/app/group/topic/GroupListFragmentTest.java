/*
 * Checks the groups channel of the main screen: its first tab lists the user's groups, its second
 * the groups marked recommend, and a tapped row opens the group's detail screen. An empty first
 * tab offers a button that opens the all-groups screen. Each test goes through tab(), which signs
 * in, builds the main screen and keeps it in main for the next() checks that follow.
 */
package app.group.topic;

import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.await;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.group;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.next;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.ui.AllGroupsActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GroupListFragmentTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Set by tab() and handed to next(), so every test calls tab() before next().
     */
    private MainActivity main;

    private GroupListFragment tab() throws Exception {
        server.signIn(100, "ann");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_chanel_group).performClick();
        // The click on the group channel makes the groups fragment the current one, which the cast
        // relies on.
        return (GroupListFragment) main.getCurrent();
    }

    @Test
    public void theGroupsTabShowsMyGroupsAndTheRecommendedOnesThatOpenTheirScreens() throws Exception {
        group(server, "1", "Gardening", 0, 100, "3");
        group(server, "2", "Cycling", 0, 100, null);
        // Only the second group row, Cycling, gets the recommend flag.
        server.table("groups").get(1).put("recommend", 1);
        GroupListFragment tab = tab();
        assertTrue(await(() -> texts(tab.listView).contains("Gardening")));

        tab.tabLayout.getTabAt(1).select();
        assertTrue(await(() -> texts(tab.listView).contains("Cycling")));
        // The recommended tab shows Cycling without Gardening, so the two tabs list different
        // rows.
        assertTrue(!texts(tab.listView).contains("Gardening"));
        tab.listView.performItemClick(null, 0, 0);
        GroupSpaceDetailActivity detail = next(main, GroupSpaceDetailActivity.class);
        assertTrue(await(() -> "Cycling".equals(detail.groupspace_name.getText().toString())));
    }

    @Test
    public void withoutGroupsTheTabOffersToFindSome() throws Exception {
        GroupListFragment tab = tab();
        assertTrue(await(() -> tab.haveNoGroup.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, tab.listView.getVisibility());
        tab.addGroups.performClick();
        next(main, AllGroupsActivity.class);
    }

    @Test
    public void afterLeavingTheLastGroupMyGroupsOffersToFindSome() throws Exception {
        group(server, "1", "Gardening", 0, 100, "3");
        group(server, "2", "Cycling", 0, 100, null);
        server.table("groups").get(1).put("recommend", 1);
        GroupListFragment tab = tab();
        assertTrue(await(() -> texts(tab.listView).contains("Gardening")));
        tab.tabLayout.getTabAt(1).select();
        assertTrue(await(() -> texts(tab.listView).contains("Cycling")));
        // the user leaves Gardening on its own screen, which tells the tab
        server.table("group_members").clear();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("activity.join.or.out.groupspace"));
        await(() -> tab.myGroupList == null);
        // Going back to the first tab must show the empty state from the reloaded, now empty list.
        tab.tabLayout.getTabAt(0).select();
        assertTrue(await(() -> tab.haveNoGroup.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, tab.listView.getVisibility());
    }
}

/*
 * Holds the home-screen helpers that the other home tests import. It checks that home opens on its
 * recommend tab with the two group tabs showing the groups of the settings, also after the screen
 * is recreated. home() builds a fresh main screen each time and finds its HomeFragment, and
 * home(int) then selects a sub-tab. group seeds a group's topic types, topics and first posts on
 * the server, and titles reads the topic rows a group topic page shows.
 */
package app.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.ForumServer.await;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** The home tab of the app's main screen (its tab 0). */
    static HomeFragment home() {
        // Each call builds and sets up a new MainActivity, so two calls give two separate screens.
        return home(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** The home tab of a main screen. */
    static HomeFragment home(MainActivity main) {
        // Walks all the main screen's fragments and keeps the last HomeFragment found; the result
        // is null when there is none.
        HomeFragment home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = (HomeFragment) fragment;
            }
        }
        return home;
    }

    /** The home tab on one of its sub-tabs. */
    public static HomeFragment home(int subTab) {
        HomeFragment home = home();
        // The index picks the sub-tab: 0 gives followFragment, 1 recommondFragment, 2
        // activityFragment, 3 highlightsDiscussionFragment and 4 productSuggestionsFragment, as
        // the tests use them.
        home.tabLayout.getTabAt(subTab).select();
        return home;
    }

    /** A group with topic types and topics (title, type id, author uid), as the group and topic parts keep them. */
    public static void group(ForumServer server, String groupId, String[] types, Object... topics) throws Exception {
        server.table("groups").add(new JSONObject().put("groupSpaceId", groupId).put("groupSpaceName", "Group " + groupId));
        // Type ids count up from 21 in the order of types, so {"Cloud", "AI"} gives Cloud 21 and
        // AI 22.
        for (int i = 0; i < types.length; i++) {
            server.table("thread_types").add(new JSONObject().put("typeId", String.valueOf(21 + i)).put("groupId", groupId)
                .put("name", types[i]));
        }
        // topics is read in triples of title, type id and author uid. A length that is not a
        // multiple of three throws ArrayIndexOutOfBoundsException on the last triple.
        for (int i = 0; i < topics.length; i += 3) {
            // Each topic takes a fresh id from the server, and its first post (first = 1) takes
            // another, holding "About " plus the title. The topic's userName is always Bob.
            int tid = server.nextId();
            server.table("topics").add(new JSONObject().put("tid", tid).put("groupId", groupId).put("typeId", topics[i + 1])
                .put("uid", topics[i + 2]).put("userName", "Bob").put("title", topics[i]).put("createTime", "2026-12-01 10:00:00"));
            server.table("posts").add(new JSONObject().put("pid", server.nextId()).put("tid", tid).put("uid", topics[i + 2])
                .put("content", "About " + topics[i]).put("first", 1));
        }
    }

    /** The titles of the topic rows that a group topic page shows. */
    public static List<String> titles(GroupTopicFragment page) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = page.getView().findViewById(R.id.common_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_topic_item_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void homeOpensOnRecommendAndShowsTheGroupsOfTheSettingsInItsGroupTabs() throws Exception {
        server.signIn(7, "Ann");
        // the production environment's groups (PRO_DISCUSSION_GROUP_ID, PRO_SUGGESTION_GROUP_ID)
        group(server, "200633", new String[0], "Welcome", "0", 8);
        group(server, "200029", new String[0], "Dark mode", "0", 8);
        HomeFragment home = home();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < home.tabLayout.getTabCount(); i++) {
            tabs.add(String.valueOf(home.tabLayout.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("关注", "推荐", "活动", "精华讨论", "提产品建议"), tabs);
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
        home.tabLayout.getTabAt(3).select();
        assertTrue(await(() -> titles(home.highlightsDiscussionFragment).equals(Arrays.asList("Welcome"))));
        // The discussion tab hides its post button while the suggestions tab shows it.
        assertEquals(View.GONE, home.highlightsDiscussionFragment.getView().findViewById(R.id.post_topic).getVisibility());
        home.tabLayout.getTabAt(4).select();
        assertTrue(await(() -> titles(home.productSuggestionsFragment).equals(Arrays.asList("Dark mode"))));
        assertEquals(View.VISIBLE, home.productSuggestionsFragment.getView().findViewById(R.id.post_topic).getVisibility());
    }

    @Test
    public void recreatedHomeKeepsTheGroupOfEachGroupTab() throws Exception {
        server.signIn(7, "Ann");
        group(server, "200633", new String[0], "Welcome", "0", 8);
        group(server, "200029", new String[0], "Dark mode", "0", 8);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the system recreates the screen (a rotation, or a return after the process was let go)
        main.recreate();
        HomeFragment home = home(main.get());
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
        // the pages the pager shows are the restored ones, found by their pager tags
        GroupTopicFragment discussion = (GroupTopicFragment) home.getChildFragmentManager()
            .findFragmentByTag("android:switcher:" + R.id.viewPager + ":3");
        GroupTopicFragment suggestions = (GroupTopicFragment) home.getChildFragmentManager()
            .findFragmentByTag("android:switcher:" + R.id.viewPager + ":4");
        // Each restored page must still load its own group's topics and keep its post button
        // state.
        assertTrue(await(() -> titles(discussion).equals(Arrays.asList("Welcome"))));
        assertEquals(View.GONE, discussion.getView().findViewById(R.id.post_topic).getVisibility());
        assertTrue(await(() -> titles(suggestions).equals(Arrays.asList("Dark mode"))));
        assertEquals(View.VISIBLE, suggestions.getView().findViewById(R.id.post_topic).getVisibility());
    }
}

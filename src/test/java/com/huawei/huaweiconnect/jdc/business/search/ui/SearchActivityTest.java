/*
 * Robolectric tests of the search screen, run against the ForumServer rule whose tables hold the
 * users, groups and topics being searched. The search helper builds a fresh activity, types a key
 * and clicks the search button. Results arrive asynchronously, so each test waits with await until
 * they reach the adapters before it asserts. The cases cover matches in all three lists, opening
 * the group list and a topic, an empty next page, a key with an ampersand, a key that is too
 * short, and the remembered history.
 */
package com.huawei.huaweiconnect.jdc.business.search.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.content.Intent;
import android.view.View;

import com.huawei.huaweiconnect.jdc.business.group.ui.AllGroupsActivity;
import com.huawei.huaweiconnect.jdc.business.search.entity.SearchHistoryEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Each call sets up a new activity, so keys stored by an earlier search are read by the next
     * screen; the last test relies on this.
     */
    private SearchActivity search(String key) {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        screen.searchEditText.setText(key);
        screen.searchButton.performClick();
        return screen;
    }

    @Test
    public void usersGroupsAndTopicsAreFoundAndOpen() throws Exception {
        server.signIn(7, "tess");
        server.table("users").add(new JSONObject().put("uid", 8).put("userName", "rfan").put("nickname", "Router fan"));
        server.table("groups").add(new JSONObject().put("groupSpaceId", "5").put("groupSpaceName", "Routers"));
        server.table("groups").add(new JSONObject().put("groupSpaceId", "6").put("groupSpaceName", "Switches"));
        server.table("topics").add(new JSONObject().put("tid", 1).put("groupId", "5").put("uid", "8").put("title", "Router setup")
            .put("createTime", "2026-12-01 10:00:00"));
        // "router" matches the user whose nickname is "Router fan", the group "Routers" but not
        // "Switches", and the topic "Router setup", so each list should hold one row.
        SearchActivity screen = search("router");

        // Only the topic count is awaited, and the user and group counts are asserted straight
        // after it.
        await(() -> screen.topicAdapter.getDataCount() == 1);
        assertEquals(1, screen.userAdapter.getDataCount());
        assertEquals(1, screen.groupAdapter.getDataCount());
        assertEquals("Router setup", screen.topicAdapter.getTopic(0).getTopicTitle());
        assertEquals(View.VISIBLE, screen.relevantGroupView.getVisibility());

        // The "relevant group" link opens AllGroupsActivity and carries searchType 1 and the typed
        // key, so that list can repeat the group search.
        screen.relevantGroup.performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(AllGroupsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("searchType", 0));
        assertEquals("router", more.getStringExtra("keyWord"));

        // The item click listener is called directly, with position 1 and a null view.
        screen.topicList.getOnItemClickListener().onItemClick(screen.topicList, null, 1, 0);
        assertEquals(BBSTopicDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyNextPageKeepsTheTopicsFound() throws Exception {
        server.signIn(7, "tess");
        server.table("topics").add(new JSONObject().put("tid", 1).put("groupId", "5").put("uid", "7").put("title", "Router setup")
            .put("createTime", "2026-12-01 10:00:00"));
        SearchActivity screen = search("router");
        await(() -> screen.topicAdapter.getDataCount() == 1);

        // the list is pulled up for more topics, and there are none
        Screens.pullUp(screen.refreshLayout);
        // noMoreData is a private field of the refresh layout, read through reflection; the wait
        // ends once the layout has been told there are no more pages.
        await(() -> ReflectionHelpers.<Boolean>getField(screen.refreshLayout, "noMoreData"));
        assertEquals(1, screen.topicAdapter.getDataCount());
        // The no-data view stays hidden because the first page's topic is kept after the empty
        // page.
        assertEquals(View.GONE, screen.noDataView.getVisibility());
    }

    @Test
    public void aKeyWithAnAmpersandIsSearchedWhole() throws Exception {
        server.signIn(7, "tess");
        server.table("topics").add(new JSONObject().put("tid", 1).put("groupId", "5").put("uid", "7").put("title", "R&D lab")
            .put("createTime", "2026-12-01 10:00:00"));
        server.table("topics").add(new JSONObject().put("tid", 2).put("groupId", "5").put("uid", "7").put("title", "Router setup")
            .put("createTime", "2026-12-01 11:00:00"));
        // The key must reach the server as one value: split at the ampersand, "r" alone would also
        // match "Router setup" and the count would be 2, not 1.
        SearchActivity screen = search("r&d");

        await(() -> screen.topicAdapter.getDataCount() > 0);
        assertEquals(1, screen.topicAdapter.getDataCount());
        assertEquals("R&D lab", screen.topicAdapter.getTopic(0).getTopicTitle());
    }

    @Test
    public void aShortKeyIsRefusedNothingFoundIsSaidAndKeysAreRemembered() throws Exception {
        server.signIn(7, "tess");
        // The one-character key is refused at once with a toast, so no wait is needed before
        // reading it.
        SearchActivity screen = search("r");
        assertEquals("Please type at least two characters to search", ShadowToast.getTextOfLatestToast());

        screen.searchEditText.setText("zebra");
        screen.searchButton.performClick();
        await(() -> screen.noDataView.getVisibility() == View.VISIBLE && "Nothing found".equals(screen.noDataText.getText().toString()));
        assertEquals("Nothing found", screen.noDataText.getText().toString());

        // A new screen loads the stored history, which holds only "zebra"; the refused key "r" was
        // never saved.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(1, again.historyAdapter.getCount());
        assertEquals("zebra", ((SearchHistoryEntity) again.historyAdapter.getItem(0)).getKey());
        // Clearing the history must also empty the presenter's list of keys, not only the adapter.
        again.cleanHostoryButton.performClick();
        assertEquals(0, again.presenter.getSearchKeyListSize());
    }
}

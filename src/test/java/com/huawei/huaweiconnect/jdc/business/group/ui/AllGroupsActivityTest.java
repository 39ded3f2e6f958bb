/*
 * Covers AllGroupsActivity as opened from the groups tab or the search screen, against groups
 * seeded through GroupScreens.group. With twelve groups the first load fills exactly one page of
 * pageSize rows. Rows after the header open either the topic list or the detail screen. A keyword
 * with no match shows the empty view. A pulled-up page whose search request fails raises the
 * network-error toast. That same page is then fetched on the next pull, once search handlers are
 * registered again.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.await;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.group;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.next;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.huawei.huaweiconnect.jdc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.discovery.Screens;
import standin.ForumServer;
import standin.MypageHandlers;

@RunWith(RobolectricTestRunner.class)
public class AllGroupsActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** As the groups tab and the search screen open it. */
    private AllGroupsActivity open(int searchType, String keyWord) {
        // searchType 1 with an empty keyword lists every group. A keyword narrows the search and
        // can leave it empty, as in the second test.
        return Robolectric.buildActivity(AllGroupsActivity.class, new Intent().putExtra("searchType", searchType)
            .putExtra("keyWord", keyWord).putExtra("titleText", "All groups")).setup().get();
    }

    @Test
    public void allGroupsShowAPageAtATimeAndOpenTheirScreens() throws Exception {
        server.signIn(100, "ann");
        group(server, "1", "Chess", 0, 100, "3");
        for (int i = 2; i <= 12; i++) {
            group(server, String.valueOf(i), "Group " + i, 0, 100, null);
        }
        AllGroupsActivity all = open(1, "");
        // The first load stops at one page, so pageSize is reached and the remaining groups wait
        // for a pull.
        assertTrue(await(() -> all.groupAdapter.getCount() == all.pageSize));
        assertTrue(texts(all.dataListView).contains("Chess"));
        all.dataListView.performItemClick(null, 1, 0); // the first row after the header line
        next(all, GroupSpaceTopicListActivity.class);
        // Row 2 opens the detail screen instead of the topic list.
        all.dataListView.performItemClick(null, 2, 0);
        next(all, GroupSpaceDetailActivity.class);
    }

    @Test
    public void aGroupSearchWithoutResultsShowsTheEmptyView() throws Exception {
        server.signIn(100, "ann");
        group(server, "1", "Chess", 0, 100, null);
        AllGroupsActivity all = open(1, "nothing like it");
        // No group matches the keyword, so the empty view shows and the adapter holds nothing.
        assertTrue(await(() -> all.findViewById(R.id.emptyItem).getVisibility() == View.VISIBLE));
        assertEquals(0, all.groupAdapter.getCount());
    }

    /** The list is scrolled to its end, then pulled up. */
    private static void pullUp(AllGroupsActivity all) {
        // The pull-up only loads more from the end of the list. The short idle lets the selection
        // settle before the gesture.
        all.dataListView.setSelection(all.dataListView.getCount() - 1);
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        Screens.pullUp(all.findViewById(R.id.common_refresh_layout));
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() throws Exception {
        server.signIn(100, "ann");
        for (int i = 1; i <= 12; i++) {
            group(server, String.valueOf(i), "Group " + i, 0, 100, null);
        }
        AllGroupsActivity all = open(1, "");
        assertTrue(await(() -> all.groupAdapter.getCount() == all.pageSize));

        AtomicInteger refused = new AtomicInteger();
        // Every search now fails with code 30500; the counter shows how many requests the pull
        // sent.
        server.on("URL_RESTFUL_SEARCH", call -> {
            refused.incrementAndGet();
            throw new ForumServer.Fail(30500, "network error");
        });
        pullUp(all);
        // the failure is told, and the pull ends
        assertTrue(await(() -> ShadowToast.showedToast(all.getString(R.string.groupspace_error_network))));
        // One pull sends exactly one request, and the failure does not set off a retry.
        assertEquals(1, refused.get());

        // Registers MypageHandlers on the server, so searches are answered again.
        MypageHandlers.register(server);
        pullUp(all);
        // The page that failed arrives now: all 12 groups are listed, not just the first page.
        assertTrue(await(() -> all.groupAdapter.getCount() == 12));
        assertTrue(texts(all.dataListView).contains("Group 12"));
    }
}

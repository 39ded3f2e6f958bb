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

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class AllGroupsActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** As the groups tab and the search screen open it. */
    private AllGroupsActivity open(int searchType, String keyWord) {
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
        assertTrue(await(() -> all.groupAdapter.getCount() == all.pageSize));
        assertTrue(texts(all.dataListView).contains("Chess"));
        all.dataListView.performItemClick(null, 1, 0); // the first row after the header line
        next(all, GroupSpaceTopicListActivity.class);
        all.dataListView.performItemClick(null, 2, 0);
        next(all, GroupSpaceDetailActivity.class);
    }

    @Test
    public void aGroupSearchWithoutResultsShowsTheEmptyView() throws Exception {
        server.signIn(100, "ann");
        group(server, "1", "Chess", 0, 100, null);
        AllGroupsActivity all = open(1, "nothing like it");
        assertTrue(await(() -> all.findViewById(R.id.emptyItem).getVisibility() == View.VISIBLE));
        assertEquals(0, all.groupAdapter.getCount());
    }
}

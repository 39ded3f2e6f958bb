/*
 * Checks that the activity sub-tab of home lists the server's banner rows a page at a time and
 * opens a row's topic on a click. It also checks that the tab shows its empty view when the server
 * has no banners. The list is driven through the fragment's own fields and its loadMoreData call,
 * with await polling until the asynchronous loads land.
 */
package app.forum.mobile.core.business.home.fragment;

import static app.home.fragment.HomeFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityFragmentTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void activitiesArePagedAndOpenTheirTopic() throws Exception {
        server.signIn(7, "Ann");
        // Twelve banners, tids 501 to 512, so the first page cannot hold them all and a second
        // load is needed.
        for (int i = 1; i <= 12; i++) {
            server.table("banners").add(new JSONObject().put("tid", 500 + i).put("title", "Meetup " + i)
                .put("status", "进行中").put("views", i));
        }
        ActivityFragment activities = home(2).activityFragment;
        assertTrue(await(() -> activities.recyclerView.getChildCount() > 0));
        View first = activities.recyclerView.getChildAt(0);
        assertEquals("Meetup 1", ((TextView) first.findViewById(R.id.tv_activited_title)).getText().toString());
        // Only ten of the twelve rows arrive in the first load.
        assertEquals(10, activities.activitedAdapter.getItemCount());
        // the list's load-more asks for the items after those shown
        activities.loadMoreData(activities.activitedAdapter.getItemCount(), ActivityFragment.PAGE_SIZE);
        assertTrue(await(() -> activities.activitedAdapter.getItemCount() == 12));
        first.performClick();
        Intent next = shadowOf(activities.getActivity()).getNextStartedActivity();
        assertEquals(BBSTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first row is Meetup 1, whose tid is 500 + 1.
        assertEquals(501, ((TopicEntity) next.getParcelableExtra("topicData")).getTopicId());
    }

    @Test
    public void noActivitiesShowsTheEmptyPage() throws Exception {
        server.signIn(7, "Ann");
        // With no banner rows added, the load finds nothing to list.
        ActivityFragment activities = home(2).activityFragment;
        assertTrue(await(() -> activities.llNotData.getVisibility() == View.VISIBLE));
    }
}

/*
 * Checks the follow sub-tab of home. With no followings it shows recommendation cards in a pager
 * whose buttons follow and unfollow users and columns. With followings it lists the followed
 * column's posts and group topics, whose parts open the column or group screen; without a session
 * the list is empty. followedColumn seeds the column data that two tests share, and each Intent
 * check takes the next started activity in the order the clicks made them.
 */
package app.home.fragment;

import static app.home.fragment.HomeFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;
import com.huawei.huaweiconnect.jdc.business.home.ui.column.ColumnDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFollowFragmentTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void followingNoOneShowsWhomToFollowAndFollowsThem() throws Exception {
        server.signIn(7, "Ann");
        // One other user and one column, so the pager holds exactly two cards: the user first,
        // then the column.
        server.table("users").add(new JSONObject().put("uid", 8).put("userName", "Bob"));
        server.table("columns").add(new JSONObject().put("columnId", 12).put("columnName", "Cloud"));
        HomeFollowFragment follow = home(0).followFragment;
        assertTrue(await(() -> follow.viewPager.getChildCount() == 2));
        View user = follow.viewPager.getChildAt(0);
        assertEquals("Bob", ((TextView) user.findViewById(R.id.tv_home_not_followed_column_name)).getText().toString());
        TextView button = user.findViewById(R.id.tv_home_not_followed_btn);
        button.performClick();
        // A follow adds a followings row whose targetUid is Bob's uid, and the button text changes
        // once the call returns.
        assertTrue(await(() -> "已关注".equals(button.getText().toString())));
        assertEquals("8", server.table("followings").get(0).optString("targetUid"));
        button.performClick();
        // A second click on the same button unfollows, removing the row.
        assertTrue(await(() -> "+关注".equals(button.getText().toString())));
        assertEquals(0, server.table("followings").size());
        // the column's card, once it is the page shown
        follow.viewPager.setCurrentItem(1);
        TextView column = follow.viewPager.getChildAt(1).findViewById(R.id.tv_home_not_followed_btn);
        assertEquals("关注专栏", column.getText().toString());
        column.performClick();
        assertTrue(await(() -> "已关注".equals(column.getText().toString())));
        assertEquals("12", server.table("columnfollows").get(0).optString("columnId"));
    }

    @Test
    public void swipingOnThroughTheRecommendationsKeepsTheCardsTheirHeight() throws Exception {
        server.signIn(7, "Ann");
        // Ten users, uids 8 to 17, give the pager enough cards to move through six pages.
        for (int uid = 8; uid < 18; uid++) {
            server.table("users").add(new JSONObject().put("uid", uid).put("userName", "User " + uid));
        }
        HomeFollowFragment follow = home(0).followFragment;
        // Only four card views are attached at first, though ten users exist.
        assertTrue(await(() -> follow.viewPager.getChildCount() == 4));
        int height = follow.viewPager.getHeight();
        assertTrue(height > 0);
        for (int page = 1; page <= 6; page++) {
            follow.viewPager.setCurrentItem(page);
            // Idling the main looper after each move runs the posted layout work before the next
            // move.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(height, follow.viewPager.getHeight());
    }

    /** A column with one post that user 7 follows. */
    static void followedColumn(ForumServer server) throws Exception {
        server.table("columns").add(new JSONObject().put("columnId", 12).put("columnName", "Cloud"));
        server.table("columnfollows").add(new JSONObject().put("uid", "7").put("columnId", "12"));
        server.table("columnposts").add(new JSONObject().put("tid", 345).put("columnId", 12).put("uid", 8)
            .put("title", "Scaling out").put("publishTime", "2026-12-01 10:00:00"));
    }

    @Test
    public void theFollowedPostsAreListedAndOpenTheirColumnOrGroup() throws Exception {
        server.signIn(7, "Ann");
        followedColumn(server);
        server.table("users").add(new JSONObject().put("uid", 8).put("userName", "Bob"));
        // User 7 also follows Bob, the author of the group topic seeded next, so the feed holds
        // two rows.
        server.table("followings").add(new JSONObject().put("uid", "7").put("targetUid", "8"));
        HomeFragmentTest.group(server, "200029", new String[0], "Dark mode", "0", 8);
        HomeFollowFragment follow = home(0).followFragment;
        // Row 0 is the column post and row 1 the group topic.
        assertTrue(await(() -> follow.recyclerView.getChildCount() == 2));
        View topic = follow.recyclerView.getChildAt(1);
        assertEquals("Dark mode", ((TextView) topic.findViewById(R.id.tv_home_followed_title)).getText().toString());
        // On a group topic the column-name view opens the group's topic list screen.
        topic.findViewById(R.id.tv_home_followed_column_name).performClick();
        Intent group = shadowOf(follow.getActivity()).getNextStartedActivity();
        assertEquals(GroupSpaceTopicListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("200029", ((GroupSpace) group.getParcelableExtra("groupspace")).getGroupSpaceId());
        View item = follow.recyclerView.getChildAt(0);
        assertEquals("Scaling out", ((TextView) item.findViewById(R.id.tv_home_followed_title)).getText().toString());
        // A column post shows its column name between # marks.
        assertEquals("#Cloud#", ((TextView) item.findViewById(R.id.tv_home_followed_column_name)).getText().toString());
        item.findViewById(R.id.ll_home_follow_item_content).performClick();
        Intent next = shadowOf(follow.getActivity()).getNextStartedActivity();
        assertEquals(ColumnDetailActivity.class.getName(), next.getComponent().getClassName());
        ThreadsBean.DataBean.HomeFollowItemBean bean = next.getParcelableExtra("data");
        // The column screen gets the whole feed item, with the post's tid 345, and the type
        // column_detail.
        assertEquals(345, bean.getTid());
        assertEquals("column_detail", next.getStringExtra("type"));
    }

    @Test
    public void withoutASessionTheFeedIsEmpty() throws Exception {
        // No one signs in, so the followed column's post, though seeded, must not appear.
        followedColumn(server);
        HomeFollowFragment follow = home(0).followFragment;
        assertTrue(await(() -> follow.llNotData.getVisibility() == View.VISIBLE));
        assertEquals(0, follow.followedAdpater.getItemCount());
    }
}

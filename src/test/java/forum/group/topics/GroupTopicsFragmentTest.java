/*
 * Tests the forum board's topic list: category tabs, filtering by tab, posting into the chosen
 * category, the search button, a board that does not exist, and pull-to-refresh. Each test seeds
 * the server's groups, thread_types and topics tables for GroupTopicsFragment.TEST_FID. It then
 * builds ForumActivity and takes the fragment from its container. Checks on the adapter and tabs
 * go through ForumServer.await, which each test asserts true. tearDown clears the singleton member
 * that the posting check sets.
 */
package forum.group.topics;

import static app.discovery.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.forum.ui.ForumActivity;
import com.huawei.huaweiconnect.jdc.business.search.ui.SearchActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.login.HomeNewsManager;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GroupTopicsFragmentTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Adds a topic by bob (uid 8) to this board under the given category. Its creation time string
     * is built from the last digit of tid.
     */
    private void topic(int tid, String typeId, String title) throws Exception {
        server.table("topics").add(new JSONObject().put("tid", tid).put("groupId", GroupTopicsFragment.TEST_FID)
            .put("typeId", typeId).put("uid", 8).put("userName", "bob").put("title", title).put("createTime", "2026-03-0" + tid % 10));
    }

    @After
    public void tearDown() {
        // HomeNewsManager is a singleton that outlives each test, so the member set for posting is
        // cleared to keep it from reaching later tests.
        HomeNewsManager.getInstance().contactMember = null;
    }

    @Test
    public void theBoardListsTopicsByCategoryAndPostsIntoTheChosenOne() throws Exception {
        server.signIn(7, "alice");
        server.table("groups").add(new JSONObject().put("groupSpaceId", GroupTopicsFragment.TEST_FID).put("groupSpaceName", "Forum"));
        server.table("thread_types").add(new JSONObject().put("groupId", GroupTopicsFragment.TEST_FID).put("typeId", "71").put("name", "Feedback"));
        server.table("thread_types").add(new JSONObject().put("groupId", GroupTopicsFragment.TEST_FID).put("typeId", "72").put("name", "Ideas"));
        // This type belongs to group 999, so it must not become a tab of this board.
        server.table("thread_types").add(new JSONObject().put("groupId", "999").put("typeId", "73").put("name", "Elsewhere"));
        topic(5001, "71", "The app logs me out");
        topic(5002, "72", "Dark mode please");

        ForumActivity board = Robolectric.buildActivity(ForumActivity.class).setup().get();
        GroupTopicsFragment topics = (GroupTopicsFragment) board.getSupportFragmentManager().findFragmentById(R.id.fragment_forum);
        assertTrue(ForumServer.await(() -> topics.adapter.getCount() == 2));
        // Three tabs for two categories of this board means one leading tab before Feedback and
        // Ideas. That puts Ideas at index 2.
        assertEquals(3, topics.screenPlateView.getTabCount());
        assertEquals("Ideas", topics.screenPlateView.getTabAt(2).getText().toString());

        topics.screenPlateView.getTabAt(2).select();
        // Selecting Ideas narrows the list to its one topic, 5002.
        assertTrue(ForumServer.await(() -> topics.adapter.getCount() == 1));
        assertEquals("Dark mode please", ((TopicEntity) topics.adapter.getItem(0)).topicTitle);

        ContactMember verified = new ContactMember();
        verified.setRegistrationStatus("completed");
        // A member whose registration is completed is set before the click. The test relies on it
        // for the post button to open PostActivity.
        HomeNewsManager.getInstance().contactMember = verified;
        topics.postButton.performClick();
        Intent post = shadowOf(board).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        ArrayList<TopicType> categories = post.getParcelableArrayListExtra("categories");
        // categoryIndex points into the categories list and must select the tab chosen above,
        // Ideas.
        assertEquals("Ideas", categories.get(post.getIntExtra("categoryIndex", -1)).getName());
        assertEquals(GroupTopicsFragment.TEST_FID, post.getStringExtra("groupSpaceId"));

        tap(board.titleBar.getRightButton());
        assertEquals(SearchActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBoardThatIsNotThereIsToldAndListsNothing() throws Exception {
        server.signIn(7, "alice");
        ForumActivity board = Robolectric.buildActivity(ForumActivity.class).setup().get();
        GroupTopicsFragment topics = (GroupTopicsFragment) board.getSupportFragmentManager().findFragmentById(R.id.fragment_forum);
        // No group row exists for the board. The test expects the network-error toast, no tabs and
        // a disabled post button.
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast(board.getString(R.string.groupspace_error_network))));
        assertEquals(0, topics.screenPlateView.getTabCount());
        assertFalse(topics.postButton.isEnabled());
    }

    @Test
    public void aCategoryWithTopicsCanBePulledAgainAfterAnEmptyOne() throws Exception {
        server.signIn(7, "alice");
        server.table("groups").add(new JSONObject().put("groupSpaceId", GroupTopicsFragment.TEST_FID).put("groupSpaceName", "Forum"));
        server.table("thread_types").add(new JSONObject().put("groupId", GroupTopicsFragment.TEST_FID).put("typeId", "71").put("name", "Feedback"));
        server.table("thread_types").add(new JSONObject().put("groupId", GroupTopicsFragment.TEST_FID).put("typeId", "72").put("name", "Ideas"));
        topic(5002, "72", "Dark mode please");

        ForumActivity board = Robolectric.buildActivity(ForumActivity.class).setup().get();
        GroupTopicsFragment topics = (GroupTopicsFragment) board.getSupportFragmentManager().findFragmentById(R.id.fragment_forum);
        assertTrue(ForumServer.await(() -> topics.screenPlateView.getTabCount() == 3 && topics.adapter.getCount() == 1));
        // Tab 1, Feedback, has no topics, so the list empties. Tab 2 then brings back the one
        // Ideas topic, which checks that an empty result does not block later loads.
        topics.screenPlateView.getTabAt(1).select();
        assertTrue(ForumServer.await(() -> topics.adapter.getCount() == 0));
        topics.screenPlateView.getTabAt(2).select();
        assertTrue(ForumServer.await(() -> topics.adapter.getCount() == 1));

        // a new topic in the category, and the finger pulls the list down
        topic(5003, "72", "Bigger fonts");
        // The drag runs at x=100 from y=50 through 100 to 400, 350 pixels down, with every event
        // stamped at time t. The first event is the touch-down and the rest are moves.
        long t = SystemClock.uptimeMillis();
        int[] ys = {50, 100, 400};
        for (int i = 0; i < ys.length; i++) {
            topics.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // Lifting the finger at y=400 ends the pull. The reload must then pick up topic 5003, for
        // two topics.
        topics.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(ForumServer.await(() -> topics.adapter.getCount() == 2));
    }
}

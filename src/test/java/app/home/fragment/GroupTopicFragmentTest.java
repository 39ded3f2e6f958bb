/*
 * Checks the product suggestions sub-tab of home, a group topic page: its theme tabs filter the
 * listed topics, and the post button starts posting in the chosen group and theme. It also checks
 * that a like counts on another user's topic but not on one's own. suggestions() seeds the group
 * through HomeFragmentTest.group and waits until both topics and three theme tabs are on screen
 * before any test acts.
 */
package app.home.fragment;

import static app.home.fragment.HomeFragmentTest.group;
import static app.home.fragment.HomeFragmentTest.home;
import static app.home.fragment.HomeFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;
import com.huawei.huaweiconnect.jdc.business.widget.ThemeTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GroupTopicFragmentTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** The product suggestions tab (PRO_SUGGESTION_GROUP_ID) with a Cloud and an AI topic, all themes shown. */
    private GroupTopicFragment suggestions() throws Exception {
        server.signIn(7, "Ann");
        server.user("7").put("registrationStatus", "completed");
        // Cloud gets type id 21 and AI 22. So Faster sync, by user 8, is a Cloud topic, and Dark
        // mode, by user 7 who is signed in, is an AI topic.
        group(server, "200029", new String[] {"Cloud", "AI"}, "Faster sync", "21", 8, "Dark mode", "22", 7);
        GroupTopicFragment page = home(4).productSuggestionsFragment;
        // There are three visible theme tabs for two type rows; the tab at index 1 is Cloud, as
        // the filter test below shows.
        assertTrue(await(() -> titles(page).size() == 2 && themes(page).size() == 3));
        return page;
    }

    /**
     * Collects the names of the visible theme tabs from the TopicType each tab view carries as its
     * tag; hidden tabs are left out.
     */
    public static List<String> themes(GroupTopicFragment page) {
        ThemeTabLayout tabs = page.getView().findViewById(R.id.ll_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.mTabsContainer.getChildCount(); i++) {
            if (tabs.mTabsContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(((TopicType) tabs.mTabsContainer.getChildAt(i).getTag()).getName());
            }
        }
        return names;
    }

    @Test
    public void aThemeFiltersTheTopicsAndPostingStartsInIt() throws Exception {
        GroupTopicFragment page = suggestions();
        // The list shows Dark mode first, though it was seeded second.
        assertEquals(Arrays.asList("Dark mode", "Faster sync"), titles(page));
        ThemeTabLayout tabs = page.getView().findViewById(R.id.ll_container);
        tabs.mTabsContainer.getChildAt(1).performClick();
        // Index 1 is Cloud, type 21, which holds only Faster sync.
        assertTrue(await(() -> titles(page).equals(Arrays.asList("Faster sync"))));
        page.getView().findViewById(R.id.post_topic).performClick();
        Intent post = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("200029", post.getStringExtra("groupSpaceId"));
        assertEquals("Cloud", ((TopicType) post.getParcelableExtra("categoryType")).getName());
    }

    @Test
    public void aLikeIsCountedButNotOnOnesOwnTopic() throws Exception {
        GroupTopicFragment page = suggestions();
        RecyclerView list = page.getView().findViewById(R.id.common_recyclerView);
        // Row 1 is Faster sync, written by user 8, so the like is allowed.
        list.getChildAt(1).findViewById(R.id.iv_topic_item_like).performClick();
        assertTrue(await(() -> ShadowToast.showedToast("点赞成功")
            && "1".equals(((TextView) list.getChildAt(1).findViewById(R.id.tv_topic_item_like_count)).getText().toString())));
        assertEquals(1, server.table("likes").size());
        // Row 0 is Dark mode, written by user 7, the signed-in user; its like is refused and adds
        // no row to likes.
        View own = list.getChildAt(0);
        own.findViewById(R.id.iv_topic_item_like).performClick();
        assertTrue(await(() -> ShadowToast.showedToast("不能给自己点赞")));
        assertEquals("0", ((TextView) own.findViewById(R.id.tv_topic_item_like_count)).getText().toString());
        assertEquals(1, server.table("likes").size());
    }
}

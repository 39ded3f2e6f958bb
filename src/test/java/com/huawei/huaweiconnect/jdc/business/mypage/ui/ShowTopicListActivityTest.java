/*
 * Checks ShowTopicListActivity, whose int "type" extra and tab strip select which of the user's
 * lists is shown. open() builds it straight from an intent, and title() reads the topic title of
 * an adapter row. The first test seeds topics and posts so that the first tab holds only the
 * user's own topic and the second only the topic the user replied to, then opens that reply. The
 * second test reaches the screen from the Me tab, checks a shared thread's counts and deletes the
 * share with a long press.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.MyForum;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.discovery.Screens;
import app.mysetting.MySettingFragment;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ShowTopicListActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private ShowTopicListActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowTopicListActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ShowTopicListActivity.class, intent).setup().get();
    }

    /**
     * Adapter rows are MyForum entries; this throws if a row holds anything else.
     */
    private static String title(ShowTopicListActivity screen, int row) {
        return ((MyForum) screen.adapter.getItem(row)).getTopicTitle();
    }

    @Test
    public void myPostsAndRepliesAreListedAndOpenTheTopic() throws Exception {
        server.signIn(7, "tess");
        server.table("groups").add(new JSONObject().put("groupSpaceId", "5").put("groupSpaceName", "Routers"));
        server.table("topics").add(new JSONObject().put("tid", 1).put("groupId", "5").put("uid", "7").put("title", "My topic")
            .put("createTime", "2026-12-01 10:00:00"));
        server.table("topics").add(new JSONObject().put("tid", 2).put("groupId", "5").put("uid", "8").put("title", "Their topic")
            .put("createTime", "2026-12-02 10:00:00"));
        // first 1 marks a topic's opening post. Post 12 is user 7's only reply (first 0), on topic
        // 2, and it is what the reply tab lists.
        server.table("posts").add(new JSONObject().put("pid", 10).put("tid", 1).put("uid", "7").put("first", 1));
        server.table("posts").add(new JSONObject().put("pid", 11).put("tid", 2).put("uid", "8").put("first", 1));
        server.table("posts").add(new JSONObject().put("pid", 12).put("tid", 2).put("uid", "7").put("first", 0)
            .put("createTime", "2026-12-03 10:00:00"));
        ShowTopicListActivity screen = open(0);

        // Topic 2 belongs to uid 8, so the posts tab holds only topic 1, labelled with the name of
        // group 5.
        await(() -> screen.adapter.getCount() == 1);
        assertEquals("My topic", title(screen, 0));
        assertEquals("Routers", ((MyForum) screen.adapter.getItem(0)).getGroupSpaceName());

        // The second tab of componentnavline carries view id 1.
        screen.componentnavline.findViewById(1).performClick();
        await(() -> screen.adapter.getCount() == 1 && "Their topic".equals(title(screen, 0)));
        assertEquals("12", ((MyForum) screen.adapter.getItem(0)).getPostId());

        // A real row view is built so the click listener gets the same view a tap would pass.
        View row = screen.adapter.getView(0, null, screen.topicListView);
        screen.topicListView.getOnItemClickListener().onItemClick(screen.topicListView, row, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BBSTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The post id travels as the int 12, although MyForum holds it as the string "12".
        assertEquals(12, next.getIntExtra("postId", 0));
    }

    @Test
    public void aShareFromTheMeTabShowsItsCountsAndIsDeletedByALongPress() throws Exception {
        server.signIn(7, "tess");
        server.table("topics").add(new JSONObject().put("tid", 2).put("groupId", "5").put("uid", "8").put("title", "Their topic")
            .put("createTime", "2026-12-02 10:00:00").put("views", 9));
        server.table("posts").add(new JSONObject().put("pid", 11).put("tid", 2).put("uid", "8").put("first", 1));
        server.table("posts").add(new JSONObject().put("pid", 12).put("tid", 2).put("uid", "7").put("first", 0));
        // The share row points at topic 2 through fid and belongs to uid 7.
        server.table("shares").add(new JSONObject().put("id", "30").put("uid", "7").put("type", "thread").put("fid", "2")
            .put("uids", "8")
            .put("createTime", "2026-12-03 10:00:00"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_chanel_me).performClick();
        // Pending work runs so the Me fragment is current before its favourites entry is clicked.
        ShadowLooper.idleMainLooper();
        ((MySettingFragment) main.getCurrent()).setting_myfavorite.performClick();
        ShowTopicListActivity screen = Robolectric.buildActivity(ShowTopicListActivity.class,
            shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> !screen.isShowRefreshing);
        // Reached this way, the strip holds one tab, still addressed below by id 1.
        assertEquals(1, screen.componentnavline.getChildCount());

        screen.componentnavline.findViewById(1).performClick();
        await(() -> screen.adapter.getCount() == 1);
        View row = screen.adapter.getView(0, null, screen.topicListView);
        // "Replies 1" matches the single post with first 0 on topic 2, and "Views 9" is that
        // topic's stored views.
        assertEquals("Replies 1", ((TextView) row.findViewById(R.id.topic_reply)).getText().toString());
        assertEquals("Views 9", ((TextView) row.findViewById(R.id.topic_browse)).getText().toString());
        screen.topicListView.getOnItemLongClickListener().onItemLongClick(screen.topicListView, row, 0, 0);
        // Deleting from the long-press popup removes the server row and the adapter row together,
        // so the wait covers both.
        Screens.tap(screen.popu.getContentView().findViewById(R.id.ll_popwindow_delete));

        await(() -> server.table("shares").isEmpty() && screen.adapter.getCount() == 0);
        assertEquals(0, server.table("shares").size());
        assertEquals(0, screen.adapter.getCount());
    }
}

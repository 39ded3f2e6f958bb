package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static standin.ForumServer.await;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class FansAndFollowTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** The text of a view in the list's first row, once the list has laid it out. */
    static String firstRow(RecyclerView list, int id) {
        // A RecyclerView binds no rows until it is measured and laid out, so it is given an exact
        // 480 by 800 box first.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Returns null while position 0 has no bound row, so firstRow can be used inside await
        // conditions.
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private void users() throws Exception {
        server.signIn(7, "tess");
        server.table("users").add(new JSONObject().put("uid", 8).put("userName", "fan").put("nickname", "Fan"));
    }

    @Test
    public void fansAreListedMarkedReadAndFollowedBack() throws Exception {
        users();
        // Fan (8) follows tess (7), which makes him her only fan.
        server.table("followings").add(new JSONObject().put("uid", "8").put("targetUid", "7"));
        FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().get();

        await(() -> fans.followAdapter.getItemCount() == 1 && !server.table("follower_reads").isEmpty());
        assertEquals("Fan", firstRow(fans.recyclerViewFollow, R.id.tv_follow_item_nickname));
        assertEquals("Follow", firstRow(fans.recyclerViewFollow, R.id.tv_follow_followed_btn));
        // Opening the fans list stores the ids it has seen, here just Fan's, as a JSON array.
        assertEquals("[\"8\"]", server.table("follower_reads").get(0).getJSONArray("seen").toString());

        fans.recyclerViewFollow.findViewHolderForAdapterPosition(0).itemView
            .findViewById(R.id.tv_follow_followed_btn).performClick();
        // Following back adds a second followings row, and the button turns from Follow to Mutual.
        await(() -> "Mutual".equals(firstRow(fans.recyclerViewFollow, R.id.tv_follow_followed_btn)));
        assertEquals("Mutual", firstRow(fans.recyclerViewFollow, R.id.tv_follow_followed_btn));
        assertEquals(2, server.table("followings").size());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoFollowingsOtherUsersAreSuggested() throws Exception {
        users();
        FollowActivity follow = Robolectric.buildActivity(FollowActivity.class).setup().get();

        // With no followings, the list's adapter is replaced by the unfollowed-users adapter,
        // which holds Fan as its one suggestion.
        await(() -> follow.recyclerView.getAdapter() == follow.myUnFollowAdapter && follow.myUnFollowAdapter.getItemCount() == 1);
        assertEquals("Fan", firstRow(follow.recyclerView, R.id.tv_unfollow_item_nickname));
        assertNotNull(follow.findViewById(R.id.tv_note));
    }
}

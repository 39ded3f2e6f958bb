/*
 * Drives ColumnDetailActivity under Robolectric against a ForumServer rule whose tables hold the
 * column, its post and the comments the screen writes. open() seeds a signed-in user, one column
 * and one post, then starts the activity from a feed item shaped the way the follow tab passes it,
 * so each test starts on the same page. send() types into the message box, clicks send and waits
 * for a named toast. The tests then read the server's comments and posts tables to check what the
 * screen sent.
 */
package com.huawei.huaweiconnect.jdc.business.home.ui.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ColumnDetailActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * The post's columnId 12 matches the bean's parentId, and its tid 345 matches the bean's tid,
     * so the page URL checked in the first test ends in /column/12/post/345.
     */
    private ColumnDetailActivity open() throws Exception {
        server.signIn(7, "Ann");
        server.table("columns").add(new JSONObject().put("columnId", 12).put("columnName", "Cloud"));
        server.table("columnposts").add(new JSONObject().put("tid", 345).put("columnId", 12).put("uid", 8)
            .put("title", "Scaling out"));
        // a feed item as the follow tab hands it on
        ThreadsBean.DataBean.HomeFollowItemBean bean = new Gson().fromJson(
            "{type:'column',tid:345,parentId:12,parentName:'Cloud'}", ThreadsBean.DataBean.HomeFollowItemBean.class);
        Intent intent = new Intent().putExtra("data", bean).putExtra("type", "column_detail");
        return Robolectric.buildActivity(ColumnDetailActivity.class, intent).setup().get();
    }

    /** Sends the comment and waits for the toast that answers it (cleared first: two answers may read alike). */
    private void send(ColumnDetailActivity column, String text, String answer) throws InterruptedException {
        ShadowToast.reset();
        column.sendMsgBox.getInputBox().setText(text);
        column.findViewById(R.id.send_box_btn).performClick();
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast(answer)));
    }

    @Test
    public void aColumnPostOpensInItsPageAndTakesComments() throws Exception {
        ColumnDetailActivity column = open();
        // Moves the main looper on 300 ms so a load posted with a delay up to that point has run
        // before the web view's last loaded URL is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(server.url() + "/huaweiconnect/jdc/column/12/post/345", shadowOf(column.webView).getLastLoadedUrl());
        send(column, "Nice", "评论成功");
        // the page's reply link on that comment: the next comment answers it
        String first = server.table("columncomments").get(0).optString("id");
        // ToComment takes a JSON string with relatedId and nickName, as the page's reply link
        // passes it; the next send stores that id as the new comment's relatedId.
        column.ToComment(new JSONObject().put("relatedId", first).put("nickName", "Ann").toString());
        send(column, "Thanks", "评论成功");
        JSONObject reply = server.table("columncomments").get(1);
        assertEquals(first, reply.optString("relatedId"));
        assertEquals("Thanks", reply.optString("content"));
        // The post row's replyNum counts both rows, the first comment and the reply to it.
        assertEquals(2, server.table("columnposts").get(0).optInt("replyNum"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        ColumnDetailActivity column = open();
        // A text of only spaces counts as empty, so the expected toast appears and the comments
        // table keeps zero rows.
        send(column, "  ", "请输入评论内容");
        assertEquals(0, server.table("columncomments").size());
    }
}

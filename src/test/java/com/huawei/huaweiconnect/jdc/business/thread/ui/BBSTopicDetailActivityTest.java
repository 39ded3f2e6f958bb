/*
 * Robolectric tests of the topic detail screen, which shows a topic and its replies in a WebView
 * and answers actions sent from the page's script. Before each test, TopicStore fills the server
 * with the topic, a reply "Two days" from alice (uid 7) is added, and the page is opened. Tests
 * send page actions with JSON arguments through TopicStore.pageCalls. They then check the script
 * loaded into the WebView (TopicStore.loaded), the server tables, toasts and the next started
 * activity. Tests that change server data first reopen the page so it loads again.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static com.huawei.huaweiconnect.jdc.business.thread.ui.TopicStore.loaded;
import static com.huawei.huaweiconnect.jdc.business.thread.ui.TopicStore.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class BBSTopicDetailActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private BBSTopicDetailActivity screen;

    @Before
    public void openTopic() throws Exception {
        TopicStore.fill(server);
        server.table("posts").add(new JSONObject().put("pid", 502).put("tid", TopicStore.TOPIC).put("uid", 7)
            .put("userName", "alice").put("content", "Two days").put("first", 0));
        // The field is reassigned by tests that reopen the page after changing the server's posts
        // or topics.
        screen = TopicStore.openPage();
    }

    @Test
    public void showsTheTopicWithItsRepliesInThePageAndLikesAPost() throws Exception {
        assertTrue(loaded(screen).contains("How long does yours last?"));
        assertTrue(loaded(screen).contains("Two days"));

        // A like of reply 502 is answered by loading the respAddLike script into the page and
        // storing one row in likes.
        pageCalls(screen, "addLike", new JSONObject().put("tid", TopicStore.TOPIC).put("pid", 502));
        assertTrue(ForumServer.await(() -> loaded(screen).equals("javascript:respAddLike()")));
        assertEquals(1, server.table("likes").size());

        // a second like of the same post is refused by the server and told on the screen
        pageCalls(screen, "addLike", new JSONObject().put("tid", TopicStore.TOPIC).put("pid", 502));
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast("already liked")));
        // The refused second like leaves the table at one row.
        assertEquals(1, server.table("likes").size());
    }

    @Test
    public void tappingAnImageInThePageOpensTheImageViewer() throws Exception {
        // The image URL points at the server itself and sits inside [img] tags in a new reply; the
        // page is reopened so that the reply is shown.
        String image = server.url() + "/attach/900/battery.png";
        server.table("posts").add(new JSONObject().put("pid", 503).put("tid", TopicStore.TOPIC).put("uid", 8)
            .put("userName", "bob").put("content", "Mine: [img]" + image + "[/img]").put("first", 0));
        screen = TopicStore.openPage();
        assertTrue(loaded(screen).contains("battery.png"));

        // The openImage action carries the URL and attachId, and the viewer gets a photos list
        // whose first entry is the tapped URL.
        pageCalls(screen, "openImage", new JSONObject().put("url", image).put("attachId", "900"));
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomPhotoPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image, viewer.getStringArrayListExtra("photos").get(0));
    }

    @Test
    public void anActionSentByNavigationLeavesThePageItsScript() throws Exception {
        WebView page = screen.mWebView;
        // The same like is sent as a navigation to "addLike:" plus the URL-encoded JSON; a true
        // return means the WebView does not load that URL itself.
        String data = URLEncoder.encode(new JSONObject().put("tid", TopicStore.TOPIC).put("pid", 502).toString(), "utf-8");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "addLike:" + data));
        assertTrue(ForumServer.await(() -> loaded(screen).equals("javascript:respAddLike()")));
        assertEquals(1, server.table("likes").size());
        // the page still runs the answer and can send its next action
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void pageActionsOpenTheirScreens() throws Exception {
        // Pairs of a page action and the screen it must open. Each is sent with pid 502 and uid
        // "8", and each must be the next activity started.
        Object[][] actions = {{"openReply", ReplyActivity.class}, {"openComment", PostCommentActivity.class},
            {"openRate", GradeActivity.class}, {"openReport", ReportPostActivity.class},
            {"openuserinfo", ContactPersonInfoActivity.class}};
        for (Object[] action : actions) {
            pageCalls(screen, (String) action[0], new JSONObject().put("pid", 502).put("uid", "8"));
            assertEquals(((Class<?>) action[1]).getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void sortingReloadsTheRepliesNewestFirst() throws Exception {
        server.table("posts").add(new JSONObject().put("pid", 503).put("tid", TopicStore.TOPIC).put("uid", 8)
            .put("userName", "bob").put("content", "Mine lasts three").put("first", 0));
        // Sorting with replyorder 1 reloads the replies. onPageFinished is then called by hand,
        // since no real page load happens here. The wait ends when the loaded script ends with the
        // order argument ",1);".
        pageCalls(screen, "sortTopic", new JSONObject().put("replyorder", 1));
        screen.webViewClientExt.onPageFinished(screen.mWebView, "");
        assertTrue(ForumServer.await(() -> loaded(screen).endsWith(",1);")));
        // Reply 503 was added after 502, so newest first puts "Mine lasts three" before "Two
        // days".
        assertTrue(loaded(screen).indexOf("Mine lasts three") < loaded(screen).indexOf("Two days"));
    }

    @Test
    public void aClosedTopicTakesNoReplies() throws Exception {
        // The topic is marked closed before reopening, so typing into the reply box shows the
        // closed-topic toast.
        server.table("topics").get(0).put("closed", 1);
        screen = TopicStore.openPage();
        screen.inputBox.setText("Me too");
        assertEquals(screen.getString(R.string.topic_closed_tip), Screens.toast());
    }

    @Test
    public void aTopicDeletedMeanwhileClosesTheScreen() throws Exception {
        // With the topics table empty, the reload triggered by sorting finds no topic, and the
        // screen shows the nonexistence toast and finishes.
        server.table("topics").clear();
        pageCalls(screen, "sortTopic", new JSONObject().put("replyorder", 0));
        assertTrue(ForumServer.await(screen::isFinishing));
        assertEquals(screen.getString(R.string.thread_nonexistence), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFloorOnTheSecondPageOpensThatPage() throws Exception {
        // Adds 22 replies, pids 510 to 531, enough to spill onto a second page; the floor asked
        // for (pid 530) lies on that page.
        for (int pid = 510; pid < 532; pid++) {
            server.table("posts").add(new JSONObject().put("pid", pid).put("tid", TopicStore.TOPIC).put("uid", 8)
                .put("userName", "bob").put("content", "reply " + pid).put("first", 0));
        }
        pageCalls(screen, "openFloor", new JSONObject().put("tid", TopicStore.TOPIC).put("pid", 530));
        // onPageFinished is called by hand so the screen goes on to load the requested page's
        // data.
        screen.webViewClientExt.onPageFinished(screen.mWebView, "");
        assertTrue(ForumServer.await(() -> loaded(screen).contains("reply 530")));
        assertEquals("2/2", screen.tv_page.getText().toString());
        // the second page starts with the 21st floor
        assertTrue(loaded(screen).contains("\"data\":[{\"pid\":528,"));
    }

    @Test
    public void sharingWithFriendsIsStoredAndCountsAsATopicShare() throws Exception {
        java.util.ArrayList<String> friends = new java.util.ArrayList<>();
        friends.add("8");
        // Delivers the friend picker's result as the system would, with the single friend uid "8".
        // The share must reach both the shares table, holding that uid, and the topic share count.
        screen.onActivityResult(BBSTopicDetailActivity.TOPIC_SHARE_CODE, android.app.Activity.RESULT_OK,
            new android.content.Intent().putStringArrayListExtra("data", friends));
        assertTrue(ForumServer.await(() -> server.table("topic_shares").size() == 1));
        assertEquals("8", server.table("shares").get(0).getString("uids"));
    }

    @Test
    public void theMenuTappedAfterTheTopicFailedToLoadKeepsTheScreen() throws Exception {
        // Every request to the thread endpoint throws ForumServer.Fail, so the first load fails
        // with the network error toast.
        server.on("URL_RESTFUL_THREAD", call -> {
            throw new ForumServer.Fail(30500, "network");
        });
        BBSTopicDetailActivity failed = Robolectric.buildActivity(BBSTopicDetailActivity.class,
            TopicStore.open(BBSTopicDetailActivity.class)).setup().get();
        String network = failed.getString(R.string.groupspace_error_network);
        assertTrue(ForumServer.await(() -> network.equals(Screens.toast())));
        // Even after the failed load, the menu button opens the popup and the screen does not
        // finish.
        Screens.tap(failed.titleBar.getRightButton());
        assertTrue(failed.popupwindow.isShow());
        assertFalse(failed.isFinishing());
    }

    @Test
    public void aGoodsItemWithoutAnIdClosesTheScreen() throws Exception {
        // Only onCreate runs: an empty CreditGoods in the intent has no id, so the screen shows
        // the no-permission toast and finishes at once. It is destroyed afterwards to release it.
        ActivityController<BBSTopicDetailActivity> goods = Robolectric.buildActivity(BBSTopicDetailActivity.class,
            TopicStore.open(BBSTopicDetailActivity.class).putExtra("goods", new CreditGoods())).create();
        assertTrue(goods.get().isFinishing());
        assertEquals(goods.get().getString(R.string.bbs_tips_topic_no_permission), ShadowToast.getTextOfLatestToast());
        goods.destroy();
    }

    @Test
    public void aCancelledChoiceNotToNotifyTheAuthorIsNotKeptForTheNextDeletion() throws Exception {
        // Making user 7 an admin lets the page offer deletion of bob's reply 503.
        server.user("7").put("isAdmin", 1);
        server.table("posts").add(new JSONObject().put("pid", 503).put("tid", TopicStore.TOPIC).put("uid", 8)
            .put("userName", "bob").put("content", "Buy mine").put("first", 0));
        pageCalls(screen, "openDelete", new JSONObject().put("tid", TopicStore.TOPIC).put("pid", 503));
        Dialog first = ShadowDialog.getLatestDialog();
        // Tapping this row toggles the choice not to notify the author, and the dialog is then
        // cancelled without deleting.
        Screens.tap(first.findViewById(R.id.rl_chooseImage));
        first.cancel();

        // the new dialog shows the author is notified, and so he is
        pageCalls(screen, "openDelete", new JSONObject().put("tid", TopicStore.TOPIC).put("pid", 503));
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.reason_input_box)).setText("Off topic");
        Screens.tap(second.findViewById(R.id.bt_right));
        // The wait ends once the deletion has removed reply 503 from the posts table; one
        // notification row means bob was told.
        assertTrue(ForumServer.await(() -> server.table("posts").size() == 2));
        assertEquals(1, server.table("notifications").size());
    }
}

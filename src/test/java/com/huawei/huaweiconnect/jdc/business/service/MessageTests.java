/*
 * Static helpers shared by the message tests. seed fills the server with alice's account and one
 * message of each kind from bob. askToJoin drives a group screen as bob to send a join request.
 * poll starts the message service and gives it one start command per message type. reset stops the
 * last service and drops static singletons held over from the previous Application. texts gathers
 * visible text from a view tree. The running field links poll and reset: poll stores the
 * controller, and reset later shuts down its executor.
 */
package com.huawei.huaweiconnect.jdc.business.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;

import app.discovery.Screens;
import app.conversation.db.ConversationDao;
import app.conversation.db.MessageDao;
import app.database.BaseDao;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.ForumServer;

/** What the message part's tests share: the server's data, the polling service, waiting and reading screens. */
public final class MessageTests {
    /**
     * Controller from the last poll. It is static so that reset, called from another test, can
     * stop its executor; it is null when nothing runs.
     */
    private static ServiceController<GSMessageService> running;

    private MessageTests() {
    }

    /** Alice (1) signs in; bob (2) has written to her, replied to her topic and asked her to be his friend. */
    public static void seed(ForumServer server) throws Exception {
        server.signIn(1, "alice");
        server.table("users").add(new JSONObject().put("uid", 2).put("userName", "bob").put("nickname", "bob"));
        // All seeded messages take the current time in the "yyyy-MM-dd HH:mm:ss" form used by the
        // server tables, so they count as new to the service.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        server.table("private_messages").add(new JSONObject().put("plid", 300).put("pmid", 301)
            .put("creatorId", "2").put("creator", "bob").put("creatorNickname", "bob").put("receiverId", "1")
            .put("message", "hello alice").put("createTime", now).put("isRead", "0"));
        server.table("activities").add(new JSONObject().put("nid", "400").put("owner", "1").put("notifyType", "post_post")
            .put("fromUser", "bob").put("fromUserId", "2").put("topicId", "77").put("topicTitle", "Release notes")
            .put("createTime", now).put("dateline", "1").put("isRead", "0"));
        // The friend request is stored both as a request row and as a "friendrequest" notice owned
        // by alice (uid "1").
        server.table("friend_requests").add(new JSONObject().put("from", "2").put("to", "1"));
        server.table("notifications").add(new JSONObject().put("id", "500").put("nid", "500").put("owner", "1")
            .put("notifyType", "friendrequest").put("fromUser", "bob").put("fromUserId", "2")
            .put("createTime", now).put("dateline", "1").put("isRead", "0"));
    }

    /** Bob asks to join alice's group "Chess" (5), which needs approval, from its Join button; then alice signs in again. */
    public static void askToJoin(ForumServer server) throws Exception {
        GroupScreens.group(server, "5", "Chess", 1, 1, "1");
        // Bob signs in so the join request is sent under his account.
        server.signIn(2, "bob");
        GroupSpace group = new GroupSpace();
        group.setGroupSpaceId("5");
        group.setJoinType(1);
        GroupSpaceTopicListActivity home = Robolectric.buildActivity(GroupSpaceTopicListActivity.class,
            new Intent().putExtra("groupspace", group)).setup().get();
        String join = home.getString(R.string.bbs_all_group_join);
        // The group page loads asynchronously, so the button is awaited until it shows the Join
        // label and is on screen.
        if (!GroupScreens.await(() -> join.contentEquals(home.btOperate.getText()) && home.btOperate.isShown())) {
            throw new AssertionError("no Join button");
        }
        Screens.tap(home.btOperate);
        // The confirmation dialog is accepted first. Idling the main looper then lets the reason
        // dialog appear before it is fetched as the latest dialog.
        Screens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("I play chess");
        Screens.tap(reason.findViewById(R.id.bt_right));
        String checking = home.getString(R.string.bbs_all_group_checking);
        // The button switches to the "checking" label once the request has gone through; without
        // this, the request might still be pending when alice signs back in.
        if (!GroupScreens.await(() -> checking.contentEquals(home.btOperate.getText()))) {
            throw new AssertionError("the request was not sent");
        }
        // Alice signs in again so the notices the service polls next are hers.
        server.signIn(1, "alice");
    }

    /** Starts the service and has it poll the three kinds of messages at once. */
    public static ServiceController<GSMessageService> poll() {
        // The service is only created; each start command then delivers one intent whose
        // MESSAGE_TYPE is the type's broadKey, in the order personal, topic, system.
        running = Robolectric.buildService(GSMessageService.class).create();
        for (GSMessageService.MessageType type : new GSMessageService.MessageType[] {GSMessageService.MessageType.PERSONAL,
            GSMessageService.MessageType.TOPICMSG, GSMessageService.MessageType.SYSMSG}) {
            running.withIntent(new Intent().putExtra("MESSAGE_TYPE", type.broadKey)).startCommand(0, 0);
        }
        return running;
    }

    /**
     * Robolectric makes a new Application for each test in one class loader: the polls of the last
     * test's service stop, and the app's caches of its database and context (DAOs, local
     * broadcasts, event bus) start afresh.
     */
    public static void reset() throws Exception {
        if (running != null) {
            // shutdownNow stops the scheduled polls of the last test's service before its
            // controller is dropped.
            running.get().executorService.shutdownNow();
            running = null;
        }
        // The DAO cache is emptied so DAOs are built again against the new Application's database.
        BaseDao.daoFactory.clear();
        // For each listed class, every static field whose type is that class itself is set to null
        // through reflection. Instances cached there for the previous Application are dropped this
        // way.
        for (Class<?> type : new Class<?>[] {LocalBroadcastManager.class, EventBus.class, ConversationDao.class, MessageDao.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** The texts that a row or screen shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only visible TextViews, including subclasses such as buttons, add their text. A
        // ViewGroup is walked depth first in child order. Any other view adds nothing.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

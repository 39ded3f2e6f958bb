package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

import app.database.BaseDao;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import standin.ForumServer;

/** The store the topic tests start from: alice (7) and bob (8) in group 300, and bob's topic 500. */
final class TopicStore {
    static final int TOPIC = 500;
    static final int FIRST_POST = 501;

    private TopicStore() {
    }

    static void fill(ForumServer server) throws Exception {
        server.signIn(7, "alice");
        // alice as the app keeps the signed-in user, with her identity verified
        ContactMember alice = new ContactMember();
        alice.setUid("7");
        alice.setNickname("alice");
        alice.setRegistrationStatus("completed");
        BaseDao.with(ContactMember.class).getDao().createOrUpdate(alice);
        server.table("users").add(new JSONObject().put("uid", 8).put("userName", "bob"));
        server.table("groups").add(new JSONObject().put("groupSpaceId", "300").put("groupSpaceName", "Phones"));
        server.table("group_members").add(new JSONObject().put("groupId", "300").put("uid", 7).put("status", 1).put("roles", "3"));
        server.table("group_members").add(new JSONObject().put("groupId", "300").put("uid", 8).put("status", 1).put("roles", "1"));
        server.table("thread_types").add(new JSONObject().put("typeId", "31").put("groupId", "300").put("name", "Cameras"));
        server.table("topics").add(new JSONObject().put("tid", TOPIC).put("groupId", "300").put("typeId", "0")
            .put("uid", 8).put("userName", "bob").put("title", "Battery life").put("createTime", "2026-12-01 10:00:00"));
        server.table("posts").add(new JSONObject().put("pid", FIRST_POST).put("tid", TOPIC).put("uid", 8)
            .put("userName", "bob").put("content", "How long does yours last?").put("first", 1));
    }

    /** Makes topic 500 a poll with the options 601 "Yes" and 602 "No". */
    static void poll(ForumServer server) throws Exception {
        server.table("topics").get(0).put("special", 1).put("maxChoices", 1);
        server.table("poll_options").add(new JSONObject().put("optionId", 601).put("tid", TOPIC).put("optionName", "Yes"));
        server.table("poll_options").add(new JSONObject().put("optionId", 602).put("tid", TOPIC).put("optionName", "No"));
    }

    static Intent open(Class<?> screen) {
        TopicEntity topic = new TopicEntity();
        topic.setTopicId(TOPIC);
        topic.setGroupSpaceId("300");
        topic.setTopicTitle("Battery life");
        return new Intent(GroupSpaceApplication.getCtx(), screen).putExtra("topicData", topic)
            .putExtra("groupSpaceTopic", topic);
    }

    /** Opens the topic's page as the app does, with the page loaded and handed the topic (respData). */
    static BBSTopicDetailActivity openPage() throws Exception {
        BBSTopicDetailActivity screen = Robolectric.buildActivity(BBSTopicDetailActivity.class,
            open(BBSTopicDetailActivity.class)).setup().get();
        WebView page = screen.mWebView;
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ForumServer.await(() -> loaded(screen).startsWith("javascript:respData("));
        return screen;
    }

    /** The last URL or script the screen loaded into its page. */
    static String loaded(BBSTopicDetailActivity screen) {
        return String.valueOf(shadowOf(screen.mWebView).getLastLoadedUrl());
    }

    /** What the page sends to the app: prompt("", "nativeJS:{actionId, dataOpt}"), read by JsBridge. */
    static void pageCalls(BBSTopicDetailActivity screen, String action, JSONObject data) throws Exception {
        String message = "nativeJS:" + new JSONObject().put("actionId", action).put("dataOpt", data);
        shadowOf(screen.mWebView).getWebChromeClient().onJsPrompt(screen.mWebView, "", "", message,
            new JsPromptResult(result -> { }));
    }
}

/*
 * Tests the agreement pages, which depend on the home news that MainActivity fetches. publish
 * points the protocol rows of one type at a new topic and adds that topic with its first post.
 * startMain starts main and waits until NoticeNewsHelper has the protocol flag and, when topics
 * were published, their tids. PrivacyPolicyActivity in "check" mode steps through the user
 * agreement and then the privacy statement. UserAgreenmentPolicyActivity shows one statement, and
 * its cancel button revokes it; with no topics it closes at once.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import static com.huawei.huaweiconnect.jdc.business.main.ui.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ForumServer;

/** PrivacyPolicyActivity and UserAgreenmentPolicyActivity, with the agreement topics of the home news. */
@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private void publish(int type, int tid, String title, String content) throws Exception {
        // Only rows of the matching type get the tid, stored as a string; startMain uses type 1
        // for the user agreement and type 0 for the privacy statement.
        for (JSONObject protocol : server.table("protocols")) {
            if (protocol.getInt("type") == type) {
                protocol.put("tid", String.valueOf(tid));
            }
        }
        server.table("topics").add(new JSONObject().put("tid", tid).put("groupId", "1").put("uid", 1).put("title", title));
        // The post id is tid times ten, so 9010 for topic 901; first and position set to 1 make it
        // the opening post, whose content the pages show.
        server.table("posts").add(new JSONObject().put("pid", tid * 10).put("tid", tid).put("uid", 1).put("first", 1)
            .put("position", 1).put("content", content));
    }

    /** MainActivity fetches the home news, which names the agreement topics. */
    private void startMain(boolean withTopics) throws Exception {
        if (withTopics) {
            publish(1, 901, "User agreement", "Be kind to each other.");
            publish(0, 902, "Privacy statement", "We keep your e-mail address.");
        }
        MainActivityTest.start(server, 0);
        // The wait compares isHaveTids with withTopics, so it settles in both cases: true after
        // publishing, false with no topics.
        waitFor(() -> NoticeNewsHelper.getInstance().isShowProtocol() && NoticeNewsHelper.getInstance().isHaveTids() == withTopics);
    }

    @Test
    public void theCheckPagesStepThroughBothAgreements() throws Exception {
        startMain(true);
        // Check mode opens on the type-1 topic 901 with a next button; the accept click loads
        // topic 902 and turns the button into complete.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class).putExtra("type", "check");
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        waitFor(() -> page.entity != null);
        assertEquals("User agreement", page.titleBar.getTitleText().getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Be kind to each other."));
        assertEquals(page.getString(R.string.privacy_policy_next), page.acceptBtn.getText().toString());

        page.acceptBtn.performClick();
        waitFor(() -> page.entity.getTopicId() == 902);
        assertEquals("Privacy statement", page.titleBar.getTitleText().getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("We keep your e-mail address."));
        assertEquals(page.getString(R.string.common_complete), page.acceptBtn.getText().toString());
        // On the last agreement, accept finishes the page straight away.
        page.acceptBtn.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void revokingThePrivacyStatementSignsTheUserOut() throws Exception {
        startMain(true);
        // Both protocol flags are set on the user row, so the revoke below can be seen removing
        // one of them.
        server.user("7").put("protocol_0", 1).put("protocol_1", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreenmentPolicyActivity.class)
            .putExtra("type", "privacy_statement");
        UserAgreenmentPolicyActivity page = Robolectric.buildActivity(UserAgreenmentPolicyActivity.class, intent).setup().get();
        waitFor(() -> page.entity != null);
        assertEquals(page.getString(R.string.privacy), page.titleBar.getTitleText().getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("We keep your e-mail address."));

        // Cancel on the privacy statement removes protocol_0, sets isPrivacyStatementVerified to 0
        // and privacyStatementLabel to 1, then finishes the page.
        page.cancelBtn.performClick();
        waitFor(page::isFinishing);
        JSONObject me = server.user("7");
        assertFalse(me.has("protocol_0"));
        assertEquals(0, me.getInt("isPrivacyStatementVerified"));
        assertEquals(1, me.getInt("privacyStatementLabel"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAgreementTopicsThePageCloses() throws Exception {
        startMain(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreenmentPolicyActivity.class).putExtra("type", "check");
        UserAgreenmentPolicyActivity page = Robolectric.buildActivity(UserAgreenmentPolicyActivity.class, intent).setup().get();
        // No wait is needed here: with no tids the page is already finishing once setup returns.
        assertTrue(page.isFinishing());
    }
}

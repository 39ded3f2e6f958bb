/*
 * Exercises the rating screen as it is reached from a topic page. Setup opens the page, simulates
 * the page's openRate call for the first post, and builds the screen from the intent the page
 * started. It then waits until one credit type row is present, since the row is not there right
 * after setup. Each test fills the credit and reason fields and taps the title bar's send button.
 * It then checks the server's rates table, the toast, and the script the topic page loads once it
 * gets the screen's result.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.huaweiconnect.jdc.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GradeActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private BBSTopicDetailActivity topic;
    private GradeActivity screen;

    @Before
    public void openRatingFromThePage() throws Exception {
        TopicStore.fill(server);
        topic = TopicStore.openPage();
        TopicStore.pageCalls(topic, "openRate", new JSONObject().put("pid", TopicStore.FIRST_POST));
        screen = Robolectric.buildActivity(GradeActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        LinearLayout credits = screen.findViewById(R.id.ll_coin_type);
        // Tests rely on exactly one credit type row before typing; the row appears later than
        // setup returns, hence the wait.
        assertTrue(ForumServer.await(() -> credits.getChildCount() == 1));
    }

    /**
     * Fills both fields and taps the title bar's right button, the same path a user takes to send.
     */
    private void rate(String credits, String reason) {
        ((EditText) screen.findViewById(R.id.et_coin_num)).setText(credits);
        ((EditText) screen.findViewById(R.id.et_reason)).setText(reason);
        Screens.tap(screen.titleBar.getRightTextButton());
    }

    @Test
    public void ratingIsStoredAndShownUnderThePost() throws Exception {
        rate("3", "Helpful");
        assertTrue(ForumServer.await(screen::isFinishing));
        JSONObject rating = server.table("rates").get(0);
        assertEquals("Helpful", rating.getString("reason"));
        // The rate field is itself a JSON array string; its first entry holds the credited value
        // 3.
        assertEquals(3, new JSONArray(rating.getString("rate")).getJSONObject(0).getInt("value"));

        // Hands the rating screen's result to the topic page directly with request code 5, as
        // Robolectric does not deliver results between separately built activities.
        topic.onActivityResult(5, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(TopicStore.loaded(topic).startsWith("javascript:respRate(" + TopicStore.FIRST_POST + ",\"alice\","));
    }

    @Test
    public void creditsOutOfTheScopeAreNotSent() throws Exception {
        // Nine credits lies outside the allowed scope while three, above, lies inside; the screen
        // refuses it with a toast and nothing reaches the rates table.
        rate("9", "Helpful");
        assertEquals(screen.getString(R.string.rate_value_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("rates").size());
    }
}

/*
 * Tests the report screen opened by the page's openReport call for the first post. Choosing the
 * first preset reason and adding free text sends a report whose reason joins the two with a comma,
 * and whose pid is the post id. The screen then shows a success toast and closes. Tapping send
 * with no reason chosen and no text shows an input error toast and stores nothing.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.R;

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
public class ReportPostActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private ReportPostActivity screen;

    @Before
    public void openReportFromThePage() throws Exception {
        TopicStore.fill(server);
        BBSTopicDetailActivity topic = TopicStore.openPage();
        TopicStore.pageCalls(topic, "openReport", new JSONObject().put("pid", TopicStore.FIRST_POST));
        screen = Robolectric.buildActivity(ReportPostActivity.class, shadowOf(topic).getNextStartedActivity())
            .setup().get();
    }

    @Test
    public void reportWithTheChosenReasonsIsStored() throws Exception {
        // Selects the first preset reason; its label is read back below to build the expected
        // string.
        screen.reason0.performClick();
        ((EditText) screen.findViewById(R.id.et_reason)).setText("off topic");
        Screens.tap(screen.titleBar.getRightTextButton());
        assertTrue(ForumServer.await(screen::isFinishing));
        assertEquals(screen.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        JSONObject report = server.table("reports").get(0);
        // Preset label, then a comma, then the typed text: the label followed by ",off topic".
        assertEquals(screen.reason0.getText() + ",off topic", report.getString("reason"));
        // pid is stored as a string, hence String.valueOf on 501.
        assertEquals(String.valueOf(TopicStore.FIRST_POST), report.getString("pid"));
    }

    @Test
    public void aReportWithoutReasonIsNotSent() {
        // No reason is picked and the text field is left empty.
        Screens.tap(screen.titleBar.getRightTextButton());
        assertEquals(screen.getString(R.string.groupspace_common_input_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("reports").size());
    }
}

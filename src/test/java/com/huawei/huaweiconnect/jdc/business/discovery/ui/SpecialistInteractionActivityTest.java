/*
 * Follows an expert question from field choice to submission, against a server seeded with one
 * field (did 5) that has one subfield (51) holding one expert. The field grid opens
 * FieldListActivity, and a subfield must be chosen there before the title button moves on.
 * InteractionInfoActivity then shows the chosen path and its experts and posts the text. The
 * posted question is stored under the subfield id, not the field id. A second test shows that
 * whitespace-only text is refused and nothing reaches the questions table.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class SpecialistInteractionActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void aQuestionGoesToTheExpertsOfTheChosenSubField() throws Exception {
        server.signIn(7, "alice");
        // An empty imageUrl keeps the expert row free of any image fetch.
        JSONObject expert = new JSONObject().put("uid", "21").put("expertName", "Dr. Wang").put("imageUrl", "");
        server.table("expertFields").add(new JSONObject().put("did", "5").put("name", "Networking")
            .put("subclassList", new JSONArray().put(new JSONObject().put("subclassId", "51").put("subclassName", "Routers")
                .put("groupId", "300").put("groupName", "Router group").put("expert", new JSONArray().put(expert)))));

        SpecialistInteractionActivity fields = Robolectric.buildActivity(SpecialistInteractionActivity.class).setup().get();
        assertTrue(ForumServer.await(() -> fields.adapter.getCount() == 1));
        // Clicking the only grid item with a freshly inflated view opens the subfield screen
        // without any layout.
        fields.class_gridview.performItemClick(fields.adapter.getView(0, null, fields.class_gridview), 0, 0);

        FieldListActivity subFields = Screens.next(fields, FieldListActivity.class);
        ExpandableListView list = subFields.findViewById(R.id.expandablelistview);
        // The subfields load asynchronously, so this waits for the one group.
        assertTrue(ForumServer.await(() -> list.getExpandableListAdapter().getGroupCount() == 1));
        Screens.tap(subFields.titleBar.getRightTextButton());
        // Tapping on before anything is chosen only raises the choose-category toast and opens
        // nothing.
        assertEquals(subFields.getString(R.string.transmit_choose_category), Screens.toast());
        // Clicking group 0 chooses subfield 51.
        list.performItemClick(list.getExpandableListAdapter().getGroupView(0, false, null, list), 0, 0);
        Screens.tap(subFields.titleBar.getRightTextButton());

        InteractionInfoActivity question = Screens.next(subFields, InteractionInfoActivity.class);
        // The path joins the field name and the subfield name with ">".
        assertEquals("Networking>Routers", question.product_field.getText().toString());
        // The expert row comes from the subfield's expert array.
        assertEquals("Dr. Wang", ((TextView) question.expert_list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        question.post_content_edit.setText("Which router for a campus?");
        Screens.tap(question.titleBar.getRightTextButton());
        // Posting is asynchronous; the screen finishes with RESULT_OK once the server has accepted
        // it.
        assertTrue(ForumServer.await(question::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
        JSONObject asked = server.table("questions").get(0);
        // The question is filed under "51", the subfield id, not field "5".
        assertEquals("51", asked.getString("domainId"));
        assertEquals("Which router for a campus?", asked.getString("content"));
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        server.signIn(7, "alice");
        InteractionInfoActivity question = Robolectric.buildActivity(InteractionInfoActivity.class).setup().get();
        // Only spaces, which count as empty input.
        question.post_content_edit.setText("   ");
        Screens.tap(question.titleBar.getRightTextButton());
        // The pause lets a wrongly sent request land before the empty table is checked.
        Thread.sleep(200);
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast(question.getString(R.string.groupspace_common_input_error))));
        assertTrue(server.table("questions").isEmpty());
    }
}

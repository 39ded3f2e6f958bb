/*
 * Checks the member picker: with uid 1 signed in and a friend link to uid 2, the picker lists that
 * one friend. A tap on the row's select area followed by OK finishes with RESULT_OK. The result
 * intent carries the chosen ids and names as two parallel string lists. MessageTests.reset() and
 * the seeding run before each test, so the friend list holds only this fixture.
 */
package com.huawei.huaweiconnect.jdc.business.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.service.MessageTests;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class SelectMemsActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Before
    public void setUp() throws Exception {
        MessageTests.reset();
        server.signIn(1, "alice");
        server.table("users").add(new JSONObject().put("uid", 2).put("userName", "bob").put("nickname", "bob"));
        server.table("friends").add(new JSONObject().put("uid", "1").put("friendUid", "2"));
    }

    @Test
    public void aFriendIsPickedAndHandedBack() throws Exception {
        SelectMemsActivity select = Robolectric.buildActivity(SelectMemsActivity.class).setup().get();
        // The friend list loads off the main thread; a count of one shows only the friends-table
        // entry for uid 2 was listed, not the signed-in user.
        assertTrue(await(() -> select.adapter.getCount() == 1));
        View row = select.sortListViewSelectMems.getChildAt(0);
        TextView name = row.findViewById(R.id.membereName);
        assertTrue(name.isShown() && "bob".contentEquals(name.getText()));
        assertTrue(row.findViewById(R.id.selectLayout).isShown());
        // The selection must come before OK, because OK hands back whatever is selected at that
        // moment; clicking OK first would return empty lists.
        row.findViewById(R.id.selectLayout).performClick();
        select.okBut.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The uid comes back as the string "2" under "data", and the matching name sits at the
        // same index under "dataName".
        assertEquals(Collections.singletonList("2"), shadowOf(select).getResultIntent().getStringArrayListExtra("data"));
        assertEquals(Collections.singletonList("bob"), shadowOf(select).getResultIntent().getStringArrayListExtra("dataName"));
    }
}

/*
 * Drives the contact search screen under Robolectric against the in-process ForumServer rule, with
 * a signed-in user (uid 1) and two more seeded users. The single test types keys into the search
 * field and fires the keyboard's search action, first with one character and then with two. A
 * one-character key only raises the too-short toast. The two-character key yields exactly one
 * match, uid 2, whose row shows its nickname and a friend label because a friends row links uid 1
 * to uid 2.
 */
package com.huawei.huaweiconnect.jdc.business.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.ForumServer.await;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.service.MessageTests;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class SearchContactActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Before
    public void setUp() throws Exception {
        // Runs before any sign-in or seeding, so it cannot undo what the lines below set up.
        MessageTests.reset();
        server.signIn(1, "alice");
        server.table("users").add(new JSONObject().put("uid", 2).put("userName", "bob").put("nickname", "bob"));
        server.table("users").add(new JSONObject().put("uid", 3).put("userName", "carol").put("nickname", "carol"));
    }

    @Test
    public void usersAreFoundByNameAndAOneLetterKeyIsRefused() throws Exception {
        // The friend link is added before the activity is built, so the search results can already
        // mark uid 2 as a friend. Its ids are strings, while the users table holds ints.
        server.table("friends").add(new JSONObject().put("uid", "1").put("friendUid", "2"));
        SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class).setup().get();
        search.mClearEditTextSearch.setText("b");
        // The action goes straight to the field rather than through a soft keyboard, so the editor
        // action listener is what runs the search.
        search.mClearEditTextSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.allgs_search_key_too_short), ShadowToast.getTextOfLatestToast());

        search.mClearEditTextSearch.setText("bo");
        search.mClearEditTextSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search result arrives asynchronously, so await polls until the adapter holds a row.
        // "bo" matches only uid 2 and not uid 3, giving a count of exactly one.
        assertTrue(await(() -> search.adapter.getCount() == 1));
        assertEquals("bob", ((ContactMember) search.adapter.getItem(0)).getNickname());
        // Reading a laid-out child works because setup() took the activity through layout; the
        // adapter count alone would not prove the row is drawn.
        TextView name = search.sortListView.getChildAt(0).findViewById(R.id.tv_nickname);
        assertTrue(name.isShown() && "bob".contentEquals(name.getText()));
        TextView friend = search.sortListView.getChildAt(0).findViewById(R.id.is_friend);
        assertTrue(friend.isShown() && search.getString(R.string.privacy_setting_personal_friends).contentEquals(friend.getText()));
    }
}

/*
 * Tests NicknameActivity, opened with a ContactMember for uid 7 as its "data" extra. A valid
 * nickname is written to the server's user row and also returned to the caller. An invalid one
 * only makes the illustration view visible. Skipping from the title bar stores a per-user mark in
 * GsPreferences.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import static com.huawei.huaweiconnect.jdc.business.main.ui.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class NicknameActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private NicknameActivity screen;

    @Before
    public void open() throws Exception {
        server.signIn(7, "alice");
        ContactMember member = new ContactMember();
        member.setUid("7");
        member.setUserImageUrl(server.url() + "/avatar/7.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NicknameActivity.class).putExtra("data", member);
        screen = Robolectric.buildActivity(NicknameActivity.class, intent).setup().get();
    }

    @Test
    public void aNewNicknameIsSavedAndReturned() throws Exception {
        // On success the screen finishes with RESULT_OK and the name as "content", and the app's
        // current user name changes too; waitFor moves the clock until the screen finishes.
        screen.changeNickname.setText("alice_new");
        screen.submit.performClick();
        waitFor(screen::isFinishing);
        assertEquals("alice_new", server.user("7").getString("nickname"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("alice_new", shadowOf(screen).getResultIntent().getStringExtra("content"));
        assertEquals("alice_new", GroupSpaceApplication.getCurrentUserName());
    }

    @Test
    public void anInvalidNicknameIsNotSent() throws Exception {
        // "a!" is refused on the device: after the looper idles, the illustration is visible, the
        // screen is still open and the user row has no nickname key.
        screen.changeNickname.setText("a!");
        screen.submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.illustration.getVisibility());
        assertFalse(screen.isFinishing());
        assertFalse(server.user("7").has("nickname"));
    }

    @Test
    public void skippingIsRememberedForThisUser() {
        Screens.tap(((CustomTitleBar) screen.findViewById(R.id.titleBar)).getRightTextButton());
        assertTrue(screen.isFinishing());
        // The stored mark joins the uid and 1 with a comma, giving "7,1" for this user.
        assertEquals("7,1", new GsPreferences(screen).getString("IS_JUMP_SET_NICKNAME", ""));
    }
}

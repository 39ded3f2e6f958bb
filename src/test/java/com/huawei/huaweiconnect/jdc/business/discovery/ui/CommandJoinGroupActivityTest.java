/*
 * Covers the pass-code join screen, where typing into codeView triggers a join once the code is
 * complete. Group 300 with pass code 482913 is seeded and the screen is built fresh before each
 * test. A full correct code adds a membership row for uid 7 and opens the group's topic list. A
 * wrong code shows the server's message and clears the field. For a group already joined, reached
 * through the discovery tab of MainActivity, the code opens the group without adding a second
 * membership row.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.discovery.DiscoveryFragment;
import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class CommandJoinGroupActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Rebuilt in setUp, so each test starts with an empty field and no started activity.
     */
    private CommandJoinGroupActivity screen;

    @Before
    public void setUp() throws Exception {
        server.signIn(7, "alice");
        server.table("groups").add(new JSONObject().put("groupSpaceId", "300").put("groupSpaceName", "Routers")
            .put("passcode", "482913"));
        screen = Robolectric.buildActivity(CommandJoinGroupActivity.class).setup().get();
    }

    @Test
    public void theWholePassCodeJoinsTheGroupAndOpensIt() throws Exception {
        // Five of the six digits must not send a join.
        screen.codeView.setText("48291");
        // The pause gives any request time to land; the empty members table then shows none was
        // sent.
        Thread.sleep(200);
        assertTrue(server.table("group_members").isEmpty());

        screen.codeView.setText("482913");
        // Each poll idles the main looper by two seconds, so delayed main-thread work runs before
        // isFinishing is checked.
        assertTrue(ForumServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return screen.isFinishing();
        }));
        // optString reads the uid as "7" whether the server stored it as an int or a string.
        assertEquals("7", server.table("group_members").get(0).optString("uid"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupSpaceTopicListActivity.class.getName(), next.getComponent().getClassName());
        // The opened group travels as a Parcelable under "groupspace".
        assertEquals("300", ((GroupSpace) next.getParcelableExtra("groupspace")).getGroupSpaceId());
    }

    @Test
    public void aWrongPassCodeIsToldAndClearedForAnotherTry() throws Exception {
        screen.codeView.setText("111111");
        // The result label shows the server's message text.
        assertTrue(ForumServer.await(() -> "wrong pass code".equals(screen.result.getText().toString())));
        // The field is emptied for another try.
        assertEquals("", screen.codeView.getText().toString());
        // No screen was opened.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void thePassCodeOfAGroupAlreadyJoinedOpensThatGroup() throws Exception {
        // uid 7 is already an active member (status 1) of group 300 before the screen is reached.
        server.table("group_members").add(new JSONObject().put("groupId", "300").put("uid", 7).put("status", 1).put("roles", "3"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the discovery tab; idling lets the fragment attach before its views are looked up.
        main.findViewById(R.id.id_chanel_find).performClick();
        ShadowLooper.idleMainLooper();
        View page = ((DiscoveryFragment) main.getCurrent()).getView();
        page.findViewById(R.id.iv_command_icon).draw(new Canvas(Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888)));
        page.findViewById(R.id.rl_command_button).performClick();
        ShadowLooper.idleMainLooper();
        CommandJoinGroupActivity entry = Screens.next(main, CommandJoinGroupActivity.class);

        entry.codeView.setText("482913");
        assertTrue(ForumServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return entry.isFinishing();
        }));
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals("300", ((GroupSpace) next.getParcelableExtra("groupspace")).getGroupSpaceId());
        // Still one row, so entering the code of a group already joined adds no duplicate
        // membership.
        assertEquals(1, server.table("group_members").size());
    }
}

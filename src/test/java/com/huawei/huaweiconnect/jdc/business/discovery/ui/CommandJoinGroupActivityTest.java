package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class CommandJoinGroupActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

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
        screen.codeView.setText("48291");
        Thread.sleep(200);
        assertTrue(server.table("group_members").isEmpty());

        screen.codeView.setText("482913");
        assertTrue(ForumServer.await(() -> !server.table("group_members").isEmpty()));
        assertEquals("7", server.table("group_members").get(0).optString("uid"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupSpaceTopicListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("300", ((GroupSpace) next.getParcelableExtra("groupspace")).getGroupSpaceId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPassCodeIsToldAndClearedForAnotherTry() throws Exception {
        screen.codeView.setText("111111");
        assertTrue(ForumServer.await(() -> "wrong pass code".equals(screen.result.getText().toString())));
        assertEquals("", screen.codeView.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

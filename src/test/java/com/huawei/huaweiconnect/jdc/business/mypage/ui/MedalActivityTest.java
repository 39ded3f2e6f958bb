/*
 * Drives the medal wall against the ForumServer rule. open() signs in user 7, records a local
 * member with that uid, seeds three medals of types 1, 2 and 0, and waits until the activity's
 * datas list holds all three. The first test earns the Regular medal once a sign-in row exists,
 * shares it, and checks that a share event posted on the EventBus records the share on the server.
 * The second applies for two medals at once and checks that only Expert is stored, with its
 * pending state.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.Dialog;
import android.content.Intent;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import javax.imageio.ImageIO;

import app.discovery.Screens;
import app.api.response.EventMessage;
import app.mypage.model.Medal;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class MedalActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private MedalActivity open() throws Exception {
        server.signIn(7, "tess");
        ContactMember member = new ContactMember();
        member.setUid("7");
        // The member record with the signed-in uid is written before the screen is built.
        new GsMemberController(RuntimeEnvironment.getApplication()).updateMember(member);
        // Only Regular carries a sign-in requirement (signDays 1) and a description; Expert and
        // Founder carry just an id, a name and a type.
        server.table("medals").add(new JSONObject().put("medalId", 1).put("medalName", "Regular").put("medalType", 1)
            .put("signDays", 1).put("medalDesc", "Signed in once"));
        server.table("medals").add(new JSONObject().put("medalId", 2).put("medalName", "Expert").put("medalType", 2));
        server.table("medals").add(new JSONObject().put("medalId", 3).put("medalName", "Founder").put("medalType", 0));
        MedalActivity screen = Robolectric.buildActivity(MedalActivity.class).setup().get();
        // The list is loaded asynchronously; all three seeded medals must arrive before a test
        // looks any of them up.
        await(() -> screen.datas.size() == 3);
        return screen;
    }

    /**
     * Linear search by name that returns null when absent. Callers call it afresh on every poll,
     * so a reloaded datas list is still seen, and the null checks cover the moment before the
     * medal reappears.
     */
    private static Medal medal(MedalActivity screen, String name) {
        for (Medal medal : screen.datas) {
            if (name.equals(medal.getMedalName())) {
                return medal;
            }
        }
        return null;
    }

    @Test
    public void aMedalIsObtainedAndSharedToWechat() throws Exception {
        MedalActivity screen = open();
        // One sign-in row for uid 7 is enough to meet Regular's signDays of 1, and it is added
        // before the claim is made.
        server.table("signs").add(new JSONObject().put("uid", "7").put("day", "2026-12-01"));

        // The adapter's listener is called directly instead of tapping a row; the confirm dialog
        // it opens is accepted through bt_right.
        screen.adapter.onItemClickListener.onMedalItemClick(medal(screen, "Regular"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        await(() -> medal(screen, "Regular") != null && medal(screen, "Regular").getIsOwned() == 1);
        // The server's user_medals row must agree with the screen's isOwned of 1.
        assertEquals(1, server.table("user_medals").get(0).getInt("isOwned"));

        // The latest dialog after the medal is earned is the one that carries the share buttons.
        Dialog shown = ShadowDialog.getLatestDialog();
        Screens.tap(shown.findViewById(R.id.share_friend));
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        ShareEntity entity = share.getParcelableExtra("shareEntity");
        // The image path is served by the test server under /page/medal/ and named after medalId
        // 1.
        assertEquals(server.url() + "/page/medal/1.png", entity.getBitmapPath());
        assertNotNull(ImageIO.read(new URL(entity.getBitmapPath()))); // the picture that WeChat is handed

        // Code 30 on the default EventBus is the share-finished message; the screen answers it by
        // recording the share for the medal just shared.
        EventMessage done = new EventMessage<>();
        done.setCode(30);
        EventBus.getDefault().post(done);
        await(() -> !server.table("medal_shares").isEmpty());
        assertEquals("1", server.table("medal_shares").get(0).getString("medalId"));
    }

    @Test
    public void anApplicationWaitsAndAMedalNotEarnedIsRefused() throws Exception {
        MedalActivity screen = open();
        // Both requests go out without waiting between them. Expert (type 2) ends with isOwned 2
        // on the screen and on the server row. Regular is refused because this test seeds no
        // sign-in row, so it stays at 0 and adds no row.
        screen.controller.obtainMedal(medal(screen, "Expert"));
        screen.controller.obtainMedal(medal(screen, "Regular"));
        await(() -> server.table("user_medals").size() == 1 && medal(screen, "Expert").getIsOwned() == 2);
        assertEquals(0, medal(screen, "Regular").getIsOwned());
        assertEquals(2, server.table("user_medals").get(0).getInt("isOwned"));
    }
}

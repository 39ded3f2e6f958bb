/*
 * Tests MainActivity's tabs, title bar, back key and the services it starts. It also holds two
 * helpers that the other screen tests import, waitFor and start. start seeds a user who has passed
 * both checks, so main opens without sending the user on to either of them, and it clears the
 * HomeNewsManager caches first. The message tests use MessageTests to poll the message service and
 * to reset it, and Screens.tap to touch views as a user does.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.ui.MessageActivity;
import com.huawei.huaweiconnect.jdc.business.search.ui.SearchActivity;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService;
import com.huawei.huaweiconnect.jdc.business.service.MessageTests;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.sdk.scanner.CaptureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.discovery.Screens;
import app.login.HomeNewsManager;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** ForumServer.await, with the clock moved on 50 ms at each look, so that delayed posts run too. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The clock moves before each check; for example, a runnable posted with a 300 ms delay
        // has run by the sixth look.
        ForumServer.await(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /** A signed-in user who has signed the protocols and completed the identity check. */
    public static ActivityController<MainActivity> start(ForumServer server, int current) throws Exception {
        // Both caches are static state that outlives a test, so they are cleared before the user
        // is signed in.
        HomeNewsManager.getInstance().clear();
        HomeNewsManager.NOTICE_NEWS_MAP.clear();
        server.signIn(7, "alice");
        // The "completed" status keeps main from starting the identity check that the "required"
        // status in IdentityVerifyActivityTest makes it start.
        server.user("7").put("isPrivacyStatementVerified", 1).put("registrationStatus", "completed");
        // The "current" extra picks the first tab: 2 in the first test, 0 in the others.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("current", current);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void tabsSwitchByExtraBarAndNotificationsAndServicesStart() throws Exception {
        MainActivity main = start(server, 2).get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        CustomTitleBar title = main.findViewById(R.id.titleBar);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getString(R.string.main_find), title.getTitleText().getText().toString());

        // The group tab selects page 1, hides the title text and shows the search view; the me tab
        // selects page 3 with its own title.
        main.findViewById(R.id.id_chanel_group).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, title.getTitleText().getVisibility());
        assertEquals(View.VISIBLE, title.getSearchView().getVisibility());
        main.findViewById(R.id.id_chanel_me).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(main.getString(R.string.str_chanel_me), title.getTitleText().getText().toString());

        // A system-notification intent moves the pager to page 0; a sign-notification intent sets
        // the index to 3.
        main.onNewIntent(new Intent("MESSAGE_SYSTEM_NOTIFICATION"));
        assertEquals(0, pager.getCurrentItem());
        main.onNewIntent(new Intent("MESSAGE_SIGN_NOTIFICATION"));
        assertEquals(3, main.getIndex());

        Application app = RuntimeEnvironment.getApplication();
        // The services start only after the profile has loaded, so the test waits for the first
        // one, then expects LoginOnLineService followed by GSMessageService.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(LoginOnLineService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(GSMessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The service's polls stop, and its caches start afresh for the next test. */
    @After
    public void tearDown() throws Exception {
        MessageTests.reset();
    }

    /** Taps a view that the user sees, and returns the screen that it opens. */
    private static String tap(MainActivity main, View view) {
        Screens.tap(view);
        // If the tap started nothing, getNextStartedActivity returns null and getComponent throws,
        // failing the test.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void titleBarScansSearchesAndOpensTheMessageCentreWithItsUnreadBadge() throws Exception {
        MessageTests.reset();
        MainActivity main = start(server, 0).get();
        // Waiting for contactMember means the profile has loaded; clearing the queue then drops
        // whatever main started while loading, so each tap reads only the screen that tap opened.
        waitFor(() -> HomeNewsManager.getInstance().contactMember != null);
        shadowOf(main).clearNextStartedActivities();
        CustomTitleBar title = main.findViewById(R.id.titleBar);
        // The camera permission is granted before the tap, so the left button opens
        // CaptureActivity while main stays open.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(CaptureActivity.class.getName(), tap(main, title.getLeftButton()));
        assertFalse(main.isFinishing());
        assertEquals(SearchActivity.class.getName(), tap(main, title.getSearchView()));

        // a notice for alice (7) arrives through the message service: the message icon shows it
        server.table("notifications").add(new JSONObject().put("id", "500").put("nid", "500").put("owner", "7")
            .put("notifyType", "friendrequest").put("fromUser", "bob").put("fromUserId", "2").put("dateline", "1")
            .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("isRead", "0"));
        // The notice is for owner 7, unread and dated now; poll makes the service fetch it, and
        // the wait runs until the message button reports it is shown.
        MessageTests.poll();
        waitFor(() -> title.getRightMessageButton().isShow());
        assertTrue(title.getRightMessageButton().isShown());
        Screens.tap(title.rightMessageView);
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = start(server, 0).get();
        // Two back presses with no clock movement between them: the first only shows the
        // press-twice toast, and the second finishes main.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.main_press_twice), ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void noServicesWithoutAUserId() throws Exception {
        HomeNewsManager.getInstance().clear();
        server.signIn(7, "alice");
        // Removing userName from the profile is what this test counts as having no user id; once
        // the profile has loaded, no service may be queued.
        server.user("7").put("isPrivacyStatementVerified", 1).put("registrationStatus", "completed").remove("userName");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> HomeNewsManager.getInstance().contactMember != null);
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).peekNextStartedService());
    }
}

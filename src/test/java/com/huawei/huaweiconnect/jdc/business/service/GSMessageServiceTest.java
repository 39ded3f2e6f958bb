/*
 * Robolectric tests of the message service, which polls the forum server for personal, topic and
 * system messages, stores them in the local database, broadcasts their counts and posts
 * notifications. Before each test, MessageTests clears static state left by the last test and
 * seeds one message of each kind from bob to alice. A local receiver then records every
 * ACTION_SERVICE_MSG broadcast, and the process list is emptied. Each test starts the service with
 * MessageTests.poll and waits until all three types have broadcast. It then runs the counting task
 * or further start commands by hand. tearDown resets again so the previous service's scheduler
 * does not poll into the next test.
 */
package com.huawei.huaweiconnect.jdc.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.message.entity.TopicMessageEntity;
import com.huawei.huaweiconnect.jdc.common.db.MessageDB;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.common.GroupSpaceConstants;
import app.database.BaseDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GSMessageServiceTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Keeps the last count broadcast for each message type, since a later broadcast of the same
     * type overwrites it; a size of 3 means each of the three types has reported at least once.
     */
    private final Map<String, Integer> broadcasts = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        MessageTests.reset();
        MessageTests.seed(server);
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without MESSAGE_COUNT is stored as -1, so a missing count fails the
                // equality checks.
                broadcasts.put(intent.getStringExtra("MESSAGE_TYPE"), intent.getIntExtra("MESSAGE_COUNT", -1));
            }
        }, new IntentFilter("ACTION_SERVICE_MSG"));
        // the app is in the background
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
    }

    @After
    public void tearDown() throws Exception {
        MessageTests.reset();
    }

    @Test
    public void pollsStoresBroadcastsNotifiesAndSyncsReadFlags() throws Exception {
        // poll returns the controller, and get() gives the service instance whose fields the test
        // drives.
        GSMessageService service = MessageTests.poll().get();
        assertTrue(await(() -> broadcasts.size() == 3));
        assertEquals(Integer.valueOf(1), broadcasts.get("PERSONAL_MSG"));
        assertEquals(Integer.valueOf(1), broadcasts.get("TOPIC_MSG"));
        assertEquals(Integer.valueOf(1), broadcasts.get("SYS_MSG"));
        MessageDB db = new MessageDB(service);
        assertEquals(1, db.getPersonalMessageCount());
        assertEquals(1, db.getTopicMessageCount());
        assertEquals(1, db.getSystemMessageCount());

        // taskMessageCount is run on the test thread instead of waiting for the service's
        // schedule.
        service.taskMessageCount.run();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The three stored messages give two notifications. The second one's text begins with the
        // sender "bob", and it uses the first channel the manager has registered.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(1);
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("bob "));
        assertEquals(notification.getChannelId(), manager.getNotificationChannels().get(0).getId());

        // messages read on the phone are reported to the server, by the task on the scheduler's thread
        db.markAllMsgRead(GroupSpaceConstants.TopicScope.TOPIC);
        // Scheduling loopRunnable with no delay and calling get() blocks until one run has
        // finished on the executor's own thread.
        service.executorService.schedule(service.loopRunnable, 0, TimeUnit.SECONDS).get();
        // Only topic messages were marked read, so the activities row turns "1" while the system
        // notice stays "0".
        assertTrue(await(() -> "1".equals(server.table("activities").get(0).optString("isRead"))));
        assertEquals("0", server.table("notifications").get(0).optString("isRead"));
    }

    @Test
    public void aTopicMessageSentAgainKeepsItsRowAndTakesTheNewTitle() throws Exception {
        ServiceController<GSMessageService> service = MessageTests.poll();
        assertTrue(await(() -> broadcasts.size() == 3));
        // The new creation time is one minute (60000 ms) ahead, so the resent row is newer than
        // anything fetched before.
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000));
        server.table("activities").get(0).put("topicTitle", "Release notes 2").put("createTime", later);
        broadcasts.clear();
        // Only the topic type is polled again, and the broadcasts were cleared first, so this key
        // appears only if this poll reports.
        service.withIntent(new Intent().putExtra("MESSAGE_TYPE", GSMessageService.MessageType.TOPICMSG.broadKey)).startCommand(0, 0);
        assertTrue(await(() -> broadcasts.containsKey("TOPIC_MSG")));
        List<TopicMessageEntity> stored = BaseDao.with(TopicMessageEntity.class).getDao().queryForAll();
        // The resent message has the same nid, so it replaces the stored row instead of adding a
        // second one.
        assertEquals(1, stored.size());
        assertEquals("Release notes 2", stored.get(0).getTopicTitle());
    }

    @Test
    public void theTimeOfTheLastMessageIsKeptWhenTheServiceStops() throws Exception {
        ServiceController<GSMessageService> running = MessageTests.poll();
        assertTrue(await(() -> broadcasts.size() == 3));
        // Destroying the service stores the creation time of the last system notice under
        // SYS_SYNC_TIME_ followed by the user name.
        running.destroy();
        // the next start asks for what came after this time, not for the last seven days again
        assertEquals(server.table("notifications").get(0).getString("createTime"), new GsPreferences(RuntimeEnvironment.getApplication())
            .getString("SYS_SYNC_TIME_" + GroupSpaceApplication.getCurrentUserName(), ""));
    }

    @Test
    public void fiveOrMoreMessagesAreCountedInOneNotification() throws Exception {
        // Adds four copies of the seeded notice with ids "501" to "504" ("50" + i), so five system
        // notices are fetched and the service merges its messages into a single counted
        // notification.
        for (int i = 1; i <= 4; i++) {
            server.table("notifications").add(new JSONObject(server.table("notifications").get(0).toString())
                .put("id", "50" + i).put("nid", "50" + i));
        }
        GSMessageService service = MessageTests.poll().get();
        assertTrue(await(() -> broadcasts.size() == 3));
        service.taskMessageCount.run();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("New notices: 6", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void aJoinRequestIsAnnouncedToTheGroupOwnerOnTheServicesSchedule() throws Exception {
        // The friend-request notice is removed, so only notices produced by the join request
        // remain.
        server.table("notifications").clear();
        MessageTests.askToJoin(server);
        GSMessageService service = MessageTests.poll().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // the service announces what it fetched 20 s after it starts
        List<String> shown = new ArrayList<>();
        // Collects the text of every posted notification on each check, so the failure message can
        // show what was posted.
        BooleanSupplier announced = () -> {
            shown.clear();
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                shown.add(String.valueOf(shadowOf(notification).getContentText()));
            }
            return shown.contains("bob asks to join your group");
        };
        // await is retried up to three times, each with its own timeout, because the announcement
        // comes only after the service's delay; the loop stops at the first success.
        for (int i = 0; i < 3 && !await(announced); i++) {
            // waits on
        }
        // The collected texts are passed as the assertion message.
        assertTrue(shown.toString(), announced.getAsBoolean());
    }

    @Test
    public void noNotificationInQuietHours() throws Exception {
        // Quiet hours start one hour after the current hour and end two hours after it, wrapping
        // past midnight; at hour 23 they run from "0:00" to "1:00".
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        new GsPreferences(RuntimeEnvironment.getApplication()).putString("setting_start_time", (hour + 1) % 24 + ":00")
            .putString("setting_end_time", (hour + 2) % 24 + ":00").commit();
        GSMessageService service = MessageTests.poll().get();
        assertTrue(await(() -> broadcasts.size() == 3));
        service.taskMessageCount.run();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}

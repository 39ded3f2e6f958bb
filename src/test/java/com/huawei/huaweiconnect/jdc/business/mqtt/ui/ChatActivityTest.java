/*
 * Tests the MQTT chat end to end. An embedded Moquette broker runs on a free local port, and the
 * app's config is pointed at it. Paho's MqttService is bound into Robolectric so MqttAndroidClient
 * can connect. MqttManager and NotificationHelper singletons are cleared before each test. A plain
 * Paho client acts as bob, subscribing and publishing on the im/s topics. One test sends a message
 * from the chat screen, shows bob's reply and checks the conversation list. The other checks that
 * a message arriving on the main screen raises a notification on the service's channel.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.ui;

import static com.huawei.huaweiconnect.jdc.business.service.MessageTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.huawei.huaweiconnect.jdc.R;

import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivityTest;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.service.MessageTests;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.api.response.EventMessage;
import app.base.AppConfig;
import app.mqtt.client.MqttManager;
import app.mqtt.client.NotificationHelper;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.moquette.broker.Server;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Created once per test instance. It is started in setUp and stopped in tearDown, after both
     * MQTT clients disconnect.
     */
    private final Server broker = new Server();
    private MqttClient bob;

    @Before
    public void setUp() throws Exception {
        MessageTests.reset();
        int port;
        // Binding port 0 lets the OS choose a free port. The socket is closed right away so the
        // broker can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        // Anonymous logins, no persistence and no WebSocket listener keep the broker to a single
        // in-memory TCP endpoint for the test.
        config.setProperty("persistence_enabled", "false");
        config.setProperty("websocket_port", "disabled");
        broker.startServer(config);
        // The app reads its MQTT port from these properties, so it reaches this broker and no
        // other.
        AppConfig.getContext().pro.setProperty("MQTT_PORT", String.valueOf(port));
        AppConfig.getContext().pro.setProperty("CHAT_MODEL", "1");
        server.signIn(1, "alice");
        server.table("users").add(new JSONObject().put("uid", 2).put("userName", "bob").put("nickname", "bob"));
        // the host hands the Paho service's binder to MqttAndroidClient's bindService
        Application app = RuntimeEnvironment.getApplication();
        // A real MqttService is created under Robolectric, and its binder is returned to any
        // bindService call for that component.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
            service.onBind(new Intent(app, MqttService.class)));
        // the manager keeps the Application it was first made with (an earlier test's, e.g. on sign-out)
        MqttManager.instance = null;
        // The static client and callback handlers are cleared along with the instance, so no
        // connection state from an earlier test survives.
        MqttManager.client = null;
        MqttManager.mqttCallbackHandler = null;
        MqttManager.connectCallBackHandler = null;
        NotificationHelper.instance = null;
        // Bob connects with his own client id and in-memory persistence, so his session leaves
        // nothing on disk.
        bob = new MqttClient("tcp://127.0.0.1:" + port, "bob", new MemoryPersistence());
        bob.connect(new MqttConnectOptions());
    }

    @After
    public void tearDown() throws Exception {
        MqttManager.getInstance().disconnect();
        bob.disconnect();
        broker.stopServer();
    }

    @Test
    public void aMessageReachesTheOtherUserThroughTheBrokerAndTheirReplyIsShown() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The + wildcard matches one topic level, so bob receives anything published under im/s/2/
        // whatever the last segment is.
        bob.subscribe("im/s/2/+", (topic, message) -> received.add(new String(message.getPayload())));
        Intent intent = new Intent().putExtra("targetUid", "2").putExtra("conversationName", "bob");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // no client id yet: it comes from the server; then the app connects with it (MainActivity on code 4)
        MqttManager.getInstance().startConnect();
        GsPreferences preferences = new GsPreferences(chat);
        // The server-issued id is stored under clientId_ plus alice's uid 1. Only once it is there
        // does the second startConnect actually connect.
        assertTrue(await(() -> !preferences.getString("clientId_1", "").isEmpty()));
        MqttManager.getInstance().startConnect();
        assertTrue(await(() -> MqttManager.getInstance().isConnect()));
        assertTrue(await(() -> "bob".contentEquals(chat.titleBar.getTitleText().getText())));

        // A blank message is refused with the empty-content toast before anything is published.
        chat.messageEditText.setText("  ");
        chat.sendButton.performClick();
        assertEquals(chat.getString(R.string.bbs_tips_topic_content_empty_post), ShadowToast.getTextOfLatestToast());

        chat.messageEditText.setText("hello bob");
        chat.sendButton.performClick();
        // Waits up to ten seconds for the published body. It must carry the text and alice's and
        // bob's ids as from and to.
        JSONObject sent = new JSONObject(received.poll(10, TimeUnit.SECONDS));
        assertEquals("hello bob", sent.getString("content"));
        assertEquals("1", sent.getString("from"));
        assertEquals("2", sent.getString("to"));
        assertTrue(await(() -> chat.messageEditText.getText().length() == 0));

        // bob answers on alice's topic, in the body that the app sends
        JSONObject reply = new JSONObject(sent.toString()).put("from", "2").put("to", "1")
            .put("uuid", "bob-1").put("content", "hi alice").put("createTime", System.currentTimeMillis());
        // Bob publishes on alice's topic, with his id 2 as the last segment, at QoS 1 and not
        // retained. The reply copies the sent body so it has the same shape, and only the sender,
        // receiver, uuid, text and time change.
        bob.publish("im/s/1/2", reply.toString().getBytes(), 1, false);
        // Two rows means the sent message plus bob's reply.
        assertTrue(await(() -> chat.adapter.getCount() == 2));
        assertTrue(texts(chat.adapter.getView(1, null, chat.messageListView)).contains("hi alice"));
        // The queue was emptied by the earlier poll. An empty queue now shows the app sent nothing
        // more on bob's topics.
        assertTrue(received.isEmpty());

        // the conversation list shows the dialog with its last message
        ConversationActivity list = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        // Runs pending main-looper tasks so the conversation list has loaded before its count is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.adapter.getCount());
        assertTrue(texts(list.adapter.getView(0, null, list.conversationListView)).contains("hi alice"));
    }

    /** Tells when the app's client has subscribed to its topic (SubcribeCallBackHandler's code 11). */
    public static class Subscribed {
        /**
         * Volatile so that a value set during event delivery is seen by the test thread's polling
         * in await.
         */
        volatile boolean done;

        @Subscribe
        public void on(EventMessage<?> event) {
            // The |= keeps done true once code 11 has been seen, whatever events follow.
            done |= event.getCode() == 11;
        }
    }

    @Test
    public void aMessageArrivingOnTheMainScreenIsNotifiedOnTheMessageChannel() throws Exception {
        // alice (7) is on the main screen, which connects with the client id that the server gives
        Subscribed subscribed = new Subscribed();
        EventBus.getDefault().register(subscribed);
        MainActivityTest.start(server, 0);
        MqttManager.getInstance().startConnect();
        assertTrue(await(() -> subscribed.done));

        JSONObject message = new JSONObject().put("type", 1).put("content", "hi alice").put("url", "")
            .put("from", "2").put("to", "7").put("uuid", "bob-2").put("createTime", System.currentTimeMillis());
        // The message is published on user 7's topic from sender 2, in the same body shape as the
        // chat test.
        bob.publish("im/s/7/2", message.toString().getBytes(), 1, false);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(await(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("hi alice", shadowOf(notification).getContentText().toString());
        assertEquals(GSMessageService.CHANNEL_ID, notification.getChannelId());
        // The notification must use the service's channel, and that channel must be registered
        // with the NotificationManager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }
}

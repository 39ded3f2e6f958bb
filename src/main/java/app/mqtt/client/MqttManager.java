/*
 * Owns the app's single MQTT connection as static state shared by one lazily created manager: the
 * MqttAndroidClient, its message handler and its connect listener. startConnect() reads a client
 * id cached per user in preferences. If none is cached, getClientId fetches one over HTTP, stores
 * it and posts event 4 instead of connecting. The client-id overload derives the user name and
 * password, and the full overload builds the options, creates or reuses the client and connects
 * asynchronously. disconnect() clears the statics so the next connect builds a fresh client, and
 * publish and subscribe calls only log while no client exists.
 */
package app.mqtt.client;

import android.content.Context;
import android.widget.Toast;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.event.SubcribeCallBackHandler;
import com.huawei.huaweiconnect.jdc.business.mqtt.event.UnSubcribeCallBackHandler;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.base.AppConfig;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.mqtt.event.MqttEventHelper;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: mqtt CallBack工具类，动态生成mqtt服务器参数，创建连接,连接监听，发送消息，订阅，退订，提供回调
 * org.eclipse.paho.android.service调用
 */
public class MqttManager {

    /**
     * The MQTT server's host and port are the settings MQTT_HOST and MQTT_PORT, the client-id
     * service's address the setting MQTT_CLIENTID_URL (assets/groupspace.properties).
     */
    private static String getServerHost() {
        return String.valueOf(AppConfig.getContext().getValueByKey("MQTT_HOST"));
    }

    public static String getClientIdUrl() {
        return String.valueOf(AppConfig.getContext().getValueByKey("MQTT_CLIENTID_URL"));
    }

    public static String getHost() {
        return "tcp://" + getServerHost() + ":" + AppConfig.getContext().getValueByKey("MQTT_PORT");
    }

    //消息类型（1=文本，2=图像）
    public static final int MESSAGE_TYPE_TEXT = 1;
    //消息类型（1=文本，2=图像）
    public static final int MESSAGE_TYPE_IMAGE = 2;

    /**
     * Seconds, as Paho's setConnectionTimeout expects.
     */
    public static final int CONNECT_TIME_OUT = 30;          //MQTT连接超时间

    /**
     * Seconds between keep-alive pings, passed to setKeepAliveInterval.
     */
    public static final int KEEP_ALIVE_TIME = 180;          //MQTT保持心跳时间
    //断开原因：重连
    public static final String DISCONNECT_RECONNECT = "disconnect_reconnect";
    //断开原因：不在重连
    public static final String DISCONNECT_NO_MORE_CONNECT = "disconnect_no_more_connect";

    /**
     * Static, so every caller sees the last value set by either callback class; it starts as
     * reconnect.
     */
    public static String disconnectType = DISCONNECT_RECONNECT;

    public static final int MESSAGE_TYPE = 1;
    public static final int CHAT_ACTIVITY_ALIVE = 2;
    public static final int CONVERSATION_ACTIVITY_ALIVE = 1;
    public static final int MAIN_ACTIVITY_ALIVE = 0;

    /**
     * One of MAIN (0), CONVERSATION (1) or CHAT (2) ACTIVITY_ALIVE; MqttCallbackHandler picks its
     * event code from it, and the int default 0 means MAIN.
     */
    public static int messageActivityStatus;

    /***
     * 是否保留最后一条消息 true 保存最后一条消息，当有新订阅者时将收到该消息
     *                   false 不保存最后一条消息
     */
    public final boolean RETAIN_VALUE = false;
    /**
     * With a persistent session (false), the broker keeps the subscription and queued QoS 1
     * messages for this client id between connections.
     */
    public final boolean isCleanSession = false;
    /**
     * 0:    发送一次后，无论消息是否能抵达收件人手机，发送完毕后消息就被销毁。发送速度快，但不保证 收件人收到消息。
     * 1:    消息发送后，如果收件人没有收到消息，那么消息会重新发送一次。直到收件人收到消息后，消息才会被销毁。这种方式，发送消息的速度相比消息0 速度慢，但是消息的成功送达率高。
     * 2:    消息的送达率达到100%，消息也不会重复收到，但是速度很慢。
     */
    public final int QOS_VALUE = 1;
    /**
     * Shared by every caller; null until the first startConnect with network, and again after
     * disconnect().
     */
    public static MqttAndroidClient client;
    public static MqttConnectCallback connectCallBackHandler;
    public static MqttCallbackHandler mqttCallbackHandler;
    public static MqttManager instance;
    public static final Object LOCK = new Object();
    public Context context;

    /**
     * 初始化上下文
     */
    public MqttManager() {
        this.context = GroupSpaceApplication.getCtx();

    }

    /**
     * 获取MQTT连接实例
     */
    public static MqttManager getInstance() {
        // Double-checked creation under LOCK so concurrent first calls build only one manager.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通过服务器下发的clientId 创建MqttAndroidClient
     * 判断Client是否存在，不存在则重新创建
     */
    private MqttAndroidClient getMqttAndroidClient(String clientId) {
        // An existing client is reused as is, so a different clientId takes effect only after
        // disconnect() has cleared it.
        if (client == null) {
            client = new MqttAndroidClient(this.context, getHost(), clientId);
        }
        return client;
    }

    /**
     * 获取Callback
     */
    private MqttCallbackHandler getMqttCallbackHandler(String clientId) {
        if (mqttCallbackHandler == null) {
            mqttCallbackHandler = new MqttCallbackHandler(this.context, clientId);
        }
        return mqttCallbackHandler;
    }

    /**
     * 获取ConnectCallback
     */
    private MqttConnectCallback getConnectCallBackHandler() {
        if (connectCallBackHandler == null) {
            connectCallBackHandler = new MqttConnectCallback();
        }
        return connectCallBackHandler;
    }

    /**
     * 从服务器获取客户端ID
     */
    public void getClientId() {

        Map<String, Object> params = new HashMap<>();
        String uid = GroupSpaceApplication.getCurrentUid() + "";
        params.put("uid", uid);
        // The uid is sent both as uid and as token, with a fixed devId.
        params.put("token", uid);
        params.put("devId", "123456789012341");
        LogUtils.getIns(MqttManager.class).e("clientId_url = " + getClientIdUrl());
        OkHttpManager.getInstance().post(getClientIdUrl(), new OkHttpResponseCallback(new ResultCallback() {
            @Override public void onFailure(int errorCode, String message) {
                LogUtils.getIns(getClass()).e("getClientId failed! code = " + errorCode + "msg = " + message);
                MqttEventHelper.postEvent(23);
            }

            @Override public void onSuccess(JSONObject jsonObject) {
                try {
                    // A response without a clientId key throws JSONException and is reported like
                    // an HTTP failure, with event 23.
                    String clientId = jsonObject.getString("clientId");
                    GsPreferences gsPreferences = new GsPreferences(context);
                    // Cached under "clientId_<uid>" so startConnect() can skip the request next
                    // time for the same user.
                    gsPreferences.putString("clientId_" + GroupSpaceApplication.getCurrentUid(), clientId).commit();
                    // This method does not connect; event 4 hands the new id on.
                    MqttEventHelper.postEvent(4, clientId);
                } catch (JSONException e) {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                    MqttEventHelper.postEvent(23);
                }
            }

            @Override public void onLoading() {

            }
        }), params, MqttManager.class.getName());
    }

    /**
     * 开始连接MQTT服务
     */
    public void startConnect() {
        GsPreferences gsPreferences = new GsPreferences(this.context);
        // An empty or blank cached value counts as missing and triggers a fresh request.
        String clientId = gsPreferences.getString("clientId_" + GroupSpaceApplication.getCurrentUid(), "");
        if (StringUtils.isNoBlank(clientId)) {
            startConnect(clientId);
        } else {
            MqttManager.getInstance().getClientId();
        }
    }

    /**
     * 使用连接的回调开始连接
     */
    public void startConnect(String clientId) {
        String mqtt_appId = AppConfig.getContext().getValueByKey("MQTT_APPID").toString();
        // The user name and password are both "<MQTT_APPID>$<uid>", e.g. app id "a" and uid 7 give
        // "a$7".
        String mqtt_appId_clientId = mqtt_appId + "$" + GroupSpaceApplication.getCurrentUid();
        startConnect(clientId, mqtt_appId_clientId, mqtt_appId_clientId, getConnectCallBackHandler());
    }

    /**
     * 建立与服务器的连接
     */
    public void startConnect(String clientId, String userName, String password, IMqttActionListener iMqttActionListener) {
        // Without a network nothing is created or attempted, and no listener callback fires.
        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            return;
        }
        //设置连接参数
        MqttConnectOptions connectOptions = new MqttConnectOptions();
        connectOptions.setConnectionTimeout(CONNECT_TIME_OUT);
        connectOptions.setKeepAliveInterval(KEEP_ALIVE_TIME);
        connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        connectOptions.setCleanSession(isCleanSession);
        connectOptions.setUserName(userName);
        connectOptions.setPassword(password.toCharArray());
        //创建MqttAndroidClient
        client = getMqttAndroidClient(clientId);
        //设置MQTT监听
        client.setCallback(getMqttCallbackHandler(clientId));
        //建立连接
        try {
            // Asynchronous: the result arrives later in the listener's onSuccess or onFailure.
            client.connect(connectOptions, null, iMqttActionListener);
        } catch (MqttException e) {
            LogUtils.getIns(MqttManager.class).e(e.getMessage());
        }
    }

    /**
     * 退出MQTT服务,销毁会话
     */
    public void disconnect() {
        // Outside MQTT mode this does nothing, even if a client exists.
        if (!GroupSpaceApplication.getInstanse().isMqttModel()) {
            return;
        }
        if (client != null) {
            try {
                // If disconnect throws, the statics stay set and the old client is reused on the
                // next connect.
                client.disconnect();
                client.unregisterResources();
                client = null;
                mqttCallbackHandler = null;
                connectCallBackHandler = null;
            } catch (MqttException e) {
                LogUtils.getIns(MqttManager.class).e(e.getMessage());
            }
        }
    }

    /**
     * 向主题发布一条文本消息
     */
    public void publishMessage(String targetTopic, String data, MessageEntity messageEntity) {
        if (targetTopic != null&&StringUtils.isNoBlank(data)) {
            // Encoded with the platform default charset, which MqttCallbackHandler also uses to
            // decode.
            byte[] encodedPayload = createMessageBody(data, messageEntity).getBytes();

            if (client != null) {
                try {
                    // Sent at QoS 1 and not retained; MqttPublishCallback reports the outcome for
                    // this entity as event 5.
                    client.publish(targetTopic, encodedPayload, QOS_VALUE, RETAIN_VALUE, null, new MqttPublishCallback(context, messageEntity));
                } catch (MqttException e) {
                    LogUtils.getIns(MqttManager.class).e("publishMessage : MqttException " + e.getMessage());
                }
            } else {
                LogUtils.getIns(MqttManager.class).e("publishMessage : MqttAndroidClient == null");
            }
        } else {

            // Also shown when the topic is present but the data is blank.
            Toast.makeText(this.context, "发布的主题不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private String createMessageBody(String message, MessageEntity messageEntity) {
        JSONObject body = null;
        try {

            body = new JSONObject();
            // E.g. content "hi" from a to b gives
            // {"type":1,"content":"hi","url":"","from":"a","to":"b",...}, always typed as text.
            body.put("type", MqttManager.MESSAGE_TYPE_TEXT);
            body.put("content", message);
            body.put("url", "");
            // the receiver (MqttCallbackHandler) reads the sender, recipient, id and time from the body
            body.put("from", messageEntity.getFrom());
            body.put("to", messageEntity.getTo());
            body.put("uuid", messageEntity.getUuid());
            body.put("conversationId", messageEntity.getConversationId());
            body.put("createTime", messageEntity.getCreateTime());
        } catch (JSONException e) {
            LogUtils.getIns(MqttManager.class).e("createMessageBody : 封装消息体错误！");
            return null;
        }

        return body.toString();
    }

    private String[] getTopics(String topics) {
        // Splits on commas without trimming: "a,b" gives two topics, "a, b" keeps the space in "
        // b", and "" gives one empty topic.
        String[] strs = topics.split(",");
        String[] topicArray = new String[strs.length];
        for (int i = 0; i < strs.length; i++) {
            topicArray[i] = strs[i];
        }
        return topicArray;
    }

    private int[] getQos(int length) {
        int[] qos = new int[length];
        for (int i = 0; i < length; i++) {
            // Every topic gets the same QoS, so the array lines up index for index with the topic
            // array.
            qos[i] = QOS_VALUE;
        }
        return qos;
    }

    public void subscriber(String topic) {
        String[] topics = getTopics(topic);
        int[] qos = getQos(topics.length);

        if (client != null) {
            // A single topic is subscribed with the original string through the single-topic
            // overload.
            if (topics.length > 1) {
                try {
                    LogUtils.getIns(getClass()).d("topics=" + Arrays.toString(topics));
                    client.subscribe(topics, qos, null, new SubcribeCallBackHandler(context));
                } catch (MqttException e) {
                    LogUtils.getIns(MqttManager.class).e(e.getMessage());
                }
            } else {
                try {
                    LogUtils.getIns(getClass()).d("topic=" + topic);
                    client.subscribe(topic, QOS_VALUE, null, new SubcribeCallBackHandler(context));
                } catch (MqttException e) {
                    LogUtils.getIns(MqttManager.class).e(e.getMessage());
                }
            }
        } else {
            LogUtils.getIns(MqttManager.class).e("MqttAndroidClient == null");
        }
    }

    /**
     * Splits the topic string the same way as subscriber, but with no QoS array.
     */
    public void unSubscriber(String topic) {
        String[] topics = getTopics(topic);

        if (client != null) {
            if (topics.length > 1) {
                try {
                    LogUtils.getIns(getClass()).d("topics=" + Arrays.toString(topics));
                    client.unsubscribe(topics, null, new UnSubcribeCallBackHandler(context));
                } catch (MqttException e) {
                    LogUtils.getIns(MqttManager.class).e(e.getMessage());
                }
            } else {
                try {
                    LogUtils.getIns(getClass()).d("topic=" + topic);
                    client.unsubscribe(topic, null, new UnSubcribeCallBackHandler(context));
                } catch (MqttException e) {
                    LogUtils.getIns(MqttManager.class).e(e.getMessage());
                }
            }
        } else {
            LogUtils.getIns(MqttManager.class).e("MqttAndroidClient == null");
        }
    }

    public String getDisconnectType() {
        return disconnectType;
    }

    public void setDisconnectType(String disconnectType) {
        this.disconnectType = disconnectType;
    }


    public MqttAndroidClient getMqttClient(){
        return this.client;
    }

    public boolean isConnect(){
        if(client!=null){
            // False whenever no client exists, e.g. before the first connect or after
            // disconnect().
            return  client.isConnected();
        }else{
            return false;
        }
    }

    public void setMessageActivityStatus(int messageActivityStatus) {
        this.messageActivityStatus = messageActivityStatus;
    }

    public int getMessageActivityStatus() {
        return this.messageActivityStatus;
    }

}

/*
 * Owns the app's single MQTT connection. The broker host comes from the MQTT_HOST setting, and a
 * client id is fetched over HTTP from the same host when preferences hold none for the current
 * uid. startConnect() connects with the cached id, or calls getClientId, which only stores a new
 * id and posts event 4 without connecting. The client, both callback handlers, the screen code and
 * the disconnect type are static, so the callback classes read and change the same values.
 * Subscribing and publishing need a client from startConnect and only log while it is null.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.event;

import android.content.Context;
import android.widget.Toast;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.utils.MqttUtils;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.security.SecurityUtil;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import com.huawei.huaweiconnect.jdc.library.utils.DeviceUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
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
 * <p>文件名称: MqttManager.java</p>
 * <p>功能说明: mqtt连接: 发布、消费</p>
 */
public class MqttManager {

    private static MqttManager instance;

    private static final String PORT = ":1883";
    private static final String HTTP_PORT = ":8080";
    // 服务器地址：设置项 MQTT_HOST（assets/groupspace.properties）
    private static String getIp() {
        // String.valueOf turns a missing setting into the text "null" used as host, instead of
        // throwing.
        return String.valueOf(HttpContext.getContext().getValueByKey("MQTT_HOST"));
    }

    private static String getHost() {
        return "tcp://" + getIp() + PORT;
    }
    // 获取clientId的接口地址
    private static String getClientIdUrl() {
        return "http://" + getIp() + HTTP_PORT + "/im/outer/getClientId";
    }


    /**
     * 设置连接超时时间，单位：秒
     */
    private static final int CONNECT_TIME_OUT = 30;


    /**
     * mqtt 心跳机制： 定期发送请求
     * 设置心跳间隔（keepAliveInterval）时间： 单位：秒
     */
    private static final int KEEP_ALIVE_TIME = 180;
    // 设置qos值（保证通信质量）
    // Qos为0表示最多发送一次，接收者不反馈是否接收到消息。
    // Qos为1表示至少发送一次，接收者需要回复确认，发布者未收到确认会再次发送。
    // Qos为2表示只发送一次，既不丢失也不重复。
    private final int QOS_VALUE = 1; // [0~2]

    /**
     * Publishes are not retained, so a subscriber joining later does not receive the last message
     * on a topic.
     */
    private final boolean RETAIN_VALUE = false;

    // 设置cleanSession：为false时断开连接后保留会话（订阅关系等）
    private final boolean isCleanSession = false;

    /**
     * The application context taken at construction; it is passed to the client, the handlers and
     * toasts.
     */
    private Context context;


    /**
     * Screen codes held in messageActivityStatus; MqttCallbackHandler chooses its event code from
     * them.
     */
    public static final int MAIN_ACTIVITY_ALIVE = 0;
    public static final int CONVERSATION_ACTIVITY_ALIVE = 1;
    public static final int CHAT_ACTIVITY_ALIVE = 2;

    /**
     * Values for disconnectType, set by the connect and connection-lost callbacks and read through
     * getDisconnectType.
     */
    public static final String DISCONNECT_RECONNECT = "disconnect_reconnect";
    public static final String DISCONNECT_NO_MORE_CONNECT = "disconnect_no_more_connect";


    /**
     * One client per process, replaced only after disconnect nulls it; getMqttAndroidClient
     * otherwise keeps reusing it.
     */
    private static MqttAndroidClient client;
    /**
     * Built with the first clientId and kept until disconnect clears it.
     */
    private static MqttCallbackHandler mqttCallbackHandler;
    /**
     * Static, so the value persists independently of any MqttManager instance and is shared by
     * every caller.
     */
    private static int messageActivityStatus = MAIN_ACTIVITY_ALIVE;
    private static ConnectCallBackHandler connectCallBackHandler;

    /**
     * Always 1, so createMessageBody marks every body as a text message.
     */
    private static final int MESSAGE_TYPE = 1;   // 1 文本消息,  2 图片消息

    private static final int MESSAGE_TYPE_TEXT = 1;   //  文本消息
    private static final int MESSAGE_TYPE_IMAGE = 2;  //  图片消息
    /**
     * Starts as reconnect; ConnectCallBackHandler and MqttCallbackHandler set it to reconnect
     * again on their events.
     */
    private static String disconnectType = MqttManager.DISCONNECT_RECONNECT;

    /**
     * 私有化，防止外部 new
     */
    private MqttManager() {
        context = GroupSpaceApplication.getCtx();
    }

    /**
     * Synchronized, so concurrent first calls still create only one manager.
     */
    public static synchronized MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    public int getMessageActivityStatus() {
        return messageActivityStatus;
    }

    public void setMessageActivityStatus(int messageActivityStatus) {
        MqttManager.messageActivityStatus = messageActivityStatus;
    }

    private MqttCallbackHandler getMqttCallbackHandler(String clientId) {
        if (mqttCallbackHandler == null) {
            mqttCallbackHandler = new MqttCallbackHandler(context, clientId);
        }
        return mqttCallbackHandler;
    }


    private ConnectCallBackHandler getConnectCallBackHandler() {
        if (connectCallBackHandler == null) {
            connectCallBackHandler = new ConnectCallBackHandler();
        }
        return connectCallBackHandler;
    }

    /**
     * A clientId different from the one the existing client was built with is ignored until
     * disconnect clears the client.
     */
    private synchronized MqttAndroidClient getMqttAndroidClient(String clientId) {
        if (client == null) {
            client = new MqttAndroidClient(context, getHost(), clientId);
        }
        return client;
    }

    /**
     * 根据用户id获取clientId
     */
    public void getClientId() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();

        String uid = GroupSpaceApplication.getCurrentUid() + "";
        // The token is the uid encrypted by SecurityUtil, the same helper that builds the MQTT
        // password.
        String token = SecurityUtil.aes_cbc_encode(uid);
        DeviceUtil.getDeviceId(context);
        paramsMap.put("uid", uid);
        paramsMap.put("token", token);
        paramsMap.put("devId", "123456789012341");
        LogUtils.getIns(this.getClass()).e("clientId_url = " + getClientIdUrl());
        // The request is asynchronous; its result arrives in the callback below.
        OkhttpControl.getInstance().post(getClientIdUrl(), null, paramsMap, false,
                new CustomCallback(new ExtendCallback() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            // A reply without clientId throws JSONException and is reported as
                            // event 23, the same as a transport failure.
                            String clientId = json.getString("clientId");

                            // The id is cached under clientId_<uid>, for example clientId_42,
                            // which startConnect() reads back.
                            new GsPreferences(context)
                                    .putString("clientId_" + String.valueOf(GroupSpaceApplication.getCurrentUid()), clientId)
                                    .commit();

                            MqttUtils.postEvent(4, clientId);
                        } catch (JSONException e) {
                            LogUtils.getIns(this.getClass()).e(e.getMessage());
                            MqttUtils.postEvent(23);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        LogUtils.getIns(this.getClass()).e("getClientId failed! code = " + errorCode + "msg = " + errorMsg);
                        MqttUtils.postEvent(23);
                    }
                }), this.getClass().getName());
    }


    /**
     * 开始连接mqtt服务器
     */
    public void startConnect() {
        // An empty default makes a missing cache entry blank, so the else branch fetches a new id.
        String clientId = new GsPreferences(context).getString("clientId_" + String.valueOf(GroupSpaceApplication.getCurrentUid()), "");
        if (StringUtils.isNoBlank(clientId)) {
            startConnect(clientId);
        } else {
            MqttManager.getInstance().getClientId();
        }
    }

    public void startConnect(String clientId) {
        // The username is the MQTT_APPID setting, a "$" and the uid, so appId a and uid 42 give
        // a$42; the password is that username encrypted.
        String username = HttpContext.getContext().getValueByKey("MQTT_APPID").toString()
                + "$" + String.valueOf(GroupSpaceApplication.getCurrentUid());
        String password = SecurityUtil.aes_cbc_encode(username);
        // ConnectCallBackHandler receives the connect result.
        MqttManager.getInstance().startConnect(clientId, username, password, MqttManager.getInstance().getConnectCallBackHandler());
    }

    public void startConnect(String clientId, String userName, String password, IMqttActionListener mqttCallbackHandler) {
        // With no network this returns silently: no listener runs and no event is posted.
        if (ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            MqttConnectOptions conOpt = new MqttConnectOptions();

            // 设置连接超时时间： 单位： 秒
            conOpt.setConnectionTimeout(CONNECT_TIME_OUT);


            // mqtt 心跳机制： 定期发送请求
            // 设置心跳间隔时间： 单位：秒
            conOpt.setKeepAliveInterval(KEEP_ALIVE_TIME);

            conOpt.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);

            // 设置cleanSession：为false时断开连接后保留会话
            conOpt.setCleanSession(isCleanSession);

            conOpt.setUserName(userName);
            conOpt.setPassword(password.toCharArray());


            client = MqttManager.getInstance().getMqttAndroidClient(clientId);
            // The callback is set before connecting, so connection loss and incoming messages
            // reach it from the start.
            client.setCallback(MqttManager.getInstance().getMqttCallbackHandler(clientId));
            try {
                // Connecting is asynchronous and its outcome goes to the given listener; only
                // exceptions thrown here at call time are caught and logged.
                client.connect(conOpt, null, mqttCallbackHandler);
            } catch (MqttException e) {
                LogUtils.getIns(this.getClass()).e(e.getMessage());
            }

        }
    }

    /**
     * 订阅主题
     *
     * @param topicName 主题名称  单个主题：（userId）  多个主题：（userId1,userId2,userId3...）
     */
    public void subscriber(final String topicName) {
        // Comma-separated names are split, so "a,b" gives two topics, each at QoS 1; a single name
        // uses the one-topic call.
        String[] topics = getTopics(topicName);
        int[] qos = getQos(topics.length);
        // A null client, before any startConnect or after disconnect, only logs.
        if (client != null) {
            try {
                if (topics.length > 1) {
                    LogUtils.getIns(this.getClass()).d("topics=" + Arrays.toString(topics));
                    client.subscribe(topics, qos, null, new SubcribeCallBackHandler(context));
                } else {
                    LogUtils.getIns(this.getClass()).d("topic=" + topicName);
                    client.subscribe(topicName, QOS_VALUE, null, new SubcribeCallBackHandler(context));
                }
            } catch (MqttException e) {
                LogUtils.getIns(this.getClass()).e(e.getMessage());
            }
        } else {
            LogUtils.getIns(this.getClass()).e("MqttAndroidClient == null");
        }
    }

    /**
     * 取消订阅主题
     *
     * @param topicName 主题名称
     */
    public void unSubscriber(final String topicName) {
        // Splits names the same way as subscriber; each call gets its own result listener.
        String[] topics = getTopics(topicName);
        if (client != null) {
            try {
                if (topics.length > 1) {
                    LogUtils.getIns(this.getClass()).d("topics=" + Arrays.toString(topics));
                    client.unsubscribe(topics, null, new UnSubcribeCallBackHandler(context));
                } else {
                    LogUtils.getIns(this.getClass()).d("topic=" + topicName);
                    client.unsubscribe(topicName, null, new UnSubcribeCallBackHandler(context));
                }
            } catch (MqttException e) {
                LogUtils.getIns(this.getClass()).e(e.getMessage());
            }
        } else {
            LogUtils.getIns(this.getClass()).e("MqttAndroidClient == null");
        }
    }

    /**
     * Text "hi" becomes {"type":1,"content":"hi","url":""}; a JSONException returns null.
     */
    private String createMessageBody(String content) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            //type:1:表示文本消息
            json.put("type", MESSAGE_TYPE);
            json.put("content", content);
            json.put("url", "");
        } catch (JSONException e) {
            LogUtils.getIns(this.getClass()).e("createMessageBody : 封装消息体错误！");
            return null;
        }
        return json.toString();
    }

    /**
     * 发布 消息
     *
     * @param pubTopic 发布的主题 （发布的主题，内容 两个要素）
     */
    public void publishMessage(String pubTopic, String msg, MessageEntity messageEntity) {
        // A null topic or blank text is rejected with a toast; an empty but non-null topic passes
        // this check.
        if (pubTopic == null || !StringUtils.isNoBlank(msg)) {
            Toast.makeText(context, "发布的主题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the text is wrapped and sent; messageEntity goes just to the publish listener.
        msg = createMessageBody(msg);
        // The body is encoded with the platform default charset.
        byte[] encodedPayload = msg.getBytes();
        if (client != null) {
            try {
                // Sent at QoS 1 without retain; PublishCallBackHandler posts the outcome for this
                // entity.
                client.publish(pubTopic, encodedPayload, QOS_VALUE, RETAIN_VALUE, null, new PublishCallBackHandler(context, messageEntity));
            } catch (MqttException e) {
                LogUtils.getIns(this.getClass()).e("publishMessage : MqttException " + e.getMessage());
            }
        } else {
            LogUtils.getIns(this.getClass()).e("publishMessage : MqttAndroidClient == null");
        }
    }


    /**
     * 支持多个主题
     *
     * @param topicName t1,t2
     * @return 主题数组
     */
    private String[] getTopics(String topicName) {
        // String.split drops trailing empty pieces, so "a,b," gives two topics while "a,,b" keeps
        // an empty middle one; an empty string gives one empty topic.
        String[] split = topicName.split(",");
        String[] topic = new String[split.length];
        for (int i = 0; i < topic.length; i++) {
            topic[i] = split[i];
        }
        return topic;
    }

    /**
     * 设置 qos
     *
     * @param length 主题个数
     * @return 每个主题的qos
     */
    private int[] getQos(int length) {
        // Every topic gets the same QoS, so the array length must equal the topic count.
        int[] qos = new int[length];
        for (int i = 0; i < qos.length; i++) {
            qos[i] = QOS_VALUE;
        }
        return qos;
    }

    public MqttAndroidClient getMqttClient() {
        return client;
    }

    public boolean isConnect() {
        // False when no client exists, and also while a client is still connecting.
        return (client != null) ? client.isConnected() : false;
    }

    public String getDisconnectType() {
        return MqttManager.disconnectType;
    }

    public void setDisconnectType(String disconnectType) {
        MqttManager.disconnectType = disconnectType;
    }

    public void disconnect() {
        // Does nothing unless the application reports MQTT mode and a client exists.
        if (GroupSpaceApplication.getInstanse().isMqttModel() && client != null) {
            try {
                client.disconnect();
                // Releases the client's Android-side resources once the disconnect is requested.
                client.unregisterResources();
                // Clearing the client and both handlers makes the next startConnect build fresh
                // ones, the only way a new clientId takes effect; if disconnect throws, all three
                // stay set.
                client = null;
                mqttCallbackHandler = null;
                connectCallBackHandler = null;
            } catch (MqttException e) {
                LogUtils.getIns(this.getClass()).e(e.getMessage());
            }
        }
    }

}

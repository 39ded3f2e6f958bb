/*
 * Maps MQTT connect results to a stop-or-reconnect decision and a user message, builds chat topic
 * strings, picks the other party of a conversation, and posts results on the default EventBus.
 * getMqttErrorInfoByCode drives the shared MqttManager singleton: stop codes record a disconnect
 * type and show a message, and every other code starts a new connection. All postEvent overloads
 * funnel into the four-argument form, which sends a List as a BindAccountEvent and anything else
 * as an EventMessage. In that form status 0 means unset, 1 means false and any other value means
 * true.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.utils;

import com.huawei.huaweiconnect.jdc.R;
import app.api.response.EventMessage;
import app.api.response.BindAccountEvent;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.event.MqttManager;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * MQTT 工具类
 *
 * @title MqttUtils
 */

public class MqttUtils {

    /**
     * 连接状态码
     */
    public static final int MQTT_ALREADY_CONNECT = 32100;
    /**
     * These two share getMqttErrorInfoByCode with the return codes below: 32100 stops this attempt
     * but keeps the reconnect type, while 32109 reconnects.
     */
    public static final int MQTT_DISCONNECT = 32109;

    /**
     * mqtt 相关的错误码
     */
    public static final int CONNECTION_ACCEPTED = 0;//连接被接受
    public static final int UNNACEPTABLE_PROTOCOL_VERSION = 1;//非接受的协议版本（mqtt协议版本需要具备兼容性）
    public static final int IDENTIFIER_REJECTED = 2;//标识符被拒绝，如blank（用户名和密码为空，或clientid为空等）
    public static final int SERVER_UNAVAILABLE = 3;//服务不可用
    public static final int BAD_USERNAME_OR_PASSWORD = 4;//用户名密码错误
    public static final int ACCESS_LIMITED = 6;//访问被限制
    public static final int NOT_ALLOW_CLEANSESSION = 7;//不允许清除会话
    public static final int NOT_SUPPORT_RETAIN = 8;//不支持保留
    public static final int NOT_SUPPORT_WILL = 9;//不支持遗嘱
    public static final int IS_OTHER_LOGIN = 10;//已在其他地方登录的状态

    /**
     * 单聊消息类型
     */
    public static final String CHAT_TYPE_SINGLE = "im/s/";
    /**
     * 群聊消息类型
     */
    public static final String CHAT_TYPE_GROUP = "im/g/";


    /**
     * Stop codes 3, 4, 6, 10 and 32100 show their text through Commons.showMsg. Every other code,
     * including 0, 1, 2, 7, 8, 9 and 32109, starts a connection, sets the reconnect type and only
     * logs the text. Example: code 9 matches no case, so it reconnects and logs the server
     * exception text.
     */
    public static void getMqttErrorInfoByCode(int code) {
        Map<String, Integer> mqttError = new HashMap<>();
        // Default text for codes without a case; those codes keep needStop false.
        int isOtherLoginString = R.string.mqtt_server_exception;
        boolean needStop = false;
        switch (code) {
            case BAD_USERNAME_OR_PASSWORD:
                isOtherLoginString = R.string.mqtt_username_or_password_error;
                needStop = true;
                break;
            case IS_OTHER_LOGIN:
                isOtherLoginString = R.string.mqtt_is_other_login;
                needStop = true;
                break;
            case MQTT_DISCONNECT:
                isOtherLoginString = R.string.mqtt_disconnect;
                needStop = false;
                break;
            case MQTT_ALREADY_CONNECT:
                isOtherLoginString = R.string.mqtt_already_connect;
                needStop = true;
                break;
            case SERVER_UNAVAILABLE:
                isOtherLoginString = R.string.mqtt_server_exception;
                needStop = true;
                break;
            case ACCESS_LIMITED:
                isOtherLoginString = R.string.mqtt_access_limited;
                needStop = true;
                break;
        }
        if (needStop) {
            // 32100 keeps the reconnect type even though it stops, while the other stop codes
            // record that no further connection is wanted.
            if (code == MQTT_ALREADY_CONNECT) {
                MqttManager.getInstance().setDisconnectType("disconnect_reconnect");
            } else {
                MqttManager.getInstance().setDisconnectType("disconnect_no_more_connect");
            }
            Commons.showMsg(GroupSpaceApplication.getCtx().getResources().getString(isOtherLoginString));
        } else {
            // The connection is started before the disconnect type is set to reconnect.
            MqttManager.getInstance().startConnect();
            MqttManager.getInstance().setDisconnectType("disconnect_reconnect");
            LogUtils.getIns(MqttUtils.class).e(GroupSpaceApplication.getCtx().getResources().getString(isOtherLoginString));
        }
    }

    /**
     * 生成用户topic 默认为单聊
     */
    public static String makeTopic(String myUid, String uid) {
        // Example: makeTopic("a", "b") gives "im/s/b/a", with the peer uid first and the own uid
        // last.
        return makeTopic(CHAT_TYPE_SINGLE, myUid, uid);
    }

    /**
     * 根据 topic 类型生成用户topic
     */
    public static String makeTopic(String type, String myUid, String uid) {
        // Plain concatenation, so type must carry its own trailing slash, as both CHAT_TYPE
        // constants do; a null part becomes the text "null".
        return type + uid + "/" + myUid;
    }

    /**
     * 指定发送的uid
     *
     * @param uid1 用户ID
     * @param uid2 用户ID
     * @return uid1不是当前用户时返回uid1，否则返回uid2
     */
    public static String getTargetUid(String uid1, String uid2) {
        String sendMessageUid;
        // Compares with the current uid turned into a String; uid1 must not be null because equals
        // is called on it. Example: current uid 5, uid1 "5" and uid2 "7" give "7".
        if (!uid1.equals(String.valueOf(GroupSpaceApplication.getCurrentUid()))) {
            sendMessageUid = uid1;
        } else {
            sendMessageUid = uid2;
        }
        return sendMessageUid;
    }

    /**
     * 广播一个空事件
     */
    public static void postEvent(int code) {
        // Status 0 and a null topic leave both fields of the event unset.
        postEvent(code, null, 0, null);
    }

    /**
     * 广播一个状态事件
     */
    public static void postEvent(int code, boolean status) {
        // true maps to 2, which postEventEntity stores as status true, and false maps to 1,
        // stored as false.
        postEvent(code, null, status ? 2 : 1, null);
    }

    /**
     * 广播一个事件
     */
    public static <T> void postEvent(int code, T data) {
        // A List passed here still goes out as a BindAccountEvent through the four-argument
        // overload.
        postEvent(code, data, 0, null);
    }

    /**
     * 广播一个 topic事件
     */
    public static <T> void postEvent(int code, T data, String topic) {
        // The topic is set only when not blank, so an empty or blank string behaves like null.
        postEvent(code, data, 0, topic);
    }

    /**
     * 广播一个事件
     */
    public static <T> void postEvent(int code, T data, boolean status) {
        // true becomes 2, stored as status true.
        postEvent(code, data, status ? 2 : 1, null);
    }

    /**
     * 广播一个事件
     *
     * @param code   事件码
     * @param data   事件数据
     * @param status 事件状态（1:error; 2:success）
     * @param <T>    事件数据泛型
     */
    public static <T> void postEvent(int code, T data, int status, String topic) {
        // A List goes out as a BindAccountEvent and anything else, including null, as an EventMessage.
        // Subscribers must listen for the matching class.
        if (data != null && data instanceof List) {
            postEventList(code, data, status, topic);
        } else {
            postEventEntity(code, data, status, topic);
        }
    }

    /**
     * 广播一个事件
     *
     * @param code   事件码
     * @param data   事件数据
     * @param status 事件状态（1:error; 2:success）
     * @param <T>    事件数据泛型
     */
    private static <T> void postEventEntity(int code, T data, int status, String topic) {
        // Each field is set only for a meaningful input, so null data, zero status or a blank
        // topic leave the event's defaults in place.
        EventMessage<T> event = new EventMessage<>();
        event.setCode(code);
        if (data != null) {
            event.setData(data);
        }
        if (status != 0) {
            // Any nonzero status other than 1 counts as success: both 2 and, for example, 3 store
            // true.
            event.setStatus(status != 1);
        }
        if (StringUtils.isNoBlank(topic)) {
            event.setTopic(topic);
        }
        // Reaches the subscribers registered on the default bus for EventMessage.
        EventBus.getDefault().post(event);
    }

    /**
     * 广播一个List事件
     *
     * @param code   事件码
     * @param data   事件数据
     * @param status 事件状态（1:error; 2:success）
     * @param <T>    事件数据泛型
     */
    private static <T> void postEventList(int code, T data, int status, String topic) {
        // Same steps as postEventEntity, but the data is stored through setDatas after an
        // unchecked cast to List<T>.
        BindAccountEvent<T> event = new BindAccountEvent<>();
        event.setCode(code);
        if (data != null) {
            event.setDatas((List<T>) data);
        }
        if (status != 0) {
            event.setStatus(status != 1);
        }
        if (StringUtils.isNoBlank(topic)) {
            event.setTopic(topic);
        }
        EventBus.getDefault().post(event);
    }

}

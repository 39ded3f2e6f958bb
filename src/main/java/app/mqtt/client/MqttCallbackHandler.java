/*
 * Handles the MQTT client callbacks for the shared connection. A lost connection has an error code
 * parsed from its text and is reported as event 18. An arriving message is decoded from JSON,
 * marked as an unread message sent by or to the current user, and given the sender's stored
 * avatar. It is then posted on the EventBus with a code chosen from MqttManager's activity status.
 * MqttManager installs one shared instance through setCallback, and this handler writes the
 * disconnect type back through MqttManager.
 */
package app.mqtt.client;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;

import app.conversation.db.MessageDao;
import app.database.BaseDao;
import app.api.response.EventMessage;
import app.mqtt.event.MqttEventHelper;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.sql.SQLException;

/**
 * CallBackHandler 通用回调管理
 */
public class MqttCallbackHandler implements MqttCallback {

    public Context context;
    public String clientId;

    public MqttCallbackHandler(Context context, String clientId) {
        // Save the context
        this.context = context;
        this.clientId = clientId;
    }

    /**
     * @Summary 丢失连接，可在这里做断线重连
     */
    @Override public void connectionLost(Throwable throwable) {
        // A null cause is ignored: nothing is parsed, logged or posted.
        if (throwable == null) {
            return;
        }
        connectError(throwable);

    }

    private void connectError(Throwable e) {
        String errorTemp = e.toString();
        if (errorTemp.contains("(") && errorTemp.contains(")")) {
            try {
                int codeIndex = errorTemp.indexOf("(");
                int codeIndex2 = errorTemp.indexOf(")");
                // Takes the text between the first '(' and the first ')', e.g. "Lost (7)" gives
                // "7"; a non-numeric code, or a ')' before the '(', throws and is handled in the
                // catch.
                String errorCode = errorTemp.substring(codeIndex + 1, codeIndex2).trim();
                MqttEventHelper.getMqttErrorInfoByCode(Integer.valueOf(errorCode));
            } catch (Exception exception) {
                // The caught value is typed Exception, so this binds to the overload below rather
                // than calling this method again.
                connectError(exception);
            }
        }
        // Posted whether or not a code was found and parsed.
        MqttEventHelper.postEvent(18);
    }

    private void connectError(Exception e) {
        // Only reached when the code in the text could not be parsed, and it marks the disconnect
        // as one to reconnect from.
        MqttManager.getInstance().setDisconnectType(MqttManager.DISCONNECT_RECONNECT);
        if (e == null || e.getMessage() == null) {
            LogUtils.getIns(MqttCallbackHandler.class).e("mqtt MqttCallbackHandler : connectionLost ");
        } else {
            LogUtils.getIns(MqttCallbackHandler.class).e("mqtt MqttCallbackHandler : connectionLost " + e.getMessage());
        }
    }

    /**
     * 接收消息
     */
    @Override public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {

        // Decoded with the platform default charset, the same charset publishMessage uses to
        // encode outgoing bodies.
        String message = new String(mqttMessage.getPayload());

        Gson jsonParser = new Gson();

        String userId = String.valueOf(GroupSpaceApplication.getCurrentUid());

        MessageEntity messageEntity = jsonParser.fromJson(message, MessageEntity.class);

        messageEntity.setStatus(1);

        // 0 自己的消息 1 对方消息
        messageEntity.setRole(messageEntity.getFrom().equals(userId) ? 0 : 1);
        // 未读
        messageEntity.setIsRead(0);
        messageEntity.setIsDelete(0);
        messageEntity.setUserId(userId);

        // 消息已经存在
        if (MessageDao.getInstance().isMessageEntityExist(messageEntity)) {
            return;
        }
        try {
            // The sender id is used as the ContactMember primary key. A missing contact or a blank
            // image URL gives an empty photo URL, while a SQLException leaves whatever the JSON
            // held.
            ContactMember contactMember = BaseDao.with(ContactMember.class).getDao().queryForId(messageEntity.getFrom());
            if (contactMember != null && StringUtils.isNoBlank(contactMember.getUserImageUrl())) {
                messageEntity.setPhotoUrl(contactMember.getUserImageUrl());
            } else {
                messageEntity.setPhotoUrl("");
            }
        } catch (SQLException e) {
            LogUtils.getIns(MqttCallbackHandler.class).e(e.getMessage());
        }
        EventMessage eventMessage = new EventMessage();
        // Status CHAT_ACTIVITY_ALIVE (2) posts code 2, CONVERSATION_ACTIVITY_ALIVE (1) posts code
        // 10, and anything else, including the default 0, posts code 16.
        if(MqttManager.getInstance().getMessageActivityStatus()== MqttManager.CHAT_ACTIVITY_ALIVE){

            eventMessage.setCode(2);
        }else if(MqttManager.getInstance().getMessageActivityStatus()== MqttManager.CONVERSATION_ACTIVITY_ALIVE){
            eventMessage.setCode(10);

        }else {
            eventMessage.setCode(16);
        }
        // The event carries the topic and the entity; the message is not written to the database
        // here.
        eventMessage.setTopic(topic);
        eventMessage.setData(messageEntity);
        EventBus.getDefault().post(eventMessage);

    }

    /**
     * 消息发送完成
     */
    @Override public void deliveryComplete(IMqttDeliveryToken token) {

        // Only logs the token's message id; publish results are reported by MqttPublishCallback.
        LogUtils.getIns(MqttCallbackHandler.class).e("mqtt MqttCallbackHandler : deliveryComplete ");
        LogUtils.getIns(MqttCallbackHandler.class).e("mqtt MqttCallbackHandler : messageId = " + token.getMessageId());
    }
}

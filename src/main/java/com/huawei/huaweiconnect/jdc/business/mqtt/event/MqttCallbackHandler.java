/*
 * Paho MqttCallback that MqttManager sets on its shared client to receive connection loss,
 * incoming messages and delivery notices. On a lost connection it extracts the numeric code from
 * the error text, passes it to MqttUtils and posts event 18. An incoming payload is parsed from
 * JSON into a MessageEntity and stamped for the current user. A message not already stored is
 * given the sender's photo from the local contact table. It is then posted on EventBus with a code
 * chosen from the screen MqttManager reports.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.event;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import app.api.response.EventMessage;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.db.MessageDao;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.utils.MqttUtils;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.sql.SQLException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * <p>文件名称: MqttCallbackHandler.java</p>
 * <p>功能说明: mqtt连接 回调</p>
 */
public class MqttCallbackHandler implements MqttCallback {

    private String clientId;
    private Context context;

    public MqttCallbackHandler(Context context, String clientId) {
        this.context = context;
        this.clientId = clientId;
    }

    @Override
    public void connectionLost(Throwable throwable) {
        //连接失败
        if (throwable != null) {
            // Reached only for a non-null cause; a null cause posts no event at all.
            connectError(throwable);
        }

    }

    private void connectError(Throwable throwable) {
        String errorCode = throwable.toString();
        // Text without both parentheses skips the lookup but still reaches the event post at the
        // end.
        if (errorCode.contains("(") && errorCode.contains(")")) {
            try {
                // This takes the text between the first "(" and the first ")"; for example, "lost
                // (7)" yields "7".
                errorCode = errorCode.substring(errorCode.indexOf("(") + 1, errorCode.indexOf(")")).trim();
                MqttUtils.getMqttErrorInfoByCode(Integer.valueOf(errorCode));
                // errorCode无异常
            } catch (Exception e) {
                //errorCode含有异常信息
                connectError(e);
            }
        }
        // Posted for every non-null cause, whether or not a code could be parsed.
        MqttUtils.postEvent(18);
    }

    /**
     * This overload wins over the Throwable one because the argument's static type is Exception,
     * so the catch above does not recurse. It marks the disconnect type as reconnect and logs.
     */
    private void connectError(Exception e) {
        MqttManager.getInstance().setDisconnectType(MqttManager.DISCONNECT_RECONNECT);
        if (e != null && e.getMessage() != null) {
            LogUtils.getIns(this.getClass()).e("mqtt MqttCallbackHandler : connectionLost " + e.getMessage());
        } else {
            LogUtils.getIns(this.getClass()).e("mqtt MqttCallbackHandler : connectionLost ");
        }
    }


    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        // The payload bytes are decoded with the platform default charset.
        String body = new String(mqttMessage.getPayload());
        Gson gson = new Gson();
        String uid = String.valueOf(GroupSpaceApplication.getCurrentUid());
        // The payload must be a JSON object with a from field, because the lines below dereference
        // both the result and getFrom.
        MessageEntity messageEntity = gson.fromJson(body, MessageEntity.class);
        messageEntity.setStatus(1);
        // Role 0 marks a message whose sender is the current uid, and 1 marks one from anyone
        // else.
        messageEntity.setRole(messageEntity.getFrom().equals(uid) ? 0 : 1);
        messageEntity.setIsRead(0);
        messageEntity.setIsDelete(0);
        messageEntity.setUserId(uid);
        // 没有该消息记录
        if (!MessageDao.getInstance().isMessageEntityExist(messageEntity)) {
            // Only messages not already stored get the photo lookup and the event; duplicates are
            // dropped without notice.
            try {
                String photoUrl = "";
                // The sender id is the contact key. A missing contact or blank image URL sets an
                // empty photo URL, while an SQLException leaves the parsed value untouched.
                ContactMember member = (ContactMember) BaseDao.with(ContactMember.class).getDao().queryForId(messageEntity.getFrom());
                if (member != null && StringUtils.isNoBlank(member.getUserImageUrl())) {
                    photoUrl = member.getUserImageUrl();
                }

                messageEntity.setPhotoUrl(photoUrl);
            } catch (SQLException e) {
                LogUtils.getIns(this.getClass()).e(e.getMessage());
            }

            EventMessage<MessageEntity> event = new EventMessage<MessageEntity>();
            // The screen code comes from MqttManager.setMessageActivityStatus and is read once per
            // branch test.
            if (MqttManager.getInstance().getMessageActivityStatus() == MqttManager.CHAT_ACTIVITY_ALIVE) {
                // 在聊天界面
                event.setCode(2);   // chatActivityRefreshUI
            } else if (MqttManager.getInstance().getMessageActivityStatus() == MqttManager.CONVERSATION_ACTIVITY_ALIVE) {
                // 在会话界面
                event.setCode(10);
            } else {
                // 在其他界面
                event.setCode(16);
            }

            event.setTopic(topic);
            event.setData(messageEntity);// 封装数据

            // The message goes on EventBus's default bus; nothing in this method writes it to the
            // database.
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        // Only logs, at error level, together with the delivered message id.
        LogUtils.getIns(this.getClass()).e("mqtt MqttCallbackHandler : deliveryComplete ");
        LogUtils.getIns(this.getClass()).e("mqtt MqttCallbackHandler : messageId = " + iMqttDeliveryToken.getMessageId());
    }


}

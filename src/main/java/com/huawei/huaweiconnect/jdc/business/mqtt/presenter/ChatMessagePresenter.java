/*
 * Links the chat screen to the local message and conversation stores and to MQTT events. Reads go
 * through MessageDao or ConversationDao, and results are published with MqttEventHelper.postEvent
 * under numeric codes: 3 carries a list of messages, 6 carries unread ones, and 9, 10, 15 and 17
 * carry ids or entities. Writes go straight to MessageDao. setAdapter must be called before
 * deleteMessage, because deletion reads the adapter's selected items.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.presenter;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;

import app.conversation.ui.ChatMessageAdapter;
import app.conversation.db.ConversationDao;
import app.conversation.db.MessageDao;
import app.mqtt.client.MqttManager;
import app.mqtt.client.NotificationHelper;
import app.mqtt.event.MqttEventHelper;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;

public class ChatMessagePresenter {
    public Context context;
    /**
     * Tracks whether delete-selection mode is on; showDeleteButton sets it true and callers clear
     * it.
     */
    public boolean isDeleteButtonShow;
    public ChatMessageAdapter adapter;

    public ChatMessagePresenter(Context context) {
        this.context = context;
    }

    public void getMessageListByConversationId(String conversationId, int lastId) {
        getMessageListByConversationId(conversationId, lastId, false);
    }

    /**
     * lastId is 0 for the initial load; the chat screen passes the id of its first listed message
     * when refreshing. The result is posted under code 3 together with the conversation id.
     */
    public void getMessageListByConversationId(String conversationId, int lastId, boolean necessaryReset) {
        List<MessageEntity> list = MessageDao.getInstance().getMessageListByKey("conversationId",
                conversationId, lastId, false);
        // With necessaryReset, messages still at status 0 are set to status 2 and written back,
        // but only while MQTT is connected. Status 2 is the value ChatActivity gives an
        // unsuccessful send. For example, two status-0 messages become two store updates. The list
        // is posted either way, even when it is null.
        if (necessaryReset && list != null && list.size() > 0) {
            for (MessageEntity msg : list) {
                if (msg.getStatus() == 0 && MqttManager.getInstance().isConnect()) {
                    msg.setStatus(2);
                    MessageDao.getInstance().updataMessageByFieldName(msg.getUuid(), "status", msg.getStatus());
                }
            }
        }
        MqttEventHelper.postEvent(3, list, conversationId);
    }

    /**
     * Resolves the conversation between the two users and loads its first page; if none exists or
     * its id is blank, nothing is posted.
     */
    public void getMessageListByUids(String currentUid, String targetUid, boolean necessaryReset) {
        ConversationEntity conversationEntity = ConversationDao.getInstance().getConversation(currentUid, targetUid);
        if (conversationEntity != null && StringUtils.isNoBlank(conversationEntity.getConversationId())) {
            getMessageListByConversationId(conversationEntity.getConversationId(), 0, necessaryReset);
        }
    }

    /**
     * 获取未读消息
     */
    public void getUnreadMessage(String conversationId) {
        List<MessageEntity> list = MessageDao.getInstance().getUnreadMessageList("conversationId",
                conversationId);
        MqttEventHelper.postEvent(6, list);
    }

    /**
     * 重设未读消息状态
     */
    public void resetUnreadMessageStatus(String conversationId) {
        MessageDao.getInstance().resetReadStatus(conversationId, true);

    }

    /**
     * 数据存储
     */
    public void saveData(MessageEntity data, String conversationId) {
        if (data == null) {
            return;
        }
        // The id compared is taken from the entity returned by createOrUpdateConversation. Code 9
        // goes out only when it matches the open conversation, while code 10 is posted for every
        // saved message.
        MessageEntity messageEntity = NotificationHelper.getInstance().createOrUpdateConversation(data);
        String messageId = messageEntity.getConversationId();
        if (conversationId.equals(messageId)) {
            MqttEventHelper.postEvent(9,
                    messageEntity.getConversationId(), messageEntity.getTopic());
        }
        MqttEventHelper.postEvent(10, messageEntity, messageEntity.getTopic());
    }

    /**
     * 保存发布的信息
     */
    public void savePublishMessage(MessageEntity messageEntity) {
        MessageDao.getInstance().addMessageEntity(messageEntity);
    }

    /**
     * 展示删除选项
     */
    public void showDeleteButton() {
        MqttEventHelper.postEvent(15);
        setDeleteButtonShow(true);
    }

    /**
     * 删除消息
     */
    public void deleteMessage() {
        // All chosen messages are treated as sharing the first one's conversation. After code 17
        // is posted, that conversation is reloaded from id 0.
        List<MessageEntity> messageList = adapter.getChooseList();
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        String conversationId = messageList.get(0).getConversationId();
        MessageDao.getInstance().deleteMessageList(messageList);
        MqttEventHelper.postEvent(17, conversationId);
        getMessageListByConversationId(conversationId, 0);
    }

    public boolean isDeleteButtonShow() {
        return isDeleteButtonShow;
    }

    public void setDeleteButtonShow(boolean deleteButtonShow) {
        isDeleteButtonShow = deleteButtonShow;
    }

    public void setAdapter(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 更新原有数据加载状态
     */
    public void updateLoadingStatus(MessageEntity msg) {
        MessageDao.getInstance().updataMessageByFieldName(msg.getUuid(), "status", msg.getStatus());
    }
}

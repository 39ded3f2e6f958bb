/*
 * Keeps the conversation list in step with stored messages. Each change is written through
 * ConversationDao or NotificationHelper and then announced with MqttEventHelper.postEvent: code 1
 * carries the full conversation list, and code 8 carries a message after its conversation was
 * created or updated.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.presenter;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;

import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import app.mqtt.client.NotificationHelper;
import app.mqtt.event.MqttEventHelper;
import app.conversation.db.ConversationDao;
import app.conversation.db.MessageDao;

public class ConversationListPresenter {
    public Context context;

    public ConversationListPresenter(Context context) {
        this.context = context;
    }

    public void getConversationList() {
        MqttEventHelper.postEvent(1,
                ConversationDao.getInstance().getConversationListByKey());
    }

    /**
     * Refreshes a conversation's preview from its newest stored message. The message's content and
     * create time are copied over, or the preview is blanked when no message is left, and the
     * whole list is then reposted. An unknown conversation id does nothing.
     */
    public void updateConversation(String conversationId) {
        MessageEntity messageEntity = MessageDao.getInstance().getLastMessageByConversationId(conversationId);
        ConversationEntity conversationEntity = ConversationDao.getInstance().getLatestConversationByConversationId(conversationId);
        if (conversationEntity == null) {
            return;
        }
        if (messageEntity != null) {
            conversationEntity.setLastMessage(messageEntity.getContent());
            conversationEntity.setCreateTime(messageEntity.getCreateTime());
        } else {
            conversationEntity.setLastMessage("");
        }
        ConversationDao.getInstance().updateConversation(conversationEntity);
        getConversationList();
    }

    /**
     * 转存会话
     */
    public void addConversation(MessageEntity messageEntity) {
        // Null input returns before any store or event work.
        if (messageEntity == null) {
            return;
        }
        MessageEntity message =  NotificationHelper.getInstance().createOrUpdateConversation(messageEntity);
        MqttEventHelper.postEvent(8, message);
        NoticeNewsHelper.getInstance().showMessageCount();
    }
}

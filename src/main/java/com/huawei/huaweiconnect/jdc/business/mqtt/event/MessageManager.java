/*
 * Lazily created singleton that files pushed chat messages under a conversation and shows a
 * status-bar notification. createOrUpdateConversation finds the conversation row for the message's
 * sender and receiver pair, or creates one. It then copies that row's id onto the message and
 * stores the message. buildNotification creates the notification manager and builder once and
 * reuses them, changing only the text and click intent per call. Because the notification id never
 * changes, each notification replaces the one before it.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.event;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mqtt.db.ConversationDao;
import com.huawei.huaweiconnect.jdc.business.mqtt.db.MessageDao;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.ui.ConversationActivity;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.UUID;

public class MessageManager {

    /**
     * Created on the first getInstance call, without synchronization.
     */
    private static MessageManager instance;

    /**
     * Set together with mBuilder on the first call with non-blank text. Title, icon, ticker and
     * auto-cancel then carry over to every later notification.
     */
    private NotificationManager nm;// 状态栏通知的管理类
    private NotificationCompat.Builder mBuilder;
    // 通知的id
    private int ids = 0x100001;

    private MessageManager() {

    }

    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * message - 会话 :
     * @param message push来得消息
     * @return 返回
     */
    public MessageEntity createOrUpdateConversation(MessageEntity message) {
        // The lookup keys only on the from/to pair; the message's own conversation id is used just
        // when no row exists yet.
        ConversationEntity conversationTemp = ConversationDao.getInstance().getConversation(message.getFrom(), message.getTo());
        if (conversationTemp == null) {
            ConversationEntity conversation = new ConversationEntity();
            // A conversation id carried by the message is kept; otherwise a random UUID becomes
            // the new id.
            if (StringUtils.isNoBlank(message.getConversationId())) {
                conversation.setConversationId(message.getConversationId());
            } else {
                conversation.setConversationId(UUID.randomUUID().toString());
            }
            conversation.setIsDelete(0);
            conversation.setFrom(message.getFrom());
            conversation.setTo(message.getTo());
            conversation.setLastMessage(message.getContent());
            conversation.setCreateTime(message.getCreateTime());
            // The owner is the signed-in uid as text, so uid 42 is stored as "42".
            conversation.setUserId(String.valueOf(GroupSpaceApplication.getCurrentUid()));
            ConversationDao.getInstance().createConversation(conversation);
            // Rebinding lets the shared steps below read the id whichever branch ran.
            conversationTemp = conversation;
        } else {
            // For an existing row only the last message text and time change; its id and deleted
            // flag stay as they were.
            conversationTemp.setLastMessage(message.getContent());
            conversationTemp.setCreateTime(message.getCreateTime());
            ConversationDao.getInstance().updateConversation(conversationTemp);
        }
        // This may overwrite the id the message arrived with, so the stored message always points
        // at the row found or created above.
        message.setConversationId(conversationTemp.getConversationId());
        // 消息存入数据库
        MessageDao.getInstance().addMessageEntity(message);
        // The same object is returned, now carrying the conversation id.
        return message;
    }

    /**
     * 构建 notification
     */
    public void buildNotification(String text) {
        // Blank text returns before any notification objects are touched.
        if (StringUtils.isBlank(text)) return;
        Context context = GroupSpaceApplication.getCtx();
        if (nm == null || mBuilder == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // 实例化工具类，并且设置图标和title
            mBuilder = new NotificationCompat.Builder(context.getApplicationContext())
                    .setSmallIcon(R.drawable.ic_launcher_logo)
                    .setContentTitle(context.getResources().getString(R.string.main_title_name));

            // 设置通知栏滚动显示的文本
            mBuilder.setTicker(context.getResources().getString(R.string.message_system_notice));

            // 设置点击后是否自动消除通知栏消息
            mBuilder.setAutoCancel(true);
        }

        // 设置显示的内容
        mBuilder.setContentText(text);

        // Tapping opens ConversationActivity; CLEAR_TOP with SINGLE_TOP reuses an instance already
        // in the task instead of stacking a new one.
        Intent resultIntent = new Intent(context.getApplicationContext(), ConversationActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // 设置点击后跳转到ConversationActivity
        resultIntent.setAction("MESSAGE_SYSTEM_NOTIFICATION");
        // A random request code from a UUID hash makes each PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT never rewrites an earlier one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context.getApplicationContext(), UUID.randomUUID().hashCode(), resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        // 设置通知 声音/震动/呼吸灯
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        // 发送通知
        nm.notify(ids, mBuilder.build());
    }
}

/*
 * Shows chat notifications and records incoming messages in the conversation tables.
 * buildNotification lazily sets up one notification manager and builder, creating the channel the
 * first time. Each call then posts under a fixed id, so a new notification replaces the previous
 * one. createOrUpdateConversation finds or creates the conversation for a message's sender and
 * recipient, refreshes its last message, then stamps the message with that conversation's id and
 * stores it.
 */
package app.mqtt.client;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.ConversationEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.ui.ConversationActivity;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;

import app.conversation.db.ConversationDao;
import app.conversation.db.MessageDao;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.UUID;

public class NotificationHelper {
    public static NotificationHelper instance;
    /**
     * Fixed notification id: every notify call reuses it.
     */
    public int ids = 0x100001;
    public NotificationCompat.Builder mBuilder;
    public NotificationManager nm;

    /**
     * Lazy creation without locking.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * 构建系统通知
     */
    public void buildNotification(String content) {
        if (StringUtils.isBlank(content)) {
            return;
        }
        Context ctx = GroupSpaceApplication.getCtx();
        // The manager and builder are set up once; later calls only change the text and intent.
        if (nm == null || mBuilder == null) {
            nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            GSMessageService.createChannel(ctx, nm);
            NotificationCompat.Builder mBuilder2 = new NotificationCompat.Builder(ctx.getApplicationContext(), GSMessageService.CHANNEL_ID);
            mBuilder2.setSmallIcon(R.drawable.ic_launcher_logo);
            mBuilder2.setContentTitle(ctx.getResources().getString(R.string.main_title_name));
            mBuilder = mBuilder2;
            mBuilder2.setTicker(ctx.getResources().getString(R.string.message_system_notice));
            mBuilder2.setAutoCancel(true);
        }
        mBuilder.setContentText(content);
        Intent notificationIntent = new Intent(ctx.getApplicationContext(), ConversationActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction("MESSAGE_SYSTEM_NOTIFICATION");
        // A random request code gives each call its own PendingIntent, opening
        // ConversationActivity with the single-top and clear-top flags.
        PendingIntent intent = PendingIntent.getActivity(ctx.getApplicationContext(), UUID.randomUUID().hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(intent);
        // -1 is NotificationCompat.DEFAULT_ALL, so sound, vibration and lights follow the channel
        // and system defaults.
        mBuilder.setDefaults(-1);
        nm.notify(ids, mBuilder.build());
    }

    /**
     * 校验会话信息，创建 或 更新
     */
    public MessageEntity createOrUpdateConversation(MessageEntity messageEntity) {

        // Looked up by the message's from and to pair.
        ConversationEntity conversation = ConversationDao.getInstance().getConversation(messageEntity.getFrom(), messageEntity.getTo());
        if (conversation == null) {
            conversation = new ConversationEntity();
            // A new conversation keeps the message's own conversationId, or gets a UUID with its
            // dashes removed, 32 hex characters.
            if (StringUtils.isNoBlank(messageEntity.getConversationId())) {
                conversation.setConversationId(messageEntity.getConversationId());
            } else {
                UUID uuid = UUID.randomUUID();
                conversation.setConversationId(uuid.toString().replaceAll("-", ""));
            }
            conversation.setIsDelete(0);
            conversation.setFrom(messageEntity.getFrom());
            conversation.setTo(messageEntity.getTo());
            conversation.setLastMessage(messageEntity.getContent());
            conversation.setCreateTime(messageEntity.getCreateTime());
            conversation.setUserId(String.valueOf(GroupSpaceApplication.getCurrentUid()));
            ConversationDao.getInstance().createConversation(conversation);
        } else {
            // Only the last message and time are refreshed; the stored id, parties and owner stay
            // as they were.
            conversation.setLastMessage(messageEntity.getContent());
            conversation.setCreateTime(messageEntity.getCreateTime());
            ConversationDao.getInstance().updateConversation(conversation);
        }
        // The stored conversation's id overrides the message's, so the saved message always points
        // at the conversation row that was found or created.
        messageEntity.setConversationId(conversation.getConversationId());
        MessageDao.getInstance().addMessageEntity(messageEntity);
        return messageEntity;
    }

}

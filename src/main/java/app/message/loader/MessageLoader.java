/*
 * Loads the newest system message and the newest topic message from the local message database,
 * and classifies and formats system messages. Each load opens a new MessageDB, requests a cursor,
 * copies a fixed set of columns from its first row into a new entity and returns it. If there is
 * no row, it returns null. The cursor is closed on both the found and the not-found paths. These
 * loaders read columns directly instead of using the mapper's presence check, so every column they
 * name must be in the query result.
 */
package app.message.loader;

import android.content.Context;
import android.database.Cursor;

import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.TopicMessageEntity;
import com.huawei.huaweiconnect.jdc.common.db.MessageDB;

public class MessageLoader {

    public Context context;

    public MessageLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns a new loader on each call rather than a shared one, each holding the context it was
     * given.
     */
    public static MessageLoader getInstance(Context context) {
        return new MessageLoader(context);
    }

    /**
     * Reads only the first row of the cursor returned by getSystemMessage(1).
     */
    public SysMessageEntity getLastSystemMessage() {
        MessageDB db = new MessageDB(context);
        Cursor cursor = db.getSystemMessage(1);
        // A null cursor and an empty cursor both fall through to the shared close-and-return-null
        // path below.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                SysMessageEntity entity = new SysMessageEntity();
                // This copies fewer columns than the mapper: "_id", "pid", "first", "isJoined" and
                // "nid" are not read here, so those fields keep their defaults.
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                entity.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
                entity.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
                entity.setIsNew(cursor.getString(cursor.getColumnIndex("isNew")));
                entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                entity.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));
                entity.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
                entity.setGviewperm(cursor.getString(cursor.getColumnIndex("gviewperm")));
                entity.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                entity.setGroupSpaceLogo(cursor.getString(cursor.getColumnIndex("groupSpaceLogo")));
                entity.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
                entity.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
                entity.setUserImageUrl(cursor.getString(cursor.getColumnIndex("userImageUrl")));
                entity.setAuctiontid(cursor.getString(cursor.getColumnIndex("auctiontid")));
                entity.setAuctionname(cursor.getString(cursor.getColumnIndex("auctionname")));
                entity.setAuctionImgUrl(cursor.getString(cursor.getColumnIndex("auctionImgUrl")));
                entity.setTopicId(cursor.getString(cursor.getColumnIndex("topicId")));
                entity.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
                entity.setCredit(cursor.getString(cursor.getColumnIndex("credit")));
                entity.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                // The cursor is closed only after every value has been copied into the entity, so
                // the returned entity does not depend on it.
                cursor.close();
                return entity;
            }
        }
        // Reached when the cursor is empty or moveToFirst fails; any non-null cursor is closed
        // here as well.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    public TopicMessageEntity getLastTopicMessage() {
        MessageDB db = new MessageDB(context);
        Cursor cursor = db.getTopicMessage(1);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                TopicMessageEntity entity = new TopicMessageEntity();
                // Only six columns are copied; flags, isDel, remark and topicId keep their
                // defaults.
                entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                entity.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
                entity.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
                entity.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
                entity.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));
                cursor.close();
                return entity;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;

    }

    /**
     * Formatting is handed to a new SysMessageContent built from the entity and this loader's
     * context.
     */
    public String getSystemContent(SysMessageEntity entity) {
        SysMessageContent messageContent = new SysMessageContent(entity, context);
        return messageContent.getSystemContent();
    }

    /**
     * Returns true only when the notify type exactly matches one of the eleven listed strings,
     * with case counting. For example, "rate" gives true, while "Rate" or "at" gives false.
     */
    public boolean isSystemNotification(SysMessageEntity entity) {
        String[] notifyType = new String[]{"friendrequest", "group_admin_invite", "n_auction_get", "rate",
                "group_member_join", "col_check", "col_manage", "col_update", "col_create", "col_include", "col_adopt"};
        for (String type : notifyType) {
            if (entity.getNotifyType().equals(type)) {
                return true;
            }
        }
        return false;
    }

}

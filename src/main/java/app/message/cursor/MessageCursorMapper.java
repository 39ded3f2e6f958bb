/*
 * Converts the current row of an Android Cursor into one of three message entity types, copying
 * each known column into the matching setter only when the cursor's result set contains that
 * column. The caller positions the cursor on a row first, and each mapper reads only that row
 * without moving or closing the cursor. The system-message mapping is split across two private
 * helpers that fill the same new entity one after the other. All three mappers rely on one shared
 * column-presence check, and the class keeps no state, so the single shared instance can be used
 * by any caller.
 */
package app.message.cursor;

import android.database.Cursor;

import com.huawei.huaweiconnect.jdc.business.message.entity.PersonalMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.TopicMessageEntity;

public class MessageCursorMapper {

    /**
     * The shared instance has no fields, so every call works only on the cursor it is given.
     */
    public static final MessageCursorMapper INSTANCE=new MessageCursorMapper();
    public static MessageCursorMapper getInstance(){
        return INSTANCE;
    }
    
    /**
     * Fills the first group of system-message fields. A column missing from the cursor leaves that
     * field at the entity's default, so a query that returns only "_id" and "content" gives an
     * entity with just those two set.
     */
    private void getSysMessageFromCursor_1(SysMessageEntity sysMsgEntity, Cursor cursor){
        if (isColumnIndexExist(cursor,"_id")) {
            // Here the row id is read as text, while the personal and topic mappers read "_id"
            // with getInt.
            sysMsgEntity.setId(cursor.getString(cursor.getColumnIndex("_id")));
        }
        if (isColumnIndexExist(cursor,"createTime")) {
            sysMsgEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        }
        if (isColumnIndexExist(cursor,"flags")) {
            sysMsgEntity.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
        }
        if (isColumnIndexExist(cursor,"isDel")) {
            sysMsgEntity.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
        }
        if (isColumnIndexExist(cursor,"isNew")) {
            sysMsgEntity.setIsNew(cursor.getString(cursor.getColumnIndex("isNew")));
        }
        if (isColumnIndexExist(cursor,"content")) {
            sysMsgEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
        }
        if (isColumnIndexExist(cursor,"notifyType")) {
            sysMsgEntity.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));
        }
        if (isColumnIndexExist(cursor,"groupId")) {
            sysMsgEntity.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        }
        if (isColumnIndexExist(cursor,"gviewperm")) {
            sysMsgEntity.setGviewperm(cursor.getString(cursor.getColumnIndex("gviewperm")));
        }
        if (isColumnIndexExist(cursor,"groupName")) {
            sysMsgEntity.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
        }
        if (isColumnIndexExist(cursor,"groupSpaceLogo")) {
            sysMsgEntity.setGroupSpaceLogo(cursor.getString(cursor.getColumnIndex("groupSpaceLogo")));
        }
        if (isColumnIndexExist(cursor,"pid")) {
            sysMsgEntity.setPid(cursor.getString(cursor.getColumnIndex("pid")));
        }
        if (isColumnIndexExist(cursor,"first")) {
            sysMsgEntity.setFirst(cursor.getString(cursor.getColumnIndex("first")));
        }
    }

    /**
     * Fills the second group of fields from the same row. None of these setters is also called by
     * the first helper, so the order of the two calls in getSysMessageFromCursor does not change
     * the result.
     */
    private void getSysMessageFromCursor_2(SysMessageEntity sysMsgEntity, Cursor cursor){
        if (isColumnIndexExist(cursor,"fromUser")) {
            sysMsgEntity.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
        }
        if (isColumnIndexExist(cursor,"fromUserId")) {
            sysMsgEntity.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
        }
        if (isColumnIndexExist(cursor,"userImageUrl")) {
            sysMsgEntity.setUserImageUrl(cursor.getString(cursor.getColumnIndex("userImageUrl")));
        }
        if (isColumnIndexExist(cursor,"auctiontid")) {
            sysMsgEntity.setAuctiontid(cursor.getString(cursor.getColumnIndex("auctiontid")));
        }
        if (isColumnIndexExist(cursor,"auctionname")) {
            sysMsgEntity.setAuctionname(cursor.getString(cursor.getColumnIndex("auctionname")));
        }
        if (isColumnIndexExist(cursor,"auctionImgUrl")) {
            sysMsgEntity.setAuctionImgUrl(cursor.getString(cursor.getColumnIndex("auctionImgUrl")));
        }
        if (isColumnIndexExist(cursor,"topicId")) {
            sysMsgEntity.setTopicId(cursor.getString(cursor.getColumnIndex("topicId")));
        }
        if (isColumnIndexExist(cursor,"topicTitle")) {
            sysMsgEntity.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
        }
        if (isColumnIndexExist(cursor,"credit")) {
            sysMsgEntity.setCredit(cursor.getString(cursor.getColumnIndex("credit")));
        }
        if (isColumnIndexExist(cursor,"reason")) {
            sysMsgEntity.setReason(cursor.getString(cursor.getColumnIndex("reason")));
        }
        if (isColumnIndexExist(cursor,"isJoined")) {
            sysMsgEntity.setIsJoined(cursor.getString(cursor.getColumnIndex("isJoined")));
        }
        if (isColumnIndexExist(cursor, "nid")) {
            sysMsgEntity.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        }
    }

    /**
     * Cursor.getColumnIndex returns -1 for a column that is not in the result set, so any index of
     * 0 or more means the column exists. Because of this guard, every mapper accepts a partial
     * result set instead of reading column -1.
     */
    private boolean isColumnIndexExist(Cursor cursor,String column){
        return cursor.getColumnIndex(column)>-1;
    }

    /**
     * Creates a new entity on each call and runs both helpers on it. The cursor must already point
     * at a row, for example after moveToFirst or moveToNext.
     */
    public SysMessageEntity getSysMessageFromCursor(Cursor cursor) {
        SysMessageEntity sysMsgEntity = new SysMessageEntity();
        getSysMessageFromCursor_1(sysMsgEntity, cursor);
        getSysMessageFromCursor_2(sysMsgEntity, cursor);
        return sysMsgEntity;
    }

    /**
     * Personal messages mix types: "_id", "senderId" and "receiverId" are read with getInt, and
     * every other column is read as text.
     */
    public PersonalMessageEntity getPersonalMessageFromCursor(Cursor cursor) {
        PersonalMessageEntity pMsgEntity = new PersonalMessageEntity();
        if (isColumnIndexExist(cursor,"_id")) {
            // The row id goes into the plid field rather than an id field.
            pMsgEntity.setPlid(cursor.getInt(cursor.getColumnIndex("_id")));
        }
        if (isColumnIndexExist(cursor,"createTime")) {
            pMsgEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        }
        if (isColumnIndexExist(cursor,"flags")) {
            pMsgEntity.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
        }
        if (isColumnIndexExist(cursor,"isDel")) {
            pMsgEntity.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
        }
        if (isColumnIndexExist(cursor,"sender")) {
            pMsgEntity.setSender(cursor.getString(cursor.getColumnIndex("sender")));
        }
        if (isColumnIndexExist(cursor,"senderNickname")) {
            pMsgEntity.setSenderNickname(cursor.getString(cursor.getColumnIndex("senderNickname")));
        }
        if (isColumnIndexExist(cursor,"senderImageUrl")) {
            pMsgEntity.setSenderImageUrl(cursor.getString(cursor.getColumnIndex("senderImageUrl")));
        }
        if (isColumnIndexExist(cursor,"senderId")) {
            pMsgEntity.setSenderId(cursor.getInt(cursor.getColumnIndex("senderId")));
        }
        if (isColumnIndexExist(cursor,"receiver")) {
            pMsgEntity.setReceiver(cursor.getString(cursor.getColumnIndex("receiver")));
        }
        if (isColumnIndexExist(cursor,"receiverNickname")) {
            pMsgEntity.setReceiverNickname(cursor.getString(cursor.getColumnIndex("receiverNickname")));
        }
        if (isColumnIndexExist(cursor,"receiverImageUrl")) {
            pMsgEntity.setReceiverImageUrl(cursor.getString(cursor.getColumnIndex("receiverImageUrl")));
        }
        if (isColumnIndexExist(cursor,"receiverId")) {
            pMsgEntity.setReceiverId(cursor.getInt(cursor.getColumnIndex("receiverId")));
        }
        if (isColumnIndexExist(cursor,"lastMessageContent")) {
            pMsgEntity.setLastMessageContent(cursor.getString(cursor.getColumnIndex("lastMessageContent")));
        }
        return pMsgEntity;
    }

    /**
     * Topic messages take a smaller set of columns. Most of them share names with system-message
     * columns, plus "remark", and "_id" is read as an int.
     */
    public TopicMessageEntity getTopicMessageFromCursor(Cursor cursor) {
        TopicMessageEntity topicMsgEntity = new TopicMessageEntity();
        if (isColumnIndexExist(cursor,"_id")) {
            topicMsgEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        }
        if (isColumnIndexExist(cursor,"createTime")) {
            topicMsgEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        }
        if (isColumnIndexExist(cursor,"flags")) {
            topicMsgEntity.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
        }
        if (isColumnIndexExist(cursor,"isDel")) {
            topicMsgEntity.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
        }
        if (isColumnIndexExist(cursor,"remark")) {
            topicMsgEntity.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        }
        if (isColumnIndexExist(cursor,"topicId")) {
            topicMsgEntity.setTopicId(cursor.getString(cursor.getColumnIndex("topicId")));
        }
        if (isColumnIndexExist(cursor,"topicTitle")) {
            topicMsgEntity.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
        }
        if (isColumnIndexExist(cursor,"fromUser")) {
            topicMsgEntity.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
        }
        if (isColumnIndexExist(cursor,"fromUserId")) {
            topicMsgEntity.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
        }
        if (isColumnIndexExist(cursor,"notifyType")) {
            topicMsgEntity.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));
        }
        return topicMsgEntity;
    }
}

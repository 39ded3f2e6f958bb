/*
 * Copies the current row of an Android database cursor into message entities, with one public
 * method each for private, topic and system messages. Every method reads only the row the cursor
 * already points at, and never moves or closes the cursor. A field is set only when the cursor has
 * a column of exactly that name. So a query that selects fewer columns gives an entity whose other
 * fields are left as the entity's constructor set them. The system-message path splits its columns
 * across two private helpers that fill different fields of one entity, and every column test goes
 * through isColumnIndexExist.
 */
package com.huawei.huaweiconnect.jdc.business.message.entity;

import android.database.Cursor;

/**
 * 数据库 Cursor 转换实体类
 */
public class Cursor2Entity {

    /**
     * Created once when the class loads; the class has no other fields, so all callers share one
     * converter that keeps no per-call state.
     */
    private static final Cursor2Entity INSTANCE = new Cursor2Entity();

    /**
     * Private so that getInstance is the only way to get the converter.
     */
    private Cursor2Entity() {
    }

    /**
     * 获取本类的唯一实例
     * @return
     */
    public static Cursor2Entity getInstance() {
        return INSTANCE;
    }

    /**
     * 私信 Cursor 转换
     * @param cursor 数据库 Cursor
     * @return
     */
    public PersonalMessageEntity getPersonalMessageFromCursor(Cursor cursor) {
        // A new entity on each call; the caller owns it, and the cursor stays on the row it was
        // on.
        PersonalMessageEntity personalMessageEntity = new PersonalMessageEntity();
        // Each column is looked up twice, once by this test and once for the getter; the name must
        // match exactly, so a query that renames _id leaves plid unset.
        if (isColumnIndexExist(cursor, "_id")) {
            // _id is read as an int into plid; senderId and receiverId below are also ints, and
            // every other column is read as a string.
            personalMessageEntity.setPlid(cursor.getInt(cursor.getColumnIndex("_id")));
        }

        if (isColumnIndexExist(cursor, "createTime")) {
            personalMessageEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        }

        if (isColumnIndexExist(cursor, "flags")) {
            personalMessageEntity.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
        }

        if (isColumnIndexExist(cursor, "isDel")) {
            personalMessageEntity.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
        }

        if (isColumnIndexExist(cursor, "sender")) {
            personalMessageEntity.setSender(cursor.getString(cursor.getColumnIndex("sender")));
        }

        if (isColumnIndexExist(cursor, "senderNickname")) {
            personalMessageEntity.setSenderNickname(cursor.getString(cursor.getColumnIndex("senderNickname")));
        }

        if (isColumnIndexExist(cursor, "senderImageUrl")) {
            personalMessageEntity.setSenderImageUrl(cursor.getString(cursor.getColumnIndex("senderImageUrl")));
        }

        if (isColumnIndexExist(cursor, "senderId")) {
            personalMessageEntity.setSenderId(cursor.getInt(cursor.getColumnIndex("senderId")));
        }

        if (isColumnIndexExist(cursor, "receiver")) {
            personalMessageEntity.setReceiver(cursor.getString(cursor.getColumnIndex("receiver")));
        }

        if (isColumnIndexExist(cursor, "receiverNickname")) {
            personalMessageEntity.setReceiverNickname(cursor.getString(cursor.getColumnIndex("receiverNickname")));
        }

        if (isColumnIndexExist(cursor, "receiverImageUrl")) {
            personalMessageEntity.setReceiverImageUrl(cursor.getString(cursor.getColumnIndex("receiverImageUrl")));
        }

        if (isColumnIndexExist(cursor, "receiverId")) {
            personalMessageEntity.setReceiverId(cursor.getInt(cursor.getColumnIndex("receiverId")));
        }

        if (isColumnIndexExist(cursor, "lastMessageContent")) {
            personalMessageEntity.setLastMessageContent(cursor.getString(cursor.getColumnIndex("lastMessageContent")));
        }

        // Returned even when no listed column was present, in which case no setter has run.
        return personalMessageEntity;
    }

    /**
     * 话题 Cursor 转换
     * @param topicCursor 数据库 Cursor
     * @return
     */
    public TopicMessageEntity getTopicMessageFromCursor(Cursor topicCursor) {
        // Same pattern as the private-message method: a missing column is skipped; _id goes to
        // setId as an int, and every other column, including topicId and fromUserId, is read as a
        // string.
        TopicMessageEntity topicMessageEntity = new TopicMessageEntity();
        if (isColumnIndexExist(topicCursor, "_id")) {
            topicMessageEntity.setId(topicCursor.getInt(topicCursor.getColumnIndex("_id")));
        }

        if (isColumnIndexExist(topicCursor, "createTime")) {
            topicMessageEntity.setCreateTime(topicCursor.getString(topicCursor.getColumnIndex("createTime")));
        }

        if (isColumnIndexExist(topicCursor, "flags")) {
            topicMessageEntity.setFlags(topicCursor.getString(topicCursor.getColumnIndex("flags")));
        }

        if (isColumnIndexExist(topicCursor, "isDel")) {
            topicMessageEntity.setIsDel(topicCursor.getString(topicCursor.getColumnIndex("isDel")));
        }

        if (isColumnIndexExist(topicCursor, "remark")) {
            topicMessageEntity.setRemark(topicCursor.getString(topicCursor.getColumnIndex("remark")));
        }

        if (isColumnIndexExist(topicCursor, "topicId")) {
            topicMessageEntity.setTopicId(topicCursor.getString(topicCursor.getColumnIndex("topicId")));
        }

        if (isColumnIndexExist(topicCursor, "topicTitle")) {
            topicMessageEntity.setTopicTitle(topicCursor.getString(topicCursor.getColumnIndex("topicTitle")));
        }

        if (isColumnIndexExist(topicCursor, "fromUser")) {
            topicMessageEntity.setFromUser(topicCursor.getString(topicCursor.getColumnIndex("fromUser")));
        }

        if (isColumnIndexExist(topicCursor, "fromUserId")) {
            topicMessageEntity.setFromUserId(topicCursor.getString(topicCursor.getColumnIndex("fromUserId")));
        }

        if (isColumnIndexExist(topicCursor, "notifyType")) {
            topicMessageEntity.setNotifyType(topicCursor.getString(topicCursor.getColumnIndex("notifyType")));
        }

        return topicMessageEntity;
    }

    /**
     * 系统消息 Cursor 转换
     * @param systemCursor 数据库 Cursor
     * @return
     */
    public SysMessageEntity getSysMessageFromCursor(Cursor systemCursor) {
        // Both helpers write into this one entity and each sets only its own columns, so swapping
        // the two calls gives the same result.
        SysMessageEntity sysMsgEntity = new SysMessageEntity();
        getSysMessageFromCursor_1(sysMsgEntity, systemCursor);
        getSysMessageFromCursor_2(sysMsgEntity, systemCursor);
        return sysMsgEntity;
    }
    
    /**
     * Second half of the system-message columns: sender, auction, topic, credit, reason, isJoined
     * and nid, all read as strings.
     */
    private void getSysMessageFromCursor_2(SysMessageEntity sysMsgEntity, Cursor systemCursor) {
        if (isColumnIndexExist(systemCursor, "fromUser")) {
            sysMsgEntity.setFromUser(systemCursor.getString(systemCursor.getColumnIndex("fromUser")));
        }

        if (isColumnIndexExist(systemCursor, "fromUserId")) {
            sysMsgEntity.setFromUserId(systemCursor.getString(systemCursor.getColumnIndex("fromUserId")));
        }

        if (isColumnIndexExist(systemCursor, "userImageUrl")) {
            sysMsgEntity.setUserImageUrl(systemCursor.getString(systemCursor.getColumnIndex("userImageUrl")));
        }

        if (isColumnIndexExist(systemCursor, "auctiontid")) {
            sysMsgEntity.setAuctiontid(systemCursor.getString(systemCursor.getColumnIndex("auctiontid")));
        }

        if (isColumnIndexExist(systemCursor, "auctionname")) {
            sysMsgEntity.setAuctionname(systemCursor.getString(systemCursor.getColumnIndex("auctionname")));
        }

        if (isColumnIndexExist(systemCursor, "auctionImgUrl")) {
            sysMsgEntity.setAuctionImgUrl(systemCursor.getString(systemCursor.getColumnIndex("auctionImgUrl")));
        }

        if (isColumnIndexExist(systemCursor, "topicId")) {
            sysMsgEntity.setTopicId(systemCursor.getString(systemCursor.getColumnIndex("topicId")));
        }

        if (isColumnIndexExist(systemCursor, "topicTitle")) {
            sysMsgEntity.setTopicTitle(systemCursor.getString(systemCursor.getColumnIndex("topicTitle")));
        }

        if (isColumnIndexExist(systemCursor, "credit")) {
            sysMsgEntity.setCredit(systemCursor.getString(systemCursor.getColumnIndex("credit")));
        }

        if (isColumnIndexExist(systemCursor, "reason")) {
            sysMsgEntity.setReason(systemCursor.getString(systemCursor.getColumnIndex("reason")));
        }

        if (isColumnIndexExist(systemCursor, "isJoined")) {
            sysMsgEntity.setIsJoined(systemCursor.getString(systemCursor.getColumnIndex("isJoined")));
        }

        if (isColumnIndexExist(systemCursor, "nid")) {
            sysMsgEntity.setNid(systemCursor.getString(systemCursor.getColumnIndex("nid")));
        }
    }

    /**
     * First half: id, time, flags, state, content, notify type, group and pid/first columns.
     * Unlike the other two converters, this one reads _id with getString and passes it to setId as
     * text.
     */
    private void getSysMessageFromCursor_1(SysMessageEntity sysMsgEntity, Cursor systemCursor) {
        if (isColumnIndexExist(systemCursor, "_id")) {
            sysMsgEntity.setId(systemCursor.getString(systemCursor.getColumnIndex("_id")));
        }

        if (isColumnIndexExist(systemCursor, "createTime")) {
            sysMsgEntity.setCreateTime(systemCursor.getString(systemCursor.getColumnIndex("createTime")));
        }

        if (isColumnIndexExist(systemCursor, "flags")) {
            sysMsgEntity.setFlags(systemCursor.getString(systemCursor.getColumnIndex("flags")));
        }

        if (isColumnIndexExist(systemCursor, "isDel")) {
            sysMsgEntity.setIsDel(systemCursor.getString(systemCursor.getColumnIndex("isDel")));
        }

        if (isColumnIndexExist(systemCursor, "isNew")) {
            sysMsgEntity.setIsNew(systemCursor.getString(systemCursor.getColumnIndex("isNew")));
        }

        if (isColumnIndexExist(systemCursor, "content")) {
            sysMsgEntity.setContent(systemCursor.getString(systemCursor.getColumnIndex("content")));
        }

        if (isColumnIndexExist(systemCursor, "notifyType")) {
            sysMsgEntity.setNotifyType(systemCursor.getString(systemCursor.getColumnIndex("notifyType")));
        }

        if (isColumnIndexExist(systemCursor, "groupId")) {
            sysMsgEntity.setGroupId(systemCursor.getString(systemCursor.getColumnIndex("groupId")));
        }

        if (isColumnIndexExist(systemCursor, "gviewperm")) {
            sysMsgEntity.setGviewperm(systemCursor.getString(systemCursor.getColumnIndex("gviewperm")));
        }

        if (isColumnIndexExist(systemCursor, "groupName")) {
            sysMsgEntity.setGroupName(systemCursor.getString(systemCursor.getColumnIndex("groupName")));
        }

        if (isColumnIndexExist(systemCursor, "groupSpaceLogo")) {
            sysMsgEntity.setGroupSpaceLogo(systemCursor.getString(systemCursor.getColumnIndex("groupSpaceLogo")));
        }

        if (isColumnIndexExist(systemCursor, "pid")) {
            sysMsgEntity.setPid(systemCursor.getString(systemCursor.getColumnIndex("pid")));
        }

        if (isColumnIndexExist(systemCursor, "first")) {
            sysMsgEntity.setFirst(systemCursor.getString(systemCursor.getColumnIndex("first")));
        }
    }

    /**
     * 判断数据库Cursor是否存在给出字段
     * @param cursor 数据库Cursor
     * @param column 字段名
     * @return
     */
    private boolean isColumnIndexExist(Cursor cursor, String column) {
        // Cursor.getColumnIndex returns -1 for an unknown column name, so any index of 0 or more
        // means the column is present. Example: a cursor over (_id, createTime) gives 0 for _id
        // and -1 for flags, so getPersonalMessageFromCursor fills plid and createTime and skips
        // flags and every later column.
        return cursor.getColumnIndex(column) > -1;
    }

}

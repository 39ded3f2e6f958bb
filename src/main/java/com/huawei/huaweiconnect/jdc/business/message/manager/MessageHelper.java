/*
 * Builds a topic entity and a system-message entity from the first row of the cursors returned by
 * MessageDB, copying columns by hand with no existence checks. It also tells whether a system
 * message is a notification by its notify type. Each read opens its own MessageDB from the stored
 * context and copies the first row. It closes the cursor whether or not a row was found.
 * Notification text is produced by a SysMsgContentGenerator built from the same context.
 */
package com.huawei.huaweiconnect.jdc.business.message.manager;

import android.content.Context;
import android.database.Cursor;

import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.TopicMessageEntity;
import com.huawei.huaweiconnect.jdc.common.db.MessageDB;

/**
 * 消息帮助类
 */
public class MessageHelper {
	
	/**
	 * Context passed to every MessageDB and SysMsgContentGenerator that this helper creates.
	 */
	private Context context;
	
	private MessageHelper(Context mContext) {
		this.context = mContext;
	}
	
	/**
	 * Despite the name, each call builds a new helper bound to the given context; nothing is
	 * cached between calls.
	 */
	public static MessageHelper getInstance(Context mContext) {
		return new MessageHelper(mContext);
	}
	
	/**
	 * 获取最新的话题
	 * @return
	 */
	public TopicMessageEntity getLastTopicMessage() {
		Cursor topicCursor = null;
		MessageDB messageDB = new MessageDB(context);
        topicCursor = messageDB.getTopicMessage(1);
        TopicMessageEntity topicMessageEntity = null;
        // A null cursor, a count of zero, or a failed moveToFirst all leave the result null, so
        // callers must handle a null return.
        if(topicCursor != null && topicCursor.getCount() > 0 && topicCursor.moveToFirst()) {
        	topicMessageEntity = new TopicMessageEntity();
        	// Only these six fields are filled; topicId, remark, flags and isDel stay at the
        	// entity's defaults.
        	topicMessageEntity.setId(topicCursor.getInt(topicCursor.getColumnIndex("_id")));
        	topicMessageEntity.setCreateTime(topicCursor.getString(topicCursor.getColumnIndex("createTime")));
        	topicMessageEntity.setTopicTitle(topicCursor.getString(topicCursor.getColumnIndex("topicTitle")));
        	topicMessageEntity.setFromUser(topicCursor.getString(topicCursor.getColumnIndex("fromUser")));
        	topicMessageEntity.setFromUserId(topicCursor.getString(topicCursor.getColumnIndex("fromUserId")));
        	topicMessageEntity.setNotifyType(topicCursor.getString(topicCursor.getColumnIndex("notifyType")));
        	// Closed on both branches, so the cursor is released before the method returns.
        	topicCursor.close();
        } else {
			if(topicCursor != null) {
				topicCursor.close();
			}
        }
        return topicMessageEntity;
	}
	
	/**
	 * 获取最新的系统通知
	 * @return
	 */
	public SysMessageEntity getLastSystemMessage() {
		Cursor systemCursor = null;
		MessageDB messageDB = new MessageDB(context);
        systemCursor = messageDB.getSystemMessage(1);
        SysMessageEntity sysMsgEntity = null;
        // Same first-row rule as the topic read: the result is null when there is no row.
        if(systemCursor != null && systemCursor.getCount() > 0 && systemCursor.moveToFirst()) {
        	sysMsgEntity = new SysMessageEntity();
        	// Copies twenty columns; _id, pid, first, isJoined and nid are not read here, so they
        	// stay at their defaults even though Cursor2Entity can fill them.
        	sysMsgEntity.setCreateTime(systemCursor.getString(systemCursor.getColumnIndex("createTime")));
        	sysMsgEntity.setFlags(systemCursor.getString(systemCursor.getColumnIndex("flags")));
        	sysMsgEntity.setIsDel(systemCursor.getString(systemCursor.getColumnIndex("isDel")));
        	sysMsgEntity.setIsNew(systemCursor.getString(systemCursor.getColumnIndex("isNew")));
        	sysMsgEntity.setContent(systemCursor.getString(systemCursor.getColumnIndex("content")));
        	sysMsgEntity.setNotifyType(systemCursor.getString(systemCursor.getColumnIndex("notifyType")));
        	sysMsgEntity.setGroupId(systemCursor.getString(systemCursor.getColumnIndex("groupId")));
        	sysMsgEntity.setGviewperm(systemCursor.getString(systemCursor.getColumnIndex("gviewperm")));
        	sysMsgEntity.setGroupName(systemCursor.getString(systemCursor.getColumnIndex("groupName")));
        	sysMsgEntity.setGroupSpaceLogo(systemCursor.getString(systemCursor.getColumnIndex("groupSpaceLogo")));
        	sysMsgEntity.setFromUser(systemCursor.getString(systemCursor.getColumnIndex("fromUser")));
        	sysMsgEntity.setFromUserId(systemCursor.getString(systemCursor.getColumnIndex("fromUserId")));
        	sysMsgEntity.setUserImageUrl(systemCursor.getString(systemCursor.getColumnIndex("userImageUrl")));
        	sysMsgEntity.setAuctiontid(systemCursor.getString(systemCursor.getColumnIndex("auctiontid")));
        	sysMsgEntity.setAuctionname(systemCursor.getString(systemCursor.getColumnIndex("auctionname")));
        	sysMsgEntity.setAuctionImgUrl(systemCursor.getString(systemCursor.getColumnIndex("auctionImgUrl")));
        	sysMsgEntity.setTopicId(systemCursor.getString(systemCursor.getColumnIndex("topicId")));
        	sysMsgEntity.setTopicTitle(systemCursor.getString(systemCursor.getColumnIndex("topicTitle")));
        	sysMsgEntity.setCredit(systemCursor.getString(systemCursor.getColumnIndex("credit")));
        	sysMsgEntity.setReason(systemCursor.getString(systemCursor.getColumnIndex("reason")));
        	systemCursor.close();
        } else {
			if(systemCursor != null) {
				systemCursor.close();
			}
        }
        return sysMsgEntity;
	}
	
	/**
	 * 通过系统通知实体获取通知内容
	 * @param entity
	 * @return
	 */
	public String getSystemContent(SysMessageEntity entity) {
		// Builds a new generator on each call with this helper's context and returns its text as
		// is.
		return new SysMsgContentGenerator(entity, this.context).getSystemContent();
	}
	
	/**
	 * 判断是否为系统通知
	 * @param entity
	 * @return
	 */
	public boolean isSystemNotification(SysMessageEntity entity) {
		// Exact, case-sensitive match against the eleven listed types; the loop does not stop at a
		// match, but the result is the same. Example: "col_check" gives true and "invite_group"
		// gives false. The entity's notify type must not be null, because equals is called on it.
		boolean retbln = false;
		String[] systemMsgTypes = {"friendrequest", "group_admin_invite", 
				"n_auction_get", "rate", "group_member_join", 
				"col_check", "col_manage", "col_update", "col_create", "col_include", "col_adopt"};
		for(String systemMsgType : systemMsgTypes) {
			if(entity.getNotifyType().equals(systemMsgType)) {
				retbln = true;
			}
		}
		return retbln;
	}

}

/*
 * ORMLite mapping of one private-chat conversation summary to table t_personal_msg, with one row
 * per plid. Each row holds sync state, flag strings, both parties' names, ids and avatars, and the
 * last message text. ChatMsgPresenter.makePersonalData fills it from a sent ChatMessageEntity and
 * the two ContactMember parties. The accessors below only read and write the public fields.
 */
package com.huawei.huaweiconnect.jdc.business.message.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "t_personal_msg")
public class PersonalMessageEntity implements Serializable{

	/**
	 * Kept fixed so serialized instances stay readable while the fields stay compatible. Changing
	 * it makes earlier serialized copies fail to deserialize.
	 */
	public static final long serialVersionUID = 1L;
	
	/**
	 * plid is the primary key, stored as column "_id". id = true (rather than generatedId) means
	 * the caller supplies the value, here the conversation id from the send response, so entities
	 * with the same plid map to the same row.
	 */
	@DatabaseField(columnName = "_id",id = true)
	public int plid;
	
	/**
	 * State markers are stored as strings rather than booleans. makePersonalData always writes "0"
	 * to isDel and writes "1" to flags on a new entity.
	 */
	@DatabaseField(columnName = "isSync")
	public  String isSync;
	
	/**
	 * The two sync times are plain longs and stay 0 until set. Nothing in this class interprets
	 * them.
	 */
	@DatabaseField(columnName = "lastSyncTime")
	public  long lastSyncTime;
	
	@DatabaseField(columnName = "syncTime")
	public  long syncTime;
	
	/**
	 * createTime is text. makePersonalData stores the message's own time, or the current time as
	 * yyyy-MM-dd HH:mm:ss when that is blank.
	 */
	@DatabaseField(columnName = "createTime")
	public  String createTime;
	
	@DatabaseField(columnName = "isDel")
	public  String isDel;
	
	@DatabaseField(columnName = "flags")
	public  String flags;
	
	@DatabaseField(columnName = "isRead")
	public  String isRead;

	@DatabaseField(columnName = "sender")
	public  String sender;
	
	@DatabaseField(columnName = "senderNickname")
	public  String senderNickname;
	
	/**
	 * senderId and receiverId come from Integer.parseInt on ContactMember uids in
	 * makePersonalData.
	 */
	@DatabaseField(columnName = "senderId")
	public  int senderId;
	
	@DatabaseField(columnName = "senderImageUrl")
	public  String senderImageUrl;
	
	@DatabaseField(columnName = "receiver")
	public  String receiver;
	
	@DatabaseField(columnName = "receiverNickname")
	public  String receiverNickname;
	
	@DatabaseField(columnName = "receiverId")
	public  int receiverId;
	
	@DatabaseField(columnName = "receiverImageUrl")
	public  String receiverImageUrl;
	
	@DatabaseField(columnName = "notice")
	public  String notice;
	
	@DatabaseField(columnName = "lastMessageContent")
	public  String lastMessageContent;

	
	/**
	 * No annotation sets useGetSet, so ORMLite reads and writes the fields directly and these
	 * accessors serve application code.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public String getFlags() {
		return flags;
	}

	public String getIsDel() {
		return isDel;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getIsSync() {
		return isSync;
	}

	public String getLastMessageContent() {
		return lastMessageContent;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public String getNotice() {
		return notice;
	}

	public int getPlid() {
		return plid;
	}

	public String getReceiver() {
		return receiver;
	}

	public int getReceiverId() {
		return receiverId;
	}

	public String getReceiverImageUrl() {
		return receiverImageUrl;
	}

	public String getReceiverNickname() {
		return receiverNickname;
	}

	public String getSender() {
		return sender;
	}

	public int getSenderId() {
		return senderId;
	}

	public String getSenderImageUrl() {
		return senderImageUrl;
	}

	public String getSenderNickname() {
		return senderNickname;
	}

	public long getSyncTime() {
		return syncTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setIsSync(String isSync) {
		this.isSync = isSync;
	}

	public void setLastMessageContent(String lastMessageContent) {
		this.lastMessageContent = lastMessageContent;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setPlid(int plid) {
		this.plid = plid;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	public void setReceiverImageUrl(String receiverImageUrl) {
		this.receiverImageUrl = receiverImageUrl;
	}

	public void setReceiverNickname(String receiverNickname) {
		this.receiverNickname = receiverNickname;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public void setSenderImageUrl(String senderImageUrl) {
		this.senderImageUrl = senderImageUrl;
	}

	public void setSenderNickname(String senderNickname) {
		this.senderNickname = senderNickname;
	}

	public void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}
	
	
}

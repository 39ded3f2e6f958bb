/*
 * Maps one stored MQTT conversation to the t_mqtt_conversation table through ORMLite annotations,
 * and can be passed around as a Serializable. Each row keeps the other side's name and logo, both
 * participant uids, the text and time of the latest message, and the user the row belongs to.
 * Deletion is recorded in the isDelete flag rather than by removing the row. The id is generated
 * by the database and has no setter.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * MQTT会话实体类：一对用户之间的会话，存入本地库
 */
@DatabaseTable(tableName = "t_mqtt_conversation")
public class ConversationEntity implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * ORMLite assigns this on insert. A newly built entity reports 0 until it has been created in
     * the table.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 会话id
     */
    @DatabaseField
    private String conversationId;

    /**
     * 会话名称（对方昵称）
     */
    @DatabaseField
    private String conversationName;

    /**
     * 会话头像（对方头像）
     */
    @DatabaseField
    private String conversationLogo;

    /**
     * 发送方 uid
     */
    @DatabaseField
    private String from;

    /**
     * 接收方 uid
     */
    @DatabaseField
    private String to;

    /**
     * 最后一条消息内容
     */
    @DatabaseField
    private String lastMessage;

    /**
     * 最后一条消息时间（毫秒）
     */
    @DatabaseField
    private long createTime;

    /**
     * 会话所属的当前用户id
     */
    @DatabaseField
    private String userId;

    /**
     * 0 未删除 1 已删除
     */
    @DatabaseField
    private int isDelete;

    /**
     * This is the only way to read the generated id; nothing in the class can set it.
     */
    public int getId() {
        return id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getConversationLogo() {
        return conversationLogo;
    }

    public void setConversationLogo(String conversationLogo) {
        this.conversationLogo = conversationLogo;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Stored as a long of milliseconds, as the field comment says. It stays 0 until set.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    /**
     * Stores any int unchanged. The field comment defines only 0 and 1.
     */
    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}

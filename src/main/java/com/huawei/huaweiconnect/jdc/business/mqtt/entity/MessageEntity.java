/*
 * Maps one MQTT chat message to the t_mqtt_message table through ORMLite annotations, and can be
 * passed around as a Serializable. Each message records its conversation and owning user, both
 * participant uids, its text or image url, and integer states for sending, role, reading and
 * deletion. The database-generated id doubles as the sort key: compareTo orders messages by it, so
 * sorting follows the order in which the database numbered them.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * MQTT聊天消息实体类：由消息体json解析而来，存入本地库
 */
@DatabaseTable(tableName = "t_mqtt_message")
public class MessageEntity implements Serializable, Comparable<MessageEntity> {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * 自增主键，用于分页加载历史消息
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 消息唯一标识
     */
    @DatabaseField
    private String uuid;

    /**
     * 所属会话id
     */
    @DatabaseField
    private String conversationId;

    /**
     * 消息所属的当前用户id
     */
    @DatabaseField
    private String userId;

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
     * 消息主题
     */
    @DatabaseField
    private String topic;

    /**
     * 消息内容
     */
    @DatabaseField
    private String content;

    /**
     * 消息类型（1=文本，2=图像）
     */
    @DatabaseField
    private int type;

    /**
     * 图片地址
     */
    @DatabaseField
    private String url;

    /**
     * 发送方头像
     */
    @DatabaseField
    private String photoUrl;

    /**
     * 创建时间（毫秒）
     */
    @DatabaseField
    private long createTime;

    /**
     * 发送状态：0 发送中，1 成功，2 失败
     */
    @DatabaseField
    private int status;

    /**
     * 0 自己的消息 1 对方消息
     */
    @DatabaseField
    private int role;

    /**
     * 0 未读 1 已读
     */
    @DatabaseField
    private int isRead;

    /**
     * 0 未删除 1 已删除
     */
    @DatabaseField
    private int isDelete;

    /**
     * Messages are ordered by id, oldest first.
     */
    @Override
    public int compareTo(MessageEntity other) {
        // Integer.compare avoids the overflow that subtracting ids could cause. For example, ids 5
        // and 9 give -1, and two unsaved messages, both still id 0, compare as equal.
        return Integer.compare(id, other.id);
    }

    /**
     * There is no setter, so the id comes only from the database, and a message not yet saved
     * reports 0.
     */
    public int getId() {
        return id;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int unchanged. The field comment defines only 1 for text and 2 for image.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int unchanged. Only 0, 1 and 2 are defined for the send state.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Stores any int unchanged. Only 0 (unread) and 1 (read) are defined.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}

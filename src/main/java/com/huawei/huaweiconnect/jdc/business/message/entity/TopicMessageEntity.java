/*
 * Maps one topic-related notification to a row of the ORMLite table t_topic_msg. Unlike the other
 * message entities, its int primary key id is generated by the database, so callers leave it unset
 * when creating a row. After a create, ORMLite writes the generated key back into the field. All
 * other columns are Strings, filled by reflection through the implicit no-argument constructor.
 * The getters and setters only read and write the same public fields.
 */
package com.huawei.huaweiconnect.jdc.business.message.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 帖子消息实体类
 */
@DatabaseTable(tableName = "t_topic_msg")
public class TopicMessageEntity implements Serializable
{
    /**
     * Fixed at 1 so serialized instances written by a class with the same UID still deserialize;
     * change it if field changes make old serialized forms incompatible.
     */
    public static final long serialVersionUID = 1L;
    
    /**
     * 内容
     */
    @DatabaseField(columnName = "content")
    public String content;
    
    /**
     * 消息创建时间
     */
    @DatabaseField(columnName = "createTime")
    public String createTime;
    
    /**
     * Stored as text in column dateline, separate from createTime; nothing here parses either
     * value.
     */
    @DatabaseField(columnName = "dateline")
    public String dateline;
    
    /**
     * 标记
     */
    @DatabaseField(columnName = "flags")
    public String flags;
    
    /**
     * 发布人
     */
    @DatabaseField(columnName = "fromUser")
    public String fromUser;
    
    /**
     * 发布人Id
     */
    @DatabaseField(columnName = "fromUserId")
    public String fromUserId;
    
    /**
     * 表主键，自动生成
     */
    @DatabaseField(generatedId=true, columnName = "_id")
    public int id;
    
    /**
     * 是否已经删除
     */
    @DatabaseField(columnName = "isDel")
    public String isDel;
    
    /**
     * 是否已读
     */
    @DatabaseField(columnName = "isRead")
    public String isRead;
    
    /**
     * 是否已同步服务端
     */
    @DatabaseField(columnName = "isSync")
    public String isSync;
    
    /**
     * 消息Id
     */
    @DatabaseField(columnName = "messageId")
    public String messageId;
    
    /**
     * Free-text column nid; only its getter and setter touch it.
     */
    @DatabaseField(columnName = "nid")
    public String nid;
    
    /**
     * 消息备注
     */
    @DatabaseField(columnName = "notice")
    public String notice;
    
    /**
     * 消息类型
     */
    @DatabaseField(columnName = "notifyType")
    public String notifyType;
    
    /**
     * 回帖Id
     */
    @DatabaseField(columnName = "postId")
    public String postId;
    
    /**
     * 消息描述
     */
    @DatabaseField(columnName = "remark")
    public String remark;
    
    /**
     * 话题Id
     */
    @DatabaseField(columnName = "topicId")
    public String topicId;
    
    /**
     * 话题标题
     */
    @DatabaseField(columnName = "topicTitle")
    public String topicTitle;
    
    /**
     * 发布人头像
     */
    @DatabaseField(columnName = "userImageUrl")
    public String userImageUrl;
    
    public String getContent()
    {
        return content;
    }
    
    public String getCreateTime()
    {
        return createTime;
    }
    
    public String getDateline()
    {
        return dateline;
    }
    
    public String getFlags()
    {
        return flags;
    }
    
    public String getFromUser()
    {
        return fromUser;
    }
    
    public String getFromUserId()
    {
        return fromUserId;
    }
    
    /**
     * Returns 0 on an entity that has not been saved yet, since the key is filled in only when
     * ORMLite creates the row.
     */
    public int getId()
    {
        return id;
    }
    
    public String getIsDel()
    {
        return isDel;
    }
    
    public String getIsRead()
    {
        return isRead;
    }
    
    public String getIsSync()
    {
        return isSync;
    }
    
    public String getMessageId()
    {
        return messageId;
    }
    
    public String getNid()
    {
        return nid;
    }
    
    public String getNotice()
    {
        return notice;
    }
    
    /**
     * Returned as stored; this class has no predicates over it, so any type check is a string
     * comparison done elsewhere.
     */
    public String getNotifyType()
    {
        return notifyType;
    }
    
    public String getPostId()
    {
        return postId;
    }
    
    public String getRemark()
    {
        return remark;
    }
    
    public String getTopicId()
    {
        return topicId;
    }
    
    public String getTopicTitle()
    {
        return topicTitle;
    }
    
    public String getUserImageUrl()
    {
        return userImageUrl;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
    
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }
    
    public void setDateline(String dateline)
    {
        this.dateline = dateline;
    }
    
    public void setFlags(String flags)
    {
        this.flags = flags;
    }
    
    public void setFromUser(String fromUser)
    {
        this.fromUser = fromUser;
    }
    
    public void setFromUserId(String fromUserId)
    {
        this.fromUserId = fromUserId;
    }
    
    /**
     * Setting this before a create gives the entity a non-zero key even though the column is
     * generated; for an update or delete, it selects which row is affected.
     */
    public void setId(int id)
    {
        this.id = id;
    }
    
    public void setIsDel(String isDel)
    {
        this.isDel = isDel;
    }
    
    /**
     * Stored as text, so read state is whatever string is set here; nothing in this class maps it
     * to a boolean.
     */
    public void setIsRead(String isRead)
    {
        this.isRead = isRead;
    }
    
    public void setIsSync(String isSync)
    {
        this.isSync = isSync;
    }
    
    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }
    
    public void setNid(String nid)
    {
        this.nid = nid;
    }
    
    public void setNotice(String notice)
    {
        this.notice = notice;
    }
    
    public void setNotifyType(String notifyType)
    {
        this.notifyType = notifyType;
    }
    
    /**
     * Stored in column postId, separate from topicId, so one topic can appear on several rows with
     * different postId values.
     */
    public void setPostId(String postId)
    {
        this.postId = postId;
    }
    
    public void setRemark(String remark)
    {
        this.remark = remark;
    }
    
    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }
    
    public void setTopicTitle(String topicTitle)
    {
        this.topicTitle = topicTitle;
    }
    
    public void setUserImageUrl(String userImageUrl)
    {
        // Stored as given in column userImageUrl; no format check is done here.
        this.userImageUrl = userImageUrl;
    }
    
}

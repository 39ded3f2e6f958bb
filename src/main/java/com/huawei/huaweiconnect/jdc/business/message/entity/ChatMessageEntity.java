/*
 * Maps one chat message to a row of the ORMLite table t_chat_msg. Each annotated public field
 * becomes the column named in its annotation, and pmid is the primary key, which the caller must
 * assign because it is not generated. ORMLite creates instances through the implicit no-argument
 * constructor and fills the fields by reflection. The getters and setters only read and write
 * those same fields, and Serializable lets a whole instance go through Java serialization.
 */
package com.huawei.huaweiconnect.jdc.business.message.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 聊天消息实体类
 * 
 */
@DatabaseTable(tableName = "t_chat_msg")
public class ChatMessageEntity implements Serializable
{
    
    /**
     * Fixed at 1 so serialized instances written by a class with the same UID still deserialize;
     * change it if a field change makes old serialized forms incompatible.
     */
    public static final long serialVersionUID = 1L;
    
    /**
     * 主键id
     */
    @DatabaseField(columnName = "_id", id = true)
    public int pmid;
    
    /**
     * 消息发送人Id
     */
    @DatabaseField(columnName = "creatorId")
    public String creatorId;
    
    /**
     * Stored as a plain int in column plid, so a message whose value was never set persists as 0
     * rather than null.
     */
    @DatabaseField(columnName = "plid")
    public int plid;
    
    /**
     * 消息创建时间
     */
    @DatabaseField(columnName = "createTime")
    public String createTime;
    
    /**
     * 是否删除
     */
    @DatabaseField(columnName = "isDel")
    public String isDel;
    
    /**
     * 消息内容
     */
    @DatabaseField(columnName = "message")
    public String message;
    
    /**
     * 消息发送人昵称
     */
    @DatabaseField(columnName = "creatorNickname")
    public String creatorNickname;
    
    /**
     * 消息发送人用户名
     */
    @DatabaseField(columnName = "creator")
    public String creator;
    
    /**
     * Kept as free text; nothing in this class interprets its content.
     */
    @DatabaseField(columnName = "flags")
    public String flags;
    
    /**
     * 消息状态（是否发送成功）
     */
    @DatabaseField(columnName = "send")
    public boolean send;
    
    public String getCreateTime()
    {
        return createTime;
    }
    
    public String getCreator()
    {
        return creator;
    }
    
    public String getCreatorId()
    {
        return creatorId;
    }
    
    public String getCreatorNickname()
    {
        return creatorNickname;
    }
    
    public String getFlags()
    {
        return flags;
    }
    
    public String getIsDel()
    {
        return isDel;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public int getPlid()
    {
        return plid;
    }
    
    /**
     * Returns the primary key; since it is caller-assigned, two messages saved with the same pmid
     * map to the same row.
     */
    public int getPmid()
    {
        return pmid;
    }
    
    /**
     * A new instance starts with false, the Java default, until setSend is called or ORMLite loads
     * the stored column value.
     */
    public boolean isSend()
    {
        return send;
    }
    
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }
    
    public void setCreator(String creator)
    {
        this.creator = creator;
    }
    
    public void setCreatorId(String creatorId)
    {
        this.creatorId = creatorId;
    }
    
    public void setCreatorNickname(String creatorNickname)
    {
        this.creatorNickname = creatorNickname;
    }
    
    public void setFlags(String flags)
    {
        this.flags = flags;
    }
    
    public void setIsDel(String isDel)
    {
        this.isDel = isDel;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    public void setPlid(int plid)
    {
        this.plid = plid;
    }
    
    public void setPmid(int pmid)
    {
        this.pmid = pmid;
    }
    
    public void setSend(boolean send)
    {
        this.send = send;
    }
    
}

/*
 * Abstract base for topics stored by ORMLite in table t_bbs_topic, keyed by the id column, with
 * tid, title, type, topic_time, group_id and type_flags as its other columns. Subclasses inherit
 * the no-argument constructor that ORMLite uses to build rows. They also inherit a copy
 * constructor that copies all seven columns from another topic. The remaining methods are plain
 * accessors.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CommonBaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 话题基类
 */
@DatabaseTable(tableName = "t_bbs_topic")
public abstract class GroupTopicEntity extends CommonBaseEntity {

    /**
     * id
     */
    @DatabaseField(columnName = "id", id = true)
    public int id;

    /**
     * 话题ID
     */
    @DatabaseField(columnName = "tid")
    public int topicId;

    /**
     * 话题标题
     */
    @DatabaseField(columnName = "title")
    public String topicName;

    /**
     * 话题类型
     */
    @DatabaseField(columnName = "type")
    public int topicType;

    /**
     * 话题发布的时间
     */
    @DatabaseField(columnName = "topic_time")
    public long topicTime;

    /**
     * 存储话题所在群tid
     */
    @DatabaseField(columnName = "group_id")
    public String groupSpaceId;

    /**
     * 存储话题的标识，目前分别代表是否稀有币、幸运币话题
     */
    @DatabaseField(columnName = "type_flags")
    public int typeFlags;
    
    /**
     * ORMLite creates row objects through a no-argument constructor, so subclasses must keep one
     * reachable.
     */
    public GroupTopicEntity()
    {
        super();
    }

    /**
     * 初始化copy构造
     *
     * @param entity 动态
     */
    public GroupTopicEntity(GroupTopicEntity entity)
    {
        // Copies only the seven fields declared in this class; a null entity throws
        // NullPointerException, and String fields are shared rather than duplicated.
        this.id = entity.id;
        this.topicId = entity.topicId;
        this.topicName = entity.topicName;
        this.topicType = entity.topicType;
        this.topicTime = entity.topicTime;
        this.groupSpaceId = entity.groupSpaceId;
        this.typeFlags = entity.typeFlags;
    }

    /**
     * 返回话题所在群ID
     *
     * @return 返回话题所在群ID
     */
    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    /**
     * 返回ID
     *
     * @return 返回ID
     */
    public int getId() {
        // id is the table's primary key and is separate from topicId, which maps to the tid
        // column.
        return id;
    }

    /**
     * 返回话题ID
     *
     * @return 返回话题ID
     */
    public int getTopicId() {
        return topicId;
    }

    /**
     * 返回话题名称
     *
     * @return 返回话题名称
     */
    public String getTopicName() {
        return topicName;
    }

    /**
     * 返回话题发布时间
     *
     * @return 返回话题发布时间
     */
    public long getTopicTime() {
        return topicTime;
    }

    /**
     * 返回话题类型
     *
     * @return 返回话题类型
     */
    public int getTopicType() {
        return topicType;
    }

    /**
     * 返回话题的标识
     *
     * @return 返回话题的标识
     */
    public int getTypeFlags() {
        // Returned as stored; this class never splits the value into individual flags.
        return typeFlags;
    }

    /**
     * 设置话题所在群ID
     *
     * @param groupSpaceId 话题所在群ID
     */
    public void setGroupSpaceId(String groupSpaceId) {
        this.groupSpaceId = groupSpaceId;
    }

    /**
     * 设置ID
     *
     * @param id ID
     */
    public void setId(int id) {
        // Changing id changes which row ORMLite treats this object as when updating or deleting by
        // id.
        this.id = id;
    }

    /**
     * 设置话题ID
     *
     * @param topicId 话题ID
     */
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * 设置话题名称
     *
     * @param topicName 话题名称
     */
    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * 设置话题发布时间
     *
     * @param topicTime 话题发布时间
     */
    public void setTopicTime(long topicTime) {
        this.topicTime = topicTime;
    }

    /**
     * 设置话题类型
     *
     * @param topicType 话题类型
     */
    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }


    /**
     * 设置话题的标识
     *
     * @param typeFlags 标识
     */
    public void setTypeFlags(int typeFlags) {
        this.typeFlags = typeFlags;
    }

}

/*
 * Gathers the four string values of a post that is about to be published: group space, title, body
 * and class id. The fields are public and each also has a getter and setter, so callers may use
 * either. Nothing here checks or trims the values, and all of them start as null.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

/**
 * Description: 待发表的帖子（所属圈子、标题、正文、类别）
 */
public class GroupTopicDto {

    /**
     * 圈子ID
     */
    public String groupSpaceId;

    /**
     * 帖子标题
     */
    public String topicTitle;

    /**
     * 帖子正文
     */
    public String content;

    /**
     * 帖子类别ID
     */
    public String tclass;

    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    public void setGroupSpaceId(String groupSpaceId) {
        this.groupSpaceId = groupSpaceId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTclass() {
        return tclass;
    }

    public void setTclass(String tclass) {
        this.tclass = tclass;
    }
}

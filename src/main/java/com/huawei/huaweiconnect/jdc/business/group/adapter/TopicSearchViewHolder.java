package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.widget.TextView;

/**
 * ClassName: TopicSearchViewHolder <br/>
 * Function: 搜索话题的holder<br/>
 */
public class TopicSearchViewHolder {
    /**
     * Caches the seven views of an item_topic_search row. TopicSearchAdapter fills it once per
     * inflated row and reads it back from the row's tag on reuse. All fields are plain TextViews,
     * so the title highlight arrives as a SpannableString passed to setText.
     */
    private TextView topicTitle;

    private TextView groupspaceTile;

    private TextView topicUser;

    private TextView topicBrowse;

    private TextView topicReply;

    private TextView createTime;

    /**
     * This view is looked up and stored, but TopicSearchAdapter sets it to GONE on every bind and
     * never fills it with text.
     */
    private TextView topicContent;

    /**
     * 获取 话题标题.
     *
     * @return topicTitle 话题标题
     */
    public TextView getTopicTitle() {
        return topicTitle;
    }

    /**
     * 设置 话题标题.
     *
     * @param topicTitle 话题标题
     */
    public void setTopicTitle(TextView topicTitle) {
        this.topicTitle = topicTitle;
    }

    /**
     * 获取 话题所在空间名称.
     *
     * @return groupspaceTile 话题所在空间名称
     */
    public TextView getGroupspaceTile() {
        return groupspaceTile;
    }

    /**
     * 设置 话题所在空间名称.
     *
     * @param groupspaceTile 话题所在空间名称
     */
    public void setGroupspaceTile(TextView groupspaceTile) {
        this.groupspaceTile = groupspaceTile;
    }

    /**
     * 获取 话题用户名称.
     *
     * @return topicUser 话题用户名称
     */
    public TextView getTopicUser() {
        return topicUser;
    }

    /**
     * 设置 话题用户名称.
     *
     * @param topicUser 话题用户名称
     */
    public void setTopicUser(TextView topicUser) {
        this.topicUser = topicUser;
    }

    /**
     * 获取 话题浏览数.
     *
     * @return topicBrowse 话题浏览数
     */
    public TextView getTopicBrowse() {
        return topicBrowse;
    }

    /**
     * 设置 话题浏览数.
     *
     * @param topicBrowse 话题浏览数
     */
    public void setTopicBrowse(TextView topicBrowse) {
        this.topicBrowse = topicBrowse;
    }

    /**
     * 获取 话题回复数.
     *
     * @return topicReply 话题回复数
     */
    public TextView getTopicReply() {
        return topicReply;
    }

    /**
     * 设置 话题回复数.
     *
     * @param topicReply 话题回复数
     */
    public void setTopicReply(TextView topicReply) {
        this.topicReply = topicReply;
    }

    /**
     * 获取 话题创建时间.
     *
     * @return createTime 话题创建时间
     */
    public TextView getCreateTime() {
        return createTime;
    }

    /**
     * 设置 话题创建时间.
     *
     * @param createTime 话题创建时间
     */
    public void setCreateTime(TextView createTime) {
        this.createTime = createTime;
    }

    /**
     * 获取 话题内容描述.
     *
     * @return topicContent 话题内容描述
     */
    public TextView getTopicContent() {
        return topicContent;
    }

    /**
     * 设置 话题内容描述.
     *
     * @param topicContent 话题内容描述
     */
    public void setTopicContent(TextView topicContent) {
        this.topicContent = topicContent;
    }
}

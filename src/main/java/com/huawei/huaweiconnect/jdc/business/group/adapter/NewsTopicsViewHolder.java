package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

/**
 * 信息页话题 adapter 填充数据类.
 **/
public class NewsTopicsViewHolder {
    /**
     * Caches the five views of an item_news_topic row. NewsTopicsAdapter fills it once when the
     * row is inflated and reads it back from the tag on reuse. Fields stay null until set.
     */
    private CommonTextView topic_name;

    private CommonTextView topic_note;

    /**
     * Time, reply and view counts are plain TextViews filled with setText. Name and note are
     * CommonTextViews filled with setTitleText.
     */
    private TextView topic_time;

    private TextView topic_reply;

    private TextView topic_view;

    /**
     * 获取 话题名称.
     *
     * @return topic_name 话题名称
     */
    public CommonTextView getTopic_name() {
        return topic_name;
    }

    /**
     * 设置 话题名称.
     *
     * @param topic_name 话题名称
     */
    public void setTopic_name(CommonTextView topic_name) {
        this.topic_name = topic_name;
    }

    /**
     * 获取 话题note.
     *
     * @return topic_note 话题note
     */
    public CommonTextView getTopic_note() {
        return topic_note;
    }

    /**
     * 设置 话题内容简述.
     *
     * @param topic_note 话题内容简述
     */
    public void setTopic_note(CommonTextView topic_note) {
        this.topic_note = topic_note;
    }

    /**
     * 获取 话题回复数.
     *
     * @return topic_reply 话题回复数
     */
    public TextView getTopic_reply() {
        return topic_reply;
    }

    /**
     * 设置 话题回复数.
     *
     * @param topic_reply 话题回复数
     */
    public void setTopic_reply(TextView topic_reply) {
        this.topic_reply = topic_reply;
    }

    /**
     * 获取 话题创建时间.
     *
     * @return topic_time 话题创建时间
     */
    public TextView getTopic_time() {
        return topic_time;
    }

    /**
     * 设置 话题创建时间.
     *
     * @param topic_time 话题创建时间
     */
    public void setTopic_time(TextView topic_time) {
        this.topic_time = topic_time;
    }

    /**
     * 获取 话题浏览量.
     *
     * @return topic_view 话题浏览量
     */
    public TextView getTopic_view() {
        return topic_view;
    }

    /**
     * 设置 话题浏览量.
     *
     * @param topic_view 话题浏览量
     */
    public void setTopic_view(TextView topic_view) {
        this.topic_view = topic_view;
    }
}

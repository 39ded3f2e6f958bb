/*
 * Holds the six text views of one group-topic list row (the topic name, its creator, category, a
 * date, and the view and reply counts), so an adapter can find them once, keep the holder as the
 * row's tag and rebind recycled rows through the getters and setters.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.widget.TextView;

public class GroupTopicViewHolder {
    private TextView topic_name;
    private TextView topic_creater;
    private TextView category;
    private TextView view_date;
    private TextView view_num;
    private TextView reply_num;


    public TextView getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(TextView topic_name) {
        this.topic_name = topic_name;
    }

    public TextView getTopic_creater() {
        return topic_creater;
    }

    public void setTopic_creater(TextView topic_creater) {
        this.topic_creater = topic_creater;
    }

    public TextView getCategory() {
        return category;
    }

    public void setCategory(TextView category) {
        this.category = category;
    }

    public TextView getView_date() {
        return view_date;
    }

    public void setView_date(TextView view_date) {
        this.view_date = view_date;
    }

    public TextView getView_num() {
        return view_num;
    }

    public void setView_num(TextView view_num) {
        this.view_num = view_num;
    }

    public TextView getReply_num() {
        return reply_num;
    }

    public void setReply_num(TextView reply_num) {
        this.reply_num = reply_num;
    }
}

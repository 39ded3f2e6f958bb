/*
 * Holds six TextView references for a topic row, each reachable through a public field or a
 * matching getter and setter; it keeps no other state and sets no text itself.
 */
package app.group.list.adapter;

import android.widget.TextView;

/**
 * 论坛View样式管理类</br>
 */
public class TopicItemViews {
    /**
     * These fields are public, so code may assign them directly or through the setters below with
     * the same effect.
     */
    public TextView view_num;
    public TextView view_date;
    public TextView reply_num;

    public TextView category;

    public TextView topic_name;

    public TextView topic_creater;

    public TextView getView_num() {
        return view_num;
    }

    public void setView_num(TextView view_num) {
        this.view_num = view_num;
    }

    public TextView getView_date() {
        return view_date;
    }

    public void setView_date(TextView view_date) {
        this.view_date = view_date;
    }

    public TextView getReply_num() {
        return reply_num;
    }

    public void setReply_num(TextView reply_num) {
        this.reply_num = reply_num;
    }

    public TextView getCategory() {
        return category;
    }

    public void setCategory(TextView category) {
        this.category = category;
    }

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
}

/*
 * Holds the six views of one item_myforum row so MyForumListAdapter can fill them without finding
 * them again. The adapter's getView sets each field once, right after inflating the row, and
 * stores the holder in the row's tag. Every field stays null until then. The getters and setters
 * only read and replace these references.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.adapter;

import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

public class MyForumListViewHolder {
    private CommonTextView title = null;
    /**
     * Holds the view with id topic_creater, which getView pads, fills with the group name and tags
     * with the row position.
     */
    private CommonTextView GroupSpace_name = null;
    private TextView topic_time = null;
    private TextView topic_browse;
    private TextView topic_reply;
    private TextView topic_username;
    public CommonTextView getTitle() {
        return title;
    }

    public void setTitle(CommonTextView title) {
        this.title = title;
    }

    public CommonTextView getGroupSpace_name() {
        return GroupSpace_name;
    }

    public void setGroupSpace_name(CommonTextView GroupSpace_name) {
        this.GroupSpace_name = GroupSpace_name;
    }

    public TextView getTopic_time() {
        return topic_time;
    }

    public void setTopic_time(TextView topic_time) {
        this.topic_time = topic_time;
    }

    public TextView getTopic_username() {
        return topic_username;
    }

    public void setTopic_username(TextView topic_username) {
        this.topic_username = topic_username;
    }

    public TextView getTopic_browse() {
        return topic_browse;
    }

    public void setTopic_browse(TextView topic_browse) {
        this.topic_browse = topic_browse;
    }

    public TextView getTopic_reply() {
        return topic_reply;
    }

    public void setTopic_reply(TextView reply) {
        this.topic_reply = reply;
    }



}

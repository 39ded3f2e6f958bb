/*
 * Holds the child views of one topic message row. The adapter's newView fills it once and keeps it
 * as the row's tag, so bindView reuses these references without looking the views up again. It
 * only stores and returns references.
 */
package com.huawei.huaweiconnect.jdc.business.message.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

public class TopicMessageCursorViewHolder {
    private ImageView logo;

    private TextView msgTitle;
    private CommonTextView topicTitle;
    /**
     * The adapter asks this view whether its text overflows to decide if the expand bar appears,
     * and changes its max line count when the bar is toggled.
     */
    private CommonTextView replyContent;

    private TextView createTime;
    /**
     * The adapter makes this visible only when another cursor row follows this one.
     */
    private TextView divider;
    /**
     * Its tag carries the expand status Integer set by the adapter, and the click listener reads
     * that tag back.
     */
    private LinearLayout ll_expand;
    /**
     * Tapping this area opens the topic detail screen for the row.
     */
    private LinearLayout ll_topic;
    /**
     * Tapping the avatar opens the sender's contact page.
     */
    private CircleImageView account_photo;


    public void setDivider(TextView divider) {
        this.divider = divider;
    }

    public TextView getDivider() {
        return divider;
    }

    public ImageView getLogo(){
        return logo;
    }

    public void setLogo(ImageView logo){
        this.logo = logo;
    }

    public CommonTextView getTopicTitle(){
        return  topicTitle;
    }
    public void setTopicTitle(CommonTextView topicTitle){
        this.topicTitle = topicTitle;
    }

    public CommonTextView getReplyContent(){
        return  replyContent;
    }
    public void setReplyContent(CommonTextView replyContent){
        this.replyContent = replyContent;
    }

    public TextView getCreateTime(){
        return  createTime;
    }
    public void setCreateTime(TextView createTime){
        this.createTime = createTime;
    }

    public TextView getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(TextView msgTitle) {
        this.msgTitle = msgTitle;
    }

    public CircleImageView getAccount_photo() {
        return account_photo;
    }

    public void setAccount_photo(CircleImageView account_photo) {
        this.account_photo = account_photo;
    }

    public LinearLayout getLl_expand() {
        return ll_expand;
    }

    public void setLl_expand(LinearLayout ll_expand) {
        this.ll_expand = ll_expand;
    }

    public LinearLayout getLl_topic() {
        return ll_topic;
    }

    public void setLl_topic(LinearLayout ll_topic) {
        this.ll_topic = ll_topic;
    }
}

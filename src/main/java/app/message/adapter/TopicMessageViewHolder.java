/*
 * Holds the child views of one topic message row so that the adapter finds them once in newView
 * and reuses them in bindView. The fields are public and can also be reached through getters and
 * setters; nothing here validates them.
 */
package app.message.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

public class TopicMessageViewHolder {
    /**
     * Icon chosen from the notify type; it is cleared when the type is not recognised.
     */
    public ImageView logo;
    public CircleImageView account_photo;
    public CommonTextView topicTitle;
    /**
     * Reply body; the expand toggle switches its maximum line count between 5 and 1000.
     */
    public CommonTextView replyContent;
    public TextView createTime;
    /**
     * Sender name followed by the action text, with only the name clickable.
     */
    public TextView msgTitle;

    /**
     * Toggle row that folds the reply; its tag holds the adapter's expand status as an Integer.
     */
    public LinearLayout ll_expand;

    public LinearLayout getLl_topic() {
        return ll_topic;
    }

    public void setLl_topic(LinearLayout ll_topic) {
        this.ll_topic = ll_topic;
    }

    /**
     * Clickable area that opens the topic detail screen.
     */
    public LinearLayout ll_topic;
    /**
     * Separator line that the adapter hides for the last row.
     */
    public TextView divider;

    public TextView getDivider() {
        return divider;
    }

    public void setDivider(TextView divider) {
        this.divider = divider;
    }

    public ImageView getLogo() {
        return logo;
    }

    public void setLogo(ImageView logo) {
        this.logo = logo;
    }

    public CircleImageView getAccount_photo() {
        return account_photo;
    }

    public void setAccount_photo(CircleImageView account_photo) {
        this.account_photo = account_photo;
    }

    public CommonTextView getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(CommonTextView topicTitle) {
        this.topicTitle = topicTitle;
    }

    public CommonTextView getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(CommonTextView replyContent) {
        this.replyContent = replyContent;
    }

    public TextView getCreateTime() {
        return createTime;
    }

    public void setCreateTime(TextView createTime) {
        this.createTime = createTime;
    }

    public TextView getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(TextView msgTitle) {
        this.msgTitle = msgTitle;
    }

    public LinearLayout getLl_expand() {
        return ll_expand;
    }

    public void setLl_expand(LinearLayout ll_expand) {
        this.ll_expand = ll_expand;
    }

}

/*
 * Holds the seven TextViews of one topic search row, so TopicSearchAdapter can bind a recycled row
 * again without looking its views up; the adapter fills it once per inflated row and keeps it as
 * the row's tag.
 */
package app.group.list.adapter;

import android.widget.TextView;

public class TopicSearchHolder {
    //帖子标题
    public TextView topicTitle;

    //小组空间标题
    public TextView groupspaceTile;

    //发帖用户
    public TextView topicUser;

    //浏览
    public TextView topicBrowse;

    //回复
    public TextView topicReply;

    //帖子内容
    public TextView topicContent;

    //创建时间
    public TextView createTime;

    /**
     * The title view's Paint also sets the size of inline title images in TopicSearchAdapter.
     */
    public TextView getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(TextView topicTitle) {
        this.topicTitle = topicTitle;
    }

    public TextView getGroupspaceTile() {
        return groupspaceTile;
    }

    public void setGroupspaceTile(TextView groupspaceTile) {
        this.groupspaceTile = groupspaceTile;
    }

    public TextView getTopicUser() {
        return topicUser;
    }

    public void setTopicUser(TextView topicUser) {
        this.topicUser = topicUser;
    }

    public TextView getTopicBrowse() {
        return topicBrowse;
    }

    public void setTopicBrowse(TextView topicBrowse) {
        this.topicBrowse = topicBrowse;
    }

    public TextView getTopicReply() {
        return topicReply;
    }

    public void setTopicReply(TextView topicReply) {
        this.topicReply = topicReply;
    }

    /**
     * TopicSearchAdapter hides this view on every bind and never sets its text.
     */
    public TextView getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(TextView topicContent) {
        this.topicContent = topicContent;
    }

    public TextView getCreateTime() {
        return createTime;
    }

    public void setCreateTime(TextView createTime) {
        this.createTime = createTime;
    }
}

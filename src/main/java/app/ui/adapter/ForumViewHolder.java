/*
 * Holds the six views of one row in the my-posts list so MyForumAdapter can inflate the layout
 * once, keep this holder as the row's tag, and fill the same views again when the row is reused.
 * The fields are public and start null; the getters and setters read and write those same fields.
 */
package app.ui.adapter;

import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

/**
 * 我的帖子holder
 *
 */
public class ForumViewHolder {
	/** 帖子信息 */
	public CommonTextView title = null;
	/** 所在组空间 */
	public CommonTextView groupSpace_name = null;
	/** 时间 */
	public TextView topic_time = null;
	/**用户名*/
	public TextView topic_username=null;
	/**浏览次数*/
	public TextView topic_browse=null;
	/**回复次数*/
	public TextView topic_reply=null;

	public CommonTextView getGroupSpace_name() {
		return groupSpace_name;
	}

	public CommonTextView getTitle() {
		return title;
	}

	public TextView getTopic_browse() {
		return topic_browse;
	}

	public TextView getTopic_reply() {
		return topic_reply;
	}

	public TextView getTopic_time() {
		return topic_time;
	}

	public TextView getTopic_username() {
		return topic_username;
	}

	/**
	 * Each setter is called once per newly inflated row in MyForumAdapter, before the holder is
	 * stored with setTag.
	 */
	public void setGroupSpace_name(CommonTextView groupSpace_name) {
		this.groupSpace_name = groupSpace_name;
	}

	public void setTitle(CommonTextView title) {
		this.title = title;
	}

	public void setTopic_browse(TextView topic_browse) {
		this.topic_browse = topic_browse;
	}

	public void setTopic_reply(TextView topic_reply) {
		this.topic_reply = topic_reply;
	}

	public void setTopic_time(TextView topic_time) {
		this.topic_time = topic_time;
	}

	public void setTopic_username(TextView topic_username) {
		this.topic_username = topic_username;
	}


}

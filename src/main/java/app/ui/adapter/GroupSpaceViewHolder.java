/*
 * Holds the logo, name, description, member-count and topic-count views of one group space row,
 * stored as a row tag by GroupSpaceAdapter so getView can refill them without new lookups.
 */
package app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

/**
 * 收藏组空间holder
 *
 */
public class GroupSpaceViewHolder {
	/**组空间头像*/
	public ImageView icon=null;
    /**组空间名称*/
	public CommonTextView na=null;
	/** 组空间成员信息 */
	public TextView mnum=null;
    /** 组空间帖子信息 */
	public TextView pnum=null;
	/**
	 * Description view; GroupSpaceAdapter hides it when the group's description is blank.
	 */
	public CommonTextView topic_content =null ;
	
	public ImageView getIcon() {
		return icon;
	}
	public TextView getMnum() {
		return mnum;
	}
	public CommonTextView getNa() {
		return na;
	}
	public TextView getPnum() {
		return pnum;
	}
	public CommonTextView getTopic_content() {
		return topic_content;
	}
	public void setIcon(ImageView icon) {
		this.icon = icon;
	}
	public void setMnum(TextView mnum) {
		this.mnum = mnum;
	}
	public void setNa(CommonTextView na) {
		this.na = na;
	}
	public void setPnum(TextView pnum) {
		this.pnum = pnum;
	}
	public void setTopic_content(CommonTextView topic_content) {
		this.topic_content = topic_content;
	}
	
}

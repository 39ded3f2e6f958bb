/*
 * Holds the five views of one bbs_mygroupspace_item row for MyGroupSpaceListAdapter. getView fills
 * them through the setters right after inflating: the icon, the view with id name in na, membernum
 * in mnum, postnum in pnum, and topic_content. All stay null until then. The holder travels in the
 * row's tag so later getView calls reuse it.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

public class MyGroupSpaceListViewHolder {
    private ImageView icon = null;
    private CommonTextView na = null;
    private TextView mnum = null;
    private TextView pnum = null;
    private CommonTextView topic_content = null;

    public ImageView getIcon() {
        return icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public CommonTextView getNa() {
        return na;
    }

    public void setNa(CommonTextView na) {
        this.na = na;
    }

    public TextView getMnum() {
        return mnum;
    }

    public void setMnum(TextView mnum) {
        this.mnum = mnum;
    }

    public TextView getPnum() {
        return pnum;
    }

    public void setPnum(TextView pnum) {
        this.pnum = pnum;
    }

    public CommonTextView getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(CommonTextView topic_content) {
        this.topic_content = topic_content;
    }

}

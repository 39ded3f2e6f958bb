/*
 * Holds the logo image and the two text views of one group-member list row, so an adapter can find
 * them once, keep the holder as the row's tag and rebind recycled rows through the getters and
 * setters.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupMemberListViewHolder {
    private ImageView member_logo;
    private TextView member_name;
    private TextView member_sign;

    public ImageView getMember_logo() {
        return member_logo;
    }

    public void setMember_logo(ImageView member_logo) {
        this.member_logo = member_logo;
    }

    public TextView getMember_name() {
        return member_name;
    }

    public void setMember_name(TextView member_name) {
        this.member_name = member_name;
    }

    public TextView getMember_sign() {
        return member_sign;
    }

    public void setMember_sign(TextView member_sign) {
        this.member_sign = member_sign;
    }
}

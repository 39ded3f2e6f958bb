/*
 * Holds the views of one bbs_all_group_item row, so AllGroupSpaceListAdapter calls findViewById
 * only when a row is first inflated and then rebinds these on each reuse. The holder is stored as
 * the row view's tag and read back from it. Every field starts null and is filled through its
 * setter right after inflation; the getters return null until then.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AllGroupSpaceListViewHolder {
    private ImageView logoImage = null;
    private TextView groupSpaceName = null;
    private TextView groupSpaceDesc = null;
    private TextView membernum = null;
    private TextView postnum = null;
    private LinearLayout join_groupspace = null;
    /**
     * The join/quit button; the adapter also puts the row's GroupSpace in its tag and reads it
     * back on tap.
     */
    private TextView join_groupspace_tips = null;

    public ImageView getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(ImageView logoImage) {
        this.logoImage = logoImage;
    }

    public TextView getGroupSpaceName() {
        return groupSpaceName;
    }

    public void setGroupSpaceName(TextView groupSpaceName) {
        this.groupSpaceName = groupSpaceName;
    }

    public TextView getGroupSpaceDesc() {
        return groupSpaceDesc;
    }

    public void setGroupSpaceDesc(TextView groupSpaceDesc) {
        this.groupSpaceDesc = groupSpaceDesc;
    }

    public TextView getMembernum() {
        return membernum;
    }

    public void setMembernum(TextView membernum) {
        this.membernum = membernum;
    }

    public TextView getPostnum() {
        return postnum;
    }

    public void setPostnum(TextView postnum) {
        this.postnum = postnum;
    }

    public LinearLayout getJoin_groupspace() {
        return join_groupspace;
    }

    public void setJoin_groupspace(LinearLayout join_groupspace) {
        this.join_groupspace = join_groupspace;
    }

    public TextView getJoin_groupspace_tips() {
        return join_groupspace_tips;
    }

    public void setJoin_groupspace_tips(TextView join_groupspace_tips) {
        this.join_groupspace_tips = join_groupspace_tips;
    }

}

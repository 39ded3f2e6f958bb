/*
 * Caches the child views of one group-space row. GroupSpaceListAdapter finds them once at
 * inflation and reads them back from the row's tag when the row is recycled; the getters and
 * setters only read and write the public fields.
 */
package app.group.list.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GroupSpaceViewHolder {

    /**
     * Logo view; the adapter tags it with the logo URL under imageloader_uri before loading.
     */
    public ImageView logoImage = null;

    /**
     * Name view, which receives a SpannableString carrying the search highlight.
     */
    public TextView groupSpaceName = null;

    public TextView groupSpaceDesc = null;

    /**
     * Member count view; postnum below shows the topic count.
     */
    public TextView membernum = null;

    public TextView postnum = null;

    public LinearLayout join_groupspace = null;

    /**
     * Join or quit button. Its tag holds the row's GroupSpace, and it becomes the adapter's
     * joinView when clicked.
     */
    public TextView join_groupspace_tips = null;

    public ImageView getLogoImage() {
        return logoImage;
    }

    public TextView getGroupSpaceName() {
        return groupSpaceName;
    }

    public TextView getGroupSpaceDesc() {
        return groupSpaceDesc;
    }

    public TextView getMembernum() {
        return membernum;
    }

    public TextView getPostnum() {
        return postnum;
    }

    public LinearLayout getJoin_groupspace() {
        return join_groupspace;
    }

    public TextView getJoin_groupspace_tips() {
        return join_groupspace_tips;
    }

    public void setLogoImage(ImageView logoImage) {
        this.logoImage = logoImage;
    }

    public void setGroupSpaceName(TextView groupSpaceName) {
        this.groupSpaceName = groupSpaceName;
    }

    public void setGroupSpaceDesc(TextView groupSpaceDesc) {
        this.groupSpaceDesc = groupSpaceDesc;
    }

    public void setMembernum(TextView membernum) {
        this.membernum = membernum;
    }

    public void setPostnum(TextView postnum) {
        this.postnum = postnum;
    }

    public void setJoin_groupspace(LinearLayout join_groupspace) {
        this.join_groupspace = join_groupspace;
    }

    public void setJoin_groupspace_tips(TextView join_groupspace_tips) {
        this.join_groupspace_tips = join_groupspace_tips;
    }

}

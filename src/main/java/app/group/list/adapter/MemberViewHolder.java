/*
 * Caches the avatar, name and signature views of one member row; MemberListAdapter fills it at
 * inflation and reads it back from the row's tag.
 */
package app.group.list.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MemberViewHolder {
    /**
     * Avatar view, tagged with the image URL under imageloader_uri.
     */
    public ImageView member_logo;

    public TextView member_name;

    public TextView member_sign;

    public ImageView getMember_logo() {
        return member_logo;
    }

    public TextView getMember_name() {
        return member_name;
    }

    public TextView getMember_sign() {
        return member_sign;
    }

    public void setMember_logo(ImageView member_logo) {
        this.member_logo = member_logo;
    }

    public void setMember_name(TextView member_name) {
        this.member_name = member_name;
    }

    public void setMember_sign(TextView member_sign) {
        this.member_sign = member_sign;
    }
}

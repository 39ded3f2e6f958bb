/*
 * Holds the child views of one search result row, so SearchContactAdapter can fill a reused row
 * without looking the views up again. An instance is stored as the row's tag and has only plain
 * getters and setters.
 */
package com.huawei.huaweiconnect.jdc.business.contact.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchContactViewHolder {
    private ImageView photo;
    private TextView name;
    private TextView user_name;
    private TextView person_sign;
    private LinearLayout person_item;
    /**
     * Row that holds the username text; the adapter hides it unless the privilege value is 1.
     */
    private LinearLayout ll_username;
    /**
     * Friend marker that the adapter shows for members whose isFriend is 1 and makes invisible
     * otherwise.
     */
    private TextView is_Friend;
    public ImageView getPhoto() {
        return photo;
    }
    public void setPhoto(ImageView photo) {
        this.photo = photo;
    }
    public TextView getName() {
        return name;
    }
    public void setName(TextView name) {
        this.name = name;
    }
    public TextView getUser_name() {
        return user_name;
    }
    public void setUser_name(TextView user_name) {
        this.user_name = user_name;
    }
    public TextView getPerson_sign() {
        return person_sign;
    }
    public void setPerson_sign(TextView person_sign) {
        this.person_sign = person_sign;
    }
    public LinearLayout getPerson_item() {
        return person_item;
    }
    public void setPerson_item(LinearLayout person_item) {
        this.person_item = person_item;
    }
    public LinearLayout getLl_username() {
        return ll_username;
    }
    public void setLl_username(LinearLayout ll_username) {
        this.ll_username = ll_username;
    }
    public TextView getIs_Friend() {
        return is_Friend;
    }
    public void setIs_Friend(TextView is_Friend) {
        this.is_Friend = is_Friend;
    }

}

/*
 * Caches the child views of one search result row. SearchContactAdapter stores it as the row
 * view's tag, fills it through the setters when inflating and reads it through the getters on each
 * bind.
 */
package f.f.h.a.b.b.contactlist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchViewHolder {
    /**
     * Friend badge, switched between VISIBLE and INVISIBLE by the adapter.
     */
    public TextView is_Friend;
    /**
     * Row for the user name, shown only with privilege 1.
     */
    public LinearLayout ll_username;
    /**
     * Nickname view that receives the highlighted span and the identifier badge.
     */
    public TextView name;
    public LinearLayout person_item;
    public TextView person_sign;
    public ImageView photo;
    public TextView user_name;

    public TextView getIs_Friend() {
        return is_Friend;
    }

    public LinearLayout getLl_username() {
        return ll_username;
    }

    public TextView getName() {
        return name;
    }

    public LinearLayout getPerson_item() {
        return person_item;
    }

    public TextView getPerson_sign() {
        return person_sign;
    }

    public ImageView getPhoto() {
        return photo;
    }

    public TextView getUser_name() {
        return user_name;
    }

    public void setIs_Friend(TextView is_Friend) {
        this.is_Friend = is_Friend;
    }
    
    public void setLl_username(LinearLayout ll_username) {
        this.ll_username = ll_username;
    }
    
    public void setName(TextView name) {
        this.name = name;
    }
    
    public void setPerson_item(LinearLayout person_item) {
        this.person_item = person_item;
    }
    
    public void setPerson_sign(TextView person_sign) {
        this.person_sign = person_sign;
    }
    
    public void setPhoto(ImageView photo) {
        this.photo = photo;
    }

    public void setUser_name(TextView user_name) {
        this.user_name = user_name;
    }

}

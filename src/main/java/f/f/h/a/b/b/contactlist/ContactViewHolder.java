/*
 * Holds the child views of one contact row so ContactSelectAdapter can rebind a recycled row
 * without looking them up again. The adapter fills it once through the setters when inflating and
 * reads it through the getters on each bind.
 */
package f.f.h.a.b.b.contactlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContactViewHolder {

    public TextView catalog;
    /**
     * Container whose visibility sortView switches to show or hide the section header.
     */
    public View catalog_layout;
    /**
     * Row holding the user name, hidden unless the adapter shows user names with privilege 1.
     */
    public LinearLayout ll_username;
    public ImageView memberLogoImage;
    public TextView memberName;
    public TextView membere_sign;
    public TextView membere_userName;
    public ImageView selectImage;
    public View selectLayout;

    public TextView getCatalog() {
        return catalog;
    }

    public View getCatalog_layout() {
        return catalog_layout;
    }

    public LinearLayout getLl_username() {
        return ll_username;
    }

    public ImageView getMemberLogoImage() {
        return memberLogoImage;
    }

    public TextView getMemberName() {
        return memberName;
    }

    public TextView getMembere_sign() {
        return membere_sign;
    }

    public TextView getMembere_userName() {
        return membere_userName;
    }

    public ImageView getSelectImage() {
        return selectImage;
    }

    public View getSelectLayout() {
        return selectLayout;
    }

    public void setCatalog(TextView catalog) {
        this.catalog = catalog;
    }

    public void setCatalog_layout(View catalog_layout) {
        this.catalog_layout = catalog_layout;
    }

    public void setLl_username(LinearLayout ll_username) {
        this.ll_username = ll_username;
    }

    public void setMemberLogoImage(ImageView memberLogoImage) {
        this.memberLogoImage = memberLogoImage;
    }

    public void setMemberName(TextView memberName) {
        this.memberName = memberName;
    }

    public void setMembere_sign(TextView membere_sign) {
        this.membere_sign = membere_sign;
    }

    public void setMembere_userName(TextView membere_userName) {
        this.membere_userName = membere_userName;
    }

    public void setSelectImage(ImageView selectImage) {
        this.selectImage = selectImage;
    }

    public void setSelectLayout(View selectLayout) {
        this.selectLayout = selectLayout;
    }

    /**
     * Overload taking a flag: switches the stored check image between VISIBLE and GONE, so a
     * hidden image takes no space; it does nothing until a non-null ImageView has been stored.
     */
    public void setSelectImage(boolean isShow) {
        if (selectImage == null) {
            return;
        }
        if (isShow) {
            selectImage.setVisibility(View.VISIBLE);
        } else {
            selectImage.setVisibility(View.GONE);
        }
    }

}

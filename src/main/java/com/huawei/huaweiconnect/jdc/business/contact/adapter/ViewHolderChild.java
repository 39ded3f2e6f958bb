/*
 * Keeps the views of one contact row together so they can be looked up once and set later: catalog
 * and catalog_layout are the title part of the row, memberName, membere_userName, membere_sign and
 * memberLogoImage show the member, and selectLayout with selectImage form the selection marker.
 * Apart from the boolean setSelectImage, every method is a plain getter or setter.
 */
package com.huawei.huaweiconnect.jdc.business.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolderChild {
    private LinearLayout ll_username;
    //title column
    private TextView catalog; 
    private View     catalog_layout;
    
    private TextView memberName;
    private TextView membere_userName;
    private TextView membere_sign; 

    private View selectLayout;
    private ImageView selectImage;
    
    private ImageView memberLogoImage;
    
	public LinearLayout getLl_username() {
		return ll_username;
	}

	public void setLl_username(LinearLayout ll_username) {
		this.ll_username = ll_username;
	}

	public TextView getMemberName() {
        return memberName;
    }

    public void setMemberName(TextView memberName) {
        this.memberName = memberName;
    }

    public TextView getMembere_userName() {
        return membere_userName;
    }

    public void setMembere_userName(TextView membere_userName) {
        this.membere_userName = membere_userName;
    }

    public TextView getMembere_sign() {
        return membere_sign;
    }

    public void setMembere_sign(TextView membere_sign) {
        this.membere_sign = membere_sign;
    }

    public TextView getCatalog() {
        return catalog;
    }

    public void setCatalog(TextView catalog) {
        this.catalog = catalog;
    }

    /**
	 * @return the catalog_layout
	 */
	public View getCatalog_layout() {
		return catalog_layout;
	}

	/**
	 * @param catalog_layout the catalog_layout to set
	 */
	public void setCatalog_layout(View catalog_layout) {
		this.catalog_layout = catalog_layout;
	}
    public View getSelectLayout() {
        return selectLayout;
    }

    public void setSelectLayout(View selectLayout) {
        this.selectLayout = selectLayout;
    }

    public ImageView getSelectImage() {
        return selectImage;
    }

    public void setSelectImage(ImageView selectImage) {
        this.selectImage = selectImage;
    }
    public ImageView getMemberLogoImage() {
		return memberLogoImage;
	}

	public void setMemberLogoImage(ImageView memberLogoImage) {
		this.memberLogoImage = memberLogoImage;
	}

	/**
	 * This overload does not replace the stored view; it only changes its visibility. GONE, unlike
	 * INVISIBLE, also frees the space the image takes in the row. If no selection image has been
	 * set yet, the call does nothing.
	 */
	public void setSelectImage(boolean isShow){
        if(null != selectImage){
            if(isShow){
                selectImage.setVisibility(View.VISIBLE);
            }else{
                selectImage.setVisibility(View.GONE);
            }
        }
        
    }


}

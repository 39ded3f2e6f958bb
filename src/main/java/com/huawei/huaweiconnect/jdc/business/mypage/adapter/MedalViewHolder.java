/*
 * Holds the photo and caption views of one medal_item row, found once from iv_photo and btn_op so
 * MedalAdapter can rebind without searching the view tree again. The setters only swap these
 * references.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

public class MedalViewHolder extends RecyclerView.ViewHolder {
    private ImageView photo;
    private TextView medal_name;

    public MedalViewHolder(View itemView) {
        super(itemView);
        photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        // The caption is the btn_op view, whose text, color and selected state MedalAdapter
        // changes for each item.
        medal_name = (TextView) itemView.findViewById(R.id.btn_op);
    }
    
    public ImageView getPhoto() {
        return photo;
    }

    public void setPhoto(ImageView photo) {
        this.photo = photo;
    }

    public TextView getMedal_name() {
        return medal_name;
    }

    public void setMedal_name(TextView medal_name) {
        this.medal_name = medal_name;
    }
}

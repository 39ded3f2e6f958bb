package com.huawei.huaweiconnect.jdc.business.thread.adapter;

import android.widget.ImageView;

/**
 * Holds the views of one picked-image tile. It is stored as the tile's tag so recycled tiles skip
 * the view lookups.
 */
public class ViewpagerViewHolder {
    private ImageView photo;
    private ImageView delete;

    public ImageView getPhoto() {
        return photo;
    }

    public void setPhoto(ImageView photo) {
        this.photo = photo;
    }

    public ImageView getDelete() {
        return delete;
    }

    public void setDelete(ImageView delete) {
        this.delete = delete;
    }
}

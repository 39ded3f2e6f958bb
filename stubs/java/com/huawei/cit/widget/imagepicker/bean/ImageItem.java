/*
 * Stands in for ImageItem of the image picker widget (not served by a registry): the picked
 * image's fields that MediaItem writes to and reads from a Parcel.
 */
package com.huawei.cit.widget.imagepicker.bean;

import android.os.Parcelable;

public abstract class ImageItem implements Parcelable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public boolean isSelected;
}

/*
 * A Parcelable carrier of six strings that a caller fills through setters and reads through
 * getters. writeToParcel writes the fields and the Parcel constructor reads them back in one fixed
 * order: id, type, title, content, url, bitmapPath. Both must change together, or values land in
 * the wrong fields after the trip. CREATOR is what Android uses to rebuild instances.
 */
package com.huawei.huaweiconnect.jdc.wxapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is shared to WeChat: handed to WXEntryActivity in the "shareEntity" extra.
 * type is one of share_type_topic, share_type_group, share_type_invite, share_type_poster,
 * share_type_medal; bitmapPath is an image url or file path.
 */
public class ShareEntity implements Parcelable {

    private String id;

    private String type;

    private String title;

    private String content;

    private String url;

    private String bitmapPath;

    public ShareEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field written as null reads back as null.
     */
    protected ShareEntity(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        bitmapPath = in.readString();
    }

    /**
     * Android finds this by the exact name CREATOR to rebuild a ShareEntity from a Parcel or to
     * allocate arrays of them.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(bitmapPath);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }
}

/*
 * Holds one notice as five string fields set through plain setters, and lets it pass between
 * Android components as a Parcelable. Writing and reading are both handed to BeanUtils:
 * writeToParcel flattens this instance, and CREATOR builds an empty instance with the no-argument
 * constructor and has BeanUtils fill it from the parcel.
 */
package com.huawei.huaweiconnect.jdc.business.task.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * One notice of the task centre's notice list: title, logo and time, the topic it opens and its
 * status ("1" to check, "2" finished).
 */
public class NoticeEntity implements Parcelable {

    private String title;

    private String logo;

    private String time;

    private String topicId;

    private String status;

    /**
     * CREATOR needs this no-argument constructor to make the empty instance that BeanUtils then
     * fills.
     */
    public NoticeEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are flagged, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is left to BeanUtils, and CREATOR reads it back with
        // BeanUtils.readFromParcel, so the two sides must be changed together.
        BeanUtils.writeToParcel(dest, this);
    }

    public static final Parcelable.Creator<NoticeEntity> CREATOR = new Parcelable.Creator<NoticeEntity>() {

        @Override
        public NoticeEntity createFromParcel(Parcel source) {
            NoticeEntity entity = new NoticeEntity();
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public NoticeEntity[] newArray(int size) {
            return new NoticeEntity[size];
        }
    };
}

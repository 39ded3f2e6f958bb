/*
 * Holds one expert as three strings: the user id, the display name and the head-image address.
 * None is checked, and each stays null until set. The CREATOR rebuilds one from a Parcel by
 * creating an empty instance with the no-argument constructor and passing it to
 * BeanUtils.readFromParcel, so that constructor has to remain.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * One expert of a field: uid, name and head image, shown on the question form.
 */
public class ExpertEntity extends CommonBaseEntity {

    /**
     * uid is kept as text rather than a number, so it is compared with equals.
     */
    private String uid;

    private String expertName;

    private String imageUrl;

    public ExpertEntity() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static final Parcelable.Creator<ExpertEntity> CREATOR = new Parcelable.Creator<ExpertEntity>() {

        @Override
        public ExpertEntity createFromParcel(Parcel source) {
            ExpertEntity entity = new ExpertEntity();
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public ExpertEntity[] newArray(int size) {
            return new ExpertEntity[size];
        }
    };
}

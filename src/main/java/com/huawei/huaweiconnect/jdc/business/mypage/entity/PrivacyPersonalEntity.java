/*
 * Carries seven string privacy settings for a user profile and parcels them. BeanUtils both writes
 * and reads the fields, so writeToParcel and CREATOR must both keep going through it for the
 * layout to match.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

public class PrivacyPersonalEntity implements Parcelable {
    /**
     * Each setting stays null until set; the code gives no fixed set of allowed values.
     */
    public String album;
    public String dynamic;
    public String friends;
    public String journal;
    public String msgBoard;
    public String record;
    public String share;

    /**
     * CREATOR needs this public no-argument constructor to make the blank instance that BeanUtils
     * fills.
     */
    public PrivacyPersonalEntity() {
    }

    public static final Parcelable.Creator<PrivacyPersonalEntity> CREATOR
            = new Parcelable.Creator<PrivacyPersonalEntity>() {

        @Override
        public PrivacyPersonalEntity createFromParcel(Parcel source) {
            // The local is named notify, but it is this privacy entity being rebuilt from the
            // parcel.
            PrivacyPersonalEntity notify = new PrivacyPersonalEntity();
            BeanUtils.readFromParcel(source, notify);
            return notify;
        }

        @Override
        public PrivacyPersonalEntity[] newArray(int size) {
            // Returns an array of nulls for the platform to fill.
            return new PrivacyPersonalEntity[size];
        }
    };

    public String getAlbum() {
        return album;
    }

    public String getDynamic() {
        return dynamic;
    }

    public String getFriends() {
        return friends;
    }

    public String getJournal() {
        return journal;
    }

    public String getMsgBoard() {
        return msgBoard;
    }

    public String getRecord() {
        return record;
    }

    public String getShare() {
        return share;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public void setJournal(String journal) {
        this.journal = journal;
    }

    public void setMsgBoard(String msgBoard) {
        this.msgBoard = msgBoard;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setShare(String share) {
        this.share = share;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing and reading both go through BeanUtils, which keeps the two sides in step.
        BeanUtils.writeToParcel(dest, this);
    }
}

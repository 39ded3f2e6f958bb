/*
 * Holds one option of a voting topic (image link, ID, name and vote count, all kept as strings)
 * and carries it between Android components through a Parcel. writeToParcel and CREATOR must
 * handle the four fields in the same order, because Parcel strings are read back by position.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Description: 投票帖子投票选项
 *
 */

public class VoteOptionEntity implements Parcelable {


    public static final Creator<VoteOptionEntity> CREATOR = new Creator<VoteOptionEntity>() {
        @Override
        public VoteOptionEntity createFromParcel(Parcel in) {
            // Reads imageUrl, optionId, optionName and optionNum in exactly the order
            // writeToParcel writes them; swapping two lines would silently put one field's value
            // into another.
            VoteOptionEntity option = new VoteOptionEntity();
            option.setImageUrl(in.readString());
            option.setOptionId(in.readString());
            option.setOptionName(in.readString());
            option.setOptionNum(in.readString());
            return option;
        }

        @Override
        public VoteOptionEntity[] newArray(int size) {
            // A negative size yields an empty array instead of throwing
            // NegativeArraySizeException.
            return new VoteOptionEntity[Math.max(size, 0)];
        }
    };
    /**
     * 选项图片链接地址
     */
    public String imageUrl;

    /**
     * 选项ID
     */
    public String optionId;

    /**
     * 选项名称
     */
    public String optionName;

    /**
     * 选项票数
     */
    public String optionNum;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getOptionNum() {
        return optionNum;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setOptionNum(String optionNum) {
        this.optionNum = optionNum;
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(optionId);
        dest.writeString(optionName);
        dest.writeString(optionNum);
    }
}

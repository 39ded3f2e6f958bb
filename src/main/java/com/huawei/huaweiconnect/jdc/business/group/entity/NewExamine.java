/*
 * Holds one join request as public string fields with getters and setters, none of which check or
 * convert values. Most fields describe the applicant and the request as received, while operate is
 * changed by the app as the administrator acts. The implicit no-argument constructor lets the
 * CREATOR build an empty instance and have BeanUtils.readFromParcel fill it.
 */
package com.huawei.huaweiconnect.jdc.business.group.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CommonBaseEntity;
import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * A request to join a group, waiting for an administrator. operate is set by the app: "0" not yet
 * handled, "1" passed, "2" ignored. joindateline is the paging cursor of the list.
 */
public class NewExamine extends CommonBaseEntity {

    public String uid;

    public String nickname;

    public String userImageUrl;

    public String applyReason;

    public String createTime;

    /**
     * recommender and email are plain text with no format check.
     */
    public String recommender;

    public String email;

    /**
     * Kept as a raw string and never parsed here, so its format stays whatever the list answer
     * uses.
     */
    public String joindateline;

    public String groupSpaceId;

    /**
     * A row whose operate was never set holds null, which matches none of the three codes when
     * compared with equals.
     */
    public String operate;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJoindateline() {
        return joindateline;
    }

    public void setJoindateline(String joindateline) {
        this.joindateline = joindateline;
    }

    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    public void setGroupSpaceId(String groupSpaceId) {
        this.groupSpaceId = groupSpaceId;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public static final Parcelable.Creator<NewExamine> CREATOR = new Parcelable.Creator<NewExamine>() {

        @Override
        public NewExamine createFromParcel(Parcel source) {
            NewExamine entity = new NewExamine();
            // The instance that BeanUtils filled is returned as is, with whatever values the
            // parcel carried.
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public NewExamine[] newArray(int size) {
            return new NewExamine[size];
        }
    };
}

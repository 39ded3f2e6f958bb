/*
 * Holds a thread's permission and state flags, each kept as a String exactly as set, with one
 * getter/setter pair per flag and no parsing or checking of values. A static CREATOR rebuilds
 * instances from an Android Parcel by creating an empty object and handing it, with the parcel, to
 * BeanUtils.readFromParcel, so the fields are filled by that helper rather than by code in this
 * class.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

public class PrivilegeEntity {

    /**
     * Has no description of its own; like the others it is stored and returned without change, and
     * null until set.
     */
    private String hasCheckAttachPrivilege;

    /**
     * 是否可以删除帖子
     */
    private String hasDelPrivilege;

    /**
     * 是否可以置顶
     */
    private String hasTopPrivilege;

    /**
     * 是否有奖励积分权限
     */
    private String hasRatePrivilege;

    /**
     * 是否被关闭
     */
    private String isClosedOperate;

    /**
     * 是否设置回复可见
     */
    private String isHiddenReplySet;

    /**
     * 是否有加精权限
     */
    private String hasDigestPrivilege;
    
    /**
     * 是否有主题分类权限
     */
    private String hasThreadtypePrivilege;
    

    public void setHasCheckAttachPrivilege(String hasCheckAttachPrivilege) {
        this.hasCheckAttachPrivilege = hasCheckAttachPrivilege;
    }

    public String getHasCheckAttachPrivilege() {
        return hasCheckAttachPrivilege;
    }

    public void setHasDelPrivilege(String hasDelPrivilege) {
        this.hasDelPrivilege = hasDelPrivilege;
    }

    public String getHasDelPrivilege() {
        return hasDelPrivilege;
    }

    public void setHasTopPrivilege(String hasTopPrivilege) {
        this.hasTopPrivilege = hasTopPrivilege;
    }

    public String getHasTopPrivilege() {
        return hasTopPrivilege;
    }

    public void setHasRatePrivilege(String hasRatePrivilege) {
        this.hasRatePrivilege = hasRatePrivilege;
    }

    public String getHasRatePrivilege() {
        return hasRatePrivilege;
    }

    public void setIsClosedOperate(String isClosedOperate) {
        this.isClosedOperate = isClosedOperate;
    }

    public String getIsClosedOperate() {
        return isClosedOperate;
    }

    public void setIsHiddenReplySet(String isHiddenReplySet) {
        this.isHiddenReplySet = isHiddenReplySet;
    }

    public String getIsHiddenReplySet() {
        return isHiddenReplySet;
    }

    public String getHasDigestPrivilege() {
        return hasDigestPrivilege;
    }

    public void setHasDigestPrivilege(String hasDigestPrivilege) {
        this.hasDigestPrivilege = hasDigestPrivilege;
    }
    
    public String getHasThreadtypePrivilege() {
        return hasThreadtypePrivilege;
    }

    public void setHasThreadtypePrivilege(String hasThreadtypePrivilege) {
        this.hasThreadtypePrivilege = hasThreadtypePrivilege;
    }

    /**
     * Each created object starts empty and is filled in place, so createFromParcel returns the
     * same instance it passed to BeanUtils.
     */
    public static final Parcelable.Creator<PrivilegeEntity> CREATOR = new Parcelable.Creator<PrivilegeEntity>() {
        @Override
        public PrivilegeEntity createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor, so every flag is null until the parcel
            // read assigns it.
            PrivilegeEntity privilegeEntity = new PrivilegeEntity();
            // Any field the parcel read does not assign stays null on the returned object.
            BeanUtils.readFromParcel(source, privilegeEntity);
            return privilegeEntity;
        }

        @Override
        public PrivilegeEntity[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null, as the Creator
            // contract expects.
            return new PrivilegeEntity[size];
        }
    };
}

package com.huawei.huaweiconnect.jdc.business.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

import java.util.List;

/**
 * One child row of the field list (a secondary field under a SubclassEntity), with the group that
 * answers questions of this field and its experts. isClick is its selection flag and is set by the
 * adapter, not by the server data.
 */
public class SecondaryEntity extends CommonBaseEntity {

    private String secondaryId;

    private String secondaryName;

    private String groupId;

    private String groupName;

    private List<ExpertEntity> expert;

    private boolean isClick;

    public SecondaryEntity() {
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public void setSecondaryName(String secondaryName) {
        this.secondaryName = secondaryName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<ExpertEntity> getExpert() {
        return expert;
    }

    public void setExpert(List<ExpertEntity> expert) {
        this.expert = expert;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public static final Parcelable.Creator<SecondaryEntity> CREATOR = new Parcelable.Creator<SecondaryEntity>() {

        @Override
        public SecondaryEntity createFromParcel(Parcel source) {
            SecondaryEntity entity = new SecondaryEntity();
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public SecondaryEntity[] newArray(int size) {
            return new SecondaryEntity[size];
        }
    };
}

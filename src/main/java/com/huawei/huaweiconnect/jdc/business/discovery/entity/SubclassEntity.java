/*
 * Holds one group of the field list: its subclass and group ids and names, an optional list of
 * secondary children, its experts, and an isClick selection flag that FieldListAdapter reads and
 * writes. It is Parcelable through CommonBaseEntity, and CREATOR fills a new empty instance via
 * BeanUtils.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

import java.util.List;

public class SubclassEntity extends CommonBaseEntity {

    public String productDomain;

    public String subclassId;

    public String subclassName;

    public String groupId;

    public String groupName;

    /**
     * Selection state of the group; FieldListAdapter sets it and draws it for groups without
     * children.
     */
    public boolean isClick;

    /**
     * Null or empty makes the group a selectable leaf in FieldListAdapter; otherwise the group
     * only expands.
     */
    public List<SecondaryEntity> secondaryList;

    public List<ExpertEntity> expert;

    public SubclassEntity() {
    }

    /**
     * Copies every field except isClick, so the copy starts unselected. Both lists are shared by
     * reference with p, not duplicated, and p must be non-null.
     */
    public SubclassEntity(SubclassEntity p) {
        this.productDomain = p.getProductDomain();
        this.subclassId = p.getSubclassId();
        this.subclassName = p.getSubclassName();
        this.groupId = p.getGroupId();
        this.groupName = p.getGroupName();
        this.secondaryList = p.getSecondaryList();
        this.expert = p.getExpert();
    }

    public List<ExpertEntity> getExpert() {
        return expert;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getProductDomain() {
        return productDomain;
    }

    public List<SecondaryEntity> getSecondaryList() {
        return secondaryList;
    }

    public String getSubclassId() {
        return subclassId;
    }

    public String getSubclassName() {
        return subclassName;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public void setExpert(List<ExpertEntity> expert) {
        this.expert = expert;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setProductDomain(String productDomain) {
        this.productDomain = productDomain;
    }

    public void setSecondaryList(List<SecondaryEntity> secondaryList) {
        this.secondaryList = secondaryList;
    }

    public void setSubclassId(String subclassId) {
        this.subclassId = subclassId;
    }

    public void setSubclassName(String subclassName) {
        this.subclassName = subclassName;
    }

    public static final Parcelable.Creator<SubclassEntity> CREATOR = new Parcelable.Creator<SubclassEntity>() {
        
        @Override
        public SubclassEntity createFromParcel(Parcel source) {
            // The no-argument constructor must remain, because unparcelling fills an empty
            // instance through BeanUtils.
            SubclassEntity entity = new SubclassEntity();
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }
        
        @Override
        public SubclassEntity[] newArray(int size) {
            return new SubclassEntity[size];
        }
    };
}

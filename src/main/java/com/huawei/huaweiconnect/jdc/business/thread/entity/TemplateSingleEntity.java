/*
 * Describes one field of a posting template through four public strings, with an isrequired() test
 * on top of the raw flag. Values are read back from a parcel by CREATOR, which makes an empty
 * instance and has BeanUtils.readFromParcel fill it, so whatever writes this type to a parcel must
 * use the matching BeanUtils format.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CommonBaseEntity;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * Description: 发帖模版中的一项（字段ID、名称、控件类型、是否必填）
 */
public class TemplateSingleEntity extends CommonBaseEntity {

    /**
     * 字段ID
     */
    public String id;

    /**
     * 字段名称
     */
    public String name;

    /**
     * 控件类型，"0"为单行输入
     */
    public String component;

    /**
     * 是否必填，"1"为必填
     */
    public String isrequired;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getIsrequired() {
        return isrequired;
    }

    public void setIsrequired(String isrequired) {
        this.isrequired = isrequired;
    }

    /**
     * Only the exact string "1" counts; null, "0", " 1" or any other value gives false.
     * getIsrequired returns the raw string instead.
     */
    public boolean isrequired() {
        return "1".equals(isrequired);
    }

    public static final Parcelable.Creator<TemplateSingleEntity> CREATOR = new Parcelable.Creator<TemplateSingleEntity>()
    {
        // The no-argument instance is filled in place by BeanUtils rather than through the
        // setters.
        public TemplateSingleEntity createFromParcel(Parcel in)
        {
            TemplateSingleEntity entity = new TemplateSingleEntity();
            BeanUtils.readFromParcel(in, entity);
            return entity;
        }

        public TemplateSingleEntity[] newArray(int size)
        {
            return new TemplateSingleEntity[size];
        }
    };
}

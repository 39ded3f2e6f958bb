/*
 * Holds one category's id and name as public strings, so code may read them directly or through
 * the getters. With no constructor declared, the implicit public one lets the CREATOR make an
 * empty instance and fill it from a Parcel with BeanUtils.readFromParcel.
 */
package com.huawei.huaweiconnect.jdc.business.group.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CommonBaseEntity;
import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * A category (board) of a group space: id and name.
 */
public class GroupSpaceCategoryDto extends CommonBaseEntity {

    public String id;

    public String name;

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

    public static final Parcelable.Creator<GroupSpaceCategoryDto> CREATOR = new Parcelable.Creator<GroupSpaceCategoryDto>() {

        @Override
        public GroupSpaceCategoryDto createFromParcel(Parcel source) {
            GroupSpaceCategoryDto entity = new GroupSpaceCategoryDto();
            // The fields are set on this new instance, and nothing here checks them.
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public GroupSpaceCategoryDto[] newArray(int size) {
            return new GroupSpaceCategoryDto[size];
        }
    };
}

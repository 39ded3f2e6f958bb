/*
 * Holds one filter category as an id and a display name, both plain strings that are not checked
 * and stay null until set. It can cross a Parcel: the CREATOR makes an empty entity through the
 * no-argument constructor and lets BeanUtils.readFromParcel fill its fields, so that constructor
 * must stay.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * One category of the collection list filter ("categories" of the collection list answer).
 */
public class CollectionCategoryEntity extends CommonBaseEntity {

    private String categoryId;

    private String categoryName;

    public CollectionCategoryEntity() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public static final Parcelable.Creator<CollectionCategoryEntity> CREATOR = new Parcelable.Creator<CollectionCategoryEntity>() {

        @Override
        public CollectionCategoryEntity createFromParcel(Parcel source) {
            CollectionCategoryEntity entity = new CollectionCategoryEntity();
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public CollectionCategoryEntity[] newArray(int size) {
            // newArray only sizes the array; its slots stay null until the Parcel code fills them.
            return new CollectionCategoryEntity[size];
        }
    };
}

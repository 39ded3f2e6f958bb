/*
 * Holds a credit currency's name and balance, both as text, and passes them between Android
 * components as a Parcelable. Writing and reading both go through BeanUtils. createFromParcel
 * first builds an empty instance with the no-argument constructor, then lets BeanUtils fill it, so
 * the write side and the read side must keep covering the same fields.
 */
package com.huawei.huaweiconnect.jdc.business.mall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * One credit currency of a member (the "creditlist" of the member info): its name and the balance
 * the member holds in it.
 */
public class CreditCoinEntity implements Parcelable {

    private String name;

    private String value;

    /**
     * CREATOR relies on this constructor to make the empty entity that BeanUtils then fills from
     * the parcel.
     */
    public CreditCoinEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // None of the fields are file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BeanUtils.writeToParcel(dest, this);
    }

    public static final Parcelable.Creator<CreditCoinEntity> CREATOR = new Parcelable.Creator<CreditCoinEntity>() {

        @Override
        public CreditCoinEntity createFromParcel(Parcel source) {
            CreditCoinEntity entity = new CreditCoinEntity();
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public CreditCoinEntity[] newArray(int size) {
            return new CreditCoinEntity[size];
        }
    };
}

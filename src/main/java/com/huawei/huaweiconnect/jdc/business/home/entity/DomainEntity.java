/*
 * Holds one domain's id and label as public strings, readable directly or through the getters,
 * with no checks. The implicit no-argument constructor lets the CREATOR make an empty instance and
 * fill it from a Parcel with BeanUtils.readFromParcel.
 */
package com.huawei.huaweiconnect.jdc.business.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CommonBaseEntity;
import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * A domain (field) to filter by: did is its id, name its label.
 */
public class DomainEntity extends CommonBaseEntity {

    /**
     * did stays a string, so it is compared with equals and never as a number.
     */
    public String did;

    public String name;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<DomainEntity> CREATOR = new Parcelable.Creator<DomainEntity>() {

        @Override
        public DomainEntity createFromParcel(Parcel source) {
            DomainEntity entity = new DomainEntity();
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public DomainEntity[] newArray(int size) {
            return new DomainEntity[size];
        }
    };
}

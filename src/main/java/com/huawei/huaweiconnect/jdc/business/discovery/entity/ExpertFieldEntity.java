package com.huawei.huaweiconnect.jdc.business.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * One expert field (product domain) of the expert interaction grid: did is the domain id that the
 * field list is asked for, name its title.
 */
public class ExpertFieldEntity extends CommonBaseEntity {

    private String did;

    private String name;

    public ExpertFieldEntity() {
    }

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

    public static final Parcelable.Creator<ExpertFieldEntity> CREATOR = new Parcelable.Creator<ExpertFieldEntity>() {

        @Override
        public ExpertFieldEntity createFromParcel(Parcel source) {
            ExpertFieldEntity entity = new ExpertFieldEntity();
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public ExpertFieldEntity[] newArray(int size) {
            return new ExpertFieldEntity[size];
        }
    };
}

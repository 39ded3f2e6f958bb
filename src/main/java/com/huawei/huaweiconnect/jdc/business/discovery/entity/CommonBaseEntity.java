package com.huawei.huaweiconnect.jdc.business.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * 实体基类，实现Parcelable的接口方法
 */
public abstract class CommonBaseEntity implements Parcelable {
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Writing is delegated to BeanUtils. Subclasses read back through
     * BeanUtils.readFromParcel in their CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BeanUtils.writeToParcel(dest, this);
    }
}

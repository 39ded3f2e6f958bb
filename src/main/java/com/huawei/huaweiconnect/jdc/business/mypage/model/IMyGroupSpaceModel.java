package com.huawei.huaweiconnect.jdc.business.mypage.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

public interface IMyGroupSpaceModel {
    /**
     * Loads group spaces described by paramsMap. The presenter passes its isLoading flag as
     * isRelease.
     */
    void getGroupSpaceList(Map<String, Object> paramsMap, boolean isRelease, CustomCallback customCallback);
}

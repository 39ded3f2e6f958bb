package com.huawei.huaweiconnect.jdc.business.thread.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/*
 * 分享转发接口类ITransmitCategoryModel类
 */
public interface ITransmitCategoryModel{


    /**
     * Both calls take request fields in a map and a flag for the progress dialog.
     */
    void getCategory(Map<String, Object> paramsMap, boolean showProgressDialog, CustomCallback callback);

    void transmitTopic(Map<String, Object> paramsMap, boolean showProgressDialog, CustomCallback callback);

}

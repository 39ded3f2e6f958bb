package com.huawei.huaweiconnect.jdc.business.mypage.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

import org.json.JSONObject;

public interface IMedalModel {

    /**
     * Posts a medal share request; the outcome arrives through customCallback.
     */
    void shareMedal(Map<String, Object> params, CustomCallback customCallback);

}

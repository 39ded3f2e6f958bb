package com.huawei.huaweiconnect.jdc.business.mypage.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

import org.json.JSONObject;

public interface ISettingSuggestModel {

    /**
     * Submits the feedback held in params; the outcome goes to customCallback.
     */
    void submitSuggest(Map<String, Object> params, CustomCallback customCallback);
}

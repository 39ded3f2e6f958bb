package com.huawei.huaweiconnect.jdc.business.mypage.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

import org.json.JSONObject;

public interface IWebViewModel {
    /**
     * Requests a poster URL with the given params; the reply goes to customCallback.
     */
    void getSharePosterUrl(Map<String, Object> params, CustomCallback customCallback);
}

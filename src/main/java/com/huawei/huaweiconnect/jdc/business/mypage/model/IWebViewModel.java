/*
 * Model contract for requesting a share poster URL, taking request parameters and a callback that
 * receives the outcome.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

import org.json.JSONObject;

public interface IWebViewModel {
    void getSharePosterUrl(Map<String, Object> params, OkHttpResponseCallback customCallback);
}

/*
 * Model contract for sharing a medal: callers pass request parameters and receive the outcome
 * through an OkHttpResponseCallback.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

import org.json.JSONObject;

public interface IMedalModel {

    void shareMedal(Map<String, Object> params, OkHttpResponseCallback customCallback);

}

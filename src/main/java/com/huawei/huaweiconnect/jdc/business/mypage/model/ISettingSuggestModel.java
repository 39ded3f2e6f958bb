/*
 * Model contract for submitting a suggestion, taking the request parameters and a callback that
 * receives the outcome.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

import org.json.JSONObject;

public interface ISettingSuggestModel {

    void submitSuggest(Map<String, Object> params, OkHttpResponseCallback customCallback);
}

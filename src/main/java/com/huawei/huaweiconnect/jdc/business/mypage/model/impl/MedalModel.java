/*
 * Carries out the medal share request by posting the caller's parameters through the shared
 * OkHttpManager instance, tagged with the class name given at construction.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.model.impl;

import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.business.mypage.model.IMedalModel;
import app.net2.OkHttpManager;

import java.util.Map;

import org.json.JSONObject;

public class MedalModel implements IMedalModel {
    /**
     * Tag passed as the last argument of the request; MedalPresenter supplies its context's class
     * name here.
     */
    private String className;

    public MedalModel(String className) {
        this.className = className;
    }

    @Override
    public void shareMedal(Map<String, Object> params, OkHttpResponseCallback customCallback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_TASK_MEDALSHARE", null, params, false, customCallback, className);
    }
}

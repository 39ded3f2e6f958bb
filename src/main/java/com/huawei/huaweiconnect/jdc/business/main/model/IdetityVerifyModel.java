/*
 * Sends the two identity-verification requests through the shared OkhttpControl singleton. One
 * posts the given parameters to the SMS-send endpoint key, and the other posts the user's details
 * to the user endpoint key. Each passes its result to the caller's callback.
 */
package com.huawei.huaweiconnect.jdc.business.main.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IdetityVerifyModel {
    /**
     * 获取验证码
     * @param paramsMap
     * @param customCallback
     * @param className
     */
    public void getVerifyCode(Map<String, Object> paramsMap,CustomCallback customCallback,String className) {
        OkhttpControl.getInstance().post("URL_RESTFUL_SMS_SEND", null,paramsMap,true, customCallback,className);
    }

    /**
     * 保存用户信息
     * @param paramsMap
     * @param shouleShowLoading
     * @param customCallback
     * @param className
     */
    public void submit(Map<String, Object> paramsMap, boolean shouleShowLoading,CustomCallback customCallback, String className) {
        // The current uid is the only path element, so the saved details are addressed by the
        // logged-in user's id.
        List<Object> path = new ArrayList<>();
        path.add(GroupSpaceApplication.getCurrentUid());
        OkhttpControl.getInstance().post("URL_RESTFUL_USER",path, paramsMap, shouleShowLoading,customCallback, className);
    }
}

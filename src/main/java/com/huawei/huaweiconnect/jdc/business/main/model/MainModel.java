package com.huawei.huaweiconnect.jdc.business.main.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;

import java.util.Map;

/**
 * MainActivity的Model
 *
 */

public class MainModel {

    /**
     * 查询绑定的账号列表
     *
     * @param customCallback
     * @param className      调用类的类名
     */
    public void getBindAccount(CustomCallback customCallback, String className) {
        // The loading flag is false, so the account list is fetched with no indicator.
        OkhttpControl.getInstance().get("URL_RESTFUL_USER_BIND_ACCOUNT", null, null, false, customCallback, className);
    }

    /**
     * 确认绑定账号
     *
     * @param customCallback 回调接口
     * @param paramsMap      请求参数
     * @param className      调用类的类名
     */
    public void bindAccount(CustomCallback customCallback, Map<String, Object> paramsMap, String className) {
        // Confirming and skipping both show loading; skipping sends no request params.
        OkhttpControl.getInstance().post("URL_RESTFUL_USER_BIND_CONFIRM", null, paramsMap, true, customCallback, className);
    }

    /**
     * 跳过绑定
     *
     * @param customCallback 回调接口
     * @param className      调用类的类名
     */
    public void cancelAccount(CustomCallback customCallback, String className) {
        OkhttpControl.getInstance().post("URL_RESTFUL_USER_BIND_SKIP", null, null, true, customCallback, className);
    }
}

/*
 * Verifies a group passcode by sending a POST through the shared OkhttpControl singleton, under
 * the URL key fixed in the constructor, and the caller's callback receives the response.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;

import java.util.List;
import java.util.Map;

public class CommmandJoinGroupModel {
    private final String urlKey ;
    public CommmandJoinGroupModel() {
        urlKey = "URL_RESTFUL_GROUP_MEMBER";
    }
    /**
     * 验证口令
     * @param code 口令
     * @param params 未使用
     * @param paramsMap 请求参数
     * @param callback 回调
     */
    public void verifyCommadCode(String code, List<Object> params,Map<String,Object> paramsMap, CustomCallback callback) {
        // Only paramsMap is sent, so code and params do not reach the request; the class name goes
        // along as the final argument.
        OkhttpControl.getInstance().post(this.urlKey,null,paramsMap,true,callback,getClass().getName());
    }

}

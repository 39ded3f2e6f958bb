/*
 * Issues one GET for the first-level recommended group list through OkhttpControl, with no path or
 * parameters and false in the position IdetityVerifyModel.submit fills from shouleShowLoading.
 */
package com.huawei.huaweiconnect.jdc.business.main.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;

/**
 * 推荐组的Model
 *
 */

public class RecommendGroupModel {
    /**
     * 获取第一层级推荐组列表
     *
     * @param customCallback
     * @param className      调用类的类名
     */
    public void getRecommendGroupList(CustomCallback customCallback, String className) {
        OkhttpControl.getInstance().get("URL_RESTFUL_GROUP_FIRSTRECOMMEND", null, null, false, customCallback, className);
    }
}

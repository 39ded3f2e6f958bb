package com.huawei.huaweiconnect.jdc.business.thread.model;

import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.thread.manager.ReplyHepler;

import java.util.Map;

/**
 * 发表主题的模型层接口
 */

public interface IPostModel {
    /**
     * 获取模板列表
     * @param fid
     * @param callback
     */
    void getTemplate(String fid,CustomCallback callback);
    /**
     * Unlike the other models, this takes explicit request headers in headerMap besides paramsMap,
     * plus the TextView past_pro.
     */
    void postTopic(ReplyHepler replyHepler, String fid, TextView past_pro, Map<String, Object> paramsMap,Map<String, String> headerMap, CustomCallback callback);
}

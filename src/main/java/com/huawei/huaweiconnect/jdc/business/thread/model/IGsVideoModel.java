/*
 * Declares video fetching plus attachment review calls that take an aid and an op code;
 * GsVideoModel builds each review call into a parameter map for AttachExamineModel.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import app.fragment.base.callback.OkHttpResponseCallback;

/*
 * AerioGsVideoModel页面的接口类IGsVideoModel类
 */
public interface IGsVideoModel {

    /**
     * 获取视频播放地址
     */
    void getVideo(String url, String name);
    void postAttachExamine(String aid, int op, OkHttpResponseCallback callback);
    void deleteAttachExamine(String aid, int op, OkHttpResponseCallback callback);


}

/*
 * Declares two attachment review calls, each taking a parameter map, a progress-dialog flag and a
 * callback for the reply.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/*
 * 论坛板块帖子内的附件审核操作类IAttachExamineModel类
 */
public interface IAttachExamineModel {
    /**
     * GsVideoModel fills the map with aid, op and a type of audit.
     */
    void postAttachExamine(Map<String, Object> paramsMap, boolean showProgressDialog, OkHttpResponseCallback callback);

    void deleteAttachExamine(Map<String, Object> paramsMap, boolean showProgressDialog, OkHttpResponseCallback callback);


}

/*
 * Declares one call that submits a comment built from a parameter map and reports the result
 * through the given callback.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/**
 *发表评论的数据交互接口类
 */

public interface IPostCommentModel {
    void submitComment(Map<String, Object> paramsMap, OkHttpResponseCallback customCallback);
}

/*
 * Passes attachment review requests, delete and post, to an AttachExamineModel built from the held
 * context. Each call makes its own model and hands the params, the wait-dialog flag and the
 * callback through unchanged, so results come back only through the callback.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewimage.model;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.thread.model.impl.AttachExamineModel;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public class ImageViewPagerModel {
    public Context context;

    public ImageViewPagerModel(Context context) {
        this.context = context;
    }

    public void deleteAttachExamine(Map<String, Object> params, boolean bShowWaitDlg, OkHttpResponseCallback callback) {
        AttachExamineModel attachExamineModel = new AttachExamineModel(context);
        attachExamineModel.deleteAttachExamine(params, bShowWaitDlg, callback);
    }

    public void postAttachExamine(Map<String, Object> params, boolean bShowWaitDlg, OkHttpResponseCallback callback) {
        AttachExamineModel attachExamineModel = new AttachExamineModel(context);
        attachExamineModel.postAttachExamine(params, bShowWaitDlg, callback);
    }
}

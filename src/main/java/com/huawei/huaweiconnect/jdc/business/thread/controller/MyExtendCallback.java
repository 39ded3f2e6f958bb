/*
 * Forwards ExtendCallback events to an IBBSTopicDetailView. On success it stores the JSON text
 * under "data" in a Bundle; on failure it fills the same Bundle through
 * CommentPresenter.putDataToBundle. One Bundle serves every call, so keys from earlier results
 * stay in it.
 */
package com.huawei.huaweiconnect.jdc.business.thread.controller;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface.IBBSTopicDetailView;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;

import org.json.JSONObject;

public class MyExtendCallback implements ExtendCallback {
    private IBBSTopicDetailView view;
    private Bundle bundle;

    public MyExtendCallback(IBBSTopicDetailView view) {
        this.view = view;
        bundle = new Bundle();
    }

    @Override
    public void onSuccess(JSONObject result) {
        bundle.putString("data", result.toString());
        view.loadDataSuccess(bundle);
    }

    @Override
    public void onLoading() {
        view.loading();
    }

    @Override
    public void onFailure(int code, String msg) {
        view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
    }
}

/*
 * Submits feedback text through SettingSuggestModel and reports loading, success or failure to a
 * CommonViewInterface. Success passes an empty Bundle, while failure fills that same Bundle with
 * the error code and text.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.mypage.model.impl.SettingSuggestModel;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置 意见反馈/建议
 */
public class SettingSuggestPresenter {

    private SettingSuggestModel model;
    private CommonViewInterface view;
    private Context context;

    public SettingSuggestPresenter(Context context, CommonViewInterface view) {
        this.context = context;
        this.view = view;
        this.model = new SettingSuggestModel(context);
    }

    /**
     * content is the only request parameter and is put into the map as given, so an empty string
     * is sent unchanged.
     */
    public void submitSuggest(String content) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("content", content);
        // The Bundle stays empty on success; only the failure path writes into it.
        final Bundle bundle = new Bundle();
        model.submitSuggest(paramsMap, new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject r) {
                view.loadDataSuccess(bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                view.loadDataFail(CommentPresenter.putDataToBundle(errorCode, errorInfo, bundle));
            }
        }));
    }
}

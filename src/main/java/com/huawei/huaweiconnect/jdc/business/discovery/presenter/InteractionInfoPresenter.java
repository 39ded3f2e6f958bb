/*
 * Submits interaction content for a domain through InteractionInfoModel and tells a
 * CommonViewInterface the outcome. The response body is not read. Success passes an empty Bundle
 * to loadDataSuccess. Failure first fills the Bundle with the code, unless it is -1, and any
 * non-blank message, then calls loadDataFail.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.InteractionInfoModel;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InteractionInfoPresenter {
    private Context context;
    private InteractionInfoModel model;
    private CommonViewInterface view;

    public InteractionInfoPresenter(Context context, CommonViewInterface view) {
        this.context = context;
        this.view = view;
        model = new InteractionInfoModel(context);
    }

    /**
     * @param domainId 领域ID
     *@param content  交互信息的内容
     * */
    public void submitFieldInfo(String domainId, String content) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("domainId", domainId);
        paramsMap.put("content", content);
        // Shared by both outcomes; on success it stays empty.
        final Bundle bundle = new Bundle();
        model.submitFieldInfo(paramsMap, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                view.loadDataSuccess(bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Same failure convention as the other presenters here: code -1 and blank messages
                // leave their keys out.
                if (code != -1) bundle.putInt("code", code);
                if (StringUtils.isNoBlank(msg)) bundle.putString("resultmsg", msg);
                view.loadDataFail(bundle);
            }
        }));
    }

}

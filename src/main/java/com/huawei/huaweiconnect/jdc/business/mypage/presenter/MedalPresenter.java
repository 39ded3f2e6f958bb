/*
 * Sends a medal share request and reports the result to a CommonViewInterface in a Bundle. The
 * presenter builds the parameter map and hands it to MedalModel. A CustomCallback wrapping an
 * ExtendCallback routes success or failure back to the view.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.mypage.model.impl.MedalModel;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的勋章
 */
public class MedalPresenter {

    private Context context;
    private CommonViewInterface viewInterface;
    private MedalModel medalModel;

    public MedalPresenter(Context context, CommonViewInterface viewInterface) {
        this.context = context;
        this.viewInterface = viewInterface;
        // The context's class name becomes the request tag that MedalModel passes to
        // OkHttpManager.
        this.medalModel = new MedalModel(context.getClass().getName());
    }

    /**
     * medalId is the only parameter sent; on success the view receives a Bundle with "success" set
     * to true, and on failure the same Bundle filled with the error code and text.
     */
    public void medalShare(final int medalId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("medalId", medalId);
        // One Bundle is captured by both callbacks, so the success and failure paths fill the same
        // object.
        final Bundle bundle = new Bundle();
        medalModel.shareMedal(paramsMap, new CustomCallback(new ExtendCallback() {

            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject r) {
                bundle.putBoolean("success", true);
                viewInterface.loadDataSuccess(bundle);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                viewInterface.loadDataFail(CommentPresenter.putDataToBundle(errorCode, errorInfo, bundle));
            }
        }));
    }


}

/*
 * Turns the events of a request callback into calls on a view. Loading is passed straight on,
 * success passes the JSON text under "data", and failure passes "code" and "msg" in a Bundle.
 */
package com.huawei.huaweiconnect.jdc.business.base.presenter;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;

import org.json.JSONObject;

public class BasePresenter {

    protected CommonViewInterface view;
    /**
     * This field is set up before the constructor body runs, but the handlers read view only when
     * they fire, so they use the view passed to the constructor.
     */
    public CustomCallback callback = new CustomCallback(new ExtendCallback() {
        @Override
        public void onLoading() {
            view.loading();
        }

        @Override
        public void onSuccess(JSONObject data) {
            Bundle bundle = new Bundle();
            bundle.putString("data", data.toString());
            view.loadDataSuccess(bundle);
        }

        @Override
        public void onFailure(int Code, String msg) {
            Bundle bundle = new Bundle();
            bundle.putInt("code", Code);
            bundle.putString("msg", msg);
            view.loadDataFail(bundle);
        }
    });

    public BasePresenter(CommonViewInterface viewLayer) {
        view = viewLayer;
    }

}

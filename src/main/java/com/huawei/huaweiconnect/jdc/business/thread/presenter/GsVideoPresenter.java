/*
 * Forwards video requests and attachment review actions to GsVideoModel. The model is given the
 * view itself, so getVideo results reach the view without passing back through this presenter,
 * while attachExamine reports through its own callback.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.GsVideoModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface.IGsVideoView;

import org.json.JSONObject;

public class GsVideoPresenter {

    private Context context;
    private IGsVideoView view;
    private GsVideoModel model;

    public GsVideoPresenter(Context context, IGsVideoView view){
        this.context = context;
        this.view = view;
        model = new GsVideoModel(context, view);
    }

    public void getVideo(String url, String name){
        model.getVideo(url, name);
    }

    /**
     * aid is final so the success callback can hand the same id back, letting the view tell which
     * attachment was reviewed.
     */
    public void attachExamine(final String aid, int op){

        model.postAttachExamine(aid, op, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                view.attachExamineSuccess(aid);
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // The status code and error message are dropped here; the view only receives null.
                view.attachExamineFail(null);
            }
        }));
    }
}

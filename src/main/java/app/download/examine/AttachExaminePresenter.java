/*
 * Sends an audit request for one attachment and reports its outcome to a LoadDataCallback view.
 * The constructor builds the ImageViewPagerModel from the same context, and postAttachExamine
 * passes the request parameters to it. The response reaches the view through a ResultCallback
 * wrapped in OkHttpResponseCallback: loading, then success or failure. A fresh Bundle is created
 * for each call, and only the failure path fills it with the code and message.
 */
package app.download.examine;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.common.component.viewimage.model.ImageViewPagerModel;

import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.ui.text.ActivityBundleUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttachExaminePresenter {
    
    public Context context;
    
    public LoadDataCallback view;
    
    public ImageViewPagerModel model;
    
    public AttachExaminePresenter(Context context, LoadDataCallback view) {
        this.context = context;
        this.view = view;
        this.model = new ImageViewPagerModel(context);
    }
    
    public void postAttachExamine(String aid, int op) {
        Map<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("aid", aid);
        httpParams.put("op", op);
        // The request type is fixed to "audit"; only aid and op vary between calls.
        httpParams.put("type", "audit");
        final Bundle bundle = new Bundle();
        model.postAttachExamine(httpParams, true, new OkHttpResponseCallback(new ResultCallback() {
            
            @Override
            public void onSuccess(JSONObject res) {
                // The bundle is passed as created, so the view gets no data from the response on
                // success.
                view.loadDataSuccess(bundle);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure code and message go into the same bundle before it reaches the view.
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(code, msg, bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }
        }));
    }
}

/*
 * Submits a report against a post and tells a LoadDataCallback view the outcome. sumbitReport
 * sends the topic id, post id, group id and reason through ReportPostModel and shows loading while
 * the request is in flight. Success hands the view an empty bundle; failure hands it the same
 * bundle passed with the error code and message through ActivityBundleUtil.
 */
package app.thread.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.thread.model.impl.ReportPostModel;

import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.ui.text.ActivityBundleUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportPresenter {
    public Context context;
    public LoadDataCallback view;
    public ReportPostModel model;

    public ReportPresenter(Context context,LoadDataCallback view){
        this.context = context;
        this.view = view;
        model = new ReportPostModel(context);
    }

    public void sumbitReport(int tid,int pid,String groupId,String reason){
        final Bundle bundle = new Bundle();
        Map<String,Object> params = new HashMap<>();
        params.put("tid",tid);
        params.put("pid",pid);
        params.put("groupid",groupId);
        // The keys tid, pid, groupid and reason are the request field names, so renaming them
        // changes what is sent.
        params.put("reason",reason);
        model.sumbitReport(params,new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(errorCode,message,bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.loadDataSuccess(bundle);
            }
        }));
    }
}

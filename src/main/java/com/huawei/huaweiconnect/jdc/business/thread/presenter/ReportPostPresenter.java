/*
 * Sends a report on a post or reply through ReportPostModel and passes the outcome to a
 * CommonViewInterface. The four inputs go into a parameter map, and the callback turns success
 * into loadDataSuccess, loading into loading and failure into loadDataFail.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.ReportPostModel;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
 *此类表示举报的业务逻辑类的Presenter类
 */
public class ReportPostPresenter {

    private Context context;

    private CommonViewInterface view;

    private ReportPostModel model;

    public ReportPostPresenter(Context context,CommonViewInterface view) {
        this.context = context;
        this.view = view;
        model = new ReportPostModel(context);
    }

    /**
     * 提交举报
     * @param tid 帖子Id
     * @param pid 回复评论Id
     * @param groupid 群组id
     * @param reason 理由
     */
    public void sumbitReport(int tid,int pid,String groupid,String reason) {
        // One bundle serves both outcomes; on success nothing is added to it, so the view learns
        // only that the report went through and gets nothing from the response.
        final Bundle bundle = new Bundle();
        // The ids are boxed as Integer in the map, while groupid and reason stay strings, so the
        // model receives mixed value types under these four keys.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tid",tid);
        paramsMap.put("pid",pid);
        paramsMap.put("groupid",groupid);
        paramsMap.put("reason",reason);
        model.sumbitReport(paramsMap, new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject data) {
                view.loadDataSuccess(bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int statuscode, String msg) {
                // Failure goes through putDataToBundle with the status code and message, unlike
                // success, which sends the bundle untouched.
                view.loadDataFail(CommentPresenter.putDataToBundle(statuscode,msg,bundle));
            }
        }));
    }
}

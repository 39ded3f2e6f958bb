/*
 * Sends a comment on a post and reports the outcome to a LoadDataCallback view. submitComment
 * packs the topic id, post id, text and comment id into a parameter map and hands it to
 * PostCommentModel wrapped in an OkHttpResponseCallback. Failure, loading and success are mapped
 * to the view's loadDataFail, loading and loadDataSuccess.
 */
package app.thread.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.thread.model.impl.PostCommentModel;

import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.ui.text.ActivityBundleUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentPresenter {
    public Context context;
    public LoadDataCallback view;
    public PostCommentModel model;

    public CommentPresenter(Context context,LoadDataCallback view){
        this.context = context;
        this.view = view;
        model = new PostCommentModel(context);
    }

    public void submitComment(int tid,int pid,String content,String commentId){
        Map<String,Object> params = new HashMap<>();
        params.put("tid",tid);
        params.put("pid",pid);
        params.put("content",content);
        params.put("commentId",commentId);
        // One bundle per request is shared by both outcome branches. On success it reaches the
        // view empty; on failure it is passed with the error code and message through
        // ActivityBundleUtil.putDataToBundle.
        final Bundle bundle = new Bundle();
        model.submitComment(params,new OkHttpResponseCallback(new ResultCallback() {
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

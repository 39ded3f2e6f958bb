/*
 * Submits a comment on a post. The topic id, post id, text and comment id go into one parameter
 * map for PostCommentModel, and the callback reports loading, success or failure to a
 * CommonViewInterface.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.PostCommentModel;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostCommentPresenter {

    private Context context;
    private CommonViewInterface view;
    private PostCommentModel model;

    public PostCommentPresenter(Context context, CommonViewInterface view){
        this.context = context;
        this.view = view;
        model = new PostCommentModel(context);
    }

    public void submitComment(int tid, int pid, String content, String commentId){
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid", tid);
        paramsMap.put("pid", pid);
        paramsMap.put("content", content);
        // commentId is put even when null, since HashMap accepts null values; what the request
        // then carries is left to the model.
        paramsMap.put("commentId", commentId);
        final Bundle bundle = new Bundle();
        model.submitComment(paramsMap, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Success hands over an empty bundle; the reply body is ignored, so the view only
                // learns that the comment went through.
                view.loadDataSuccess(bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(statusCode, errorMsg, bundle));
            }
        }));
    }
}

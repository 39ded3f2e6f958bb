/*
 * Forwards attachment review and video requests to an AttachExaminePresenter built with the same
 * context and view. It turns the review outcome into view calls: loading while the request is in
 * flight, failure with null, and success with the reviewed attachment id.
 */
package app.thread.presenter;

import android.content.Context;

import app.thread.moderation.AttachExaminePresenter;
import app.topic.view.AttachExamineView;

import org.json.JSONObject;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;

public class AttachmentPresenter {

    public Context context;
    public AttachExamineView view;
    public AttachExaminePresenter model;

    public AttachmentPresenter(Context context, AttachExamineView view){
        this.context = context;
        this.view = view;
        model = new AttachExaminePresenter(context,view);
    }

    /**
     * 附件审核接口
     */
    public void attachExamine(final String attachId, int attachmode) {
        // attachId is final so onSuccess can report which attachment was reviewed; the failure
        // path discards the error code and message and passes null to the view.
        model.postAttachExamine(attachId, attachmode, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                view.attachExamineFail(null);
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.attachExamineSuccess(attachId);
            }
        }));
    }

    public void getVideo(String attachId, String token) {
        // No callback is passed from here; the model was constructed with the view, so nothing in
        // this class reacts to the video result.
        model.getVideo(attachId, token);
    }
}

/*
 * Sends a reply through ReplyCommentRequest and reports the outcome to ReplyView.
 */
package app.home.presenter;

import android.text.TextUtils;

import app.social.follow.ReplyCommentRequest;
import app.social.recommend.ReplyView;
import app.ui.base.BasePresenter;
import app.net2.ResultCallback;

public class ReplyPresenter extends BasePresenter<ReplyView> {
    public ReplyCommentRequest model = new ReplyCommentRequest();

    public void reply(int fId, String content, int tId, int type) {
        model.reply(fId, content, tId, type, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A non-empty response string counts as success. A null or empty one goes to
                // replyFailed with that same value, while request errors go to loadDataFailed
                // instead.
                if (!TextUtils.isEmpty(data) ) {
                    mView.replySuccess(data);
                } else {
                    mView.replyFailed(data);
                }

            }

            @Override
            public void onFailed(String msg) {
                mView.loadDataFailed(msg);
            }
        });
    }
}

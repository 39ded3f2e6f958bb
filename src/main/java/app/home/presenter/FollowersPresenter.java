/*
 * Fetches a user's followers page by page through FollowRequest and relays each result to the
 * attached FollowersView. The first page goes to getFollowersSuccess, further pages go to
 * loadMoreDataSuccess, and follow toggles go to cancelAndFollowSuccess. Failures are reported
 * through loadDataFailed.
 */
package app.home.presenter;

import app.follower.model.FollowerResponse;
import app.social.follow.FollowRequest;
import app.bbs.user.view.FollowersView;
import app.ui.base.BasePresenter;
import app.net2.ResultCallback;

public class FollowersPresenter extends BasePresenter<FollowersView> {
    public FollowRequest model = new FollowRequest();

    /**
     * A null response is treated as a failure with a fixed message. The success and null-data
     * branches are skipped when no view is attached.
     */
    public void getFollowers(int uid, int page, int pageSize) {
        model.getFollowers(uid, page, pageSize, new ResultCallback<FollowerResponse>() {
            @Override
            public void onSuccess(FollowerResponse data) {
                if (data != null) {
                    if (mView != null) {
                        mView.getFollowersSuccess(data);
                    }
                } else if (mView != null) {
                    mView.loadDataFailed("获取粉丝数据失败");
                }

            }

            @Override
            public void onFailed(String msg) {
                mView.loadDataFailed(msg);
            }
        });
    }

    /**
     * Forwards the uid returned by the callback, so the view can tell which user's follow state
     * changed.
     */
    public void cancelAndFollow(int uid) {
        model.cancelAndFollow(uid, new FollowRequest.FollowCallback() {
            @Override
            public void onCancelAndFollowSuccess(int requestUid) {
                mView.cancelAndFollowSuccess(requestUid);
            }

            @Override
            public void onCancelAndFollowFailed(String msg) {
                mView.loadDataFailed(msg);
            }
        });
    }

    /**
     * Sends the same request as getFollowers, with its own message for a null response. The result
     * goes to loadMoreDataSuccess so the view can append instead of replace.
     */
    public void loadMoreFollowers(int uid, int page, int pageSize) {
        model.getFollowers(uid, page, pageSize, new ResultCallback<FollowerResponse>() {
            @Override
            public void onSuccess(FollowerResponse data) {
                if (data != null) {
                    if (mView != null) {
                        mView.loadMoreDataSuccess(data);
                    }
                } else if (mView != null) {
                    mView.loadDataFailed("获取更多粉丝数据失败");
                }
            }

            @Override
            public void onFailed(String msg) {
                mView.loadDataFailed(msg);
            }
        });
    }

    /**
     * No callback is passed, so the view is never told whether marking the followers as read
     * succeeded.
     */
    public void markFollowersAsRead() {
        model.markFollowersAsRead();
    }
}

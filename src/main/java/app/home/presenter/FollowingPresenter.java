/*
 * Loads followed users and recommended star users through UserFollowRequest, toggles follow state,
 * and relays each outcome to FollowingsView. getFollowings serves both the first page and later
 * pages, and isLoadmore chooses which view method receives the data. All three requests report
 * failure through loadDataFailed.
 */
package app.home.presenter;

import app.follower.model.FollowerResponse;
import app.follower.model.UserListResponse;
import app.social.follow.UserFollowRequest;
import app.bbs.user.view.FollowingsView;
import app.ui.base.BasePresenter;

public class FollowingPresenter extends BasePresenter<FollowingsView> {
    public UserFollowRequest model = new UserFollowRequest();

    /**
     * The callback captures isLoadmore, so the caller's choice at request time decides whether the
     * view appends through loadMoreDataSuccess or replaces through getFollowingsSuccess. The data
     * is passed on as received.
     */
    public void getFollowings(int uid, int start, int count, boolean isLoadmore) {
        model.getFollowings(uid, start, count, new UserFollowRequest.FollowingsCallback() {
            @Override
            public void getFollowingSuccess(FollowerResponse data) {
                if (isLoadmore) {
                    mView.loadMoreDataSuccess(data);
                } else {
                    mView.getFollowingsSuccess(data);
                }
            }

            @Override
            public void getDataFailed(String msg) {
                mView.loadDataFailed(msg);
            }
        });
    }

    public void getStarUsers(int uid, int page) {
        model.getStarUsers(uid, page, new UserFollowRequest.StarUsersCallback() {

            @Override
            public void getStartUserSuceess(UserListResponse data) {
                mView.getStartUserSuccess(data);
            }

            @Override
            public void getDataFailed(String msg) {
                mView.loadDataFailed(msg);
            }
        });
    }

    /**
     * The uid handed to the view is the one the callback returns.
     */
    public void cancelOrFollow(int uid) {
        model.cancelOrFollowing(uid, new UserFollowRequest.CancelFollowCallback() {
            @Override
            public void cancelOrFollowSuccess(int uid) {
                mView.cancelOrFollowSuccess(uid);
            }

            @Override
            public void getDataFailed(String msg) {
                mView.loadDataFailed(msg);
            }
        });
    }
}

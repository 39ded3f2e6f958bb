/*
 * Callbacks for the following-list screen: first and later pages of followed users, a separate
 * user list, failures, and follow changes identified by list position.
 */
package app.bbs.user.view;

import app.follower.model.FollowerResponse;
import app.follower.model.UserListResponse;
import app.ui.base.BaseView;

/**
 * 关注列表View
 */
public interface FollowingsView extends BaseView {
    void getFollowingsSuccess(FollowerResponse followerResponse);

    /**
     * Carries a UserListResponse, unlike the page callbacks, which carry FollowerResponse.
     */
    void getStartUserSuccess(UserListResponse followerResponse);

    /**
     * 关注列表加载失败
     * @param msg
     */
    void loadDataFailed(String msg);

    /**
     * 关注列表加载更多
     * @param followerResponse
     */
    void loadMoreDataSuccess(FollowerResponse followerResponse);

    /**
     * 取消关注成功
     */
    void cancelOrFollowSuccess(int position);
}

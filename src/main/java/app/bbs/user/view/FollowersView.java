/*
 * Callbacks a follower-list screen implements to receive the first page, further pages, load
 * failures and follow-state changes.
 */
package app.bbs.user.view;

import app.follower.model.FollowerResponse;
import app.ui.base.BaseView;

/**
 * 粉丝列表View
 */
public interface FollowersView extends BaseView {
    /**
     * Delivers the first page of followers; later pages arrive through loadMoreDataSuccess with
     * the same response type.
     */
    void getFollowersSuccess(FollowerResponse followerResponse);

    /**
     * 粉丝列表加载失败
     * @param msg
     */
    void loadDataFailed(String msg);

    /**
     * 粉丝列表加载更多
     * @param followerResponse
     */
    void loadMoreDataSuccess(FollowerResponse followerResponse);

    /**
     * 粉丝取消关注或者关注成功
     */
    void cancelAndFollowSuccess(int position);
}

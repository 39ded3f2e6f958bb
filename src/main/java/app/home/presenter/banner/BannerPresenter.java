/*
 * Loads pages of activity banners through BannerLoader for a UserListView. getBanner and
 * loadMoreData send the same request with the caller's start and count. Only the success target
 * differs: loadDataSuccess replaces the list and loadMoreDataSuccess appends to it. Both methods
 * send failures to loadDataFailed.
 */
package app.home.presenter.banner;

import app.forum.model.ActivityBannerResponse;
import app.social.follow.BannerLoader;
import app.bbs.user.view.UserListView;
import app.ui.base.BasePresenter;
import app.net2.ResultCallback;

public class BannerPresenter extends BasePresenter<UserListView> {
    public BannerLoader model =new BannerLoader();

    public void getBanner(int start, int count) {
        model.getBanner(start,count, new ResultCallback<ActivityBannerResponse>() {
            @Override
            public void onFailed(String msg) {
                mView.loadDataFailed(msg);
            }

            @Override
            public void onSuccess(ActivityBannerResponse data) {
                mView.loadDataSuccess(data);
            }
        });
    }

    /**
     * The caller supplies the offset, such as the number of items already listed.
     */
    public void loadMoreData(int start, int count) {
        model.getBanner(start,count, new ResultCallback<ActivityBannerResponse>() {
            @Override
            public void onFailed(String msg) {
                mView.loadDataFailed(msg);
            }

            @Override
            public void onSuccess(ActivityBannerResponse data) {
                mView.loadMoreDataSuccess(data);
            }
        });
    }
}

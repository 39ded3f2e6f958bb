package app.bbs.user.view;

import app.forum.model.ActivityBannerResponse;
import app.ui.base.BaseView;

/**
 * 贴子列表View
 */
public interface UserListView extends BaseView<ActivityBannerResponse> {

    /**
     * 加载成功
     */
    void loadDataSuccess(ActivityBannerResponse response);

    /**
     * 获取数据失败
     */
    void loadDataFailed(String msg);



    /**
     * 加载更多成功
     */
    void loadMoreDataSuccess(ActivityBannerResponse response);
}

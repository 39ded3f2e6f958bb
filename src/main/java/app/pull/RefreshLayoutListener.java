/*
 * Callbacks from a refresh layout: pull progress as a fraction while dragging and releasing in
 * each direction, then refresh and load-more start, cancellation and completion.
 */
package app.pull;

import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;

public interface RefreshLayoutListener {
    /**
     * The layout reporting the pull is passed in with each progress callback.
     */
    void onPullDownReleasing(CommonRefreshLayout refreshLayout, float fraction);

    void onPullingDown(CommonRefreshLayout refreshLayout, float fraction);

    void onPullUpReleasing(CommonRefreshLayout refreshLayout, float fraction);

    void onPullingUp(CommonRefreshLayout refreshLayout, float fraction);

    void onRefresh(CommonRefreshLayout refreshLayout);

    void onRefreshCanceled();

    void onLoadMore(CommonRefreshLayout refreshLayout);

    void onLoadmoreCanceled();

    void onFinishRefresh();

    void onFinishLoadMore();
}

/*
 * Callbacks tied to a CommonRefreshLayout: refresh and load-more triggers, their finish and cancel
 * notices, and pulling or releasing progress in each direction, given as a float ratio.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout;

/**
 *监听下拉刷新，上拉加载的接口
 */
public interface PullListener {

    void onRefresh(CommonRefreshLayout layout);

    void onLoadMore(CommonRefreshLayout layout);

    void onFinishLoadMore();

    void onFinishRefresh();

    void onRefreshCanceled();

    void onLoadmoreCanceled();

    void onPullingDown(CommonRefreshLayout layout, float ratio);

    void onPullingUp(CommonRefreshLayout layout, float ratio);

    void onPullDownReleasing(CommonRefreshLayout layout, float ratio);

    void onPullUpReleasing(CommonRefreshLayout layout, float ratio);
}

/*
 * Implements every PullListener callback as an empty method, so a subclass overrides only the
 * events it needs. CommonRefreshLayout calls these for pull progress, for the start of a refresh
 * or load, and once either has been finished.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout;

/**
 * No-op implementation of PullListener: callers override only the callbacks they need.
 */
public abstract class RefreshListenerAdapter implements PullListener {
    @Override
    public void onPullingDown(CommonRefreshLayout refreshLayout, float fraction) {
    }

    @Override
    public void onPullingUp(CommonRefreshLayout refreshLayout, float fraction) {
    }

    @Override
    public void onPullDownReleasing(CommonRefreshLayout refreshLayout, float fraction) {
    }

    @Override
    public void onPullUpReleasing(CommonRefreshLayout refreshLayout, float fraction) {
    }

    /**
     * Called after the header has settled at its resting height; the layout stays refreshing until
     * finishRefreshing or finish is called.
     */
    @Override
    public void onRefresh(CommonRefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(CommonRefreshLayout refreshLayout) {
    }

    @Override
    public void onFinishRefresh() {
    }

    @Override
    public void onFinishLoadMore() {
    }

    @Override
    public void onRefreshCanceled() {
    }

    @Override
    public void onLoadmoreCanceled() {
    }
}

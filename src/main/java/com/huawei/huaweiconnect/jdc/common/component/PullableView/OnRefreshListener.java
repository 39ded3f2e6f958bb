package com.huawei.huaweiconnect.jdc.common.component.PullableView;

/**
 * 刷新的监听
 */
public interface OnRefreshListener {

    /**
     * 刷新
     */
    void onRefresh();

    /**
     * 加载下一页
     */
    void onLoadMore();
}

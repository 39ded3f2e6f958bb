package com.huawei.huaweiconnect.jdc.common.component.PullableView;

/**
 *   下拉上拉view接口
 */
public interface Pullable {
    /**
     * 判断是否可以下拉
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉
     */
    boolean canPullUp();
}

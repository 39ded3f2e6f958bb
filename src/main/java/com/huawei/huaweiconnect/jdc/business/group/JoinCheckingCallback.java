/*
 * Single hook invoked after a join review check completes.
 */
package com.huawei.huaweiconnect.jdc.business.group;

/**
 * 加入社区审核回调
 *
 */

public interface JoinCheckingCallback {
    void doAfterChecking();
}

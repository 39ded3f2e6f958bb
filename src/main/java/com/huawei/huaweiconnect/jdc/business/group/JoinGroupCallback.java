/*
 * Reports a join attempt's outcome: success, or failure with a status code.
 */
package com.huawei.huaweiconnect.jdc.business.group;

/**
 * 加入群组回调
 *
 */
public interface JoinGroupCallback {
    void doAfterJoinSuccess();

    void doAfterJoinFail(int status);
}

/*
 * Callback that ClearBaseAdapter.clear() invokes to empty the data.
 */
package com.huawei.huaweiconnect.jdc.common.component.adapter;

/**
 * @Description: 清空数据接口
 */

public interface OnClearListener {
    void clear();
}

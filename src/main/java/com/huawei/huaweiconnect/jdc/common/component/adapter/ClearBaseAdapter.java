/*
 * Base list adapter that forwards clear() to an optional OnClearListener and keeps an idle flag,
 * true by default, for subclasses to read.
 */
package com.huawei.huaweiconnect.jdc.common.component.adapter;

import android.widget.BaseAdapter;

/**
 * @Description: 清空数据接口
 */

public abstract class ClearBaseAdapter extends BaseAdapter {
    protected boolean isViewIdle = true;//列表是否处于空闲状态
    OnClearListener onClearListener;

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    /**
     * Without a listener set, clear does nothing.
     */
    public void clear() {
        if (onClearListener != null) {
            onClearListener.clear();
        }
    }

    public void setViewIdle(boolean viewIdle) {
        isViewIdle = viewIdle;
    }
}

/*
 * Receives the wheel index PageSelectPopupWindow confirms for the chosen page.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component;

/**
 * 页码选择监听接口
 *
 *
 */
public interface OnPageSelectedListener {
    void onSelected(int pageOffset);
}

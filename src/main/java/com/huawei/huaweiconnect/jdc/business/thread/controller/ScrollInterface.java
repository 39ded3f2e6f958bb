/*
 * Callback taking four ints, matching the argument list of Android's View.onScrollChanged.
 */
package com.huawei.huaweiconnect.jdc.business.thread.controller;

public interface ScrollInterface {
    void onSChanged(int l, int t, int oldl, int oldt);
}

/*
 * Callback with one boolean; TopicPostController's post and reply requests pass false on both
 * outcomes.
 */
package com.huawei.huaweiconnect.jdc.business.thread.controller;

public interface FailCallbackListener {
    public void failCallback(boolean b);
}

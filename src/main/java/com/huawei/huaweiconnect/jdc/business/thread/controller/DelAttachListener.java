/*
 * Callback contract for deleting a post attachment by its index.
 */
package com.huawei.huaweiconnect.jdc.business.thread.controller;

/**
 * DelAttachListener
 * 帖子附件删除
 */
public interface DelAttachListener {

    public void onDelete(int index);
}

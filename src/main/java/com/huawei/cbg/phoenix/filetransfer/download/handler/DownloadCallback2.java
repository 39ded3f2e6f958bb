package com.huawei.cbg.phoenix.filetransfer.download.handler;

/**
 * Lets the dispatcher stop the downloads of a task.
 */
public interface DownloadCallback2 {
    void cancel(String taskId);
}

package com.huawei.cbg.phoenix.filetransfer.network;

/**
 * Bytes sent or received so far of a request body or response.
 */
public interface NetworkProgress {
    void onProgress(long current, long total);
}

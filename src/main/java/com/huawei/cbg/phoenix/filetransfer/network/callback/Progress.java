package com.huawei.cbg.phoenix.filetransfer.network.callback;

/**
 * Progress of a transfer in percent.
 */
public interface Progress {
    /**
     * @param percent 0 to 100
     */
    void onProgress(int percent);
}

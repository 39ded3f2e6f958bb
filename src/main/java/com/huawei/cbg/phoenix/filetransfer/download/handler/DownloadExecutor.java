package com.huawei.cbg.phoenix.filetransfer.download.handler;

import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadRequest;

/**
 * Download Executor
 */
public interface DownloadExecutor extends DownloadCallback2 {
    /**
     * download
     *
     * @param request DownloadRequest
     */
    void download(DownloadRequest request);
}

package com.huawei.cbg.phoenix.filetransfer.download;

import com.huawei.cbg.phoenix.callback.ProgressCallback;

import java.io.File;

/**
 * Progress and result of a file download.
 */
public interface DownloadCallback extends ProgressCallback<File> {
}

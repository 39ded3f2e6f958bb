package com.huawei.cbg.phoenix.callback;

import com.huawei.cbg.phoenix.filetransfer.network.callback.Progress;

/**
 * Callback that also hears the progress of a transfer (onProgress, 0 to 100).
 *
 * @param <T> result type
 */
public interface ProgressCallback<T> extends Callback<T>, Progress {
}

package com.huawei.cbg.phoenix.filetransfer.network.callback;

import java.io.InputStream;

/**
 * Callback that receives the body as a stream; it is called on the worker thread, where the
 * stream can be read.
 */
public abstract class InputStreamCallback implements NetworkCallback<InputStream> {
    @Override
    public boolean isMainThread() {
        return false;
    }
}

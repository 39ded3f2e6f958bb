package com.huawei.cbg.phoenix.filetransfer.network.callback;

/**
 * Callback that receives the body as text, on the main thread.
 */
public abstract class StringCallback implements NetworkCallback<String> {
    @Override
    public boolean isMainThread() {
        return true;
    }
}

/*
 * Callbacks for fetching protocol content, where success and failure each deliver a Bundle, on top
 * of the inherited loading hooks.
 */
package app.account.dialog;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface ProtocolListener extends LoadDataCallback{
    /**
     * 获取协议内容成功
     * @param result
     */
    public void getProtocoSuccess(Bundle result);

    /**
     * 获取协议内容失败
     * @param error
     */
    public void getProtocoFail(Bundle error);
}

/*
 * Declares loading, success and failure hooks; the last two receive a Bundle of data.
 */
package com.huawei.huaweiconnect.jdc.business.base.callback;

import android.os.Bundle;

public interface HandlerCallback {

    void handleLoading();

    void handleSucc(Bundle data);

    void handleFail(Bundle data);
}

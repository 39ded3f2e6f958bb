/*
 * Callback for one data load: start, success as a Message, or failure as a Bundle.
 */
package com.huawei.huaweiconnect.jdc.business.group;

import android.os.Bundle;
import android.os.Message;

/**
 * load data callback
 *
 */

public interface IMessageCallbackView {
    void loadDataSuccess(Message msg);

    void loadDataFail(Bundle bundle);

    void loading();
}

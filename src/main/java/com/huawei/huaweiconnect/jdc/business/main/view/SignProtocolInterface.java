/*
 * Presenter-to-view callbacks that deliver fetched protocol content, or a fetch failure, as a
 * Bundle.
 */
package com.huawei.huaweiconnect.jdc.business.main.view;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

public interface SignProtocolInterface extends CommonViewInterface {
    void getProtocoSuccess(Bundle bundle);

    void getProtocoFail(Bundle bundle);
}

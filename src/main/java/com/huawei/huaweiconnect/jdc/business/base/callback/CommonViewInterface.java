/*
 * Declares three view hooks: a loading state, then success or failure, each carrying a Bundle.
 */
package com.huawei.huaweiconnect.jdc.business.base.callback;

import android.os.Bundle;

/**
 * 数据加载接口
 */

public interface CommonViewInterface {

    void loading();

    void loadDataSuccess(Bundle data);

    void loadDataFail(Bundle data);
}

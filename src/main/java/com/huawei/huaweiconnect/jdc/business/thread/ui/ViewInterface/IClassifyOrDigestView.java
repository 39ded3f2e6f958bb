/*
 * View contract for the classify or digest screen, adding a type-list success callback to
 * CommonViewInterface.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

/**
 * 此类表示分类或者加精界面要用到的接口
 */

public interface IClassifyOrDigestView extends CommonViewInterface {
    void getTypeListSuccess(Bundle data);
}

/*
 * Group space detail screen contract that adds one Bundle callback to CommonViewInterface.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

public interface IGroupSpaceDetailView extends CommonViewInterface {
    void subscription(Bundle bundle);
}

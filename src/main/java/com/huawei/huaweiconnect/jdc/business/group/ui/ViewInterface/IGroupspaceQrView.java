/*
 * QR screen contract that extends IMessageCallbackView with a share-success callback and a
 * share-failure callback that carries a Bundle.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.group.IMessageCallbackView;

public interface IGroupspaceQrView extends IMessageCallbackView
{
	public void shareGroupSuccess();
	public void shareGroupFail(Bundle params);
}

/*
 * Two parameterless callbacks, refreshFooter and refreshHeader, with no return values.
 */
package com.huawei.huaweiconnect.jdc.common.component.listview;

public interface RefreshListener{
	public void refreshFooter();

	public void refreshHeader();
}

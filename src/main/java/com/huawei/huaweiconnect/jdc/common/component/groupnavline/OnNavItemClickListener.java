/*
 * Single-method callback contract that hands a View to the implementer.
 */
package com.huawei.huaweiconnect.jdc.common.component.groupnavline;

import android.view.View;

public interface OnNavItemClickListener {
	public void onNavItemClick(View v);
}

/*
 * Single callback that passes an int named visible to the implementer.
 */
package com.huawei.huaweiconnect.jdc.common.component.listview;

public interface ScrollListener{
		public void scrollState(int visible);
}

/*
 * Lets a list adapter pick a layout id and view type for each item from its position and data.
 */
package com.huawei.huaweiconnect.jdc.common.baseadapter;

public interface MultiItemTypeSupport<T> {

	int getLayoutId(int position, T t);

	int getViewTypeCount();

	int getItemViewType(int position, T t);

}

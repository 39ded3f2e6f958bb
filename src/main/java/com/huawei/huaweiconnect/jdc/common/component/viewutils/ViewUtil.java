/*
 * Returns the row view for an adapter position: the attached child when the row is on screen,
 * otherwise a view the adapter builds without a recycled view.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.view.View;
import android.widget.ListView;

public class ViewUtil
{
	/**
	 * 根据被点击的控件position，查找控件view并返回
	 * @param pos 被点击view的position
	 * @param listView 所在的listview
	 * @return 返回指定位置的控件view
	 */
	public static View getViewByPosition(int pos, ListView listView) {  
		final int firstListItemPosition = listView.getFirstVisiblePosition();  
		final int lastListItemPosition = firstListItemPosition  
				+ listView.getChildCount() - 1;  

		if (pos < firstListItemPosition || pos > lastListItemPosition) {  
			return listView.getAdapter().getView(pos, null, listView);  
		} else {  
			// Example: with the first visible position at 10 and 5 children, positions 10 to 14
			// are visible, and pos 12 gives child 2.
			final int childIndex = pos - firstListItemPosition;  
			return listView.getChildAt(childIndex);  
		}  
	}
}

/*
 * Shows one topic type as a selectable tab. A TextView inflated from a layout is added as the only
 * child and carries the label, the selected state and, for types with children, a right-hand icon.
 * setThemeType stores the type and shows its name; setSelect(select, multi) then marks the
 * selection and picks the icon from the multi flag. Only the single-argument constructor inflates
 * the TextView that every setter uses.
 */
package com.huawei.huaweiconnect.jdc.business.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;

/**
 * 分类选项卡，显示话题类型名称
 * 有子类型时在右侧显示展开/收起图标
 */
public class CategoryTab extends LinearLayout {
	public LayoutInflater inflater;
	public TextView tvItem;
	public String text;
	public boolean showPopWindow;
	public TopicType themeType;
	public CategoryTab(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		initView();
	}

	public CategoryTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void initView() {
		tvItem = (TextView) inflater.inflate(R.layout.sroll_item_layout,null);
		addView(tvItem);
	}

	public String getText() {
		return text;
	}

	public TopicType getThemeType() {
		return themeType;
	}

	public void setDrawableRight() {
		Drawable drawable;
		if(showPopWindow) {
			drawable = getResources().getDrawable(R.drawable.open_icon);
		}else {
			drawable = getResources().getDrawable(R.drawable.down_arrow);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they are set here from its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvItem.setCompoundDrawables(null,null,drawable,null);
	}

	public void setSelect(boolean select) {
		tvItem.setSelected(select);
	}
	
	public void setText(String text) {
		this.text = text;
		tvItem.setText(text);
	}
	
	public void setThemeType(TopicType topicType) {
		themeType = topicType;
		setText(themeType.getName());
	}
	
	public void setSelect(boolean select, boolean multi) {
		this.showPopWindow = multi;
		tvItem.setSelected(select);
		// themeType must already be set; a null or empty child list leaves the icon unchanged.
		if(themeType.getChildList() != null && themeType.getChildList().size() != 0) {
			setDrawableRight();
		}
	}
}

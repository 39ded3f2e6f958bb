/*
 * Shows a dialog with one guide image placed relative to a view passed in, with tipType choosing
 * the image and how it is placed. The layout is set in the constructor for every type. showDialog
 * runs setView, which finds the root and the image, positions the image through setTip, and makes
 * a tap on the root cancel the dialog. Calling show on its own skips that step. setSignIn handles
 * the TYPE_SIGN_IN placement.
 */
package app.tip.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.titlebar.CommonTitleBar;

import app.common.AppUtils;

/**
 * 提示dialog
 */
public class TipDialog extends Dialog {

	/**
	 * These are the values setTip handles. Any other tipType gets no background from setTip, only
	 * wrap-content params with zero margins.
	 */
	public static final int TYPE_JOIN_GROUP_MAIN = 0x00000111;
	public static final int TYPE_JOIN_GROUP_SEARCH = 0x00000222;
	public static final int TYPE_POST_TOPIC = 0x00000333;
	public static final int TYPE_ADD_FRIEND = 0x00000444;
	public static final int TYPE_SIGN_IN = 0x00000555;
	
	/**
	 * 基础类，处理关联控件
	 */
	public Context context;
	public View parentView;

	/**
	 * 参数
	 */
	public int tipType = 0;
	
	/**
	 * 控件的引用
	 */
	public RelativeLayout dialogMain;
	public ImageView tipView;

	public TipDialog(Context context, View parentView, int tipType) {
		super(context, R.style.Transparent);
		this.context = context;
		this.tipType = tipType;
		this.parentView = parentView;
		setContentView(R.layout.dialog_task_guide_join_group_main);
	}

	/**
	 * 设置图片背景及位置
	 */
	@SuppressLint("NewApi")
	private void setTip() {
		// Margins start at 0, so a case whose parentView is not the expected class keeps the image
		// at the top-left.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		switch (tipType) {
		case TYPE_JOIN_GROUP_MAIN:
			tipView.setBackgroundResource(R.drawable.join_group_main);
			if (parentView instanceof CommonTitleBar)
			{
				CommonTitleBar parent = (CommonTitleBar) parentView;				
				// The right button image's width sets both offsets. A width of 48 gives topMargin
				// top+48 and leftMargin -24.
				params.topMargin = parent.getTop() + parent.getRightButImage().getWidth();
				params.leftMargin = 0 - parent.getRightButImage().getWidth() / 2;
			}
				
			break;
		case TYPE_JOIN_GROUP_SEARCH:
			tipView.setBackgroundResource(R.drawable.join_group_search);
			if (parentView instanceof ListView)
			{
				Drawable drawable = tipView.getBackground();
				
				// Centers the image on screen. A 1080x1920 screen with a 600x400 drawable gives
				// leftMargin 240 and topMargin 760.
				params.topMargin = (AppUtils.getHeightPixels(context) - drawable.getIntrinsicHeight()) / 2;
				params.leftMargin = (AppUtils.getWidthPixels(context) - drawable.getIntrinsicWidth()) / 2;
			}
			break;
		case TYPE_POST_TOPIC:
			{
				tipView.setBackgroundResource(R.drawable.post_topic);
				if (parentView instanceof ImageView)
				{
					Drawable drawable = tipView.getBackground();
					
					// Places the image's bottom at the parent's top edge, starting from the
					// parent's horizontal center.
					params.topMargin = parentView.getTop() - drawable.getIntrinsicHeight();
					params.leftMargin = parentView.getLeft() + parentView.getWidth() / 2;
				}
			}
			break;
		case TYPE_ADD_FRIEND:
			{
				tipView.setBackgroundResource(R.drawable.add_friend);
				if (parentView instanceof CommonTitleBar)
				{
					CommonTitleBar parent = (CommonTitleBar) parentView;				
					params.topMargin = parent.getTop() + parent.getRightButImage().getWidth();
					params.leftMargin = 0 - parent.getRightButImage().getWidth() / 2;
				}
			}
			break;
		case TYPE_SIGN_IN:
			setSignIn(params);
			break;
		}
		tipView.setLayoutParams(params);
	}

	private void setSignIn(RelativeLayout.LayoutParams params) {
		tipView.setBackgroundResource(R.drawable.sign_in);
		if ((parentView instanceof RelativeLayout)) {
			Drawable drawable = tipView.getBackground();
			RelativeLayout parent = (RelativeLayout) parentView;
			int offset = 50;
			// getPivotY is a float, so the sum is computed in float and then truncated. For
			// example, top 100, height 200, drawable height 300, padding 20 and pivot 100 give
			// 100-260+100+50 = -10.
			params.topMargin = (int) (parent.getTop()
					- (parent.getHeight() + drawable.getIntrinsicHeight() + parent.getPaddingTop()) / 2
					+ parent.getPivotY() + offset);
			// Centers the image horizontally over the parent.
			params.leftMargin = (parent.getWidth() - drawable.getIntrinsicWidth()) / 2 + parent.getLeft();
		}
	}
	
	
	/**
	 * 初始化界面
	 */
	private void setView() {
		dialogMain = (RelativeLayout) findViewById(R.id.rl_dialog_main);
		tipView = (ImageView) findViewById(R.id.tishikuang);
		
		// If either view is missing, nothing is positioned and no tap listener is set, but
		// showDialog still shows the dialog.
		if (null == dialogMain || null == tipView)
		{
			return;
		}
		
		setTip();
		dialogMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TipDialog.this.cancel();
			}
		});	
	}
	
	public void showDialog()
	{
		// This runs on every call, so views are looked up and the image is positioned again before
		// each show.
		setView();
		show();
	}
}

/*
 * Builds an Android AlertDialog and shows it at once. Its content view comes either from layout
 * resources or from a list of tips. The class then exposes the shown window, its title view and an
 * optional center view so callers can fill in text and look up child views. Each constructor ends
 * the same way: set the view on a builder, create, show, then read the window and find the title.
 * So every accessor works right after construction, and there is no separate show call. setTitle
 * returns this so calls can be chained.
 */
package com.huawei.huaweiconnect.jdc.common.component.dialogutils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.task.entity.TipEntity;

import java.util.List;

/**
 * AlertDialog
 */
public class MyAlertDialog {
	int centerRes;
	protected Window window;
	protected android.app.AlertDialog dialog;
	protected TextView titleView;
	private Context context;

	private View dialogview;

	private View centerView;

	/**
	 * Both layouts are inflated into the base layout's root group, so the views are appended to it
	 * in order: base, center, then bottom.
	 */
	public MyAlertDialog(Context context, int centerRes, int bottomRes) {
		this.context = context;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		dialogview = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);

		dialogview = LayoutInflater.from(context).inflate(centerRes, (ViewGroup) dialogview);

		ViewGroup viewGroup = (ViewGroup) dialogview;
		// This is read before bottomRes is inflated, because after that the last child would
		// belong to the bottom layout.
		centerView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);

		dialogview = LayoutInflater.from(context).inflate(bottomRes, viewGroup);
		builder.setView(dialogview);
		dialog = builder.create();

		dialog.show();
		window = dialog.getWindow();
		titleView = (TextView) window.findViewById(R.id.title);
	}

	/**
	 * No center layout is inflated here, so getCenterLayout returns null for dialogs built this
	 * way.
	 */
	public MyAlertDialog(Context context, int bottomRes) {
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialogview = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
		dialogview = LayoutInflater.from(context).inflate(bottomRes, (ViewGroup) dialogview);
		builder.setView(dialogview);
		dialog = builder.create();
		
		dialog.show();
		window = dialog.getWindow();
		titleView = (TextView) window.findViewById(R.id.title);
	}

	public MyAlertDialog(Context context , List<TipEntity> tipList) {
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialogview = LayoutInflater.from(context).inflate(R.layout.alert_dialog_content, null);
		LinearLayout ll_content = (LinearLayout) dialogview.findViewById(R.id.ll_content);
		// A null or empty list adds no rows, leaving the content layout as inflated.
		if(tipList != null && tipList.size()>0) {
			for(TipEntity tipEntity : tipList) {
				TextView child = new TextView(context);
				child.setText(tipEntity.getContent());
				child.setPadding(0, 10, 0, 10);
				// The text size is in pixels: the dimension truncated to int, plus one. For
				// example, 16.5px becomes 16, then 17.
				int size = (int) context.getResources().getDimension(R.dimen.normall_16_sp) + 1;
				child.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
				child.setGravity(Gravity.CENTER_HORIZONTAL);
				ll_content.addView(child);
			}
		}
		
		builder.setView(dialogview);
		dialog = builder.create();

		dialog.show();
		window = dialog.getWindow();
		titleView = (TextView) window.findViewById(R.id.title);
	}

	/**
	 * This needs a view with id title in the dialog content, because otherwise titleView is null.
	 */
	public MyAlertDialog setTitle(int resId) {
		titleView.setText(resId);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public View getCenterLayout() {
		return centerView;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public Window getWindow() {
		return window;
	}

	public View findViewById(int resId) {
		return window.findViewById(resId);
	}
}

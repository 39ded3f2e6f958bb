/*
 * Shows a full-screen share sheet that slides in from the bottom with a grid of share targets, and
 * dims the host activity while it is open. Construct it with the context, share data, anchor view
 * and share model, then call sharePopupWindow(), which builds the window, shows it and wires the
 * listeners. Tapping a grid cell passes its position to share(), which opens member selection or
 * hands the share data to WXEntryActivity. Every way of closing runs the dismiss listener that
 * restores the activity's alpha.
 */
package app.group.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.SelectMemsActivity;
import com.huawei.huaweiconnect.jdc.business.group.adapter.SharePopupWindowAdapter;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;

import app.collection.typeclass.popup.ActivityDimAnimator;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

public class SharePopupWindow extends ActivityDimAnimator {
	/**
	 * Grid positions understood by share(): the clicked position is compared directly against
	 * these values, so a cell's position alone decides which case runs.
	 */
	public static final int SHARE_FRIEND = 0;
	public static final int SHARE_WEIXIN = 1;
	public static final int SHARE_FRIEND_GROUP = 2;
	public static final int SHARE_QQ = 3;
	public static final int SHARE_WEIBO = 4;
	public static final int SHARE_LINKEDIN = 5;
	public static final int SHARE_CREATE_NEW = 6;

	public Context context;
	public View parentView;
	public GridView gridView;
	public ShareEntity shareEntity;
	/**
	 * Passed on untouched as the shareModel extra of the intent sent to WXEntryActivity.
	 */
	public int shareModel = 0;

	public final PopupWindow popupWindow = new PopupWindow();
	public LogUtils logUtils = LogUtils.getIns(SharePopupWindow.class);

	public SharePopupWindow(Context context, ShareEntity shareEntity, View parentView, int shareModel) {
		this.context = context;
		this.shareEntity = shareEntity;
		this.parentView = parentView;
		this.shareModel = shareModel;
	}

	/**
	 * Returns null until sharePopupWindow() has run, since the grid is only looked up after the
	 * layout is inflated.
	 */
	public View getView() {
		return gridView;
	}

	public void setActivityAlphaAnimation(float fromAlpha, float toAlpha) {
		startAnimator(context, fromAlpha, toAlpha);
	}

	public void sharePopupWindow() {

		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.popupwindow_share, null, false);
		View popLayout = contentView.findViewById(R.id.pop_layout);
		TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

		gridView = (GridView) contentView.findViewById(R.id.share_gridview);
		SharePopupWindowAdapter sharePopupWindowAdapter = new SharePopupWindowAdapter(context);
		gridView.setAdapter(sharePopupWindowAdapter);

		popupWindow.setContentView(contentView);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		// A colour of 0 is fully transparent, so what the user sees is the inflated layout's own
		// background.
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		// Dims the activity from 1.0 to 0.7 before showing; the dismiss listener runs the reverse
		// animation, so cancel, item taps and the back or menu key all restore full opacity.
		setActivityAlphaAnimation(1.0f, 0.7f);
		popupWindow.setOnDismissListener(() -> setActivityAlphaAnimation(0.7f, 1.0f));
		// getHeight() returns the MATCH_PARENT value stored above, not a pixel height, so that
		// constant is what is passed as the y offset.
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, popupWindow.getHeight());
		popupWindow.update();

		setListener(tvCancel, popLayout);

		gridView.setOnItemClickListener(new ShareItemClickListener(popupWindow));
	}

	public class ShareItemClickListener implements AdapterView.OnItemClickListener {

		public PopupWindow pop;

		public ShareItemClickListener(PopupWindow pop) {
			this.pop = pop;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			share(position);
			pop.dismiss();
		}
	}

	private void setListener(TextView tvCancel, View popLayout) {
		tvCancel.setOnClickListener(v -> popupWindow.dismiss());
		popLayout.setOnClickListener(v -> popupWindow.dismiss());
		// Only a key-down of back or menu closes the window, but returning true consumes every key
		// event, including the matching key-up.
		popLayout.setOnKeyListener((v, keyCode, event) -> {
			if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
				popupWindow.dismiss();
			}
			return true;
		});
	}

	private void share(int model) {
		switch (model) {
			case SHARE_FRIEND:
				Intent intent = new Intent();
				intent.setClass(context, SelectMemsActivity.class);
				intent.putExtra("titleText", context.getResources().getString(R.string.bbs_post_list_share));
				intent.putExtra("emptyMsg", context.getResources().getString(R.string.message_share_selectmem));
				// Member selection starts with request code 1 only when the context is an
				// Activity; otherwise nothing is launched and the popup still closes.
				if(context instanceof Activity){
					((Activity)context).startActivityForResult(intent,1);
				}
				break;
			case SHARE_WEIXIN:
				ShareWechat(shareEntity, 0);
				break;
			case SHARE_FRIEND_GROUP:
				ShareWechat(shareEntity, 1);
				break;
			case SHARE_QQ:
				// QQ, Weibo, LinkedIn and position 6 only write a log line before the popup
				// closes.
				logUtils.i("QQ分享");
				break;
			case SHARE_WEIBO:
				logUtils.i("新浪微博分享");
				break;
			case SHARE_LINKEDIN:
				logUtils.i("Linkedin分享");
				break;
			case SHARE_CREATE_NEW:
				logUtils.i("Linkedin分享");
				break;
			default:
				break;
		}
		popupWindow.dismiss();
	}


	private void ShareWechat(ShareEntity shareEntity, int type) {
		Intent intent = new Intent();
		intent.setClass(context, WXEntryActivity.class);
		intent.putExtra("shareEntity", shareEntity);
		intent.putExtra("shareModel", shareModel);
		//0:微信好友，1：微信朋友圈
		intent.putExtra("shareType", type);

		// Topic shares start with request code 11 so the caller can get a result; other share
		// types start WXEntryActivity without one.
		if(shareEntity.getType().equals("share_type_topic")){
			((Activity)context).startActivityForResult(intent,11);
		}else {
			((Activity)context).startActivity(intent);
		}
	}
}

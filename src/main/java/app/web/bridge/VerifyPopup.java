/*
 * Full-screen popup for examining an attachment. The constructor inflates the layout and wires two
 * buttons, and showPopupWindow displays the popup centered over parentView while dimming the
 * activity. Approving posts an EventBus message carrying attachId and closes the popup, and
 * cancelling just closes it. Either way, the dismiss listener set in showPopupWindow restores the
 * activity's brightness.
 */
package app.web.bridge;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.collection.typeclass.popup.ActivityDimAnimator;

import com.huawei.huaweiconnect.jdc.R;

import app.api.response.EventMessage;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 附件审核弹窗
 */
public class VerifyPopup extends ActivityDimAnimator {

	public Button btnCancel;

	public Button btnApprove;

	public RelativeLayout rlContent;

	public PopupWindow popWindow = new PopupWindow();

	public View viewRoot;

	public View parentView;

	public String attachId;

	public WeakReference<Context> weakReference;

	public Context context;

	public VerifyPopup(Context context, View parentView, String attachId) {
		weakReference = new WeakReference<Context>(context);
		this.context = weakReference.get();
		this.parentView = parentView;
		this.attachId = attachId;
		initView();
	}

	private void initView() {
		// Inflated with a null root, so the layout root's own layout parameters are not applied;
		// showPopupWindow sets the size instead.
		viewRoot = LayoutInflater.from(context).inflate(R.layout.verify_popup,
				null);
		btnCancel = (Button) viewRoot.findViewById(R.id.bt_cancel_verify);
		btnApprove = (Button) viewRoot.findViewById(R.id.bt_approve);
		rlContent = (RelativeLayout) viewRoot.findViewById(R.id.rl_content);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		btnApprove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventMessage message = new EventMessage();
				// 事件码19：附件审核通过
				message.setCode(19);
				message.setData(attachId);
				EventBus.getDefault().post(message);
				popWindow.dismiss();
			}
		});
	}

	public void setActivityAlphaAnimation(float startStep, float endStep) {
		// Passes the range to ActivityDimAnimator.startAnimator, e.g. 1.0 to 0.7 when showing.
		this.startAnimator(context, startStep, endStep);
	}

	public void showPopupWindow() {
		popWindow.setContentView(viewRoot);
		popWindow.setWidth(LayoutParams.MATCH_PARENT);
		popWindow.setHeight(LayoutParams.MATCH_PARENT);
		popWindow.setAnimationStyle(R.style.PopupAnimation);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(false);
		// Color 0 is fully transparent, so only the activity dimming shows behind the content.
		ColorDrawable colorDrawable = new ColorDrawable(0);
		popWindow.setBackgroundDrawable(colorDrawable);
		popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		setActivityAlphaAnimation((float) 1.0, (float) 0.7);
		popWindow.update();

		// Set after showing; on any dismissal, button clicks included, it goes from 0.7 back to
		// 1.0.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityAlphaAnimation((float) 0.7, (float) 1.0);
			}
		});
	}

}

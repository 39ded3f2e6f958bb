/*
 * Full-screen approve-or-cancel popup for one attachment, shown over a given parent view. The
 * constructor inflates the layout and wires both buttons, so the only call needed afterwards is
 * showPopupWindow. Showing the popup fades the host Activity window to 0.7 alpha, and any
 * dismissal fades it back to 1.0. Approve posts an EventMessage with code 19 and the attachment id
 * on the default EventBus and then closes the popup; cancel only closes it.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huawei.huaweiconnect.jdc.R;
import app.api.response.EventMessage;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 审核确认弹窗
 */
public class VerifyPopoWindow {
    /**
     * The referent is read once in the constructor into context, and all later code uses that
     * field.
     */
    private WeakReference<Context> weakReference;
    private View viewRoot;
    private RelativeLayout rlContent;
    /**
     * One PopupWindow is created with the object, and both buttons dismiss this same instance.
     */
    private PopupWindow popWindow = new PopupWindow();
    private View parentView;
    private Context context;
    private Button btnCancel;
    private Button btnApprove;
    /**
     * Sent unchanged as the event data when the user approves.
     */
    private String attachId;

    public VerifyPopoWindow(Context context,View view,String attachId) {
        weakReference = new WeakReference<Context>(context);
        this.context = weakReference.get();
        this.parentView = view;
        this.attachId = attachId;
        // Buttons are wired here, so they already work when showPopupWindow is called.
        initView();
    }

    private void initView() {
        // Inflated with no parent; the popup's size comes from setWidth and setHeight in
        // showPopupWindow.
        viewRoot = LayoutInflater.from(context).inflate(R.layout.verify_popup, null);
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
                EventMessage<String> entity = new EventMessage<String>();
                // Subscribers must filter on this same code value to receive the attachment id.
                entity.setCode(19);
                entity.setData(attachId);
                EventBus.getDefault().post(entity);
                // Dismissing after the post triggers the listener that restores the window alpha.
                popWindow.dismiss();
            }
        });
    }

    public void showPopupWindow() {

        // 设置布局文件
        popWindow.setContentView(viewRoot);
        // 设置宽高
        popWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the popup cover the whole window, so there is no
        // outside area to touch.
        popWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置动画
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置为可点击
        popWindow.setFocusable(true);
        // Focusable lets the popup take key input, so a back press closes it and restores the
        // alpha.
        popWindow.setTouchable(true);
        // 设置弹出窗体外部不可点击
        popWindow.setOutsideTouchable(false);
        // Fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(dw);
        // 显示窗口
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // 设置背景透明度
        setActivityAlphaAnimation(1.0f, 0.7f);
        // 刷新状态
        popWindow.update();
        // 监听，设置背景透明度回来
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs the fade in reverse, from 0.7 back to 1.0.
                setActivityAlphaAnimation(0.7f, 1.0f);
            }
        });
    }

    /**
     * 设置窗口透明度渐变效果
     */
    protected void setActivityAlphaAnimation(float start, float end) {
        // With a non-Activity context the popup still shows, but the window is not dimmed.
        if (context instanceof Activity) {
            // One params object is changed each frame, and setAttributes must be called again for
            // each change to take effect.
            final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
            // Both the fade-out and the fade-in take 300 ms.
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    params.alpha = value;
                    ((Activity) context).getWindow().setAttributes(params);
                }
            });
            valueAnimator.start();
        }
    }
}

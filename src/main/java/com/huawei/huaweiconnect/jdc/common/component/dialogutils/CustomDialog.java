/*
 * Base dialog that inflates a layout chosen by the subclass in onCreate, lets subclasses adjust
 * the window attributes and bind views, plays an enter animation on every start, and holds off the
 * real dismissal until an exit animation ends. onCreate must run initView before initAnim, because
 * the exit listener posts through mDialogView, which initView assigns. dismiss either closes at
 * once or starts outAnim. The end callback of outAnim performs the real close and then calls
 * dismissOver.
 */
package com.huawei.huaweiconnect.jdc.common.component.dialogutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.huawei.huaweiconnect.jdc.R;

public abstract class CustomDialog extends Dialog {

    /** 窗口的根对象 */
    public View mDialogView;
    /** 加载对象内容 */
    public View contentView;

    /** 进入动画 */
    public Animation inAnim;

    /** 消退动画 */
    public AnimationSet outAnim;

    /**
     * Cast from the constructor's Context, so each constructor requires an Activity; a plain
     * Context fails with ClassCastException.
     */
    public Activity context;

    public CustomDialog(Context context) {
        this(context, R.style.custom_dialog);

    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = (Activity) context;
    }

    private void initView() {
        contentView = View.inflate(getContext(), getLayoutId(), null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true); // 点击dialog外dialog消失
        setCancelable(true);

        /* --- 获取windowdecorview的根view --- */
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        // Fetched, handed to setDialogSize for in-place edits, then written back; the window only
        // sees the change after setAttributes.
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置宽度
        setDialogSize(lp);

        getWindow().setAttributes(lp);

        if (null != contentView) {
            bindView(contentView);
        }

    }

    /**
     * This starts outAnim once onCreate has run and assigned mDialogView and outAnim; before that it
     * dismisses at once.
     */
    @Override
    public void dismiss() {
        if (mDialogView == null || outAnim == null) {
            super.dismiss();
            return;
        }
        // 先播放退出动画，动画结束后再真正dismiss
        mDialogView.clearAnimation();
        mDialogView.setAnimation(outAnim);
        outAnim.start();
    }

    private void initAnim() {
        outAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.modal_out);
        outAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the real dismiss until the current animation callback has
                // returned.
                mDialogView.post(new Runnable() {

                    @Override
                    public void run() {
                        CustomDialog.super.dismiss(); // 真正的dismiss（结束后，还原）
                        dismissOver();
                    }

                });
            }
        });

    }

    /**
     * 当dismiss动画结束后调用
     */
    public void dismissOver() {

    }

    /**
     * 绑定view，当实例化内容布局后马上也调用此方法绑定view对象，以方便于以后的事件的处理
     */
    public void bindView(View view) {

    }

    /**
     * 当dialog实例化后由onCreate回调
     * 
     * @return 返回当前dialog内容布局的资源id
     */
    public abstract int getLayoutId();

    /**
     * 设置dialog的尺寸
     */
    public WindowManager.LayoutParams setDialogSize(android.view.WindowManager.LayoutParams lp) {
        // The default leaves the window size unchanged. initView ignores the returned object, so
        // overrides must modify lp itself.
        return lp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();// 初始化窗口（首先调用）
        initAnim();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loaded on each onStart, so every show replays the enter animation; onCreate has already
        // set mDialogView by this point. The duration is forced to 120 ms whatever the resource
        // says.
        inAnim = AnimationUtils.loadAnimation(context, R.anim.modal_in);
        inAnim.setDuration(120);
        mDialogView.setAnimation(inAnim);
        inAnim.start();
    }

}

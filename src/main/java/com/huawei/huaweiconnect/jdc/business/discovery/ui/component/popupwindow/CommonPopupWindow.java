/*
 * Wraps an Android PopupWindow that shows an inflated layout over the whole window and dims the
 * host activity while it is open. The constructor inflates the layout, finds the container view by
 * id and configures the window. show either drops it below parentView or centres it on parentView,
 * then fades the activity to 0.7 alpha, and dismissal fades it back to full. A tap on the
 * container dismisses the popup unless a subclass replaces that listener.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.huawei.huaweiconnect.jdc.R;

/**
 * popupwindow公共类
 */
public class CommonPopupWindow {
    private static final float DEFAULT_ALPHA = 0.7f;
    private int animationStyle = R.style.PopupAnimation;
    /**
     * Created with the object, so it exists and can be configured before any content is inflated.
     */
    protected final PopupWindow popupWindow = new PopupWindow();

    protected Context context;

    protected View parentView;

    /**
     * popupwindow弹出所在布局
     */
    protected View popupView;
    /**
     * The ViewGroup found inside popupView by id; subclasses add their views here, and by default
     * a tap on it dismisses the popup.
     */
    protected ViewGroup popupwindowView;


    public CommonPopupWindow(Context context, View parentView, int popupviewResource, int popupwindowviewResource, int animationStyle) {
        this.context = context;
        this.parentView = parentView;

        // Inflated with no parent; its size comes from the MATCH_PARENT values set on the window
        // below.
        this.popupView = LayoutInflater.from(context).inflate(popupviewResource, null, false);

        popupwindowView = (ViewGroup) popupView.findViewById(popupwindowviewResource);

        this.animationStyle = animationStyle;
        setPopupwindow();
    }

    public CommonPopupWindow(Context context, View parentView, int popupviewResource, int popupwindowviewResource) {
        this(context, parentView, popupviewResource, popupwindowviewResource, R.style.PopupAnimation);
    }

    private void setPopupwindow(){
        //修改弹出窗口模式， 解决弹出窗口和键盘重叠问题
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Focusable with outside touches off, so closing is done by the container tap listener or
        // by dismiss().
        popupWindow.setOutsideTouchable(false);

        //设置透明背景和PopupWindow显示和隐藏时的动画效果
        ColorDrawable dw = new ColorDrawable(0x00000000); //transparent
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(animationStyle);

        //主要监听设置透明度效果
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, by any path, fades the activity from 0.7 back to 1.
                setActivityAlphaAnimation(DEFAULT_ALPHA, 1.0f);
            }
        });

        popupwindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 0：显示在parentView下方；1：以parentView为参照居中显示
     */
    private void setShowStyle(int style) {
        // Style 0 drops the popup below parentView and 1 centres it on parentView; any other value
        // shows nothing but still runs the dim animation.
        switch (style) {
            case 0:
                popupWindow.showAsDropDown(parentView, 0, 0);
                break;
            case 1:
                popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }

        setActivityAlphaAnimation(1.0f, DEFAULT_ALPHA);
    }


    public void show() {
        // The no-argument form uses the drop-down style.
        show(0);
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }

    public void show(int style) {
        setShowStyle(style);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 利用属性动画使透明度从begin逐渐变化到end，赋值给对应的Activity窗口
     */
    protected void setActivityAlphaAnimation(float begin, float end) {
        // Only an Activity context has a window to dim; for any other context the call does
        // nothing.
        if (context instanceof Activity) {
            final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(begin, end);
            // For 300 ms each animation frame writes the current value into the window attributes,
            // e.g. a fade from 1.0 to 0.7 passes through about 0.85 halfway.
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

/*
 * Wraps a full-screen PopupWindow built from an inflated layout and ties its showing and dismissal
 * to the activity dimming inherited from ActivityDimAnimator. The constructor inflates the layout,
 * finds the inner view by id and configures the window, so subclasses can use popupView and
 * popupwindowView once super returns. Showing dims the activity from 1.0 to 0.7, and any dismissal
 * restores it through the dismiss listener. The class also fills icon-and-label rows and starts a
 * sharing activity.
 */
package app.collection.typeclass.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;

/**
 * 此Popup中的弹窗类
 */
public class BasePopupWindow extends ActivityDimAnimator {
    // popupWindow对象
    public final PopupWindow popupWindow = new PopupWindow();
    // 弹窗依附的view
    public View parentView;
    /**
     * Root of the inflated layout, set as the popup's content view.
     */
    public View popupView;
    /**
     * View found by viewId inside popupView; a tap on it dismisses the popup unless a subclass
     * replaces its listener.
     */
    public ViewGroup popupwindowView;
    public Context context;
    /**
     * Overwritten in the constructor before setPopupwindow reads it, so the window uses the anim
     * argument.
     */
    public int animationStyle = R.style.PopupAnimation;
    /**
     * Activity alpha while a popup is showing; show animates down to it and dismissal animates
     * back to 1.
     */
    public static final float DEFAULT_ALPHA = 0.7f;

    // 带动画的构造函数
    public BasePopupWindow(Context context, View parentView, int layoutId, int viewId) {
        this(context, parentView, layoutId, viewId, R.style.PopupAnimation);
    }

    public BasePopupWindow(Context context, View parentView, int layoutId, int viewId, int anim) {
        this.context = context;
        this.parentView = parentView;
        // 加载布局文件
        popupView = LayoutInflater.from(context).inflate(layoutId, null, false);
        // 获取Pop展示的View
        popupwindowView = popupView.findViewById(viewId);

        // Must be set before setPopupwindow, which passes it to the window.
        animationStyle = anim;
        setPopupwindow();
    }

    /**
     * 设置popupwindow
     */
    private void setPopupwindow() {
        // 设置弹出的软键盘模式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置view
        popupWindow.setContentView(popupView);
        // 设置宽度铺满
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置高度铺满
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // 设置焦点
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // 设置外部不可点击
        popupWindow.setOutsideTouchable(false);
        /*
         * 实例化一个ColorDrawable颜色为透明
         */
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置外部区域设置颜色
        popupWindow.setBackgroundDrawable(dw);
        // 设置动画
        popupWindow.setAnimationStyle(animationStyle);
        // Runs on every dismissal, whichever path closed the popup, so the activity always returns
        // to full opacity.
        popupWindow.setOnDismissListener(() -> setActivityAlphaAnimation(DEFAULT_ALPHA, 1f));
        popupwindowView.setOnClickListener((View view) -> popupWindow.dismiss());
    }

    /**
     * Style 0 drops the popup below parentView and 1 centres it in parentView's window; any other
     * value shows nothing but still starts the dim animation.
     */
    private void setShowStyle(int style) {
        switch (style) {
            // 向下弹出
            case 0:
                popupWindow.showAsDropDown(parentView, 0, 0);
                break;
            // 居中弹出
            case 1:
                popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                break;

            default:
                break;
        }
        setActivityAlphaAnimation(1.0f, DEFAULT_ALPHA);
    }

    /**
     * childView must contain iv_image and tv_name views; the image background and the label text
     * are both set from resource ids before the row is appended.
     */
    public void addChildViewToParentView(View childView, LinearLayout parentLayout, int imageId, int textId) {
        ImageView imageView = (ImageView) childView.findViewById(R.id.iv_image);
        imageView.setBackgroundResource(imageId);
        CommonTextView childTextView = (CommonTextView) childView.findViewById(R.id.tv_name);
        childTextView.setText(context.getResources().getString(textId));
        parentLayout.addView(childView);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }

    /**
     * Defaults to the drop-down placement below parentView.
     */
    public void show() {
        show(0);
    }


    public void setActivityAlphaAnimation(float startAlpha, float endAlpha) {
        startAnimator(context, startAlpha, endAlpha);
    }

    /**
     * update is called after showing so the window picks up its current size and position.
     */
    public void show(int style) {
        setShowStyle(style);
        popupWindow.update();
    }

    /**
     * 分享wechat
     *
     * @param image     分享的实体类
     * @param shareType 分享类型
     */
    public void shareWechat(ShareEntity image, int shareType) {
        // The entity, a share model and the share type travel as extras; topic and invite types
        // start for a result, which requires context to be an Activity, and other types use a
        // plain start.
        Intent intent = new Intent();
        intent.setClass(context, WXEntryActivity.class);
        intent.putExtra("shareEntity", image);
        intent.putExtra("shareModel", 3);
        intent.putExtra("shareType", shareType);
        if (image.getType().equals("share_type_topic") || image.getType().equals("share_type_invite")) {
            ((Activity) context).startActivityForResult(intent, 11);
        } else {
            context.startActivity(intent);
        }
    }

}

/*
 * Manages one small delete popup shown over an attachment view. initAttachPopWnd must run first,
 * since the other popup methods dereference the view and window it creates. showPopWnd records an
 * int tag, and the delete button's click handler later passes the most recent tag to the bound
 * listener.
 */
package com.huawei.huaweiconnect.jdc.business.thread.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.controller.DelAttachListener;

public class AttachDelPopupHelper {
    private View delAttachPopView;
    private PopupWindow delPopWnd;
    private DelAttachListener mlistener;
    private int delViewWidth;
    
    /**
     * Shared between showPopWnd and the click handler; holds the tag from the latest show call.
     */
    private int flags = 0;
    
    public void initAttachPopWnd(Context context) {
        delAttachPopView = LayoutInflater.from(context).inflate(R.layout.attach_popwindow_delete, null);
        delAttachPopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        delPopWnd = new PopupWindow(delAttachPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        delPopWnd.setOutsideTouchable(true);
        // A background drawable is set alongside outside-touchable so touches outside the popup
        // can dismiss it; colour 0 is fully transparent.
        delPopWnd.setBackgroundDrawable(new ColorDrawable(0));
        // Specs of 0 mean unspecified, giving the content's natural width, cached for centring.
        delAttachPopView.measure(0, 0);
        delViewWidth = delAttachPopView.getMeasuredWidth();
    }
    
    public void showPopWnd(View anchor, int fl) {
        // For anchor width 200 and popup width 80 the x offset is 60, centring it; for anchor
        // height 50 the y offset is -98, lifting it above the anchor.
        delPopWnd.showAsDropDown(anchor, (anchor.getWidth() - delViewWidth) / 2, -anchor.getHeight() * 2 + 2);
        flags = fl;
    }
    
    public void bindDelListener(DelAttachListener listener) {
        // A null listener is ignored, leaving any earlier listener and click handler in place.
        if (listener != null) {
            mlistener = listener;
            delAttachPopView.findViewById(R.id.popwindow_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mlistener != null) {
                        mlistener.onDelete(flags);
                    }
                }
            });
        }
    }
    
    /**
     * 关闭popwindow
     */
    public void hide() {
        delPopWnd.dismiss();
    }
    
    /**
     * 关闭软键盘
     */
    public void closeInput(final Activity ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && ctx.getCurrentFocus() != null && ctx.getCurrentFocus().getWindowToken() != null) {
            // With HIDE_NOT_ALWAYS, a keyboard that was shown forced stays open.
            imm.hideSoftInputFromWindow(ctx.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

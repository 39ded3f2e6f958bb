/*
 * Reports whether the soft keyboard is open in an activity by listening to every global layout
 * pass of its decor view. Each pass compares the decor view height with the visible display frame
 * and subtracts the navigation bar height found by getSoftButtonsBarHeight. A gap larger than
 * KEY_BOARD_HEIGHT pixels counts as the keyboard being shown. The result is stored for
 * isKeyboardShow, and the listener set through setListener is notified on every pass, not only
 * when the state changes.
 */
package com.huawei.cbg.phoenix.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Keep;

import com.huawei.cbg.phoenix.PhX;

/**
 * 软键盘打开或关闭监听辅助类
 */
@Keep
public class PhxSoftKeyBoardUtils {
    public static final String TAG = "PhxSoftKeyBoardUtils";
    public boolean isKeyboardShow = false;
    public int rootViewVisibleHeight;
    public View rootView;
    /**
     * The threshold is in pixels and compared strictly, so a gap of exactly 200 counts as hidden.
     */
    public int KEY_BOARD_HEIGHT = 200;

    public PhxOnSoftKeyBoardChangeListener changeListener;

    public PhxSoftKeyBoardUtils(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            this.rootViewVisibleHeight = rootView.getHeight();
            Rect r = new Rect();
            // 判断当前软键盘是否显示
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();

            // A zero height means no usable measurement yet; the pass is skipped, and both the
            // stored state and the listener stay unchanged.
            if (rootViewVisibleHeight == 0) {
                PhX.log().e(TAG, "activity height is error");
                return;
            }
            // For example, a decor height of 2000, a visible height of 1100 and a 100-pixel bar
            // give 800, which is above 200, so the keyboard counts as shown.
            int heightDifference = (rootViewVisibleHeight - visibleHeight) - getSoftButtonsBarHeight(activity);
            boolean keyboardShow = false;
            if (heightDifference > KEY_BOARD_HEIGHT) {
                keyboardShow = true;
            }
            isKeyboardShow = keyboardShow;
            // The state is stored even when no listener is set, so isKeyboardShow works without
            // one.
            if (changeListener != null) {
                changeListener.onChanged(keyboardShow);
            }
        });
    }

    private void setChangeListener(PhxOnSoftKeyBoardChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getSoftButtonsBarHeight(Activity activity) {
        // getMetrics reports the height available to the app, and getRealMetrics reports the full
        // display height; the same object is reused, so the first height is saved before it is
        // overwritten.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int usableHeight = displayMetrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;
        // For example, a real height of 2340 and a usable height of 2210 give a 130-pixel bar; an
        // equal or smaller real height gives 0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }

    public boolean isKeyboardShow() {
        return isKeyboardShow;
    }

    public interface PhxOnSoftKeyBoardChangeListener {
        void onChanged(boolean isShow);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(PhxOnSoftKeyBoardChangeListener listener) {
        setChangeListener(listener);
    }
}

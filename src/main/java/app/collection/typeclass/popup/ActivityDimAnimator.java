/*
 * Fades the host activity's window alpha from one value to another over 300 ms, the dimming that
 * the popups extending this class play behind themselves.
 */
package app.collection.typeclass.popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 弹窗背景透明度动画
 */
public class ActivityDimAnimator {

    /**
     * 添加背景透明度动画 void
     *
     * @param context    上下文
     * @param startAlpha 初始透明度
     * @param endAlpha   结束
     */
    public void startAnimator(Context context, float startAlpha, float endAlpha) {

        // A context that is not an Activity has no window to change, so the call then does
        // nothing.
        if (context instanceof Activity) {
            final WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAlpha, endAlpha);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener((ValueAnimator animation) -> {
                // Each frame writes the interpolated alpha into the window attributes and hands
                // them back with setAttributes, which is what applies the change.
                lp.alpha = (float) animation.getAnimatedValue();
                ((Activity) context).getWindow().setAttributes(lp);
            });
            valueAnimator.start();
        }

    }

}

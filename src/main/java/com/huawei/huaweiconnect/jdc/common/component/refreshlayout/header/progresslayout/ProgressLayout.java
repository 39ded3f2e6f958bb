/*
 * Drives the header callbacks of the refresh layout by changing the scale and alpha of one
 * centered 36dp ProgressBar together. The bar is hidden when built and on reset. It tracks the
 * pull fraction up to full size while pulling and releasing, and it is forced to full size when
 * refreshing starts. When refreshing finishes it is animated back to nothing, and only then is the
 * layout's listener told.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout.header.progresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.IHeaderView;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.OnAnimEndListener;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;

/**
 * Refresh header showing a circular progress that grows in while pulling and spins while refreshing.
 */
public class ProgressLayout extends FrameLayout implements IHeaderView {
    /**
     * The header's only child; its scale and alpha are the whole visible state of the header.
     */
    private final ProgressBar progressBar;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        int size = DensityUtil.dp2px(context, 36);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        // Starts hidden, so the header shows nothing until a pull begins.
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reset() {
        progressBar.setScaleX(0f);
        progressBar.setScaleY(0f);
        progressBar.setAlpha(0f);
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // The fraction is capped at 1, so pulling past the header height never grows the spinner
        // beyond 36dp; 0.5 gives half size and half opacity, and 1.7 gives full size.
        float scale = Math.min(1f, fraction);
        progressBar.setScaleX(scale);
        progressBar.setScaleY(scale);
        progressBar.setAlpha(scale);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        onPullingDown(fraction, maxHeadHeight, headHeight);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progressBar.setScaleX(1f);
        progressBar.setScaleY(1f);
        progressBar.setAlpha(1f);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // Shrinks and fades over 200ms; the listener is called only from the end action, so the
        // layout goes on only after the spinner has vanished.
        progressBar.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                animEndListener.onAnimEnd();
            }
        }).start();
    }
}

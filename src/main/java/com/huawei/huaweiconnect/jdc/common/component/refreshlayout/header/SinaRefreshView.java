/*
 * Builds a row with an arrow, a spinner and a hint text, and can act as the header or the footer
 * of CommonRefreshLayout. Every pull callback goes through onPulling, which swaps the hint and
 * turns the arrow once the pull reaches the threshold. startAnim hides the arrow and shows the
 * spinner with the refreshing hint. onFinish hides only the spinner, and reset brings back the
 * arrow and the pull hint before the next pull.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.IBottomView;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.IHeaderView;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.OnAnimEndListener;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;

/**
 * Text refresh view: an arrow and a hint that turns into the release hint past the threshold,
 * then a spinner with the refreshing hint. Serves as header or as bottom view.
 */
public class SinaRefreshView extends LinearLayout implements IHeaderView, IBottomView {
    /**
     * The arrow has no image until setArrowResource is called; the spinner and arrow are both 20
     * dp square.
     */
    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView hint;
    /**
     * Default hint texts; the setters replace them.
     */
    private String pullDownStr = "下拉刷新";
    private String releaseRefreshStr = "释放刷新";
    private String refreshingStr = "正在刷新";

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int size = DensityUtil.dp2px(context, 20);
        int height = DensityUtil.dp2px(context, 60);
        setMinimumHeight(height);
        arrow = new ImageView(context);
        addView(arrow, new LayoutParams(size, size));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(size, size));
        hint = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dp2px(context, 8);
        addView(hint, params);
        // Puts the view into its pull-ready state: arrow shown, spinner hidden, pull hint.
        reset();
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    /**
     * Shows the new text at once; the release and refreshing texts only show at the next state
     * change that uses them.
     */
    public void setPullDownStr(String pullDownStr) {
        this.pullDownStr = pullDownStr;
        hint.setText(pullDownStr);
    }

    public void setReleaseRefreshStr(String releaseRefreshStr) {
        this.releaseRefreshStr = releaseRefreshStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reset() {
        arrow.setVisibility(View.VISIBLE);
        arrow.setRotation(0f);
        progress.setVisibility(View.GONE);
        hint.setText(pullDownStr);
    }

    /**
     * fraction 1 means the offset has reached the threshold. Example: 0.99 keeps the pull hint and
     * an upright arrow, while 1.0 shows the release hint with the arrow turned 180 degrees.
     */
    private void onPulling(float fraction) {
        if (fraction < 1f) {
            hint.setText(pullDownStr);
            arrow.setRotation(0f);
        } else {
            hint.setText(releaseRefreshStr);
            arrow.setRotation(180f);
        }
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        onPulling(fraction);
    }

    @Override
    public void onPullingUp(float fraction, float maxBottom, float threshold) {
        onPulling(fraction);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        onPulling(fraction);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        hint.setText(refreshingStr);
        arrow.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Calls back at once, so the layout collapses right after the spinner is hidden.
     */
    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        onFinish();
        animEndListener.onAnimEnd();
    }

    /**
     * The arrow stays hidden until reset, which the layout calls when the view has animated back
     * to 0.
     */
    @Override
    public void onFinish() {
        progress.setVisibility(View.GONE);
    }
}

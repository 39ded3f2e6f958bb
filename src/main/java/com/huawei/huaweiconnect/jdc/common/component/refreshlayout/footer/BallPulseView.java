/*
 * Footer for CommonRefreshLayout's load more. The footer fades in with the pull, then draws three
 * balls whose sizes pulse in turn while loading. startAnim runs a repeating animator that only
 * updates phase and invalidates. onDraw derives each ball's radius from phase. onFinish and reset
 * stop the animator, so the balls are drawn at full size again.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.IBottomView;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;

/**
 * Load-more footer: three balls that pulse one after another while loading.
 */
public class BallPulseView extends View implements IBottomView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes from dp; space is the gap between neighbouring balls.
     */
    private final float radius;
    private final float space;
    private float phase;
    private ValueAnimator animator;

    public BallPulseView(Context context) {
        this(context, null);
    }

    public BallPulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtil.dp2px(context, 4);
        space = DensityUtil.dp2px(context, 6);
        paint.setColor(Color.GRAY);
    }

    /**
     * Asks for 50 dp of height, which the parent's spec may shrink or override, and takes the
     * width the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = DensityUtil.dp2px(getContext(), 50);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first ball's centre is placed so the middle ball sits at the centre. Example: width
        // 300, radius 8 and space 12 give x 122 and centres at 122, 150 and 178.
        float x = getWidth() / 2f - 2 * radius - space;
        float y = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            // each ball lags the one before it by a third of the cycle
            float scale = animator == null ? 1f : 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * (phase - i / 3f)));
            canvas.drawCircle(x + i * (2 * radius + space), y, radius * scale, paint);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reset() {
        onFinish();
    }

    /**
     * Alpha follows the pull up to the threshold, so half the threshold shows the footer at half
     * opacity.
     */
    @Override
    public void onPullingUp(float fraction, float maxBottom, float threshold) {
        setAlpha(Math.min(1f, fraction));
    }

    /**
     * A second call while loading only restores full opacity and does not stack another animator.
     */
    @Override
    public void startAnim(float maxBottom, float threshold) {
        setAlpha(1f);
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * invalidate is needed because, once the animator is null, onDraw draws the balls at full
     * size.
     */
    @Override
    public void onFinish() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottom, float threshold) {
        onPullingUp(fraction, maxBottom, threshold);
    }
}

/*
 * Pull-to-refresh and pull-to-load-more behaviour for a FrameLayout whose first child is the
 * content. Two containers pinned to the top and bottom grow with the drag. onInterceptTouchEvent
 * and onTouchEvent use startDrag to choose a direction, then feed the damped distance to
 * setHeadOffset or setBottomOffset. On release, animateTo moves to the resting or zero offset, and
 * its end handler onAnimEnd starts the refresh or load and calls PullListener. The caller must
 * then call finishRefreshing, finishLoadmore or finish to animate back. While refreshing or
 * loadingMore is set, touches pass straight to FrameLayout, and both directions share lastOffset
 * as their animation start point.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;

/**
 * Pull-down-to-refresh / pull-up-to-load-more container around one content view.
 * The header view grows above the content while pulling down, the bottom view below it while
 * pulling up; releasing past the threshold starts the refresh or the load and tells the listener.
 */
public class CommonRefreshLayout extends FrameLayout {
    /**
     * Damping of the drag: the offset is half the finger travel, so a 120 px pull moves the header
     * 60 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    /**
     * Static, so they apply to every layout whose setupViews runs after they are set; a header or
     * bottom view set explicitly before that wins.
     */
    private static String defaultHeader;
    private static String defaultFooter;

    private IHeaderView headerView;
    private IBottomView bottomView;
    private FrameLayout headContainer;
    private FrameLayout bottomContainer;
    private View contentView;
    private PullListener refreshListener;

    /**
     * All four are pixels. headHeight and bottomHeight are both the release thresholds and the
     * resting heights while refreshing or loading. The max values clamp how far a pull can go.
     */
    private float headHeight;
    private float maxHeadHeight;
    private float bottomHeight;
    private float maxBottomHeight;
    private int touchSlop;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean floatRefresh;
    private boolean pureScrollMode;
    private boolean autoLoadMore;

    // set by finish(count) when a page came back empty: no load more until data comes again
    private boolean noMoreData;

    /**
     * These are set as soon as animateTo starts a refresh or load, not when it ends, so touch
     * handling and startRefresh are locked out during the settle animation too.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /**
     * The offset last applied by either setHeadOffset or setBottomOffset. It is the start value of
     * the next animateTo and what release compares with the thresholds.
     */
    private float lastOffset;
    // 1: pulling down, -1: pulling up, 0: not dragging
    private int dragDirection;
    /**
     * Only one offset animation at a time; animateTo replaces it.
     */
    private ValueAnimator animator;

    public CommonRefreshLayout(Context context) {
        this(context, null);
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headHeight = DensityUtil.dp2px(context, 80);
        maxHeadHeight = DensityUtil.dp2px(context, 120);
        bottomHeight = DensityUtil.dp2px(context, 60);
        maxBottomHeight = DensityUtil.dp2px(context, 120);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Class name of the IHeaderView every layout starts with (built with its Context constructor).
     */
    public static void setDefaultHeader(String className) {
        defaultHeader = className;
    }

    /**
     * Class name of the IBottomView every layout starts with (built with its Context constructor).
     */
    public static void setDefaultFooter(String className) {
        defaultFooter = className;
    }

    /**
     * Builds the default view by reflection through a public Context constructor. Any failure,
     * such as an unknown class or no such constructor, yields null, and the layout then shows no
     * header or footer.
     */
    private Object newDefault(String className) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }

    /**
     * Runs once, either on inflation or on the first setter call, guarded by headContainer.
     * contentView is captured here only, so a child added afterwards is not treated as the
     * content. Both containers are added after the content and start with height 0, so they are
     * drawn above it and grow only through the offset setters.
     */
    private void setupViews() {
        if (headContainer != null) {
            return;
        }
        contentView = getChildCount() > 0 ? getChildAt(0) : null;
        headContainer = new FrameLayout(getContext());
        addView(headContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        bottomContainer = new FrameLayout(getContext());
        addView(bottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        if (headerView == null) {
            Object header = newDefault(defaultHeader);
            if (header instanceof IHeaderView) {
                setHeaderView((IHeaderView) header);
            }
        }
        if (bottomView == null) {
            Object footer = newDefault(defaultFooter);
            if (footer instanceof IBottomView) {
                setBottomView((IBottomView) footer);
            }
        }
    }

    /**
     * Replaces any previous header. setupViews is called first because headContainer may not exist
     * yet when this runs before inflation ends.
     */
    public void setHeaderView(IHeaderView header) {
        setupViews();
        headContainer.removeAllViews();
        headerView = header;
        if (header != null) {
            headContainer.addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void setBottomView(IBottomView bottom) {
        setupViews();
        bottomContainer.removeAllViews();
        bottomView = bottom;
        if (bottom != null) {
            bottomContainer.addView(bottom.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void setOnRefreshListener(PullListener listener) {
        refreshListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    /**
     * Float refresh: the header shows over the content, which does not move with it.
     */
    public void setFloatRefresh(boolean isFloat) {
        floatRefresh = isFloat;
    }

    /**
     * Pure scroll mode: the content only bounces when pulled; no refresh and no load more.
     */
    public void setPureScrollModeOn() {
        pureScrollMode = true;
        enableRefresh = false;
        enableLoadmore = false;
        enableOverScroll = true;
    }

    /**
     * Loads more as soon as the content is scrolled to its end.
     */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /**
     * Ignored while a refresh or load is running. Otherwise it animates the header to headHeight
     * and, through onAnimEnd, calls onRefresh as if the user had released a pull.
     */
    public void startRefresh() {
        setupViews();
        if (refreshing || loadingMore) {
            return;
        }
        animateTo(headHeight, true, true);
    }

    /**
     * Does nothing unless refreshing. With a header, the collapse waits until the header reports
     * the end of its finish animation through the callback.
     */
    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        if (headerView != null) {
            headerView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    endRefresh();
                }
            });
        } else {
            endRefresh();
        }
    }

    /**
     * refreshing is cleared before the collapse, so setHeadOffset sends releasing callbacks during
     * it; onAnimEnd then resets the header when the offset reaches 0.
     */
    private void endRefresh() {
        refreshing = false;
        animateTo(0, true, false);
        if (refreshListener != null) {
            refreshListener.onFinishRefresh();
        }
    }

    /**
     * Unlike refresh, the collapse does not wait for the bottom view: onFinish is called and the
     * bottom animates back at once.
     */
    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
        }
        animateTo(0, false, false);
        if (refreshListener != null) {
            refreshListener.onFinishLoadMore();
        }
    }

    /**
     * Ends whichever of refresh and load more is running.
     */
    public void finish() {
        finishRefreshing();
        finishLoadmore();
    }

    /**
     * Ends refresh or load more for a page of count items; an empty page stops load more until
     * a later page brings items again.
     */
    public void finish(int count) {
        // Any non-zero count clears the flag, so a later non-empty page turns load more back on;
        // finish itself ends whichever of the two states is set.
        noMoreData = count == 0;
        finish();
    }

    /**
     * Uses a header showing the image, which turns while refreshing.
     */
    public void setHeaderView(int imageResId) {
        setHeaderView(new ImageHeader(getContext(), imageResId));
    }

    private boolean canLoadMore() {
        return enableLoadmore && !noMoreData;
    }

    private boolean canChildScrollUp() {
        return contentView != null && contentView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    /**
     * Auto load fires on a move or up while the content is scrolled away from its top but cannot
     * scroll further down. Content too short to scroll either way never auto-loads. startLoadMore
     * sets loadingMore at once, so later events in the same gesture do not start it again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (autoLoadMore && canLoadMore() && !loadingMore && !refreshing && contentView != null
                && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
                && canChildScrollUp() && !canChildScrollDown()) {
            startLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returning true here takes the gesture away from the content once startDrag sees a pull; the
     * following events arrive at onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev.getY())) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Starts a pull when the finger moved past the slop towards an end the content cannot scroll.
     */
    private boolean startDrag(float y) {
        float dy = y - downY;
        if (dy > touchSlop && !canChildScrollUp() && (enableRefresh || pureScrollMode && enableOverScroll)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && !canChildScrollDown()
                && (canLoadMore() || pureScrollMode && enableOverScroll)) {
            dragDirection = -1;
        } else {
            return false;
        }
        downY = y;
        return true;
    }

    /**
     * Always consumes the events so the layout keeps receiving the rest of the gesture, even when
     * nothing was dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // nothing below took the touch: follow it here
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !startDrag(ev.getY())) {
                    return true;
                }
                // Example: downY 112 and y 232 give dy 60 and a header offset of 60. Moving back
                // above downY gives a negative value that clamps to 0, and a long pull stops at
                // maxHeadHeight.
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (dragDirection > 0) {
                    setHeadOffset(Math.max(0, Math.min(dy, maxHeadHeight)), true);
                } else {
                    setBottomOffset(Math.max(0, Math.min(-dy, maxBottomHeight)), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    boolean down = dragDirection > 0;
                    dragDirection = 0;
                    release(down);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Compares the last offset with the threshold. Down at 80 or more with headHeight 80 settles
     * at 80 and starts the refresh, while 79 goes back to 0. Pure scroll mode always returns to 0.
     */
    private void release(boolean down) {
        if (pureScrollMode) {
            animateTo(0, down, false);
        } else if (down) {
            animateTo(lastOffset >= headHeight ? headHeight : 0, true, lastOffset >= headHeight);
        } else if (lastOffset >= bottomHeight) {
            startLoadMore();
        } else {
            animateTo(0, false, false);
        }
    }

    private void startLoadMore() {
        setupViews();
        animateTo(bottomHeight, false, true);
    }

    /**
     * Moves the header (head true) or bottom to the offset; start true starts the refresh or the
     * load once the animation ends.
     */
    private void animateTo(final float target, final boolean head, final boolean start) {
        if (start) {
            if (head) {
                refreshing = true;
            } else {
                loadingMore = true;
            }
        }
        if (animator != null) {
            // the newer move replaces the running one, whose end is then not handled
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(lastOffset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (head) {
                    setHeadOffset(value, false);
                } else {
                    setBottomOffset(value, false);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimEnd(target, head, start);
            }
        });
        animator.start();
    }

    /**
     * A start move calls the view's startAnim and then the listener's onRefresh or onLoadMore. A
     * move to 0 without start resets the view for the next pull.
     */
    private void onAnimEnd(float target, boolean head, boolean start) {
        if (start) {
            if (head) {
                if (headerView != null) {
                    headerView.startAnim(maxHeadHeight, headHeight);
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else {
                if (bottomView != null) {
                    bottomView.startAnim(maxBottomHeight, bottomHeight);
                }
                if (refreshListener != null) {
                    refreshListener.onLoadMore(this);
                }
            }
        } else if (target == 0) {
            if (head && headerView != null) {
                headerView.reset();
            } else if (!head && bottomView != null) {
                bottomView.reset();
            }
        }
    }

    /**
     * In pure scroll mode the container stays at height 0 and only the content moves. In float
     * refresh the content stays put under the growing header. Callbacks are skipped in pure mode
     * and while settling into an ongoing refresh. fraction is offset over headHeight, so 40 px
     * with headHeight 80 reports 0.5 and 1.0 marks the threshold.
     */
    private void setHeadOffset(float offset, boolean pulling) {
        lastOffset = offset;
        headContainer.getLayoutParams().height = pureScrollMode ? 0 : (int) offset;
        headContainer.requestLayout();
        if (contentView != null && (!floatRefresh || pureScrollMode)) {
            contentView.setTranslationY(offset);
        }
        if (pureScrollMode || refreshing && !pulling) {
            return;
        }
        float fraction = offset / headHeight;
        if (headerView != null) {
            if (pulling) {
                headerView.onPullingDown(fraction, maxHeadHeight, headHeight);
            } else {
                headerView.onPullReleasing(fraction, maxHeadHeight, headHeight);
            }
        }
        if (refreshListener != null) {
            if (pulling) {
                refreshListener.onPullingDown(this, fraction);
            } else {
                refreshListener.onPullDownReleasing(this, fraction);
            }
        }
    }

    /**
     * Mirror of setHeadOffset for the bottom, except that the content is always moved up, with no
     * float case.
     */
    private void setBottomOffset(float offset, boolean pulling) {
        lastOffset = offset;
        bottomContainer.getLayoutParams().height = pureScrollMode ? 0 : (int) offset;
        bottomContainer.requestLayout();
        if (contentView != null) {
            contentView.setTranslationY(-offset);
        }
        if (pureScrollMode || loadingMore && !pulling) {
            return;
        }
        float fraction = offset / bottomHeight;
        if (bottomView != null) {
            if (pulling) {
                bottomView.onPullingUp(fraction, maxBottomHeight, bottomHeight);
            } else {
                bottomView.onPullReleasing(fraction, maxBottomHeight, bottomHeight);
            }
        }
        if (refreshListener != null) {
            if (pulling) {
                refreshListener.onPullingUp(this, fraction);
            } else {
                refreshListener.onPullUpReleasing(this, fraction);
            }
        }
    }

    /**
     * This layout as the processors (processor.Decorator) hold it.
     */
    public class CoContext {
    }

    /**
     * Fallback header from setHeaderView(int). The image rotates with the pull (fraction 0.5 gives
     * 180 degrees) and spins a full turn every 800 ms while refreshing. onFinish stops the spin
     * and reports the end at once.
     */
    private static class ImageHeader extends ImageView implements IHeaderView {
        private ObjectAnimator rotation;

        ImageHeader(Context context, int imageResId) {
            super(context);
            setImageResource(imageResId);
            setScaleType(ScaleType.CENTER);
            setMinimumHeight(DensityUtil.dp2px(context, 48));
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void reset() {
            if (rotation != null) {
                rotation.cancel();
                rotation = null;
            }
            setRotation(0f);
        }

        @Override
        public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
            setRotation(fraction * 360f);
        }

        @Override
        public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
            onPullingDown(fraction, maxHeadHeight, headHeight);
        }

        @Override
        public void startAnim(float maxHeadHeight, float headHeight) {
            rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotation.setDuration(800);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.start();
        }

        @Override
        public void onFinish(OnAnimEndListener animEndListener) {
            reset();
            animEndListener.onAnimEnd();
        }
    }
}

package com.huawei.huaweiconnect.jdc.common.component.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * List row that swipes left to uncover an action view behind it.
 * The first child is the action view (laid out at the right edge), the second the row content.
 * Open shows the action view, Close hides it, Done hides it and no longer lets the row swipe.
 */
public class SwipeListLayout extends FrameLayout
{
    public enum SwipeStatus
    {
        Open, Close, Done
    }

    public interface OnSwipeStatusListener
    {
        void onStatusChanged(SwipeStatus status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private View hiddenView;

    private View itemView;

    private ViewDragHelper dragHelper;

    private SwipeStatus status = SwipeStatus.Close;

    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context)
    {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener)
    {
        this.listener = listener;
    }

    /**
     * Moves the row to the given status, sliding it when smooth is true. The listener hears of
     * every change of status.
     */
    public void setStatus(SwipeStatus status, boolean smooth)
    {
        boolean changed = this.status != status;
        this.status = status;
        if (itemView != null)
        {
            int left = status == SwipeStatus.Open ? -hiddenView.getWidth() : 0;
            if (smooth)
            {
                if (listener != null)
                {
                    if (status == SwipeStatus.Open)
                    {
                        listener.onStartOpenAnimation();
                    }
                    else
                    {
                        listener.onStartCloseAnimation();
                    }
                }
                if (dragHelper.smoothSlideViewTo(itemView, left, itemView.getTop()))
                {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
            else
            {
                dragHelper.abort();
                itemView.offsetLeftAndRight(left - itemView.getLeft());
            }
        }
        if (changed && listener != null)
        {
            listener.onStatusChanged(status);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        hiddenView = getChildAt(0);
        itemView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (hiddenView == null || itemView == null)
        {
            return;
        }
        int width = right - left;
        hiddenView.layout(width - hiddenView.getMeasuredWidth(), hiddenView.getTop(), width, hiddenView.getBottom());
        // A new layout puts the row back where its status says.
        if (status == SwipeStatus.Open)
        {
            itemView.offsetLeftAndRight(-hiddenView.getWidth() - itemView.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll()
    {
        if (dragHelper.continueSettling(true))
        {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback
    {
        @Override
        public boolean tryCaptureView(View child, int pointerId)
        {
            return child == itemView && status != SwipeStatus.Done;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
        {
            // Once the row moves sideways the list must not take the gesture over.
            if (dx != 0 && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING)
            {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child)
        {
            return hiddenView.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx)
        {
            return Math.max(-hiddenView.getWidth(), Math.min(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel)
        {
            // A fling to the left, or a drag past half the action view, opens the row.
            boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -hiddenView.getWidth() / 2);
            setStatus(open ? SwipeStatus.Open : SwipeStatus.Close, true);
        }
    }
}

/*
 * Measures and lays out in two passes that share one wrapping rule: a child starts a new row when
 * adding its width plus margins would pass the available width and the row already holds a child.
 * onMeasure adds up the rows to report its size. onLayout rebuilds the rows from the measured
 * sizes and stacks them from the top, placing each child inside its row's height by the vertical
 * gravity. The LayoutParams overrides give each child margin fields, which both passes cast to.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: children are placed left to right and wrap onto a new line when the row is full;
 * the gravity aligns each child vertically within its row (top, center or bottom).
 */
public class FluidLayout extends ViewGroup {
    /**
     * Only the vertical bits are read, in onLayout; horizontal gravity has no effect.
     */
    private int gravity = Gravity.TOP;

    public FluidLayout(Context context) {
        super(context);
    }

    public FluidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FluidLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requests a new layout so the new alignment is applied.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for the rows inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width the spec size is not a limit, so wrapping is turned off and
        // all children go in one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's full specs with no width used yet, so a
            // child may be as wide as the whole layout.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 keeps a child wider than the row alone on a row of its own instead of
            // leaving an empty row. With maxWidth 300 and three children 120 wide, the third makes
            // 360 > 300 and wraps, giving width 240 and two rows.
            if (!unbounded && lineWidth + childWidth > maxWidth && lineWidth > 0) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is not added inside the loop, so it is counted here.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size within an AT_MOST limit, or takes the size given by
        // EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the layout's own coordinates; lineWidth starts at the left padding, so
        // this matches the width check in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // collect one row, then place it
            int lineWidth = getPaddingLeft();
            int lineHeight = 0;
            // When the scan stops, end is the first child of the next row.
            int end = start;
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // lineWidth > getPaddingLeft() means the row already holds a child.
                if (lineWidth + childWidth > maxRight && lineWidth > getPaddingLeft()) {
                    break;
                }
                lineWidth += childWidth;
                // Row height is the tallest child plus its margins.
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            int left = getPaddingLeft();
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Free height above and below the child in its row; for a 60px row and a 40px
                // child without margins it is 20, giving an offset of 10 for center and 20 for
                // bottom.
                int space = lineHeight - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin;
                int offset = 0;
                // The mask keeps only vertical gravity, so Gravity.CENTER also centers children
                // vertically.
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                if (vertical == Gravity.CENTER_VERTICAL) {
                    offset = space / 2;
                } else if (vertical == Gravity.BOTTOM) {
                    offset = space;
                }
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin + offset;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += lineHeight;
            // end is always past start, because the first visible child of a row is never refused,
            // so the outer loop ends.
            start = end;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Wraps params of another type, so each child ends up with margin fields.
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // ViewGroup passes params failing this check to generateLayoutParams, which keeps the
        // casts to MarginLayoutParams valid.
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}

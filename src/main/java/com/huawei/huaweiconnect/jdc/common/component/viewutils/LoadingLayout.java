/*
 * Keeps the content as its children and adds one full-size TextView as the empty view the first
 * time it is needed. Showing content or showing empty sets the visibility of every child in one
 * pass: either only the empty view or all other children are visible. The retry listener is read
 * at click time, so it can be set before or after the empty view exists.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

/**
 * Wraps one content view and switches between it and an empty view; a tap on the empty view runs
 * the retry listener.
 */
public class LoadingLayout extends FrameLayout {
    private TextView emptyView;
    private OnClickListener retryListener;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Built once; later calls return the same view, so repeated calls never add a second one.
     */
    private TextView emptyView() {
        if (emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText(R.string.loading_layout_empty);
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return emptyView;
    }

    private void show(boolean content) {
        // Called for showContent too, so the empty view exists and is hidden as well.
        View empty = emptyView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // When showing content, the empty view is GONE and every other child is VISIBLE; when
            // showing empty, the reverse.
            child.setVisibility((child == empty) != content ? View.VISIBLE : View.GONE);
        }
    }

    public void showContent() {
        show(true);
    }

    public void showEmpty() {
        show(false);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryListener = listener;
    }
}

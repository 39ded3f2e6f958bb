/*
 * Puts one TextView per item in a vertical LinearLayout, with offset blank rows at each end, and
 * sizes itself to 2*offset+1 rows. At scroll position index*itemHeight, the item at that index is
 * therefore in the middle row. While scrolling, selectedIndex follows scrollY and the rows are
 * recolored. After the finger lifts, a delayed task snaps to the nearest row and reports it.
 * setOffset must come before setItems, since the blank rows and the height are built there.
 */
package com.huawei.huaweiconnect.jdc.common.component.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items: the middle row is the selection, with offset rows shown above and
 * below it. The wheel settles on a row when the finger lifts and tells the listener.
 */
public class WheelView extends ScrollView {
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Converted to pixels by itemHeight on each call, so 40dp at density 3 is 120px.
     */
    private static final int ITEM_HEIGHT_DP = 40;

    /**
     * The ScrollView's single child, holding the blank rows and the item rows.
     */
    private final LinearLayout views;
    private final List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    private int itemHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
    }

    /**
     * Number of rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        // Takes effect at the next setItems, which builds the blank rows and the height from it.
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        // Blank rows let the first and last items reach the middle: with offset 1, child 1 shows
        // item 0.
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        fitHeight();
        refreshItems();
    }

    private void fitHeight() {
        // Resized only once layout params exist; with offset 1 and 120px rows the height becomes
        // 360px.
        if (getLayoutParams() != null) {
            getLayoutParams().height = itemHeight() * (offset * 2 + 1);
            setLayoutParams(getLayoutParams());
        }
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight()));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(item);
        return tv;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    /**
     * Scrolls to the item at position (the spelling is the callers').
     */
    public void setSeletion(final int position) {
        // Clamped into range: position 10 with 5 items gives 4, and with no items it gives 0.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        // Posted so the scroll runs after layout, when the rows have height to scroll through.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, selectedIndex * itemHeight());
            }
        });
        refreshItems();
    }

    private void refreshItems() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // Child i shows item i - offset, so this highlights the row of the selected item.
            tv.setTextColor(i - offset == selectedIndex ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nearest row to the scroll position: 190px with 120px rows gives 1.58, rounded to 2.
        int index = Math.round((float) t / itemHeight());
        if (index != selectedIndex && index >= 0 && index < items.size()) {
            selectedIndex = index;
            refreshItems();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // settle on the nearest row once the fling has had time to stop
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clamped like setSeletion; with no items the index is 0 and the listener call
                    // below is skipped.
                    int index = Math.max(0, Math.min(Math.round((float) getScrollY() / itemHeight()),
                            items.size() - 1));
                    smoothScrollTo(0, index * itemHeight());
                    selectedIndex = index;
                    refreshItems();
                    // Reported on every lift, even when the selection has not changed.
                    if (onWheelViewListener != null && !items.isEmpty()) {
                        onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
                    }
                }
            }, 300);
        }
        return handled;
    }
}

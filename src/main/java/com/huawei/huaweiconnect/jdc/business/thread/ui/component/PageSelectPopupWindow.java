/*
 * Bottom popup whose wheel lists pages 1 to pageNum, letting the user pick one and confirm it.
 * Scrolling only updates the pending index sIndex. Confirm copies it into curSelectedIndex,
 * notifies the listener if one is set and dismisses. Cancel dismisses without touching either
 * index. Each show resets the pending index and the wheel to the last confirmed page, so a
 * cancelled scroll is forgotten.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow.CommonPopupWindow;
import com.huawei.huaweiconnect.jdc.common.component.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：PageSelectPopupWindow
 * 功能：圈子分页显示排布PopupWindow
 *
 *
 */

public class PageSelectPopupWindow extends CommonPopupWindow {

    private TextView tv_cancel, tv_ok;
    private WheelView wva;
    private int sIndex = 0;
    int curSelectedIndex = 0;
    private OnPageSelectedListener pageSelectedListener;

    final Context context;

    public PageSelectPopupWindow(Context ctx, View parent, int pageNum) {
        super(ctx, parent, R.layout.select_page_popup, R.id.page_popupwindow, R.style.AnimBottom);
        this.context = ctx;
        wva = (WheelView) popupView.findViewById(R.id.page_wheel);
        wva.setOffset(3);
        List<String> pageList = new ArrayList<>();
        // Labels come from the page_index format string with i starting at 1, so pageNum 3 yields
        // entries for pages 1, 2 and 3; zero or a negative pageNum leaves the wheel empty.
        for (int i = 1; i <= pageNum; i++) {
            pageList.add(String.format(ctx.getResources().getString(R.string.page_index), i));
        }
        wva.setItems(pageList);

        wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                sIndex = selectedIndex;
            }
        });
        tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancle);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_ok = (TextView) popupView.findViewById(R.id.tv_confirm);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curSelectedIndex = sIndex;
                if (pageSelectedListener != null) {
                    pageSelectedListener.onSelected(curSelectedIndex);
                }
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();
        sIndex = curSelectedIndex;
        wva.setSeletion(curSelectedIndex);
    }

    /**
     * Both indexes are set so the next show scrolls the wheel here; a wheel already on screen does
     * not move, since setSeletion is only called in show.
     */
    public void setSelectedIndex(int curSelectedIndex) {
        this.curSelectedIndex = curSelectedIndex;
        this.sIndex = curSelectedIndex;
    }

    /**
     * Returns this so construction and listener setup can be chained in one expression.
     */
    public PageSelectPopupWindow setOnSelectListener(OnPageSelectedListener pl) {
        this.pageSelectedListener = pl;
        return this;
    }
}

/*
 * A chat list built on ListViewExt, with footer pull turned off and the pull header stripped down
 * to a transparent, mostly hidden shell. scrollToBottom jumps to the last row once pending layout
 * has run.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.listview.ListViewExt;

/**
 * viewtutils listview
 *
 */
public class ChatListView extends ListViewExt {

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setCanFooterPull(false);
        ViewGroup headerView = getmHeaderView();
        // An empty header has nothing to strip, and the lookups below would find no views to hide.
        if (headerView.getChildCount() < 1) {
            return;
        }
        View viewContent = headerView.getChildAt(0);
        // Only the header's first child gets a transparent background.
        if (viewContent instanceof ViewGroup) {
            ((ViewGroup) viewContent).setBackgroundColor(0);
        }

        revisibility(headerView.findViewById(R.id.broken_line));
        View tvTips = headerView.findViewById(R.id.refresh_tips);
        View iv_arrow = headerView.findViewById(R.id.ivArrow);
        revisibility(tvTips);
        revisibility(iv_arrow);

    }

    public void revisibility(View view) {
        view.setVisibility(View.GONE);
    }

    public void scrollToBottom() {
        // Posting defers the jump until queued layout has run, so getCount includes rows just
        // added. With 10 rows, index 9 is selected; with 2 or fewer rows, the position stays where
        // it is.
        this.post(new Runnable() {
            @Override
            public void run() {
                ListView listView = ChatListView.this;
                int selection = listView.getCount();
                if (selection > 2) {
                    listView.setSelection(selection - 1);
                }

            }
        });

    }

}

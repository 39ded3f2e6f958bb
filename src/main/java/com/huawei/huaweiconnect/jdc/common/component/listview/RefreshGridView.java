/*
 * Lays out a HeaderView at the top, a FooterView aligned to the bottom and a GridViewExt between
 * them, then hands the header and footer to the grid. The grid is inflated from a layout and kept
 * in gridview, which getGridView returns.
 */
package com.huawei.huaweiconnect.jdc.common.component.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.huaweiconnect.jdc.R;

public class RefreshGridView extends RelativeLayout {
    public Context mContext;
    public HeaderView headerView;
    public FooterView footerView;
    public GridViewExt gridview;

    public GridViewExt getGridView(){
        return gridview;
    }
    public RefreshGridView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    public RefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    public RefreshGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }
    private void initView() {
        // header
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerView = new HeaderView(mContext);
        // The ids set here are what the grid's BELOW and ABOVE rules point at, so they must exist
        // before those rules are built.
        headerView.setId(R.id.headview);
        addView(headerView, layoutParams);
        // footer
        footerView = new FooterView(mContext);
        footerView.setId(R.id.footview);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(footerView, footerParams);
        // gridview
        gridview = (GridViewExt)inflate(mContext, R.layout.gridview_layout, null);
        RelativeLayout.LayoutParams gridviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        gridviewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.footview);
        gridviewLayoutParams.addRule(RelativeLayout.BELOW, R.id.headview);
        addView(gridview,gridviewLayoutParams);
        // Runs after all three views are added, so the grid gets a header and footer that are
        // already in this layout.
        gridview.initHeaderView(this.headerView);
        gridview.initFooterView(footerView);
    }
}

/*
 * Extends ListView with a pull-down header and a pull-up footer driven by touch events.
 * ACTION_DOWN records the finger position, and each ACTION_MOVE passes the vertical delta to
 * setDeltaY, which grows the header when the list is at its top or the footer when it is near its
 * end. ACTION_UP decides whether to start a header or footer refresh through the RefreshListener.
 * resetHeader and resetFooter then start a 250 ms Scroller animation that computeScroll applies
 * frame by frame to the view named by iScrollWhich. Callers end a load with stop(int), which
 * compares the returned item count with pageSize to choose the footer's final state.
 */
package com.huawei.huaweiconnect.jdc.common.component.listview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.huawei.huaweiconnect.jdc.R;

import app.ui.text.adapter.AbstractCollectionAdapter;
import app.ui.text.adapter.Clearable;
import app.refresh.RefreshListener;
import app.refresh.ScrollStateListener;

/**
 * 该类代替系统listview，添加refreshListener，可使ListViewExt在滑动过程中自动刷新
 */
public class ListViewExt extends ListView implements
        AbsListView.OnScrollListener {
    /** listview倾斜的系数，用于滑动listview时，移动的大小 */
    public static final float OFFSET_Y = 0.7F;

    /**
     * Values of iScrollWhich that tell computeScroll whether the running Scroller animation
     * resizes the header or the footer.
     */
    public static final int SCROLL_HEADER = 0;
    public static final int SCROLL_FOOTER = 1;

    /**
     * Attributes from the constructor, stored so initHeaderView can pass them to the HeaderView.
     */
    public AttributeSet atts;

    /**
     * Gets refreshHeader 250 ms after a header release past iHeaderHeight, and refreshFooter when
     * a footer load starts from a release or a tap.
     */
    public RefreshListener refreshListener;

    /**
     * Gets each scroll-state change forwarded by onScrollStateChanged.
     */
    public ScrollStateListener scrollListener;
    /** listview一次请求的数据长度 */
    public int pageSize = 10;
    /** listview的headerView */
    public HeaderView mHeaderView = null;
    /** headerView的内容容器 */
    public RelativeLayout mHeaderContent = null;
    /** headerView的展示后的高度 */
    public int iHeaderHeight = 0;
    /** listview的footer */
    public FooterView mFooterView = null;
    /** 是否显示footer */
    public boolean showFooter = true;
    /** footer容器 */
    public RelativeLayout mFooterContent = null;
    /** footer展示后的高度 */
    public int iFooterHeight = 0;

    /**
     * Set to SCROLL_HEADER or SCROLL_FOOTER just before each startScroll, so computeScroll knows
     * which view to resize.
     */
    public int iScrollWhich = 0;
    /** headerView中，由功能快+BannerView组成，一些情况下会有特化的组件，由该参数表示 */
    public int bannerHeight = 0;
    /** 当前是否为下拉事件 */
    public boolean bIsHeadPull = true;
    /** listview的滚动器 */
    public Scroller mScroller = null;
    /** 当前上一次滑动的位置 */
    public float iLastY = -1;

    /**
     * Total item count from the last onScroll, header and footer views included; compared with
     * getLastVisiblePosition to tell whether the end of the list is on screen.
     */
    public int mTotalNumber = 0;

    /**
     * Caller's switch for header pulls; canHeaderPull() adds a check on the footer state.
     */
    public boolean canHeaderPull = true;

    /**
     * Caller's switch for footer pulls; setAdapter adds the footer view only while it is true, and
     * canFooterPull() also needs a non-empty adapter and header state 0.
     */
    public boolean canFooterPull = true;

    /**
     * Cleared by the first header movement of a drag and set again when stopRefresh ends a header
     * refresh.
     */
    public boolean refreshTimeFlag = true;
    /** 头部是否处于刷新状态 */
    public boolean isHeaderReflesh = false;
    /** 尾部是否处于刷新状态 */
    public boolean isFooterReflesh = false;

    public ListViewExt(Context context) {
        this(context, null);
    }

    public ListViewExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here; atts must be stored before initView, because initHeaderView
     * passes it to the HeaderView.
     */
    public ListViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.atts = attrs;
        initView(context);
    }

    /**
     * A missing adapter gives false. With a HeaderViewListAdapter the wrapped adapter is counted,
     * so the header and footer views are not taken as data items.
     */
    private boolean canFooterPull() {
        ListAdapter la = getAdapter();
        if (la == null)
            return false;
        int count = 0;
        if (la instanceof HeaderViewListAdapter) {
            count = ((HeaderViewListAdapter) la).getWrappedAdapter().getCount();
        } else {
            count = la.getCount();
        }
        return canFooterPull
                && mHeaderView.getCurrentState() == 0
                && count > 0;
    }

    /**
     * A footer in state 1, 2 or 4 blocks header pulls; only states 0 and 3 let them through.
     */
    private boolean canHeaderPull() {
        return canHeaderPull
                && (mFooterView.getCurrentState() == 0 || mFooterView
                .getCurrentState() == 3);
    }

    /**
     * Builds the footer and its tap handler; the footer is only added to the list later, in
     * setAdapter.
     */
    private void initFooterView(Context context) {
        mFooterView = new FooterView(context);
        mFooterContent = (RelativeLayout) mFooterView
                .findViewById(R.id.footer_content);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the footer starts a load when a listener is set, no load is running and
                // the footer is not in state 3, the state stop(int) sets when the last page was
                // shorter than pageSize.
                if ((ListViewExt.this.getFooterViewOf(ListViewExt.this)
                        .getCurrentState() != 3)
                        && (!ListViewExt.this.isFooterReflesh)
                        && (ListViewExt.this.getRefreshListenerOf(ListViewExt.this) != null)) {
                    // Sets footer state 2, the same state motionActionUp sets when a load starts,
                    // and raises isFooterReflesh so that a second tap or a release cannot start
                    // another load.
                    ListViewExt.this.getFooterViewOf(ListViewExt.this).setFooterState(2);
                    ListViewExt.this.getRefreshListenerOf(ListViewExt.this).refreshFooter();
                    ListViewExt.this.setFooterRefleshOf(ListViewExt.this, true);
                }
            }
        });
        // Registers the one-time measurement of iFooterHeight.
        handleHeadHeight();
    }

    /**
     * Creates the header, collapses it to height 0 and adds it as a non-selectable header view,
     * then waits for the first layout to measure its parts.
     */
    private void initHeaderView(Context context) {
        mHeaderView = new HeaderView(context, this, atts);
        mHeaderContent = (RelativeLayout) mHeaderView
                .findViewById(R.id.header_content);
        mHeaderView.setHeaderHeight(0);

        addHeaderView(mHeaderView, this, false);
        // On the first layout, bannerHeight adds, to its current value, the height of each
        // optional header part that exists: banner, type, functions, search and group. Example:
        // starting from 0 with a 200 banner and a 50 search header, bannerHeight becomes 250.
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (ListViewExt.this.getHeaderViewOf(ListViewExt.this)
                                .getmBanner() != null) {
                            ListViewExt.this.setBannerHeightOf(ListViewExt.this,
                                    ListViewExt.this.getBannerHeightOf(ListViewExt.this)
                                            + ListViewExt.this.getHeaderViewOf(ListViewExt.this)
                                            .getmBanner().getHeight());
                        }

                        if (ListViewExt.this.getHeaderViewOf(ListViewExt.this)
                                .getmType() != null) {
                            ListViewExt.this.setBannerHeightOf(ListViewExt.this,
                                    ListViewExt.this.getBannerHeightOf(ListViewExt.this)
                                            + ListViewExt.this.getHeaderViewOf(ListViewExt.this)
                                            .getmType().getHeight());
                        }

                        if (ListViewExt.this.getHeaderViewOf(ListViewExt.this)
                                .getmFunctions() != null) {
                            ListViewExt.this.setBannerHeightOf(ListViewExt.this,
                                    ListViewExt.this.getBannerHeightOf(ListViewExt.this)
                                            + ListViewExt.this.getHeaderViewOf(ListViewExt.this)
                                            .getmFunctions().getHeight());
                        }

                        if (ListViewExt.this.getHeaderViewOf(ListViewExt.this)
                                .getSearchHeader() != null) {
                            ListViewExt.this.setBannerHeightOf(ListViewExt.this,
                                    ListViewExt.this.getBannerHeightOf(ListViewExt.this)
                                            + ListViewExt.this.getHeaderViewOf(ListViewExt.this)
                                            .getSearchHeader().getHeight());
                        }

                        if (ListViewExt.this.getHeaderViewOf(ListViewExt.this)
                                .getGroupHeader() != null) {
                            ListViewExt.this.setBannerHeightOf(ListViewExt.this,
                                    ListViewExt.this.getBannerHeightOf(ListViewExt.this)
                                            + ListViewExt.this.getHeaderViewOf(ListViewExt.this)
                                            .getGroupHeader().getHeight());
                        }

                        // iHeaderHeight is the header content height plus bannerHeight, e.g.
                        // content 120 gives 370 in the example above. A release above it starts a
                        // refresh, and resetHeader springs back to it.
                        ListViewExt.this.setIHeaderHeightOf(ListViewExt.this,
                                ListViewExt.this.getHeaderContentOf(ListViewExt.this)
                                        .getHeight()
                                        + ListViewExt.this.getBannerHeightOf(ListViewExt.this));
                        ListViewExt.this.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    private void initView(Context context) {
        this.mScroller = new Scroller(context, new DecelerateInterpolator());
        // Uses super.setOnScrollListener so the list itself gets onScroll and
        // onScrollStateChanged; these keep mTotalNumber current and forward state changes to
        // scrollListener.
        super.setOnScrollListener(this);
        initHeaderView(context);
        initFooterView(context);
        DisplayMetrics dm = new DisplayMetrics();
        if ((context instanceof Activity)) {
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
        }
        // -1 as a color int is opaque white.
        setCacheColorHint(-1);
    }

    /**
     * Measures the footer, not the header: on the first layout iFooterHeight becomes the footer
     * content height. A footer pull must reach that height to start a load, and resetFooter
     * springs back to it.
     */
    private void handleHeadHeight() {
        ViewTreeObserver observer = mFooterView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iFooterHeight = ListViewExt.this.getFooterContentOf(
                        ListViewExt.this).getHeight();
                ListViewExt.this.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        });
    }
    /** 处理触摸事件up */
    private void motionActionUp() {
        // With iLastY below 0, the next ACTION_MOVE only reseeds the position instead of producing
        // a stale delta.
        iLastY = -1; // reset
        // bIsHeadPull records which side the last move resized, so only that side is resolved on
        // release.
        if ((getFirstVisiblePosition() == 0) && (bIsHeadPull)) {
            // invoke refresh
            if ((mHeaderView.getHeaderHeight() > iHeaderHeight)
                    && (this.refreshListener != null)) {
                // The footer is hidden for the length of the header refresh; stopRefresh shows it
                // again.
                mHeaderView.setHeaderState(2);
                mFooterView.hide();
            } else if (mHeaderView.getCurrentState() != 2) {
                mHeaderView.setHeaderState(0);
            }
            // Runs in both cases: it animates the header back and, when the header was past the
            // threshold, schedules refreshHeader.
            resetHeader();
        } else if ((canFooterPull())
                && (getLastVisiblePosition() == mTotalNumber - 1)) {
            // invoke load more.
            if ((mFooterView.getFooterHeight() >= iFooterHeight)
                    && (!isFooterReflesh)
                    && (mFooterView.getCurrentState() != 3)) {
                // State 2 is set even without a listener, but only a listener gets refreshFooter
                // and raises isFooterReflesh.
                mFooterView.setFooterState(2);

                if (this.refreshListener != null) {
                    isFooterReflesh = true;
                    this.refreshListener.refreshFooter();
                }
            }
            resetFooter();
        }
    }
    /** 处理滑动事件 */
    private void motionEventActionMove(MotionEvent event) {
        // A move with no recorded position only records it, so the first delta comes from the next
        // move.
        if (iLastY < 0.0F) {
            iLastY = event.getY();
            return;
        }

        // Positive y means the finger moved down. Example: going from 400 to 380 gives y = -20;
        // near the end of the list the footer may be shown, and setDeltaY then grows it by 14.
        float y = event.getY() - iLastY;
        if ((y < 0.0D)
                && (getLastVisiblePosition() >= this.mTotalNumber - 2)
                && (this.mFooterView.getFooterHeight() == 0) && (this.showFooter)
                && (!this.mFooterView.isShown()) && (canFooterPull)) {
            // Shows the footer once the last visible position is within two of mTotalNumber,
            // before setDeltaY starts resizing it.
            this.mFooterView.show();
        }
        iLastY = event.getY();
        setDeltaY(y);
    }

    /**
     * Animates the footer back after a release. Above iFooterHeight it settles at iFooterHeight;
     * otherwise it collapses to 0, unless it is in state 2. States 3 and 4 keep the height
     * stop(int) gave it. Example: height 180 with iFooterHeight 120 scrolls by -60 over 250 ms.
     */
    private void resetFooter() {
        int iHeight = this.mFooterView.getFooterHeight();
        if (iHeight == 0)
            return;
        if ((this.mFooterView.getCurrentState() == 3)
                || (this.mFooterView.getCurrentState() == 4))
            return;
        int iMinHeight = 0;
        // While iFooterHeight is still 0 (not yet measured), iMinHeight stays 0 and the footer
        // collapses fully.
        if (iHeight > this.iFooterHeight)
            iMinHeight = this.iFooterHeight;
        else if (this.mFooterView.getCurrentState() == 2) {
            return;
        }

        this.iScrollWhich = SCROLL_FOOTER;

        if (iMinHeight > 0)
            this.mScroller.startScroll(0, iHeight, 0, iMinHeight - iHeight, 250);
        else {
            this.mScroller.startScroll(0, iHeight, 0, -iHeight, 250);
        }
        invalidate();
    }

    /**
     * Springs the header back to iHeaderHeight when it was pulled past it and a listener is set,
     * otherwise to bannerHeight. A short header is left alone in state 2. isHeaderReflesh keeps a second
     * release from starting another refresh. Example: height 300 with iHeaderHeight 250 scrolls by
     * -50.
     */
    private void resetHeader() {
        int iHeight = this.mHeaderView.getHeaderHeight();
        if (iHeight == 0)
            return;
        // True only for the release that claims isHeaderReflesh, so refreshHeader is scheduled
        // once per refresh.
        Boolean bRefresh = Boolean.valueOf(false);
        if (iHeight > this.iHeaderHeight) {
            if (!isHeaderReflesh && (this.refreshListener != null)) {
                bRefresh = Boolean.valueOf(true);
                isHeaderReflesh = true;
            }
        } else if (this.mHeaderView.getCurrentState() == 2) {
            return;
        }

        if ((iHeight > this.iHeaderHeight) && (this.refreshListener != null)) {
            this.iScrollWhich = SCROLL_HEADER;
            this.mScroller.startScroll(0, iHeight, 0, this.iHeaderHeight
                    - iHeight, 250);
            invalidate();
        } else {
            this.iScrollWhich = SCROLL_HEADER;
            // bannerHeight is the resting height; with no optional header parts measured it is 0,
            // and the header collapses fully.
            this.mScroller.startScroll(0, iHeight, 0, this.bannerHeight
                    - iHeight, 250);
            invalidate();
        }
        if (bRefresh.booleanValue())
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ListViewExt.this.getRefreshListenerOf(ListViewExt.this).refreshHeader();
                }
            }, 250L);
    }
    /** 这个方法是根据或触摸屏的滑动，利用滑动大小调整headerView，footerView的高度 */
    private void setDeltaY(float y) {
        // The header takes the move when the list is at its top and the finger moves down, or
        // while the header is still above bannerHeight, so an upward move shrinks it first.
        // Otherwise the footer takes the move near the end of the list, and -y makes an upward
        // move grow it. Both scale by OFFSET_Y: y = 50 grows the header by 35.
        if (canHeaderPull() && (getFirstVisiblePosition() == 0)
                && ((y > 0.0F) || (this.mHeaderView.getHeaderHeight() > this.bannerHeight))) {
            this.bIsHeadPull = true;
            updateHeaderState(y * OFFSET_Y);
        } else if (canFooterPull()
                && (getLastVisiblePosition() >= this.mTotalNumber - 2)
                && ((y < 0.0F) || ((this.mFooterView.getFooterHeight() > 0) && (this.mFooterView
                .isShown())))) {
            this.bIsHeadPull = false;
            updateFooterState(-y * OFFSET_Y);
        }
    }

    private void stop() {
        // Clears both running flags first; stopRefresh and stopLoad then only reset views and
        // animate.
        isHeaderReflesh = false;
        isFooterReflesh = false;
        stopRefresh();
        stopLoad();
    }

    private void updateFooterState(float y) {
        // Skipped in state 3, when showFooter is off after a short page, and when footer pulls are
        // disabled.
        if (this.mFooterView.getCurrentState() == 3) {
            return;
        }
        if (!this.showFooter) {
            return;
        }
        if (!this.canFooterPull) {
            return;
        }
        this.mFooterView.setFooterHeight((int) (this.mFooterView
                .getFooterHeight() + y));
        // Outside state 2, the footer gets state 1 at or past iFooterHeight and state 0 below it;
        // the header uses a strict greater-than instead.
        if (this.mFooterView.getCurrentState() != 2)
            if (this.mFooterView.getFooterHeight() >= this.iFooterHeight)
                this.mFooterView.setFooterState(1);
            else
                this.mFooterView.setFooterState(0);
    }

    private void updateHeaderState(float y) {
        this.mHeaderView
                .setHeaderHeight((int) (y + this.mHeaderView.getHeaderHeight()));

        // For drop-down type 1, the refresh image gets the pull distance above bannerHeight and
        // the content height. Example: header 330, bannerHeight 250 and content 120 pass 80 and
        // 120.
        if (this.mHeaderView.getDropDownType() == 1) {
            this.mHeaderView.updateRefreshImg(this.mHeaderView.getHeaderHeight()
                    - this.bannerHeight, this.mHeaderContent.getHeight());
        }

        if (this.refreshTimeFlag)
            this.refreshTimeFlag = false;
        // Outside state 2, a header taller than iHeaderHeight gets state 1; a header at or below
        // it gets state 0.
        if (this.mHeaderView.getCurrentState() != 2)
            if (this.mHeaderView.getHeaderHeight() > this.iHeaderHeight)
                this.mHeaderView.setHeaderState(1);
            else
                this.mHeaderView.setHeaderState(0);
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each invalidate from resetHeader or resetFooter
        // leads here, and the Scroller's current y becomes the chosen view's height.
        if (this.mScroller.computeScrollOffset())
            if (this.iScrollWhich == SCROLL_HEADER) {
                this.mHeaderView.setHeaderHeight(this.mScroller.getCurrY());
            } else if (this.iScrollWhich == SCROLL_FOOTER) {
                this.mFooterView.setFooterHeight(this.mScroller.getCurrY());
            }
        super.computeScroll();
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public RefreshListener getRefleshListener() {
        return this.refreshListener;
    }

    public ScrollStateListener getScrollListener() {
        return this.scrollListener;
    }

    public FooterView getmFooterView() {
        return this.mFooterView;
    }

    public HeaderView getmHeaderView() {
        return this.mHeaderView;
    }

    public void hideFooter() {
        this.mFooterView.setFooterHeight(0);
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only records the total count, which the end-of-list checks compare with visible
        // positions.
        this.mTotalNumber = totalItemCount;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener != null)
            this.scrollListener.scrollState(scrollState);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Tracks the gesture for header and footer, then always passes the event to ListView, so
        // normal scrolling and clicks keep working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.motionActionUp();
                break;
            case MotionEvent.ACTION_MOVE:
                this.motionEventActionMove(event);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void resetFooterState() {
        this.mFooterView.setFooterState(0);
    }

    public void resetFooterState(int nState) {
        mFooterView.setFooterState(nState);
    }

    public void setAdapter(ListAdapter adapter) {
        // The footer is added hidden and only once, before super.setAdapter, so ListView wraps the
        // adapter together with it. With canFooterPull false, no footer view is added.
        if ((this.canFooterPull) && (getFooterViewsCount() == 0)) {
            this.mFooterView.hide();
            addFooterView(this.mFooterView, null, false);
        }
        super.setAdapter(adapter);
        // For an AbstractCollectionAdapter, clearing its data hides the footer and returns it to
        // state 0.
        if ((adapter instanceof AbstractCollectionAdapter)){
            ((AbstractCollectionAdapter)adapter).setOnClearListener(new Clearable()
            {
                public void clear() {
                    ListViewExt.this.getFooterViewOf(ListViewExt.this).hide();
                    ListViewExt.this.getFooterViewOf(ListViewExt.this).setFooterState(0);
                }
            });
        }
    }

    public void setCanFooterPull(boolean canFooterPull) {
        // Changing the flag after setAdapter neither adds nor removes the footer view; it only
        // collapses it.
        this.canFooterPull = canFooterPull;
        this.mFooterView.setFooterHeight(0);
    }

    public void setCanHeaderPull(boolean canHeaderPull) {
        this.canHeaderPull = canHeaderPull;
    }

    public void setFooterMode(int mode) {
        this.mFooterView.setFooterViewOptions(mode);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setScrollListener(ScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setShowFooter(boolean showFooter) {
    }

    /**
     * Ends a load with the number of items it returned. A full page collapses the footer at state
     * 0 so more can be pulled. A shorter page turns showFooter off and leaves the footer at
     * iFooterHeight in state 3, or in state 4 when size is negative. With pageSize 10: size 4
     * gives state 3, size 10 gives state 0, and size -1 gives state 4. stop() then ends any header
     * refresh.
     */
    public void stop(int size) {
        if (this.isFooterReflesh) {
            this.isFooterReflesh = false;
        }
        if (size >= this.pageSize)
            this.showFooter = true;
        else {
            this.showFooter = false;
        }
        if (size < this.pageSize) {
            this.mFooterView.setFooterHeight(this.iFooterHeight);

            if ((size >= 0) && (size < this.pageSize))
                this.mFooterView.setFooterState(3);
            else
                this.mFooterView.setFooterState(4);
        } else {
            this.mFooterView.setFooterHeight(0);
            this.mFooterView.setFooterState(0);
        }
        stop();
    }

    public void stopLoad() {
        // Acts only while the footer is in state 2: it returns the footer to 0 and springs it
        // back.
        if (this.mFooterView.getCurrentState() == 2) {
            this.mFooterView.setFooterState(0);
            resetFooter();
        }
    }

    public void stopRefresh() {
        // Acts only in header state 2. State 0 must be set before resetHeader, which returns early
        // for a short header still in state 2; it then springs back to bannerHeight. It also shows
        // the footer that motionActionUp hid.
        if (this.mHeaderView.getCurrentState() == 2) {
            isHeaderReflesh = false;
            this.mHeaderView.setHeaderState(0);
            resetHeader();
            if ((this.showFooter) && (this.canFooterPull)) {
                this.mFooterView.show();
            }
            this.refreshTimeFlag = true;
        }
    }

    /**
     * These static accessors let the anonymous listeners reach this list's fields; each setter
     * returns the value it stored.
     */
    public static FooterView getFooterViewOf(ListViewExt listView)
    {
        return listView.mFooterView;
    }

    public static int getBannerHeightOf(
            ListViewExt listView) {
        return listView.bannerHeight;
    }

    public static int setBannerHeightOf(
            ListViewExt listView,int value) {
        listView.bannerHeight = value;
        return value;
    }

    public static int setIHeaderHeightOf(
            ListViewExt listView, int value) {
        listView.iHeaderHeight = value;
        return value;
    }

    public static RelativeLayout getHeaderContentOf(
            ListViewExt listView) {
        return listView.mHeaderContent;
    }

    public static int  setIFooterHeightOf(
            ListViewExt listView,int value) {
        listView.iFooterHeight = value;

        return value;
    }

    public static HeaderView getHeaderViewOf(
            ListViewExt listView)
    {
        return listView.mHeaderView;
    }

    public static RelativeLayout getFooterContentOf(
            ListViewExt listView) {
        return listView.mFooterContent;
    }

    public static boolean setFooterRefleshOf(
            ListViewExt listView, boolean value)
    {
        listView.isFooterReflesh = value;
        return value;
    }

    public static RefreshListener getRefreshListenerOf(
            ListViewExt listView)
    {
        return listView.refreshListener;
    }
}

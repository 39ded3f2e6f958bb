/*
 * Grid that adds a pull-down HeaderView and a pull-up FooterView which trigger
 * RefreshListener.refreshHeader and refreshFooter. initHeaderView and initFooterView must be
 * called before touches arrive, since the touch and reset code uses both views without null
 * checks; global layout listeners then record the header and footer thresholds. onTouchEvent
 * routes down, move and up to actionDown, actionMove and actionUp: moves resize the header or
 * footer by 0.7 of the finger travel and update their states, and release either starts a refresh
 * or snaps the view back with a 250 ms Scroller animation that computeScroll applies. When loading
 * finishes the caller uses stop(code), stopRefresh or stopLoad to return the views to rest.
 */
package com.huawei.huaweiconnect.jdc.common.component.listview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.huawei.huaweiconnect.jdc.R;

import app.ui.text.adapter.AbstractCollectionAdapter;
import app.refresh.RefreshListener;

/**
 * Grid view ext.
 *
 */
public class GridViewExt extends GridView implements OnScrollListener {

    // 滑动偏移
    public static final float OFFSET_Y = 0.7f;

    // 每页显示的数量
    public int pageSize = 10;

    // header 对象
    public HeaderView mHeaderView = null;

    // 主体内容
    public RelativeLayout mHeaderContent = null;

    // header View 高度
    public int iHeaderHeight = 0;

    // Banner 高度
    public int bannerHeight = 0;

    // footer View
    public FooterView mFooterView = null;

    // true 显示footer 滚动条， false 隐藏footer 滚动条
    public boolean showFooter = true;

    // 主体内容
    public RelativeLayout mFooterContent = null;

    // footer View 高度
    public int iFooterHeight = 0;

    // true 当前拉伸的是头部，false 不是
    public boolean bIsHeadPull = true;

    // 滑动类
    public Scroller mScroller = null;

    // 当手指滑动保存 y 坐标
    // -1no touch
    public float iLastY = -1;

    // view的总的item数量
    public int mTotalNumber = 0;

    // true 头可以下拉，false 头不可以下拉
    public boolean canHeaderPull = true;

    // true 底部可以上拉，false 底部不可以拉伸
    public boolean canFooterPull = true;

    // 0 头拉伸，1 底部拉伸
    public int iScrollWhich = 0;

    // 头拉伸
    public static final int SCROLL_HEADER = 0;

    // 底部拉伸
    public static final int SCROLL_FOOTER = 1;

    // 监听器
    public RefreshListener refreshListener;

    /**
     * Set from index 0 of the ListViewExt styleable in parseAttrs, keeping 0 when the attribute is
     * absent.
     */
    public int type = 0;

    // 标志刷新头View是否准备好了
    public boolean headerReadyFlag = false;

    // 记录我的底部bottom y坐标值
    public int lastBottomY = 0;

    /**
     * On a layout pass after initHeaderView registers it, adds the banner and type view heights,
     * when present, to bannerHeight, then sets iHeaderHeight to header_content height plus that
     * sum, e.g. content 80, banner 100, type 20 gives bannerHeight 120 and iHeaderHeight 200; a
     * header pulled past iHeaderHeight starts a refresh on release.
     */
    public ViewTreeObserver.OnGlobalLayoutListener bannerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout() {
            if (mHeaderView.getmBanner() != null) {
                bannerHeight = bannerHeight + mHeaderView.getmBanner().getHeight();
            }
            if (mHeaderView.getmType() != null) {
                bannerHeight = bannerHeight + mHeaderView.getmType().getHeight();
            }
            iHeaderHeight = mHeaderContent.getHeight() + bannerHeight;
            // Unregistered after one pass because bannerHeight is accumulated with +=, so a second
            // run would add the banner and type heights again.
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    // 下拉刷新
    public boolean isHeaderReflesh = false;

    // 上拉刷新
    public boolean isFooterReflesh = false;

    public AttributeSet atts;

    /**
     * Instantiates a new grid view ext.
     *
     * @param context the context
     */
    public GridViewExt(Context context) {
        this(context, null, 0);
    }

    /**
     * <GridViewExt入口，是否创建了属性>
     */
    public GridViewExt(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.listViewStyle);
    }

    /**
     * @see android.widget.GridView#setAdapter(android.widget.ListAdapter)
     */
    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
    }

    /**
     * <GridViewExt入口，先设置风格实例化类，再创建属性进行解析>
     *
     * @param defStyle 未使用，始终使用 R.style.listViewStyle
     */
    public GridViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0, R.style.listViewStyle);
        atts = attrs;

        parseAttrs(attrs);
        initView(context);
    }

    /**
     * <获取属性>
     */
    private void parseAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                                                           com.huawei.huaweiconnect.jdc.R.styleable.ListViewExt, 0, 0);
        // If attrs is null or lacks the attribute, type keeps its current default of 0.
        type = a.getInt(0, type);
        a.recycle();
    }

    /**
     * <初始化View>
     */
    private void initView(Context context) {
        // 设置插值器为DecelerateInterpolator
        mScroller = new Scroller(context, new DecelerateInterpolator());

        // 监听该控件滚动事件
        super.setOnScrollListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        if (context instanceof Activity) {
            // 获取屏幕尺寸
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
        }
        /**
         * 设置缓存颜色提示为白色
         */
        this.setCacheColorHint(Color.WHITE);
    }

    /**
     * <初始化Header界面>
     */
    public void initHeaderView(HeaderView headerView) {
        // mHeaderView is later dereferenced without null checks in the touch, reset and
        // footer-pull paths, so this must run before the first touch.
        mHeaderView = headerView;
        mHeaderContent = (RelativeLayout) mHeaderView
                .findViewById(R.id.header_content);

        // 初始化设置Header 高度为0
        mHeaderView.setHeaderHeight(0);
        // The header starts collapsed; the thresholds arrive only on a later layout pass, so until
        // then iHeaderHeight is 0.
        getBannerHeight(mHeaderView);
    }

    /**
     * <获取BannerHeight>
     */
    public void getBannerHeight(HeaderView headerView) {
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                bannerLayoutListener);
    }

    /**
     * <重置HeaderView>
     */
    private void resetHeader() {

        // 获取当前的Header 高度
        int iHeaderHeight = mHeaderView.getHeaderHeight();
        // A fully collapsed header needs neither a refresh nor a snap-back animation.
        if (iHeaderHeight == 0) {
            return;
        }

        // 超过Header 高度且未在刷新时触发刷新
        if (iHeaderHeight > this.iHeaderHeight && !isHeaderReflesh
                && refreshListener != null) {
            // The flag is set before calling the listener so a repeated reset cannot fire a second
            // refresh; stop clears it.
            isHeaderReflesh = true;
            refreshListener.refreshHeader();
        }
        else if (mHeaderView
                .getCurrentState() == 2)
        {
            // When a refresh was just fired, execution falls through to checkHeight, which snaps a
            // taller header back to iHeaderHeight; otherwise a header already in state 2 keeps its
            // current height.
            return;
        }

        checkHeight(iHeaderHeight);
    }

    /**
     * <判断当前拉伸的Header 高度>
     *
     * @param iCurrentHeight 当前Header 高度
     */
    private void checkHeight(int iCurrentHeight) {

        // Target is 0 in header state 0; in any other state it is bannerHeight when the header is
        // at or below iHeaderHeight, else iHeaderHeight. With iHeaderHeight 200 and bannerHeight
        // 120, a header at 260 in state 2 gives target 200 and delta -60, so the Scroller runs
        // from 260 to 200 over 250 ms.
        int iFinalHeight = 0;

        iScrollWhich = SCROLL_HEADER;
        // 当前不是正常状态：目标高度 = bannerHeight 或 总的高度
        if (mHeaderView
                .getCurrentState() != 0)
        {
            if (iCurrentHeight <= this.iHeaderHeight == true) {
                iFinalHeight = bannerHeight;
            }
            else
            {
                // 高度 = 总的高度
                iFinalHeight = this.iHeaderHeight;
            }
        }

        // 正常状态：目标高度 = 0
        int iDelta = iFinalHeight - iCurrentHeight;

        // 开始滚动
        mScroller.startScroll(0, iCurrentHeight, 0, iDelta, 250);
        // The redraw calls computeScroll, which applies each Scroller step to the header because
        // iScrollWhich was set to SCROLL_HEADER above.
        invalidate();
    }

    /**
     * <停止刷新>
     */
    private void stop() {
        isHeaderReflesh = false;
        isFooterReflesh = false;
        stopRefresh();
        stopLoad();
    }

    /**
     * <停止刷新>
     *
     * @param code 0 空数据，小于0 加载异常，大于0 正常停止
     */
    public void stop(int code) {
        // A positive code, or any code while no footer load is running, ends both refreshes and
        // returns header and footer to rest; only a running footer load with code 0 or below keeps
        // the footer open with an end or error message.
        if (code > 0 || !isFooterReflesh) {
            stop();
            return;
        }

        // 空数据
        if (code == 0) {
            // LOADING_OVER blocks further footer drags, releases and taps until resetFooterState
            // or stopLoad-independent code resets the footer state.
            mFooterView.setFooterState(FooterView.STATE_LOADING_OVER);
        }
        else
        {
            // The error state still lets the click listener on footer_content start a new load.
            mFooterView.setFooterState(FooterView.STATE_LOADING_ERROR);
        }

        // Only the footer flag is cleared; a header refresh that is running is left untouched.
        isFooterReflesh = false;
    }

    /**
     * <停止下拉刷新>
     */
    public void stopRefresh() {
        // Does nothing unless the header is in state 2; setting state 0 before resetHeader makes
        // the checkHeight animation target height 0.
        if (mHeaderView
                .getCurrentState() == 2)
        {
            mHeaderView.setHeaderState(0);
            resetHeader();
        }
    }

    /**
     * <停止加载>
     */
    public void stopLoad() {
        // Only a footer in STATE_LOADING is reset, so LOADING_OVER and LOADING_ERROR survive this
        // call.
        if (mFooterView
                .getCurrentState() == FooterView.STATE_LOADING)
        {
            mFooterView.setFooterState(FooterView.STATE_NORMAL);
            mFooterView.hide();

        }
    }

    /**
     * <设置Footer状态>
     */
    public void resetFooterState() {
        mFooterView.setFooterState(FooterView.STATE_NORMAL);
        mFooterView.hide();
    }

    /**
     * <刷新Footer>
     */
    private void refreshFooter() {
        // Without a listener nothing is requested and isFooterReflesh stays false.
        if (refreshListener != null) {
            isFooterReflesh = true;
            refreshListener.refreshFooter();
        }
    }

    /**
     * <设置FooterView>
     */
    public void initFooterView(FooterView footerView) {
        // Must run before touches and before setShowFooter or setFooterMode, which use mFooterView
        // without a null check.
        mFooterView = footerView;

        // 主体内容
        mFooterContent = (RelativeLayout) footerView
                .findViewById(R.id.footer_content);

        // 添加底部点击事件
        mFooterContent.setOnClickListener(new OnClickListener() {

            // A tap does nothing on a finished list (LOADING_OVER), while a load is running, or
            // without a listener; otherwise the footer shows the spinner before the listener is
            // asked for more data.
            @Override
            public void onClick(View v) {
                // 加载完毕后不再刷新
                if (mFooterView
                        .getCurrentState() != FooterView.STATE_LOADING_OVER && !isFooterReflesh
                        && refreshListener != null)
                {
                    mFooterView
                            .setFooterState(FooterView.STATE_LOADING);

                    isFooterReflesh = true;
                    refreshListener.refreshFooter();
                }
            }
        });

        // After a layout pass, footer_content's height becomes iFooterHeight, the drag distance
        // past which the footer switches to WILL_RELEASE and a release starts loading; until then
        // it is 0.
        this.mFooterView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        iFooterHeight = mFooterContent.getHeight();
                    }
                });
    }

    /**
     * <重置Footer>
     */
    private void resetFooter() {

        // 当前Footer 的高度
        int iTargetHeight = mFooterView.getFooterHeight();
        // Only a footer taller than iFooterHeight is animated, down to iFooterHeight, e.g. 90
        // against 60 scrolls from 90 by -30; a loading footer at or below iFooterHeight is left
        // alone, and in the remaining cases the target stays 0, so no scroll starts and only
        // invalidate runs.
        if (iTargetHeight == 0) {
            return;
        }
        int iFooterHeight = 0;
        if (iTargetHeight > this.iFooterHeight)
        {
            iFooterHeight = this.iFooterHeight;
        }
        else if (mFooterView
                .getCurrentState() == FooterView.STATE_LOADING)
        {
            return;
        }

        // Set before startScroll so computeScroll routes the Scroller values to the footer.
        iScrollWhich = SCROLL_FOOTER;

        if (iFooterHeight > 0)
        {
            int iDelta = iFooterHeight - iTargetHeight;
            mScroller.startScroll(0, iTargetHeight, 0, iDelta, 250);
        }
        invalidate();
    }

    /**
     * <停止底部拉伸>
     */
    public void stopFooter() {
        // The state is set before show because show picks its text from the stored state, here the
        // empty-data tip; the following stop keeps LOADING_OVER, since stopLoad only resets
        // STATE_LOADING.
        mFooterView.setFooterState(FooterView.STATE_LOADING_OVER);
        mFooterView.show();

        stop();
    }

    /**
     * 监听手指移动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                // While a header pull is active the move is consumed so the grid does not scroll
                // under the stretching header; footer moves fall through so GridView still scrolls
                // the content.
                if (bIsHeadPull == true) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                actionUp(event);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public float downY;

    /**
     * <手指按下>
     */
    private void actionDown(MotionEvent event) {
        // Raw screen Y is the baseline for move deltas; view-relative downY is compared on release
        // to detect a downward gesture.
        iLastY = event.getRawY();
        downY = event.getY();
    }

    /**
     * <手指移动>
     */
    private void actionMove(MotionEvent event) {

        // A negative iLastY means there is no baseline yet (release resets it to -1), so this move
        // only records one instead of computing a jump.
        if (iLastY < 0) {
            iLastY = event.getRawY();
            return;
        }

        // 获取手指滑动的实时偏移量
        float fDelta = event.getRawY() - iLastY;

        // 更新保存y坐标
        iLastY = event.getRawY();

        // Header pull applies at the top of the grid when the finger moves down, or in either
        // direction while the header is taller than bannerHeight, so moving up shrinks an open
        // header. Travel is scaled by OFFSET_Y: 30 px of finger movement changes the height by 21
        // px.
        if (canHeaderPull()
                && getFirstVisiblePosition() == 0
                && (fDelta > 0 || mHeaderView.getHeaderHeight() > bannerHeight)) {
            bIsHeadPull = true;
            updateHeaderState(fDelta * OFFSET_Y);
            return;

        }

        // Footer pull needs data items, header state 0 and the last item settled at the bottom;
        // then upward movement, or any movement while the footer is open and shown, resizes it.
        // fDelta is negated so moving up grows the footer, e.g. -20 gives +14.
        if (canFooterPull() && scrollOnBottom() && (fDelta < 0
                || mFooterView.getFooterHeight() > 0 && mFooterView.isShown()))
        {
            bIsHeadPull = false;
            // 只能上滑进行刷新
            updateFooterState(-fDelta * OFFSET_Y);
        }
        else
        {
            bIsHeadPull = false;
        }
    }

    /**
     * <手指抬起>
     */
    private void actionUp(MotionEvent event) {
        // Cleared so moveEnd treats the next gesture as not yet past the header threshold.
        headerReadyFlag = false;
        // 手指抬起
        if (getFirstVisiblePosition() == 0 && bIsHeadPull)
        {
            actionUpIsHeadPull();
        }
        else if (canFooterPull() && getLastVisiblePosition() == mTotalNumber - 1)
        {
            // The footer branch is tried only when the header branch did not apply and the last
            // item is visible.
            actionUpIsFooter();
        }

        // 当下滑时如果footer处于加载完毕状态隐藏footer
        if (!isFooterReflesh && (event.getY() - downY) > 0 && mFooterView
                .getCurrentState() == FooterView.STATE_LOADING_OVER)
        {
            // A downward gesture over a finished footer collapses it so the end message does not
            // stay visible as the user scrolls back up.
            isFooterReflesh = false;
            mFooterView.hide();
        }

        // Any header still taller than iHeaderHeight is reset here whichever branch ran, including
        // when neither did.
        if (mHeaderView.getHeaderHeight() > iHeaderHeight){
            resetHeader();
        }
        iLastY = -1; // reset
    }

    /**
     * <手指抬起，拉伸Header>
     */
    private void actionUpIsHeadPull() {

        // 获取当前Header 的高度
        if (mHeaderView.getHeaderHeight() > iHeaderHeight && refreshListener != null) {
            // Past the threshold with a listener: enter state 2 and collapse the footer, after
            // which resetHeader fires refreshHeader; below it, a header not in state 2 returns to
            // state 0 so checkHeight targets height 0.
            mHeaderView.setHeaderState(2);
            mFooterView.hide();
        } else if (mHeaderView.getCurrentState() != 2) {
            mHeaderView.setHeaderState(0);
        }

        // 判断是否需要重置 header 高度
        resetHeader();
    }

    /**
     * <手指抬起，拉伸Footer>
     */
    private void actionUpIsFooter() {
        // 如果当前拉伸高度大于设计高度 且 当前没有执行更新操作
        if (mFooterView.getFooterHeight() >= iFooterHeight && !isFooterReflesh && mFooterView
                .getCurrentState() != FooterView.STATE_LOADING_OVER)
        {
            // Released at or past iFooterHeight while idle and not finished: show the spinner and
            // request more data.
            mFooterView.setFooterState(FooterView.STATE_LOADING);
            refreshFooter();
        }
        else if (mFooterView
                .getCurrentState() == FooterView.STATE_LOADING_OVER && scrollOnBottom())
        {
            // On a finished list at the bottom, the end message is shown again instead of loading.
            stopFooter();
        }
        else
        {
            mFooterView.hide();
        }
        // Trims a footer dragged beyond iFooterHeight back to that height, e.g. while the spinner
        // shows.
        resetFooter();
    }

    /**
     * 头部未进入准备状态且正在拉伸头部时，重置头部
     */
    public void moveEnd() {
        // headerReadyFlag is set once a pull crosses iHeaderHeight and cleared on release, so this
        // snaps back only a header pull that never reached the threshold.
        if (headerReadyFlag == false && bIsHeadPull) {
            resetHeader();
        }
    }

    /**
     * 更新Header拉伸高度和状态
     *
     * @param fDelta the delta
     */
    private void updateHeaderState(float fDelta) {

        // 改变Header 的高度值
        int iHeaderHeight = mHeaderView.getHeaderHeight();
        // The compound assignment truncates the float sum, e.g. 150 + 21.7 gives 171.
        iHeaderHeight += fDelta;

        if (iHeaderHeight == this.iHeaderHeight + 10) {
            return;
        }
        // 当前不是正在刷新的状态
        if (mHeaderView
                .getCurrentState() != 2)
        {
            // Outside state 2 the state follows the threshold: above iHeaderHeight it becomes 1
            // and headerReadyFlag is set, at or below it becomes 0; in state 2 only the height
            // changes.
            if (iHeaderHeight > this.iHeaderHeight) {
                mHeaderView.setHeaderState(1);

                headerReadyFlag = true;
            }
            else
            {
                mHeaderView.setHeaderState(0);
            }
        }

        // 设置高度
        mHeaderView.setHeaderHeight(iHeaderHeight);
        // Keeps the grid pinned at the first item so content does not scroll away while the header
        // grows.
        setSelection(0);

    }

    /**
     * <拉伸底部>
     *
     * @param iDelta 拉伸的偏移量
     */
    private void updateFooterState(float iDelta) {

        // Footer 不是加载完毕状态，且允许显示Footer
        if (mFooterView
                .getCurrentState() != FooterView.STATE_LOADING_OVER && showFooter)
        {
            // 设置当前Footer 高度
            mFooterView.setFooterHeight(
                    (int) (iDelta + mFooterView.getFooterHeight()));

            // 不是刷新的状态添加状态变化
            if (mFooterView
                    .getCurrentState() != FooterView.STATE_LOADING)
            {
                // 大于iFooterHeight可以释放
                if (mFooterView
                        .getFooterHeight() > iFooterHeight)
                {
                    // Only when the footer is not finished and showFooter is true: crossing
                    // iFooterHeight switches to WILL_RELEASE and dropping back under it returns to
                    // NORMAL, and because setFooterState ignores repeats the arrow turns once per
                    // crossing; a loading footer only changes height.
                    mFooterView
                            .setFooterState(FooterView.STATE_WILL_RELEASE);
                }
                else
                {
                    mFooterView
                            .setFooterState(FooterView.STATE_NORMAL);
                }
            }
        }
    }

    /**
     * 滚动到底部
     *
     * @return the boolean
     */
    private boolean scrollOnBottom() {
        // Returns true only when the last adapter item is visible and its on-screen top equals the
        // value stored by the previous call, e.g. a first call at y 800 stores 800 and returns
        // false, the next call still at 800 returns true, so a last item that is still moving
        // never counts as the bottom.
        if (getLastVisiblePosition() < mTotalNumber - 1) {
            return false;
        }
        int[] pos = new int[2];

        // 得到最底部view
        View lastItemView = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());

        // 把内容的坐标获取
        lastItemView.getLocationOnScreen(pos);

        // 如果底部位置没有变化就拉到最底了
        if (lastBottomY != pos[1])
        {
            // 记录当前底部位置
            lastBottomY = pos[1];
            return false;
        }
        return true;
    }

    /**
     * 拉伸HeaderView
     */
    @Override
    public void computeScroll() {

        // 判断滑动是否完成
        if (mScroller.computeScrollOffset())
        {
            // 根据所需要滚动的类型进行处理
            switch (iScrollWhich)
            {
                // startScroll began at the current height, so the Scroller's current Y is the
                // absolute height to apply at each redraw while computeScrollOffset reports
                // progress.
                case SCROLL_HEADER:
                    // 设置headerView 保持滚动状态
                    int iCurrentHeight = mScroller.getCurrY();
                    mHeaderView.setHeaderHeight(iCurrentHeight);
                    break;

                case SCROLL_FOOTER:
                    // 设置FooterView 保持滚动状态
                    mFooterView.setFooterHeight(mScroller.getCurrY());
                    break;

                default:
                    break;
            }
        }
        super.computeScroll();
    }

    /**
     * Gets the header view.
     *
     * @return the header view
     */
    public HeaderView getHeaderView() {
        return mHeaderView;
    }

    /**
     * <获取刷新的headerView>
     */
    public HeaderView getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Gets the footer view.
     *
     * @return the footer view
     */
    public FooterView getFooterView() {
        return mFooterView;
    }

    /**
     * Gets the refresh listener.
     *
     * @return the refresh listener
     */
    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    /**
     * Sets the refresh listener.
     *
     * @param refreshListener the new refresh listener
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * <实现OnScrollListener监听回调方法>
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Cached for scrollOnBottom and actionUp, which compare the last visible position with
        // mTotalNumber - 1; it stays 0 until the first onScroll.
        mTotalNumber = totalItemCount;
    }

    /**
     * <实现OnScrollListener监听回调方法>
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only AbstractCollectionAdapter exposes setViewIdle; entering idle sets the flag and
        // re-binds visible items with notifyDataSetChanged, while any other scroll state clears it
        // without a refresh.
        if (!(getAdapter() instanceof AbstractCollectionAdapter)) {
            return;
        }
        AbstractCollectionAdapter adapter = (AbstractCollectionAdapter) getAdapter();
        switch (scrollState) {

            case OnScrollListener.SCROLL_STATE_IDLE:
                adapter.setViewIdle(true);
                adapter.notifyDataSetChanged();
                break;

            default:
                adapter.setViewIdle(false);
                break;

        }
    }

    /**
     * <设置头部View 是否可以下拉刷新>
     */
    public void setCanHeaderPull(boolean canPull) {
        this.canHeaderPull = canPull;
    }

    /**
     * <设置底部View 是否可以上拉加载>
     */
    public void setCanFooterPull(boolean canPull) {
        this.canFooterPull = canPull;
    }

    /**
     * <头部View可以拉伸>
     */
    private boolean canHeaderPull() {
        // Header pull is blocked while the footer is being dragged past its threshold, loading or
        // showing an error; only NORMAL (0) and LOADING_OVER allow it.
        return canHeaderPull && (mFooterView
                .getCurrentState() == 0
                || mFooterView
                .getCurrentState() == FooterView.STATE_LOADING_OVER);
    }

    /**
     * <有数据，且不是正在刷新中，底部可以拉伸>
     */
    private boolean canFooterPull() {
        ListAdapter adapter = getAdapter();
        if (adapter == null)
        {
            return false;
        }
        int num;
        // A HeaderViewListAdapter is unwrapped so only data items count, not header or footer
        // views; with zero data items the footer cannot be pulled.
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
            num = headerAdapter
                    .getWrappedAdapter().getCount();
        }
        else
        {
            num = adapter.getCount();
        }
        // Also requires header state 0, so the footer cannot be pulled while the header is in
        // another state.
        return canFooterPull && (mHeaderView
                .getCurrentState() == 0) && num > 0;
    }

    public void setShowFooter(boolean show) {
        this.showFooter = show;
        // With showFooter false, updateFooterState stops resizing the footer, and the footer is
        // collapsed right away.
        mFooterView.hide();
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void setFooterMode(int mode) {
        // FooterView.FOOTER_OPTIONS_CLICK opens the footer, FOOTER_OPTIONS_PULL collapses it, and
        // other values do nothing.
        mFooterView.setFooterViewOptions(mode);
    }
}

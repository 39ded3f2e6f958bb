/*
 * Screen listing mall goods in a two-column grid, with a row of credit coin balances above it and
 * a filter popup in the title bar. onCreate reads an optional groupId, builds the views, asks
 * CreditIndexPresenter for coin data and the first goods page, registers on EventBus and starts a
 * one-second ticker. The presenter answers through the CreditCoinView callbacks (loading,
 * loadDataSuccess, loadDataFail, loadCreditCoinData). The filter fields type, isProcess and
 * creditId, plus page, are shared state: the popup's CreditIndexCallback writes them through the
 * static setters and then calls reloadData. The ticker runs on a background thread and only posts
 * a message, which the main-thread handler turns into adapter.interval().
 */
package com.huawei.huaweiconnect.jdc.business.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mall.adapter.CreditAdapter;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditCoinEntity;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.collection.typeclass.popup.OptionPickerPopup;
import app.collection.typeclass.popup.PopupItem;
import app.mall.credit.ui.CreditIndexCallback;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.api.response.EventMessage;
import app.mall.credit.coin.CreditCoinView;
import app.credit.presenter.CreditIndexPresenter;
import app.ui.text.ActivityBundleUtil;
import app.pull.CommonRefreshListener;
import app.listview.EmptyLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class CreditIndexActivity extends EditableActivity implements CreditCoinView {
    public LogUtils logUtils = LogUtils.getIns(CreditIndexActivity.class);

    public LinearLayout horizontalListView;  // 积分TAB控件
    public RecyclerView creditListView;
    public CommonRefreshLayout refreshLayout; // 下啦刷新控件

    public Context context;
    public CreditAdapter adapter;

    // 标题控件
    public CustomTitleBar titleBar;

    // 分页查询相关的参数
    public int page = 0; // 请求的页码
    /**
     * Page size; the request offset is page * size, so page 2 asks for rows starting at 20.
     */
    public int size = 10; // 每次请求的数量
    public EmptyLoadingView loadingEmptyViewUtil;

    // 积分币参数
    public List<CreditCoinEntity> creditCoinEntities = null;
    /**
     * Created with this activity as its view, so the presenter's results come back through the
     * CreditCoinView methods below.
     */
    public CreditIndexPresenter presenter;

    /**
     * type, isProcess and creditId are sent only when groupId is blank; the group branch of
     * initData ignores them.
     */
    public String type = "-1";  // 类型筛选 -1表示 全部
    public int isProcess = 1;   // 时间筛选
    public String creditId = "0"; // 积分币筛选 0表示 全部
    /**
     * A non-blank groupId switches the screen to the group's special goods and hides both filter
     * and history buttons in initView.
     */
    public String groupId; // 组ID

    // 时间热点刷新业务逻辑 开始
    public static final int TIME_INTERVAL = 2457;
    /**
     * Runnable given to executorService; kept only so the scheduled task has a reference.
     */
    public IntervalTicker timeRunable;
    public ScheduledExecutorService executorService;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch the adapter.
     */
    public Handler handler = new Handler() {  // 刷新时间的处理器
        @Override
        public void handleMessage(Message msg) {
            // Only the ticker's message code is acted on; any other message is ignored.
            if (msg.what == TIME_INTERVAL) {
                adapter.interval();
            }
        }
    };

    // 定时器
    public class IntervalTicker implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread, so it posts a message instead of calling the adapter
            // directly.
            handler.sendEmptyMessage(TIME_INTERVAL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_index);
        context = this;
        presenter = new CreditIndexPresenter(this, this);

        // getData must run before initView and initData, because both branch on groupId; initView
        // must run before setListener, which attaches listeners to its views.
        getData();
        initView();
        initData(true);
        setListener();
        // EventBus refuses a second registration of the same subscriber, so this is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Ticker starts last, after the adapter it drives exists.
        startService();
    }

    private void getData() {
        Intent intent = getIntent();
        if(intent != null) {
            if(intent.hasExtra("groupId")) {
                // Left null when the extra is absent, which StringUtils.isBlank treats as the
                // normal mall case.
                groupId = intent.getStringExtra("groupId");
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData(boolean isOpen) {
        // Coin data is requested on every load, so each refresh also rebuilds the coin row through
        // setCoinList.
        presenter.getCreditCoinData(); // 获取积分币数据
        if (StringUtils.isBlank(groupId)) {
            // Example: page 1 with size 10 requests offset 10, count 10, with the current filter
            // values.
            presenter.getGoodsList(type, isProcess, creditId, page * size, size, isOpen); // 获取积分数据
        } else {
            // Group goods use the same paging but no filters.
            presenter.getGoodsList(groupId, page * size, size, isOpen);
        }
    }

    @Override
    public void onDestroy() {
        // Pending tick messages are dropped first so none reaches the adapter after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // Stops the scheduled ticker; executorService is always set because startService runs in
        // onCreate.
        executorService.shutdown();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBusinessOperate(EventMessage event) { // 接收业务操作数据
        // On an event with code 33 the list is cleared and page reset to 0, so the following
        // success replaces rather than appends.
        if (event.getCode() == 33) {
            adapter.cleanList();
            page = 0;
            initData(true);
        }
    }

    /**
     * 开启定时器
     */
    private void startService() {
        // The null check keeps a second call from starting another ticker; the first tick comes
        // after one second, then one second after each run ends.
        if (executorService == null) { // 每秒钟调度一次
            executorService = Executors.newSingleThreadScheduledExecutor();
            timeRunable = new IntervalTicker();
            executorService.scheduleWithFixedDelay(timeRunable, 1L, 1L, TimeUnit.SECONDS);
        }
    }

    private void titleBarRightListener() {
        titleBar.getRightButton().setOnClickListener(v -> {
            // Taps before the coin data has arrived do nothing.
            if (creditCoinEntities == null) {
                return;
            }
            // The popup is built on the first tap and reused on later taps.
            if (popwindow == null) {
                popwindow = new OptionPickerPopup(CreditIndexActivity.this, titleBar);
                // 获取初始化数据
                ArrayList<PopupItem> personSortData = initPopupwindowData();
                popwindow.setContent(personSortData); // 设置界面内容
                // Confirming a choice goes to CreditIndexCallback, which works on this activity
                // through the static accessors below.
                popwindow.setOnComfirmListener(new CreditIndexCallback(CreditIndexActivity.this));
            }
            popwindow.show(); // 显示弹出窗口
        });
    }

    /**
     * 初始化设置监听
     *
     */
    private void setListener() {
        titleBar.getLeftButton().setOnClickListener(v -> {
            finish();
        });
        titleBar.getRightViceButton().setOnClickListener(v -> {
            // The secondary button opens the personal business record screen.
            AppUtils.changeActivity(CreditIndexActivity.this, PersonalBusinessRecordActivity.class);
        });

        // 筛选按钮监听
        titleBarRightListener();

        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {

            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                // Resetting to page 0 makes loadDataSuccess replace the list; refresh passes false
                // so no progress dialog is shown.
                page = 0;
                initData(false);
                // Load-more is turned back on after every pull-to-refresh.
                refreshLayout.setEnableLoadmore(true);
            }

            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout) {
                // The page is advanced before the request; loadDataFail moves it back if the
                // request fails.
                CreditIndexActivity.this.page++;
                initData(false);
            }
        });
    }


    /**
     * 初始化当前界面的相关数据控件信息
     *
     */
    private void initView() {
        horizontalListView = findViewById(R.id.lv_horizontalListView);
        titleBar = findViewById(R.id.titleBar);
        // Same groupId test as initData, so title and buttons always match the kind of data
        // requested.
        if (StringUtils.isBlank(groupId)) {
            titleBar.getTitleText().setText(this.context.getResources().getString(R.string.mysetting_market));
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            titleBar.getRightButton().setBackgroundResource(R.drawable.shaixuan);
            titleBar.getRightViceButton().setVisibility(View.VISIBLE);
            titleBar.getRightViceButton().setBackgroundResource(R.drawable.credit_history);
        } else {
            titleBar.getTitleText().setText(this.context.getResources().getString(R.string.group_special_goods));
            titleBar.getRightButton().setVisibility(View.GONE);
            titleBar.getRightViceButton().setVisibility(View.GONE);
        }

        creditListView = findViewById(R.id.creditListView);
        refreshLayout = findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);
        loadingEmptyViewUtil = new EmptyLoadingView(this);
        loadingEmptyViewUtil.setEndloadingText(R.string.product_no_found);
        // The empty/loading helper is put into its finished state before any data arrives.
        loadingEmptyViewUtil.endLoadingData();

        // Two goods per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        creditListView.setLayoutManager(layoutManager);

        adapter = new CreditAdapter(CreditIndexActivity.this);
        creditListView.setAdapter(adapter);
    }

    /**
     * 加载数据成功
     */
    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();
        // The presenter delivers the goods under the "data" key.
        List<CreditGoods> goodsList = bundle.getParcelableArrayList("data");
        // A null list ends the refresh and shows the empty state, leaving the adapter as it was.
        if (goodsList == null) {
            refreshLayout.finish();
            loadingEmptyViewUtil.setEndLoadingEmpty();
            return;
        }
        logUtils.d("size:" + goodsList.size());
        creditListView.setVisibility(View.VISIBLE);
        // Page 0 (first load, refresh, or after event 33) replaces the list; later pages append.
        if (page == 0) {
            adapter.setGoodsList(goodsList);
        } else {
            adapter.addGoodsList(goodsList);
        }
        // The refresh layout is given the size of this page, not the total count.
        refreshLayout.finish(goodsList.size());
        // The empty view is shown only when the adapter holds nothing after the merge, e.g. a
        // first page of zero goods.
        if (adapter.getItemCount() == 0) {
            loadingEmptyViewUtil.endLoading();
        }
    }

    /**
     * 加载数据失败
     */
    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again;
        // page 0 is never made negative.
        if (page > 0) {
            page--;
        }
        refreshLayout.finish();
        ActivityBundleUtil.showErrorMessage(context, bundle);
    }


    /**
     * 加载数据加载中
     */
    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void loadCreditCoinData(List<CreditCoinEntity> entities) {
        // Kept so the filter button knows coin data has loaded.
        creditCoinEntities = entities;
        setCoinList(entities);
    }

    @Override
    public void loadCreditCoinDataFail() {

    }

    /**
     * 在自定义的LinearLayout中动态添加积分币视图
     */
    public void setCoinList(List<CreditCoinEntity> entities) {
        int screenWidth = AppUtils.getWidthPixels(this); // 获取屏幕宽度
        // An empty or null list returns before removeAllViews, so an earlier coin row stays on
        // screen.
        if (entities == null || entities.isEmpty()) {
            return;
        }

        // Cleared first because every initData call rebuilds the row.
        horizontalListView.removeAllViews();
        int width = 0;
        // More than three coins: each item is 2/7 of the screen width, e.g. 1080 px gives 308 px,
        // so the row is wider than the screen. Otherwise the width is split evenly, e.g. three
        // coins at 1080 px give 360 px each.
        if (entities.size() > 3) { // 此时默认积分类型大于3个
            width = screenWidth * 2 / 7;
        } else {
            width = screenWidth / entities.size();
        }
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        
        // 每条之间加分割线
        LinearLayout.LayoutParams llpDivder = new LinearLayout.LayoutParams(1,
                ViewGroup.LayoutParams.MATCH_PARENT);
        
        // One params object with weight 1 is shared by every coin view.
        llp.weight = 1;
        int i = 0;
        for (CreditCoinEntity cce : entities) {
            View v = getView(cce);
            horizontalListView.addView(v, llp);
            i = i + 1;
            // Dividers go only between items: n coins give n - 1 dividers.
            if (i < entities.size()) {
                View v2 = getSplitView();
                horizontalListView.addView(v2, llpDivder);
            }
        }
    }

    // 分割线
    public View getSplitView() {
        // A plain TextView whose background colour forms the one-pixel divider.
        TextView textView = new TextView(this);
        textView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.split_d5));
        return textView;
    }

    // 获取积分币视图
    public View getView(CreditCoinEntity cce) {
        // Inflated without a parent; the layout params come from addView in setCoinList.
        View v = LayoutInflater.from(context).inflate(R.layout.credit_coin_item, null);
        TextView name = v.findViewById(R.id.tv_name);
        TextView value = v.findViewById(R.id.tv_value);
        name.setText(cce.getName());
        value.setText(cce.getValue());
        return v;
    }

    // Accessors for the filter popup's CreditIndexCallback.
    public static void setType(CreditIndexActivity activity, String type) {
        // Changes only the field; nothing reloads until reloadData is called.
        activity.type = type;
    }

    public static void setCreditId(CreditIndexActivity activity, String creditId) {
        activity.creditId = creditId;
    }

    public static void setIsProcess(CreditIndexActivity activity, int isProcess) {
        activity.isProcess = isProcess;
    }

    public static void setPage(CreditIndexActivity activity, int page) {
        // Setting 0 before reloadData makes the next success replace the list instead of
        // appending.
        activity.page = page;
    }

    public static EmptyLoadingView getLoadingEmptyViewUtil(CreditIndexActivity activity) {
        return activity.loadingEmptyViewUtil;
    }

    public static RecyclerView getCreditListView(CreditIndexActivity activity) {
        return activity.creditListView;
    }

    public static void reloadData(CreditIndexActivity activity, boolean isOpen) {
        // Reruns initData with the current filters and page, including the coin request.
        activity.initData(isOpen);
    }

    /**
     * Null until the filter button is first tapped.
     */
    public OptionPickerPopup popwindow; // 弹出窗口

    /**
     * 初始化弹出窗口控件信息
     */
    private ArrayList<PopupItem> initPopupwindowData() {
        ArrayList<PopupItem> personSortData = new ArrayList<>(); // 显示数据集合
        // Title order must match the switch below: index 0 is type, 1 is coin, 2 is time.
        String[] titles = {AppUtils.getString(R.string.credit_type), AppUtils.getString(R.string.credit_coin), AppUtils.getString(R.string.credit_time)};
        // Must equal the number of titles and switch cases, or the loop indexes past titles.
        int level1Count = 3; // 一级数据长度
        List<Map.Entry<String, String>> level2data;
        // 类型二级分类
        AbstractMap.SimpleEntry<String, String>[] quantums = new AbstractMap.SimpleEntry[]{
                new AbstractMap.SimpleEntry<String, String>("-1", AppUtils.getString(R.string.typeclass_all)),
                new AbstractMap.SimpleEntry<String, String>("0", AppUtils.getString(R.string.credit_type2_2)),
                new AbstractMap.SimpleEntry<String, String>("1", AppUtils.getString(R.string.credit_type2_3)),
                new AbstractMap.SimpleEntry<String, String>("2", AppUtils.getString(R.string.credit_type2_4))
        };
        // 积分币二级分类
        AbstractMap.SimpleEntry<String, String>[] quantums2 = new AbstractMap.SimpleEntry[]{
                new AbstractMap.SimpleEntry<String, String>("0", "全部"),
                new AbstractMap.SimpleEntry<String, String>("2", this.context.getString(R.string.mysetting_person_exp)),
                new AbstractMap.SimpleEntry<String, String>("1", this.context.getString(R.string.setting_person_info_contribute)),
                new AbstractMap.SimpleEntry<String, String>("3", this.context.getString(R.string.setting_person_info_wisdom_bean))
        };

        // 时间二级分类
        AbstractMap.SimpleEntry<String, String>[] quantums3 = new AbstractMap.SimpleEntry[]{
                new AbstractMap.SimpleEntry<String, String>("1", AppUtils.getString(R.string.credit_type1_1)),
                new AbstractMap.SimpleEntry<String, String>("0", AppUtils.getString(R.string.credit_type1_2))
        };
        // Each first-level item pairs a title with its entries; entry keys are the filter values,
        // such as "-1" for all types and "0" for all coins, matching the defaults of type and
        // creditId.
        for (int i = 0; i < level1Count; i++) { // 一级数据
            int dataLen = 0;
            level2data = new ArrayList<>();
            // Stays null only outside cases 0 to 2, where dataLen stays 0 and the inner loop never
            // reads it.
            AbstractMap.SimpleEntry<String, String>[] quantumstemp = null;
            switch (i) {
                case 0:
                    dataLen = quantums.length;
                    quantumstemp = quantums;
                    break;
                case 1:
                    dataLen = quantums2.length;
                    quantumstemp = quantums2;
                    break;
                case 2:
                    dataLen = quantums3.length;
                    quantumstemp = quantums3;
                    break;
            }
            for (int j = 0; j < dataLen; j++) { // 二级数据长度
                level2data.add(quantumstemp[j]);
            }
            personSortData.add(new PopupItem(titles[i], level2data));
        }
        return personSortData;
    }
}

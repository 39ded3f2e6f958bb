/*
 * Presents a contact picker: local contacts fill a sortable list with a letter side bar, and each
 * picked member appears as a tappable chip in a horizontal strip above it. onCreate reads the
 * intent extras first and then builds views, listeners and data, so initViews and initData rely on
 * type, only, titleText and titleBar already being set. Typing filters the local store after a
 * one-second pause or, when type is 1, queries the server in pages of SIZE after a 500 ms pause
 * and shows the hits in a second adapter. The list adapter and the chip strip stay in step through
 * eventHandler messages and selectedItemClickListener. Confirming returns the picked uids and
 * names as "data" and "dataName" lists with RESULT_OK.
 */
package com.huawei.huaweiconnect.jdc.business.contact.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.manager.CommonObtainDataController;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.main.component.FinishActivityReceiver;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.sortlistview.ClearEditText;
import com.huawei.huaweiconnect.jdc.common.component.sortlistview.SideBar;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import f.f.h.a.b.b.contactlist.ContactSelectAdapter;
import f.f.h.a.b.b.contactlist.SearchContactAdapter;
import app.contact.list.FriendListPresenter;
import app.pull.CommonRefreshListener;
import app.listview.EmptyLoadingView;
import app.common.JsonUtils;
import app.common.AppUtils;
import app.common.GroupSpaceConstants;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;
import app.image.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择成员界面
 */
public class SelectMemsActivity extends Activity implements LoadDataCallback {

    /**
     * Counter of search requests. loadMemDataFromServer pre-increments it for each request, and
     * dataHandler drops any reply whose id is below the current value, so a slow reply to an older
     * search cannot overwrite newer results.
     */
    public int lastRequestId = 0;

    public CustomTitleBar commonTitleBarSelectMems; // 标题栏组件


    public ClearEditText mClearEditTextSelectMems; // 搜索框组建

    public CommonRefreshLayout refreshLayout;

    /**
     * 联系人列表
     */
    public ListView sortListViewSelectMems;
    public SideBar sideBarSelectMems;

    public EmptyLoadingView loadViewUtil;
    /**
     * 分类栏目
     */
    public TextView dialog;

    public GsMemberController controller; // 联系人数据处理类
    /**
     * 联系人数据源
     */
    public List<ContactMember> dataList = new ArrayList<ContactMember>();

    public ContactSelectAdapter adapter;

    /**
     * mContext holds this activity itself, read from weakReference right after it is created in
     * onCreate.
     */
    public WeakReference<Context> weakReference;
    public Context mContext;

    /**
     * Read from the "selectMemType" extra. The value 1 switches the search box to server search
     * and leaves the tmp view hidden; any other value filters local contacts.
     */
    public int type = 0; //0选择选择 1-过滤

    public SearchContactAdapter searchMemberAdapter = null;

    public Button okBut;
    public LinearLayout selectedMemsLayout;

    public LogUtils logUtil = LogUtils.getIns(SelectMemsActivity.class);


    /**
     * Debounce window in milliseconds for server search, used both as the post delay and as the
     * minimum quiet time checked in RemoteSearchRunnable.
     */
    public static final int SEARCH_DELAY = 500;
    /**
     * Set on every keystroke in server-search mode; RemoteSearchRunnable compares the current time
     * against it.
     */
    public long lastInputTime = 0;

    /**
     * Key of the latest server request, reused by load more so the next page queries the same
     * text.
     */
    public String lastSearchKey = "";

    public String emptyMsg;


    /**
     * Page size sent with each server search; load more asks for the next SIZE rows starting at
     * the number already shown.
     */
    public static final int SIZE = 20;

    public static final int MSG_CLEAR_EDITE_TEXT = 18;
    public static final int MSG_ONLY_SELECTED = 22;

    public static final int MSG_CLEAR_EDITE_FOCUS = 20;

    public FinishActivityReceiver finishReceiver;
    public LocalBroadcastManager lbm;

    public HorizontalScrollView scroll;

    public LinearLayout.LayoutParams viewParams;


    /**
     * Preselection strings from the intent, handed to the adapter only when selected is non-empty.
     */
    public String selected, selectedName;
    public String titleText, titleBar;
    /**
     * Read from the "only" extra; when true it hides the title bar's right button and is passed to
     * the list adapter.
     */
    public boolean only = false;

    /**
     * Handles messages from the adapters and the search box on the main thread. Message 24 adds a
     * chip for the member in msg.obj and 32 removes the chip with that member's uid; both ignore a
     * null member. MSG_ONLY_SELECTED ends the screen at once with one uid and username from the
     * message data, wrapped in one-element lists under the same keys setResultData uses.
     */
    public Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_CLEAR_EDITE_TEXT:
                    mClearEditTextSelectMems.setText("");
                    break;
                case MSG_CLEAR_EDITE_FOCUS:
                    break;
                case 24:
                    ContactMember member = (ContactMember) msg.obj;
                    if (null != member) {
                        addUser(member);
                    }
                    break;
                case 32:
                    member = (ContactMember) msg.obj;
                    if (null != member) {
                        delUser(member.getUid());
                    }
                    break;
                case MSG_ONLY_SELECTED:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    ArrayList<String> uids = new ArrayList<String>();
                    ArrayList<String> names = new ArrayList<String>();
                    Bundle bundle2 = msg.getData();
                    uids.add(bundle2.getString("uid"));
                    names.add(bundle2.getString("username"));
                    bundle.putStringArrayList("data", uids);
                    bundle.putStringArrayList("dataName", names);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    public static final int MSG_LOAD_DATA = 1;

    /**
     * 取得通讯录数据的handle
     */
    public Handler contactAdapterHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            loadViewUtil.endLoading();
            adapter.setSort(true);
            if (dataList.size() > 0) {

                adapter.setData(dataList, 0);
                adapter.notifyDataSetChanged();

            } else {
                // 从服务器拉取用户数据
                controller.loadAllFriendFromServer(dataObtainer, mContext.getClass().getName());
            }
        }
    };

    /**
     * Inflates a chip tagged with the member's uid, which is how delUser and
     * selectedItemClickListener find it later. The button then shows the chip count, e.g. a third
     * chip with titleText "OK" gives "OK (3)". The scroll is posted 300 ms later so the new chip
     * has been laid out before the strip moves by itemWidth.
     */
    public void addUser(ContactMember m) {
        View v = LayoutInflater.from(SelectMemsActivity.this).inflate(R.layout.item_selected_member, null,
                false);
        ImageView img = (ImageView) v.findViewById(R.id.select_user_logo);
        TextView name = (TextView) v.findViewById(R.id.select_user_name);
        v.setTag(m.getUid());
        ImageLoader.loadImage(mContext, m.getUserImageUrl(), img, R.drawable.default_user_2);
        name.setText(m.getNickname() != null ? m.getNickname() : m.getUserName());
        v.setOnClickListener(selectedItemClickListener);
        selectedMemsLayout.addView(v);
        contactAdapterHandler.postDelayed(scrollRun, 300);
        okBut.setText(titleText + " (" + selectedMemsLayout.getChildCount() + ")");
        okBut.setEnabled(true);
        // Measures the first chip once: itemWidth starts at 60 and is replaced by the real width,
        // then scrollParam.width is capped at five chips, e.g. width 120 with 7 chips gives 600
        // and with 3 chips gives 360.
        selectedMemsLayout.getChildAt(0).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (itemWidth == 60) {
                    itemWidth = selectedMemsLayout.getChildAt(0).getWidth();
                    scrollParam.width = selectedMemsLayout.getChildCount() > 5 ? 5 * itemWidth : selectedMemsLayout.getChildCount() * itemWidth;
                }
                selectedMemsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Removes each child whose tag matches uid ignoring case, then shows the new count on the
     * button, or disables it and restores plain titleText when no chip is left.
     */
    public void delUser(String uid) {
        for (int i = 0; i < selectedMemsLayout.getChildCount(); i++) {
            View v = selectedMemsLayout.getChildAt(i);
            if (v.getTag().toString().equalsIgnoreCase(uid)) {
                selectedMemsLayout.removeView(v);
            }
        }
        if (selectedMemsLayout.getChildCount() > 0) {
            okBut.setText(titleText + " (" + selectedMemsLayout.getChildCount() + ")");
        } else {
            okBut.setEnabled(false);
            okBut.setText(titleText);
        }
    }

    /**
     * Receives the full friend list requested by contactAdapterHandler. A JSONException is only
     * logged and leaves the shown list as it was; a failure passes its code and message to the
     * shared error display.
     */
    public OkHttpResponseCallback dataObtainer = new OkHttpResponseCallback(new ResultCallback() {
        @Override
        public void onSuccess(JSONObject data) {
            try {
                List<ContactMember> ms = JsonUtils.listParser(data.getJSONArray("data"), ContactMember.class);
                // Only a non-empty reply replaces the shown list and the stored friends.
                if (null != ms && ms.size() > 0) {
                    dataList = ms;
                    adapter.setData(ms, 0);
                    adapter.notifyDataSetChanged();
                    // 保存用户列表
                    controller.replaceFriends(ms);
                }
            } catch (JSONException e) {
                LogUtils.getIns(getClass()).e(e.getMessage());
            }
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            Bundle bundle = new Bundle();
            bundle.putInt("code", errorCode);
            bundle.putString("resultmsg", msg);
            ActivityBundleUtil.showErrorMessage(mContext, bundle);

        }
    });

    /**
     * Needs okBut, the list view and the title bar from initViews. The list adapter allows at most
     * 50 selections and sends its events to eventHandler. Local contacts are shown first, then the
     * presenter is asked for the server list, which comes back through loadDataSuccess.
     */
    private void initData() {

        if (only) {
            commonTitleBarSelectMems.getRightButton().setVisibility(View.GONE);
        }
        okBut.setText(titleText);
        adapter = new ContactSelectAdapter(mContext, dataList, eventHandler, true, only);
        adapter.setMaxSelected(50);
        searchMemberAdapter = new SearchContactAdapter(mContext, dataList);
        searchMemberAdapter.setHanlder(eventHandler);
        sortListViewSelectMems.setAdapter(adapter);
        if (!TextUtils.isEmpty(selected)) {
            adapter.setSeletedMems(selected, selectedName);

        }

        loadDataFromLocal();
        loadAllFriends();

    }

    public Runnable searchLocalMemRunnable = null;
    public Runnable searchRemoteMemRunnable = null;


    private void initListener() {
        okBut.setOnClickListener((v) -> {
            setResultData();

        });

        // Pull-to-refresh is disabled in initViews. Load more requests the next page from the
        // current result count with the same key, e.g. after 20 results it asks with start 20, and
        // marks the reply to be appended.
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

            }

            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout) {
                listViewLoadType = GroupSpaceConstants.LoadMode.LOAD_MORE;
                loadMemDataFromServer(searchMemberAdapter.size(), lastSearchKey, false);
            }
        });

        // Returning false leaves the touch to the list, so scrolling and item clicks still work.
        sortListViewSelectMems.setOnTouchListener((v, ev) -> {
            eventHandler.sendEmptyMessage(MSG_CLEAR_EDITE_FOCUS);
            return false;
        });
        // SideBar的单击事件监听
        sideBarSelectMems.setOnTouchingLetterChangedListener((s) -> {
            // 触摸某个字母时，回调此函数，参数s 是触摸到的字母
            int position = adapter.getPositionForSection(s.charAt(0));
            // 如果有该字母开头的联系人

            if (position != -1) {
                sortListViewSelectMems.setSelection(position);
            }

        });

        clearEditTextListener();

    }

    /**
     * Every text change schedules a search; type decides whether it goes to the server or the
     * local store.
     */
    private void clearEditTextListener() {
        mClearEditTextSelectMems.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 拼音、汉字过滤的动作
                if (type == 1) {
                    loadRemoteMems(s.toString());
                    // Load more is offered only while there is search text, since paging continues
                    // a server query.
                    refreshLayout.setEnableLoadmore(!TextUtils.isEmpty(s));
                } else {
                    // 拼音、汉字过滤的动作
                    loadLocalMems(s.toString());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * RELOAD makes dataHandler replace the search results and LOAD_MORE makes it append; it is set
     * before each server request.
     */
    public GroupSpaceConstants.LoadMode listViewLoadType = GroupSpaceConstants.LoadMode.RELOAD;


    /**
     * 初始化view
     */
    private void initViews(View mainView) {
        // Depends on type and titleBar from getIntentData. The right title button is made visible
        // and then hidden again before initData may hide it for single selection.
        scroll = (HorizontalScrollView) mainView.findViewById(R.id.scroll);
        if (type != 1) {
            mainView.findViewById(R.id.tmp).setVisibility(View.VISIBLE);
        }
        selectedMemsLayout = (LinearLayout) mainView.findViewById(R.id.selectedMemsLayout);
        sideBarSelectMems = (SideBar) mainView.findViewById(R.id.sidrbar);
        dialog = (TextView) mainView.findViewById(R.id.dialog);

        commonTitleBarSelectMems = (CustomTitleBar) mainView.findViewById(R.id.titleBar);
        commonTitleBarSelectMems.getRightButton().setVisibility(View.VISIBLE);
        commonTitleBarSelectMems.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonTitleBarSelectMems.getTitleText().setTextColor(Color.WHITE);
        commonTitleBarSelectMems.setTitleText(titleBar);
        commonTitleBarSelectMems.getRightButton().setVisibility(View.GONE);

        okBut = (Button) mainView.findViewById(R.id.ok);
        okBut.setEnabled(false);
        // 设置侧边栏显示字母的TextView
        sideBarSelectMems.setTextView(dialog);
        // Looked up on the activity rather than mainView; this works because
        // setContentView(mainView) ran before initViews.
        refreshLayout = findViewById(R.id.common_refresh_layout);


        // Both gestures start disabled; load more is switched on only during a non-blank server
        // search.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setEnableLoadmore(false);
        // 设置无信息和显示未知异常的textview的引用
        sortListViewSelectMems = (ListView) mainView.findViewById(R.id.country_lvcountry);
        loadViewUtil = new EmptyLoadingView(this, sortListViewSelectMems);
        loadViewUtil.endLoadingData();
        mClearEditTextSelectMems = (ClearEditText) mainView.findViewById(R.id.filter_edit);
        mClearEditTextSelectMems.setHandler(eventHandler);
    }

    /**
     * Debounced server search. It returns early if a keystroke came less than SEARCH_DELAY ago;
     * otherwise it starts a fresh first page. Example: a key at t=0 posts for 500, a key at t=300
     * cancels that and posts for 800; at 800 the gap is 500, not below 500, so the latest key is
     * searched.
     */
    public class RemoteSearchRunnable implements Runnable {

        public String searchKey;

        public RemoteSearchRunnable(String searchKey) {
            this.searchKey = searchKey;
        }

        @Override
        public void run() {
            long lastTime = System.currentTimeMillis();
            if ((lastTime - lastInputTime) < SEARCH_DELAY) {
                return;
            }
            logUtil.d("time span:" + (lastTime - lastInputTime));
            listViewLoadType = GroupSpaceConstants.LoadMode.RELOAD;
            loadMemDataFromServer(0, searchKey, true);
        }
    }

    /**
     * A blank key restores the contact adapter, falls back to the local filter and disables load
     * more instead of querying the server.
     */
    private void loadRemoteMems(String searchKey) {
        lastInputTime = System.currentTimeMillis();
        if (StringUtils.isBlank(searchKey)) {
            //查询空串时如果不setAdapter，adapter设置为searchMemberAdapter,会导致联系人列表空白，同时上拉加载更多items显示不出来
            adapter.clear();
            sortListViewSelectMems.setAdapter(adapter);
            loadLocalMems(searchKey);
            refreshLayout.setEnableLoadmore(false);
            return;
        }
        // The letter index belongs to the contact adapter, so the side bar is hidden while server
        // results are shown.
        sideBarSelectMems.setVisibility(View.INVISIBLE);
        logUtil.d("lastInputTime:" + lastInputTime);
        contactAdapterHandler.removeCallbacks(searchRemoteMemRunnable);
        searchRemoteMemRunnable = new RemoteSearchRunnable(searchKey);
        contactAdapterHandler.postDelayed(searchRemoteMemRunnable, SEARCH_DELAY);
    }


    /**
     * Cancels any pending local search and posts a new one for one second later, so only the last
     * key typed within a second reaches updateView. The side bar is shown again for the sorted
     * list.
     */
    private void loadLocalMems(String searchKey) {
        sideBarSelectMems.setVisibility(View.VISIBLE);
        refreshLayout.setEnableLoadmore(false);
        contactAdapterHandler.removeCallbacks(searchLocalMemRunnable);
        searchLocalMemRunnable = new LocalSearchRunnable(searchKey);
        contactAdapterHandler.postDelayed(searchLocalMemRunnable, 1000);
    }

    public class LocalSearchRunnable implements Runnable {
        public String keyword;

        public LocalSearchRunnable(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            updateView(keyword);
        }
    }

    /**
     * Fields keep their defaults for any extra that is absent. emptyMsg is read only alongside
     * titleText; without "titleText" the default confirm string is used and emptyMsg stays null.
     * Without any extras bundle, titleText and titleBar stay null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            //传递进来的参数，过滤类型是否为1及先选择id，单选与否
            if (intent.hasExtra("selectMemType")) {
                type = getIntent().getIntExtra("selectMemType", 0);
            }
            if (intent.hasExtra("only")) {
                only = intent.getBooleanExtra("only", false);
            }
            if (intent.hasExtra("selected")) {
                selected = intent.getStringExtra("selected");
            }
            if (intent.hasExtra("selectedName")) {
                selectedName = intent.getStringExtra("selectedName");
            }

            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                if (bundle.containsKey("titleText")) {
                    titleText = bundle.getString("titleText");
                    emptyMsg = bundle.getString("emptyMsg");
                } else {
                    titleText = getResources().getString(R.string.groupspace_common_ok);
                }

                if (bundle.containsKey("titleBar")) {
                    titleBar = bundle.getString("titleBar");
                } else {
                    titleBar = getResources().getString(R.string.groupspace_common_select_member);
                }
            }
        }
    }

    /**
     * 联系人通讯录数据加载
     */
    private void loadAllFriends() {
        // The presenter was given this activity as its LoadDataCallback, so its result arrives in
        // loadDataSuccess, loadDataFail or loading.
        presenter.getAllFriendFromServer();
    }

    public FriendListPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The call order matters: intent data feeds initViews and initData, and initData needs the
        // views. obtainDataController is created last; server searches start only from typing or
        // load more, which happen after onCreate returns.
        super.onCreate(savedInstanceState);
        // 设置布局文件
        View mainView = View.inflate(this, R.layout.sortlist_main, null);
        setContentView(mainView);
        weakReference = new WeakReference<Context>(this);
        mContext = weakReference.get();
        controller = new GsMemberController(mContext); // 初始化好友控制器
        presenter = new FriendListPresenter(mContext, this);
        //获取传递过来的参数
        getIntentData();
        //初始化UI
        initViews(mainView);
        //初始化监听
        initListener();
        //初始化数据
        initData();

        // Listens for "activity.finish.memberlist" through the local broadcast manager; onDestroy
        // unregisters the same receiver.
        lbm = LocalBroadcastManager.getInstance(this);
        finishReceiver = new FinishActivityReceiver(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("activity.finish.memberlist");
        lbm.registerReceiver(finishReceiver, filter);
        // 初始化数据获取控制器

        new GsPreferences(mContext);

        obtainDataController = new CommonObtainDataController(mContext, dataHandler);
    }

    @Override
    public void onDestroy() {
        lbm.unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    public CommonObtainDataController obtainDataController;

    // 获取从服务器获取到的联系人数据
    public Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Case 103 carries a server search reply tagged with its request id. Replies older
            // than lastRequestId are ignored, e.g. id 3 when id 4 has been sent. The privilege
            // flag and member list are read, and the list switches to the search adapter.
            super.handleMessage(msg);
            switch (msg.what) {
                case 103:
                    if (msg.getData().getInt("id") < lastRequestId) {
                        break;
                    }
                    JsonUtils json2 = JsonUtils.fromObj(msg.getData().getString("data"));
                    String data = "" + json2.getValue("data");
                    int isPrivilege = Integer.parseInt("" + json2.getValue("isPrivilege"));
                    searchMemberAdapter.setPrivilege(isPrivilege);
                    List<ContactMember> mems = JsonUtils.listFormat(data, ContactMember.class);
                    sortListViewSelectMems.setAdapter(searchMemberAdapter);
                    if (null != mems && mems.size() > 0) {
                        // The selection is the count before appending, which on load more is the
                        // first new row, e.g. 20 old rows plus 20 new puts row 20 at the top.
                        sortListViewSelectMems.setSelection(searchMemberAdapter.size());
                        if (listViewLoadType == GroupSpaceConstants.LoadMode.RELOAD) {
                            searchMemberAdapter.clear();
                        }
                        searchMemberAdapter.appendList(mems);
                        // An empty reply clears the results on a new search, or on load more means
                        // no further pages, so paging is turned off.
                        refreshLayout.finish(mems.size());
                    } else {
                        if (listViewLoadType == GroupSpaceConstants.LoadMode.RELOAD) {
                            searchMemberAdapter.clear();
                        } else {
                            refreshLayout.setEnableLoadmore(false);
                        }
                    }
            }
        }
    };

    /**
     * Clears dataList, then asks the local store for members matching searchKey. With hits the
     * adapter gets the new list; with none only the empty text changes, choosing the
     * search-specific text when a key is given.
     */
    private void updateView(String searchKey) {
        loadViewUtil.endLoading();
        dataList.clear();
        List<ContactMember> data = controller.loadAllMemberLocal(searchKey);
        if (null != data && data.size() != 0) {
            adapter.setData(data, 0);
        } else {
            if (searchKey != null) {
                loadViewUtil.setEndloadingText(R.string.contact_no_friend_search);
            } else {
                loadViewUtil.setEndloadingText(R.string.contact_no_friend);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Starts at 60 until the first chip is measured; it is also the step each new chip scrolls the
     * strip by.
     */
    public int itemWidth = 60;
    /**
     * Width starts at 0 and is recomputed when the first chip is laid out.
     */
    public RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);


    public Runnable scrollRun = new Runnable() {
        @Override
        public void run() {
            scroll.scrollBy(itemWidth, 0);
        }
    };

    /**
     * Tapping a chip removes it and clears the same uid's selection in the adapter, keeping strip
     * and list in step.
     */
    public View.OnClickListener selectedItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            delUser(v.getTag().toString());
            adapter.delSelected(v.getTag().toString());

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        mClearEditTextSelectMems.setFocusable(true);
        // The keyboard is requested 200 ms after resume, after the field has been made focusable;
        // flag 2 is InputMethodManager.SHOW_FORCED.
        mClearEditTextSelectMems.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mClearEditTextSelectMems, 2);
            }
        }, 200);

    }

    /**
     * Copies the stored members into dataList and lets contactAdapterHandler show them, or fetch
     * from the server when the store is empty.
     */
    private void loadDataFromLocal() {
        List<ContactMember> data = controller.loadAllMemberLocal();
        dataList.clear();
        dataList.addAll(data);
        contactAdapterHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        // Called by the presenter after its server load; it reloads from the local store the same
        // way loadDataFromLocal does, so an empty store again falls back to dataObtainer.
        List<ContactMember> data = controller.loadAllMemberLocal();
        dataList.clear();
        dataList.addAll(data);
        contactAdapterHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    public void loadDataFail(Bundle bundle) {

    }

    @Override
    public void loading() {
    }

    /**
     * * 向服务器搜索联系人信息
     *
     * @param searchby
     */
    private void loadMemDataFromServer(int start, String searchby, boolean dialog) {
        // Builds a paged query of start offset, SIZE rows, key and type "0". The key is recorded
        // for load more and on the search adapter, and lastRequestId is pre-incremented so this
        // request carries the newest id, e.g. the third search goes out with id 3. The dialog flag
        // is true for a new search and false for paging.
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("start", start);
        datas.put("size", SIZE);
        datas.put("searchby", searchby);
        datas.put("type", "0");
        searchMemberAdapter.setKey(searchby);
        this.lastSearchKey = searchby;
        obtainDataController.obtainData("URL_SEARCHNEWFRIEND", datas, ++lastRequestId, dialog);
    }

    private void setResultData() {
        // The result comes from the adapter's selection lists, not from the chips. A null uid list
        // goes to the else branch and shows emptyMsg.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<String> uids = adapter.getSelectedContactMemberId();
        ArrayList<String> names = adapter.getSelectedContactMemberName();
        // Finishes with the selection even when it is empty, unless
        // StringUtils.isNoBlank(emptyMsg) holds. In that case emptyMsg is shown and the screen
        // stays open.
        if (null != uids && (!uids.isEmpty() || !StringUtils.isNoBlank(emptyMsg))) {
            bundle.putStringArrayList("data", uids);
            bundle.putStringArrayList("dataName", names);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            //弹窗
            AppUtils.showMsg(mContext, emptyMsg);
        }
    }

}

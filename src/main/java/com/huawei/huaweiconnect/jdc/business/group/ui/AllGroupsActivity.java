/*
 * Shows one paged list of search results, either group spaces, topics or users, chosen by the
 * intent extras that setData reads. onCreate sets up the screen and asks SearchPresenter for page
 * 0. The presenter then calls loading, loadDataSuccess or loadDataFail. loadSuccessData hands each
 * successful result to one of three adapters that share a single ListView. The field page is
 * shared by the load-more listener, the failure path and the join/leave receiver, so the next
 * request always follows from it. When the screen is opened from a task, a successful group load
 * posts a delayed handler message that may show a guide dialog.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import f.f.h.a.b.b.contactlist.SearchContactAdapter;
import app.group.list.adapter.GroupSpaceListAdapter;
import app.group.list.adapter.TopicSearchAdapter;
import app.group.presenter.SearchPresenter;
import app.group.topic.view.BaseLoadView;
import app.tip.dialog.TipDialog;
import app.listview.EmptyLoadingView;
import app.pull.CommonRefreshListener;
import app.common.ErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetching and display are split: SearchPresenter does the requests, and this activity only reacts
 * through the BaseLoadView callbacks.
 */
public class AllGroupsActivity extends EditableActivity implements BaseLoadView {
    /**
     * 组空间数据
     */
    public List<GroupSpace> groupList = new ArrayList<GroupSpace>();
    /**
     * 搜索的类型（1：组空间，2：话题，3：用户）
     */
    public int currentType = 1;
    /**
     * 搜索关键字
     */
    public String keyWord;

    /**
     * 话题数据
     */
    public List<TopicEntity> topicList = new ArrayList<TopicEntity>();

    /**
     * 用户
     */
    public List<ContactMember> memberList = new ArrayList<ContactMember>();

    /**
     * 数据列表
     */
    public ListView dataListView = null;

    /**
     * 组空间适配器
     */
    public GroupSpaceListAdapter groupAdapter = null;

    /**
     * 话题适配器
     */
    public TopicSearchAdapter topicAdapter = null;

    /**
     * 用户适配器
     */
    public SearchContactAdapter memberAdapter = null;

    public CustomTitleBar titleBar;

    public Context context = null;

    /**
     * 加载进度条辅助类
     */
    public EmptyLoadingView loadViewUtil;

    /**
     * 分页页码
     */
    public int page = 0;

    /**
     * 每页显示条数
     */
    public final int pageSize = 10;

    public CommonRefreshLayout refreshLayout;

    public SearchPresenter presenter;

    // 任务实体
    public TaskEntity taskEntity;

    // 任务ID
    public int guideType = 0;

    // 判断是否第一次刷新引导视图
    public boolean isFirstRefresh = false;

    public String titleText = "";

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted only by setGroupSpaceList when the screen was opened from a task. The
                // dialog needs guideType TipDialog.TYPE_JOIN_GROUP_SEARCH as well as a non-empty
                // group list, so it never shows over an empty result.
                case TipDialog.TYPE_JOIN_GROUP_SEARCH:

                    // 添加成员引导
                    if (guideType == TipDialog.TYPE_JOIN_GROUP_SEARCH && dataListView != null && groupAdapter.getList() != null && groupAdapter.getList().size() > 0) {
                        showTaskDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public InviteMemberReceiver receiver;

    public LocalBroadcastManager localBroadcastManager;

    // 离开组空间或者加入组空间时，进行列表刷新
    public JoinOrOutGroupSpaceReceiver joinOrOutGroupSpaceReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_groups);
        context = AllGroupsActivity.this;
        presenter = new SearchPresenter(this, this);
        // setData must run before initUi, because initUi reads currentType and titleText, and
        // initAdapter passes taskEntity to the group adapter.
        setData();
        initUi();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        receiver = new InviteMemberReceiver();
        IntentFilter filter = new IntentFilter("activity_groupspace_invite_member");
        localBroadcastManager.registerReceiver(receiver, filter);
        // The first request is sent only after initUi has created the adapters and loadViewUtil,
        // which the success callbacks use.
        presenter.searchData(currentType, keyWord, page, pageSize, true);
        joinOrOutGroupSpaceReceiver = new JoinOrOutGroupSpaceReceiver();
        IntentFilter filter2 = new IntentFilter("activity.join.or.out.groupspace");
        LocalBroadcastManager.getInstance(context).registerReceiver(joinOrOutGroupSpaceReceiver, filter2);
    }

    @Override
    public void onDestroy() {
        // Drops any pending TipDialog.TYPE_JOIN_GROUP_SEARCH message so the guide dialog cannot
        // open after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        localBroadcastManager.unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(joinOrOutGroupSpaceReceiver);
        super.onDestroy();
        // taskEntity is cleared only after super.onDestroy has run.
        taskEntity = null;
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        // · 移除loading框
        cancelProgressDialog();
        // · 停止刷新
        refreshLayout.finishLoadmore();
        // The failed page is requested again on the next load-more.
        if (page > 0) {
            page--;
        }
        // · 如果返回码则弹提示框
        if (bundle.containsKey("code")) {
            ErrorCode.toastMsg(context, bundle.getInt("code"));
        }
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        // · 移除loading框
        cancelProgressDialog();

        // Success does not stop the refresh layout here; each setXxxList method does that itself
        // with refreshLayout.finish.
        loadSuccessData(bundle);

    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    /**
     * 获取数据
     */
    private void setData() {
        Intent intent = getIntent();
        // Two launch shapes are accepted. If both sets of keys are present, only the task branch
        // runs, and currentType then stays 1 and keyWord stays null.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("guideType") && bundle.containsKey("taskEntity")) {
                // 从任务跳转而来
                isFirstRefresh = true;
                this.guideType = bundle.getInt("guideType", 0);
                // 任务实体
                taskEntity = bundle.getParcelable("taskEntity");
            } else if (bundle.containsKey("searchType") && bundle.containsKey("keyWord")) {
                currentType = bundle.getInt("searchType");
                keyWord = bundle.getString("keyWord");
                // titleText is only kept for type 1; initUi overwrites it for types 2 and 3.
                if (bundle.containsKey("titleText")) {
                    titleText = bundle.getString("titleText");
                }
            }
        }
    }

    private void showTaskDialog() {
        isFirstRefresh = false;
        TipDialog dialog = new TipDialog(this, dataListView, TipDialog.TYPE_JOIN_GROUP_SEARCH);
        dialog.showDialog();
    }

    /**
     * 初始化界面
     */
    private void initUi() {

        // · 标题栏
        titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftButtonBackground(R.drawable.title_back);
        // Type 1 keeps the title from the intent unless it is blank. Types 2 and 3 always take
        // their fixed string resource, and any other type leaves titleText as it was.
        switch (currentType) {
            case 1:
                if (StringUtils.isBlank(titleText)) {
                    titleText = context.getResources().getString(R.string.search_activity_relevant_group);
                }
                break;
            case 2:
                titleText = context.getResources().getString(R.string.search_activity_relevant_topic);
                break;
            case 3:
                titleText = context.getResources().getString(R.string.search_activity_relevant_user);
                break;
            default:
                break;
        }
        titleBar.getTitleText().setText(titleText);

        // · 获取相应数据
        dataListView = (ListView) findViewById(R.id.bbs_all_group_list);

        // · 注册刷新控件
        refreshLayout = findViewById(R.id.common_refresh_layout);
        // Pull-to-refresh is off, so only load-more and the join/leave receiver trigger further
        // requests.
        refreshLayout.setEnableRefresh(false);
        // · 设置刷新监听
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {

            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout) {
                // page is incremented before the call, so the value sent is the new page times
                // pageSize: the first load-more sends 10, the second 20. The initial call and the
                // receiver send page itself, which is 0, so they agree with this form.
                presenter.searchData(currentType, keyWord, ++page * pageSize, pageSize, false);
            }
        });

        // 添加header
        TextView headerLine = new TextView(this);
        headerLine.setBackgroundColor(ContextCompat.getColor(context, R.color.contract_info_line_color));
        headerLine.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        // The one-pixel header takes list position 0, so click positions include it.
        dataListView.addHeaderView(headerLine);
        initAdapter();
    }

    private void loadSuccessData(Bundle bundle) {
        // The type is read from the result bundle rather than from the field currentType, and
        // unknown types are ignored.
        int type = bundle.getInt("currentType");
        switch (type) {
            case 1:
                setGroupSpaceList(bundle);
                break;
            case 2:
                setTopicEntityList(bundle);
                break;
            case 3:
                setContactMemberList(bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 搜索用户数据回调函数
     *
     * @param bundle 数据包裹
     */
    private void setContactMemberList(Bundle bundle) {
        List<ContactMember> list = bundle.getParcelableArrayList("data");
        int isPrivilege = bundle.getInt("isPrivilege");
        memberAdapter.setPrivilege(isPrivilege);
        // Page 0 is a fresh search, so the old rows are dropped and the adapter is set again.
        // Later pages only append.
        if (page == 0) {
            // 清除列表数据
            memberAdapter.clear();
            // 设置列表adapter
            dataListView.setAdapter(memberAdapter);
        }
        if (list != null && !list.isEmpty()) {
            memberAdapter.appendList(list);
        } else {
            loadViewUtil.setEndLoadingEmpty();
        }
        memberAdapter.setKey(keyWord);
        // The layout is told how many rows arrived, with 0 for a null list; this likely decides
        // whether more can be loaded.
        refreshLayout.finish(list != null ? list.size() : 0);
    }

    /**
     * 获取搜索组空间数据回调
     *
     * @param bundle 数据包裹
     */
    private void setGroupSpaceList(Bundle bundle) {

        List<GroupSpace> list = bundle.getParcelableArrayList("data");
        if (page == 0) {
            // 清除列表数据
            groupAdapter.clear();
            // 设置列表adapter
            dataListView.setAdapter(groupAdapter);
        }
        if (list != null && !list.isEmpty()) {
            groupAdapter.appendList(list);
        } else {
            // Unlike topics and users, an empty group result calls endLoading rather than
            // setEndLoadingEmpty.
            loadViewUtil.endLoading();
        }
        groupAdapter.setKey(keyWord);
        refreshLayout.finish(list != null ? list.size() : 0);
        // isFirstRefresh is cleared only in showTaskDialog. So if the list is empty when the
        // message is handled, every later success posts the message again until the dialog is
        // shown.
        if (isFirstRefresh && taskEntity != null) {
            handler.sendEmptyMessageDelayed(TipDialog.TYPE_JOIN_GROUP_SEARCH, 1000L);
        }
    }

    /**
     * 获取话题列表数据回调
     *
     * @param bundle 数据包裹
     */
    private void setTopicEntityList(Bundle bundle) {

        List<TopicEntity> list = bundle.getParcelableArrayList("data");
        if (page == 0) {
            // 清除列表数据
            topicAdapter.clear();
            // 设置列表adapter
            dataListView.setAdapter(topicAdapter);
        }
        if (list != null && !list.isEmpty()) {
            topicAdapter.appendList(list);
        } else {
            loadViewUtil.setEndLoadingEmpty();
        }
        topicAdapter.setKey(keyWord);
        refreshLayout.finish(list != null ? list.size() : 0);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {

        // All three adapters are built up front, so loadSuccessData can switch between them
        // without null checks.
        groupAdapter = new GroupSpaceListAdapter(groupList, context, taskEntity);
        topicAdapter = new TopicSearchAdapter(context, topicList);
        memberAdapter = new SearchContactAdapter(context, memberList);

        dataListView.setAdapter(groupAdapter);

        dataListView.setOnItemClickListener((parent, view, position, id) -> {

            // The header row yields no GroupSpace, and topic and user rows fail the instanceof
            // check. So only group rows open a screen.
            Object object = parent.getItemAtPosition(position);
            if (object != null && (object instanceof GroupSpace)) {
                GroupSpace data = (GroupSpace) object;
                Intent intent = new Intent();
                // A group the user has joined, or an open group, goes straight to its topics under
                // key "groupspace". Any other group goes to the detail screen under key
                // "groupSpace"; the two keys differ in case.
                if (data.getIsJoined() == 1 || data.getIsopen() == 1) {
                    intent.setClass(context, GroupSpaceTopicListActivity.class);
                    intent.putExtra("groupspace", data);
                } else {
                    intent.setClass(context, GroupSpaceDetailActivity.class);
                    data.setIsJoined(0);
                    intent.putExtra("groupSpace", data);
                }
                startActivity(intent);
            }
        });
        // · 初始化加载框
        loadViewUtil = new EmptyLoadingView(this, dataListView);
        // · 结束加载，显示loadingview
        loadViewUtil.endLoadingData();
    }

    /**
     * 显示键盘
     */
    private void showInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * 邀请成员广播接受者
     */
    public class InviteMemberReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            // Member counts are patched in place by group id, and only while group results are
            // showing.
            if (currentType == 1 && "activity_groupspace_invite_member".equals(intent.getAction())) {
                if (intent.hasExtra("number") && intent.hasExtra("groupSpaceId")) {
                    int number = intent.getIntExtra("number", 0);
                    String groupSpaceid = intent.getStringExtra("groupSpaceId");
                    groupAdapter.updateList(groupSpaceid, number);
                }
            }
        }
    }

    // 离开组空间或者加入组空间时，进行列表刷新
    public class JoinOrOutGroupSpaceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            if ("activity.join.or.out.groupspace".equals(intent.getAction()) && currentType == 1) {
                // An operate_type of "all_group_list" is skipped. Any other join or leave event
                // resets page to 0 and reloads, which clears the list through the page-0 branch.
                if (intent.hasExtra("operate_type")) {
                    String type = intent.getStringExtra("operate_type");
                    if (type.equals("all_group_list")) {
                        return;
                    }
                }
                page = 0;
                presenter.searchData(currentType, keyWord, page, pageSize, true);
            }
        }
    }
}

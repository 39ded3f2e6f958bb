/*
 * Shows the user's group spaces as one unpaged list, filled from locally stored data and from the
 * network through GroupSpacePresenter, which reports back through the GroupSpaceListView callbacks
 * here. Local results are posted through a Handler before reaching the adapter, while network
 * results go directly to loadNewData. The initData flag records whether a network list has been
 * applied; it is passed to the adapter's appendList and decides whether a result is saved locally.
 * A local invitation broadcast triggers a reload, and tapping an item opens the topic list for
 * joined or open spaces and the detail page otherwise.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;

import app.ui.adapter.GroupSpaceAdapter;
import app.mypage.presenter.GroupSpacePresenter;
import app.groupspace.view.GroupSpaceListView;
import app.ui.text.ActivityBundleUtil;
import app.listview.EmptyLoadingView;
import app.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的组织空间页面展示
 *
 */
public class MyGroupSpaceActivity extends EditableActivity implements GroupSpaceListView {

    public List<GroupSpace> dataList = new ArrayList<GroupSpace>();
    public ListView gsListView = null;
    public GroupSpaceAdapter listAdapter = null;
    /**
     * Stays false until the first non-null network list is applied.
     */
    public boolean initData = false;
    public Context context;
    public EmptyLoadingView loadingUtil;
    /**
     * With page always 0 and a size of 1000, one request is meant to cover the whole list.
     */
    public int pageSize = 1000; // 请求组织空间数据个数，去除翻页功能
    public CommonRefreshLayout refreshLayout;
    public GroupSpacePresenter presenter;// 组织空间数据处理者，本地获取，网络获取，数据保存等操作。
    /**邀请入组接收广播*/
    public LocalBroadcastManager lbm; // 全局消息广播
    public GroupInviteReceiver receiver;
    /**
     * Message code used only for local data; messages with any other code are ignored.
     */
    public final int GET_LOCAL_DATA_SUCCESS = 273;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_LOCAL_DATA_SUCCESS) {
                List<GroupSpace> groupSpaces = (List<GroupSpace>) msg.obj;
                loadLocalData(groupSpaces);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bbs_mygroupspace);
        this.context = this;
        presenter = new GroupSpacePresenter(this, this);

        // 解析传过来的数据
        getIntentData();

        // 初始化控件
        initUI();

        // 初始化控件事件和响应
        initListener();

        /** 邀请入组广播监听器 */
        lbm = LocalBroadcastManager.getInstance(context);
        receiver = new GroupInviteReceiver();
        // The action string must match the one the sender broadcasts; the receiver is unregistered
        // in onDestroy.
        IntentFilter filter = new IntentFilter("activity_groupspace_invite_member");
        lbm.registerReceiver(receiver, filter);
    }

    /**
     * 解析得到跳转本页面的上一个页面传过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            // 是否从退出组织空间过来的
            if (bundle.containsKey("isFromQuit") && "true".equals(bundle.get("isFromQuit").toString())) {
                String quitName = bundle.get("quitGroupSpaceName").toString();
                AppUtils.showMsg(context, context.getString(R.string.bbs_groupspace_exit_success) + quitName);

            }
        }
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        gsListView = (ListView) findViewById(R.id.bbs_mygroupspace_listview);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        // 组织空间不需要上拉加载，下拉刷新
        refreshLayout.setPureScrollModeOn();
        // 初始化适配器
        listAdapter = new GroupSpaceAdapter(dataList, context);
        gsListView.setAdapter(listAdapter);
        gsListView.setSelector(ContextCompat.getDrawable(context, R.drawable.icon_list_item_bg));

        loadingUtil = new EmptyLoadingView((Activity) context, gsListView);
        loadingUtil.endLoadingData();

        // 加载本地组织空间
        presenter.getLocalGroupSpaceList();
        // 加载网络组织空间
        loadData(true);
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void getLocalGroupSpaceList(Bundle bundle) {
        cancelProgressDialog();
        List<GroupSpace> spaces;
        if (bundle != null && bundle.containsKey("data")) {
            spaces = bundle.getParcelableArrayList("data");
            // A missing or empty local list posts no message.
            if (spaces != null && spaces.size() > 0) {
                Message msg = handler.obtainMessage();
                msg.obj = spaces;
                msg.what = GET_LOCAL_DATA_SUCCESS;
                handler.sendMessage(msg);
            }

        }
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();
        List<GroupSpace> gs = bundle.getParcelableArrayList("data");
        loadNewData(gs);
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        ActivityBundleUtil.showErrorMessage(context, bundle);
    }

    public void loadLocalData(List<GroupSpace> groupSpaces) {
        if (groupSpaces != null && !groupSpaces.isEmpty()) {
            listAdapter.appendList(groupSpaces, initData);
        }
    }

    /**
     * 数据加载完成处理函数
     */
    public void loadNewData(List<GroupSpace> info) {
        if (!initData) {
            // Results are saved locally only while initData is false; a null result leaves the
            // flag false, so the next result is saved as well.
            presenter.saveLocalGroupSpaceList(info);
        }
        if (info != null) {
            listAdapter.appendList(info, initData);
            initData = true;
        }
        // endLoading is called only when the adapter still holds nothing after this result.
        if (listAdapter.getList().size() == 0) {
            loadingUtil.endLoading();
        }
    }

    /**
     * 数据加载失败处理函数
     */
    public void loadFail(Message msg) {
        cancelProgressDialog();
    }

    public class GroupInviteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionReceived = intent.getAction();
            // Reloads from page 0, clearing dataList first.
            if ("activity_groupspace_invite_member".equals(actionReceived)) {
                // 收到邀请入组广播后，刷新组织空间列表
                loadData(true);
            }
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        gsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupSpace gs = listAdapter.getPositionData(position);
                if (gs == null) {
                    return;
                }
                // Both branches below replace this class with setClass.
                Intent intent = new Intent(MyGroupSpaceActivity.this, GroupSpaceTopicListActivity.class);
                if (gs.getIsJoined() == 1 || gs.getIsopen() == 1) {
                    // Joined or open spaces go to the topic list under the key "groupspace"; the
                    // others go to the detail page under "groupSpace", with isJoined set to 0.
                    intent.setClass(MyGroupSpaceActivity.this.context, GroupSpaceTopicListActivity.class);
                    intent.putExtra("groupspace", gs);
                } else {
                    intent.setClass(MyGroupSpaceActivity.this.context, GroupSpaceDetailActivity.class);
                    gs.setIsJoined(0);
                    intent.putExtra("groupSpace", gs);
                }
                MyGroupSpaceActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(boolean loadDb) {
        // dataList is the list handed to the adapter's constructor.
        this.dataList.clear();
        int page = 0;
        this.loadData(page, loadDb);
    }

    private void loadData(int page, boolean loadDb) {
        presenter.getGroupSpaceList(page, pageSize, loadDb);
    }

    @Override
    public void onDestroy() {
        // Drops the receiver and any queued local-data message, so neither reaches the list after
        // the activity is destroyed.
        lbm.unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

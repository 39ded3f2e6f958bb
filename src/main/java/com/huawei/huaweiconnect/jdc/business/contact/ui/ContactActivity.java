/*
 * Shows a sorted, letter-indexed contact list backed by FriendListPresenter. The activity first
 * fills the list from the presenter's local store and then asks the presenter to fetch from the
 * server. When that fetch succeeds, the list is rebuilt by re-running the current filter text.
 * Typing in the filter box schedules a debounced local search. A local broadcast receiver
 * refetches after add or delete events, and touches on the title bar or list post a message that
 * drops edit-text focus and hides the keyboard.
 */
package com.huawei.huaweiconnect.jdc.business.contact.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.sortlistview.ClearEditText;
import com.huawei.huaweiconnect.jdc.common.component.sortlistview.SideBar;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.fragment.base.SimpleTextWatcher;
import app.fragment.base.callback.LoadDataCallback;
import f.f.h.a.b.b.contactlist.ContactSelectAdapter;
import app.contact.frequent.FrequentContactHelper;
import app.contact.list.FriendListPresenter;
import app.ui.text.adapter.EmptyViewAdapter;
import app.listview.EmptyLoadingView;
import app.pull.CommonRefreshListener;
import app.tip.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 */
public class ContactActivity extends EditableActivity implements LoadDataCallback
{

    /**
     * Message codes sent to MessageHandler, by this activity and by the edit text and adapter that
     * receive the handler; the same values are used in SearchContactActivity.
     */
    public static final int MSG_CLEAR_EDITE_TEXT = 0X12;

    public static final int MSG_CLEAR_EDITE_FOCUS = 0X14;

    public ContactSelectAdapter adapter;

    public ClearEditText mClearEditTextCF;

    /**
     * 右侧的字母导航
     */
    public SideBar sideBarCF;

    public ListView sortListViewCF;

    public TextView dialog;

    public List<ContactMember> dataList = new ArrayList<ContactMember>();

    public Context mContext;

    public CommonRefreshLayout refreshLayout;

    public CustomTitleBar titleBar;

    public FriendListPresenter presenter;

    public FriendChangeReceiver msgReceiver;

    public EmptyLoadingView loadViewUtil;

    public TaskEntity taskEntity;

    public int guideType = 0;

    public boolean isFirstRefresh = false;

    /**
     * Runs on the thread that built the activity. Clearing the text also triggers the text
     * watcher, so MSG_CLEAR_EDITE_TEXT ends in a search with an empty query.
     */
    public Handler MessageHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_CLEAR_EDITE_TEXT:
                    hideandrequest();
                    mClearEditTextCF.setText("");
                    break;
                case MSG_CLEAR_EDITE_FOCUS:
                    hideandrequest();
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sortlist_main);
        mContext = this;
        presenter = new FriendListPresenter(this, this);
        initViews();
        initData();
        initListener();
        // Registered in onCreate and unregistered in onDestroy, so broadcasts reach the receiver
        // only while the activity is alive.
        msgReceiver = new FriendChangeReceiver();
        IntentFilter it = new IntentFilter();
        it.addAction("activity.add.friend.succeed");
        it.addAction("activity.delete.friend.succeed");
        LocalBroadcastManager.getInstance(
                mContext)
                .registerReceiver(
                        msgReceiver, it);
    }

    @Override
    public void onDestroy()
    {
        LocalBroadcastManager.getInstance(
                mContext)
                .unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    private void initViews()
    {
        sideBarCF = (SideBar)findViewById(R.id.sidrbar);
        dialog = (TextView)findViewById(R.id.dialog);
        titleBar = (CustomTitleBar)findViewById(R.id.titleBar);
        titleBar.setRightButtonBackground(R.drawable.ic_groupspace_memeber_invite);
        titleBar.getTitleText().setTextColor(Color.WHITE);
        sideBarCF.setTextView(dialog);
        refreshLayout = (CommonRefreshLayout)findViewById(R.id.common_refresh_layout);
        // The full list arrives in one fetch, so only pull-to-refresh is enabled, and it refetches
        // everything.
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new CommonRefreshListener()
        {
            @Override
            public void onRefresh(CommonRefreshLayout refreshlayout)
            {
                presenter.getAllFriendFromServer();
            }

        });

        /**
         * 初始化listview
         */
        sortListViewCF = (ListView)findViewById(R.id.country_lvcountry);
        loadViewUtil = new EmptyLoadingView(this, sortListViewCF);
        mClearEditTextCF = (ClearEditText)findViewById(R.id.filter_edit);
        mClearEditTextCF.setHandler(MessageHandler);
    }

    /**
     * Shows cached data at once, then refreshes from the server. The loading indicator appears
     * only when the local list is empty, so an existing list is not hidden behind a spinner.
     */
    private void initData()
    {
        dataList = presenter.loadAllMemberLocal();
        if (null == dataList)
        {
            dataList = new ArrayList<ContactMember>();
        }
        // sortContactList returns the list that is kept, so dataList is reassigned before the
        // adapter receives it.
        dataList = FrequentContactHelper.sortContactList(dataList, mContext, false);
        adapter = new ContactSelectAdapter(mContext, dataList, MessageHandler, false);
        sortListViewCF.setAdapter(adapter);
        if (dataList.size() == 0)
        {
            loadViewUtil.startLoading();
        }
        loadAllFriends();
    }

    private void loadAllFriends()
    {
        presenter.getAllFriendFromServer();
    }

    /**
     * The pending debounced search; it is kept so the next keystroke can cancel it.
     */
    public SearchTask searchMem = null;

    private void initListener()
    {
        /**
         * 加好友
         */
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, SearchContactActivity.class);
                // Guide extras are passed at most once after setTaskEntity: isFirstRefresh is
                // cleared here, so later taps open a plain search screen. Only guideType
                // TipDialog.TYPE_ADD_FRIEND qualifies.
                if (isFirstRefresh && null != taskEntity && guideType == TipDialog.TYPE_ADD_FRIEND)
                {
                    isFirstRefresh = false;
                    intent.putExtra("guideType", TipDialog.TYPE_ADD_FRIEND);
                    intent.putExtra("taskEntity", taskEntity);
                }
                mContext.startActivity(intent);
            }
        });
        titleBar.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                MessageHandler.sendEmptyMessage(MSG_CLEAR_EDITE_FOCUS);
                return false;
            }
        });
        sortListViewCF.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                MessageHandler.sendEmptyMessage(MSG_CLEAR_EDITE_FOCUS);
                return false;
            }
        });
        // An index of -1 means the tapped letter has no section, so the list does not scroll.
        sideBarCF.setOnTouchingLetterChangedListener(s ->
        {
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1)
            {
                sortListViewCF.setSelection(position);
            }
        });
        mClearEditTextCF.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Debounce: each change cancels the previous pending SearchTask and posts a new
                // one 1000 ms later. For example, typing "a" and then "ab" within a second runs a
                // single search, for "ab".
                MessageHandler.removeCallbacks(searchMem);
                searchMem = new SearchTask(s.toString());
                MessageHandler.postDelayed(searchMem, 1000L);
            }
        });
    }

    public class SearchTask implements Runnable
    {
        public String query;

        public SearchTask(String query)
        {
            this.query = query;
        }

        @Override
        public void run()
        {
            updateView(query);
        }
    }

    /**
     * 根据关键词搜索好友
     *
     * @param query
     */
    private void updateView(String query)
    {
        dataList.clear();
        List<ContactMember> persons = presenter.loadAllMemberLocal(query);
        if (null != persons && persons.size() != 0)
        {
            dataList.addAll(persons);
            dataList = FrequentContactHelper.sortContactList(dataList, mContext, false);
            adapter = new ContactSelectAdapter(mContext, dataList, MessageHandler, false);
            sortListViewCF.setAdapter(adapter);
        }
        else
        {
            /**
             * 提示没有任何人
             */
            sortListViewCF.setAdapter(new EmptyViewAdapter(mContext, R.layout.common_empty_data_contact,0));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes focus from the filter box, then hides the soft keyboard using the window token of
     * whatever view currently holds focus; it does nothing if no view has focus.
     */
    public void hideandrequest()
    {
        mClearEditTextCF.clearFocus();
        if (mContext instanceof Activity)
        {
            View view = ((Activity)mContext).getCurrentFocus();

            if (view != null)
            {
                InputMethodManager imm =
                        (InputMethodManager)mContext.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public class FriendChangeReceiver extends BroadcastReceiver
    {

        /**
         * Either of the two actions registered in onCreate triggers a full server refetch, which
         * then refreshes the view through loadDataSuccess.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            //收到添加好友消息更新本地联系人界面
            if (intent != null && intent.getAction()
                    .equalsIgnoreCase("activity.add.friend.succeed") || intent.getAction()
                    .equalsIgnoreCase("activity.delete.friend.succeed"))
            {
                loadAllFriends();
            }
        }
    }

    /**
     * Left empty because the loading view and refresh layout already show progress.
     */
    @Override
    public void loading()
    {
    }

    @Override
    public void loadDataSuccess(Bundle params)
    {
        // Stops both progress indicators before redrawing, then reapplies the current filter text
        // so the view matches the new data and any query being typed.
        refreshLayout.finish();
        loadViewUtil.endLoading();
        updateView(mClearEditTextCF.getText()
                .toString());
    }

    @Override
    public void loadDataFail(Bundle params)
    {
        // On failure only the indicators stop, and the list already on screen is kept.
        refreshLayout.finish();
        loadViewUtil.endLoading();
    }

    /**
     * Arms the one-time guide extras that the title bar's right button passes to
     * SearchContactActivity.
     */
    public void setTaskEntity(TaskEntity taskEntity)
    {
        this.taskEntity = taskEntity;
        isFirstRefresh = true;
    }
}

/*
 * Searches contacts by keyword through ContactSearchPresenter and shows paged results. A search
 * starts from the keyboard search action or from pull-to-refresh, both of which reset page to 0,
 * while load-more advances page. onSearch rejects keys that are blank or shorter than two
 * characters before calling the presenter. The presenter reports back through loading,
 * loadDataSuccess and loadDataFail, where results are handed to the adapter together with the
 * current page, or page is rolled back after a failure.
 */
package com.huawei.huaweiconnect.jdc.business.contact.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.sortlistview.ClearEditText;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.fragment.base.callback.LoadDataCallback;
import f.f.h.a.b.b.contactlist.SearchContactAdapter;
import app.contact.list.ContactSearchPresenter;
import app.listview.EmptyLoadingView;
import app.pull.CommonRefreshListener;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人界面
 */
public class SearchContactActivity extends EditableActivity implements LoadDataCallback
{
    /**
     * Handler 清空文本和清除焦点的消息
     */
    public static final int MSG_CLEAR_EDITE_TEXT = 0X12;

    public static final int MSG_CLEAR_EDITE_FOCUS = 0X14;

    public Context context;

    public SearchContactAdapter adapter;


    /**
     * 搜索结果列表
     */
    public ListView sortListView;

    public ContactSearchPresenter presenter;

    //通用标题栏
    public CustomTitleBar commonTitleBarSearch;

    public ClearEditText mClearEditTextSearch;

    public List<ContactMember> dataList = new ArrayList<ContactMember>();

    public CommonRefreshLayout refreshLayout;

    public EmptyLoadingView loadViewUtil;

    /**
     * Zero-based at request time, because every search path sets page to 0 or increments it before
     * calling onSearch. For example, a search uses page 0, load-more uses 1, and if that load-more
     * fails page returns to 0.
     */
    public int page = 1;

    /**
     * Sent with each request as the page size.
     */
    public int pageSize = 10;

    /**
     * Read from each successful result bundle and passed to the adapter.
     */
    public int isPrivilege = 0;

    public int guideType = 0;

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Any handler message also closes the progress dialog before it is handled.
            cancelProgressDialog();
            switch (msg.what)
            {
                case MSG_CLEAR_EDITE_TEXT:
                    hideandrequest();
                    mClearEditTextSearch.setText("");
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
        super.setContentView(R.layout.activity_search_contact);
        context = this;
        presenter = new ContactSearchPresenter(this, this);
        getData();
        initViews();
        initData();
    }

    private void getData()
    {
        // guideType is read only when the extras carry both "guideType" and "taskEntity", which is
        // what ContactActivity sends on its one-time guide launch.
        if(null!=getIntent() && null !=getIntent().getExtras()){
            Bundle bundle = getIntent().getExtras();
            if(bundle.containsKey("guideType") && bundle.containsKey("taskEntity")){
                guideType = bundle.getInt("guideType", 0);
            }
        }
    }

    /**
     * 初始化
     */
    private void initViews()
    {
        commonTitleBarSearch = (CustomTitleBar)findViewById(R.id.titleBar);
        sortListView = (ListView)findViewById(R.id.country_lvcountry);
        refreshLayout = (CommonRefreshLayout)findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);
        /*
         * 初始化文案
         */
        loadViewUtil = new EmptyLoadingView(this, sortListView);
        // Until the first search, the empty view shows a prompt to enter a key, without the empty
        // image.
        loadViewUtil.setEndloadingText(R.string.contact_search_for_key);
        loadViewUtil.endLoading();
        loadViewUtil.setEmptyImgGone();
        commonTitleBarSearch.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                messageHandler.sendEmptyMessage(MSG_CLEAR_EDITE_FOCUS);
                return false;
            }
        });

        sortListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                messageHandler.sendEmptyMessage(MSG_CLEAR_EDITE_FOCUS);
                return false;
            }
        });

        mClearEditTextSearch = (ClearEditText)findViewById(R.id.filter_edit);
        mClearEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // A keyboard search always restarts at the first page and passes true so the
                    // presenter knows the keyboard triggered it.
                    page = 0;
                    onSearch(true);
                    return true;
                }
                return false;
            }
        });

        mClearEditTextSearch.setHandler(messageHandler);
        // Caps the search key at 100 characters.
        mClearEditTextSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
    }

    /**
     * 初始化数据、绑定监听
     */
    private void initData()
    {
        adapter = new SearchContactAdapter(context, dataList);
        sortListView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new CommonRefreshListener()
        {
            @Override
            public void onRefresh(CommonRefreshLayout refreshlayout)
            {
                page = 0;
                onSearch(false);
                // Load-more is switched on only after a refresh, so paging follows at least one
                // search from the refresh layout.
                refreshlayout.setEnableLoadmore(true);
            }

            @Override
            public void onLoadMore(CommonRefreshLayout refreshlayout)
            {
                page++;
                onSearch(false);
            }
        });
    }

    /**
     * 搜索人
     *
     * @param isSearchKey 是否由键盘搜索触发
     */
    private void onSearch(boolean isSearchKey)
    {
        // The key is trimmed before validation, so "  a " counts as "a". Rejected keys still call
        // refreshLayout.finish so a pull gesture does not leave the refresh spinner running.
        String searchKey = mClearEditTextSearch.getText().toString().trim();
        if (StringUtils.isBlank(searchKey))
        {
            AppUtils.showMsg(context, context.getResources().getString(R.string.contact_friend_search_no_null));
            refreshLayout.finish();
            return;
        }
        // Keys with a single character are refused; for example "a" is rejected and "ab" is sent.
        if (searchKey.length() < 2)
        {
            AppUtils.showMsg(context, getResources().getString(R.string.allgs_search_key_too_short));
            refreshLayout.finish();
            return;
        }
        presenter.searchContact(searchKey, page, pageSize, 1, isSearchKey);
    }

    public void hideandrequest()
    {
        mClearEditTextSearch.clearFocus();
        if (context instanceof Activity)
        {
            View view = ((Activity)context).getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm =
                        (InputMethodManager)context.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Drops any pending focus or clear-text messages so they do not run after the activity is
        // gone.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void loading()
    {
        showProgressDialog();
    }

    @Override
    public void loadDataSuccess(Bundle params)
    {
        cancelProgressDialog();
        hideandrequest();
        // The list from the result bundle replaces dataList. The adapter receives it through
        // setData, together with the page it belongs to.
        dataList = params.getParcelableArrayList("data");
        isPrivilege = params.getInt("isPrivilege");
        adapter.setPrivilege(isPrivilege);
        // A null list shows the no-data text only when the adapter has nothing displayed, so
        // results from earlier pages stay visible. finish(0) then reports zero new items.
        if (null == dataList)
        {
            if (adapter.getCount() == 0)
            {
                loadViewUtil.endLoading();
                loadViewUtil.setEndloadingText(R.string.mjet_nodata);
            }
            refreshLayout.finish(0);
            return;
        }
        if (dataList.size() > 0)
        {
            loadViewUtil.endLoading();
            sortListView.setVisibility(View.VISIBLE);
            adapter.setKey(mClearEditTextSearch.getText().toString().trim());
            adapter.setData(dataList, page);
        }
        else
        {
            loadViewUtil.endLoading();
            loadViewUtil.setEndloadingText(R.string.mjet_nodata);
            adapter.setData(dataList,page);
        }
        // Reports how many items this page returned.
        refreshLayout.finish(dataList.size());
    }

    @Override
    public void loadDataFail(Bundle params)
    {
        cancelProgressDialog();
        loadViewUtil.endLoading();
        // Reverses the increment made by load-more so a retry requests the same page again; page
        // never goes below 0.
        if (page > 0)
        {
            page--;
        }
        refreshLayout.finish();
    }

}

/*
 * Search screen that shows stored search history while the box is empty and, after a search, a
 * topic list whose header holds matching users and groups. onCreate builds the presenter first,
 * because initView hands it to the adapters and asks it for history. Every search goes through
 * searchData, which checks the typed keyword and passes it to the presenter. Results arrive in the
 * SearchView callbacks at the end, where setSearchData runs the user, group and topic setters and
 * then showNoDataView. The isLoadMore field is shared state: each trigger sets it before calling
 * searchData, and the setters read it to choose between appending and replacing.
 */
package com.huawei.huaweiconnect.jdc.business.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.AllGroupsActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.search.adapter.SearchUserOrGroupAdapter;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;

import app.search.adapter.SearchHistoryAdapter;
import app.search.adapter.TopicSearchAdapter;
import app.search.presenter.SearchPresenter;
import app.search.view.SearchView;
import app.pull.CommonRefreshListener;
import app.ui.text.ActivityBundleUtil;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.business.search.entity.SearchHistoryEntity;

import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends EditableActivity implements SearchView {
    public Context context;
    public SearchPresenter presenter;
    public TextView cleanHostoryButton;
    public RelativeLayout noDataView;
    public TextView noDataText;
    public ImageView returnBack;
    public EditText searchEditText;
    public String searchKey;
    public SearchHistoryAdapter historyAdapter;
    public TopicSearchAdapter topicAdapter;
    public SearchUserOrGroupAdapter userAdapter;
    public SearchUserOrGroupAdapter groupAdapter;
    public ImageView searchClearButton;
    public LinearLayout historySearchView;
    public ListView historySearchList;
    public ListView topicList;
    public ImageView searchButton;
    public RelativeLayout relevantUserView;
    public RelativeLayout relevantUser;
    public GridView relevantUserList;
    public RelativeLayout relevantGroupView;
    public RelativeLayout relevantGroup;
    public GridView relevantGroupList;
    public TextView relevantTopicText;
    public RelativeLayout relevantTopic;
    public CommonRefreshLayout refreshLayout;
    /**
     * True only for pull-up load-more. Every other search path resets it to false before
     * searchData, so the result setters replace data instead of appending it.
     */
    public boolean isLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        // Must exist before initView, which passes it to the history and topic adapters and calls
        // setSearchHistory on it.
        presenter = new SearchPresenter(this, this);
        initData();
        // initView must come before initListener, because the listeners are attached to views that
        // initView looks up.
        initView();
        initListener();
    }

    /**
     * Reads the optional "searchKey" extra into the field. A missing intent, missing extras or
     * missing key leaves it null.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("searchKey"))
                    searchKey = extras.getString("searchKey");
            }
        }
    }

    private void initListener() {
        // 监听搜索框输入变化，从无到有 搜索框中无内容 显示全部搜索记录 有内容 显示清空按钮
        addTextChangedListener();

        // 监听搜索图标事件
        searchButton.setOnClickListener(view -> {
            // Starts a fresh search of type "all" from index 0 for 10 items. The true flag is
            // passed as isLoading, while the refresh listener passes false.
            isLoadMore = false;
            searchData("all", 0, 10, true);
        });

        // 监听软键盘输入搜索事件
        searchEditTextAction();

        // 监听输入框清空按钮时间
        searchClearButton.setOnClickListener(view -> {
            // Setting empty text fires afterTextChanged, which hides this button and shows either
            // the history or the empty-history text.
            searchEditText.setText("");
        });

        // 监听搜索记录listview的item点击事件搜索结果
        historySearchList.setOnItemClickListener((adapterView, view, i, l) -> {
            // The history list has no header, so the position indexes historyAdapter directly.
            doHistorySearch(i);
        });

        // 监听清空全部搜索记录按钮
        cleanHostoryButton.setOnClickListener(view -> {
            cleanHistoryListener();
        });

        // 关联的用户点击查看更多按钮
        relevantUser.setOnClickListener(view -> {
            // The user section opens the full list with searchType 3, and the group section uses
            // 1.
            jumpToAllGroupsActivity(3);
        });

        // 监听关联的用户列表item点击事件
        relevantUserList.setOnItemClickListener((adapterView, view, i, l) -> {
            // The user grid has no header, so the position indexes userAdapter directly.
            toPersonInfoActivity(i);
        });

        // 关联的群组
        groupListener();

        // 关联帖子滚动列表，下拉刷新，上拉加载更多
        refreshListener();

        // 帖子列表事件监听
        topicList.setOnItemClickListener((adapterView, view, i, l) -> {
            // The position includes the topic list's header, which jumpToTopicDetailActivity
            // subtracts.
            jumpToTopicDetailActivity(i);
        });

        // 返回前一页
        returnBack.setOnClickListener(v -> {
            finish();
        });
    }

    private void groupListener() {
        relevantGroup.setOnClickListener(view -> {
            jumpToAllGroupsActivity(1);
        });
        relevantGroupList.setOnItemClickListener((adapterView, view, i, l) -> {
            jumToGroupDetail(i);
        });
    }

    private void refreshListener() {
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefreshLayout layout) {
                isLoadMore = false;
                searchData("all", 0, 10, false);
            }

            @Override
            public void onLoadMore(CommonRefreshLayout layout) {
                isLoadMore = true;
                searchData("thread", topicAdapter.getDataCount(), 10, false);
            }
        });
    }

    /**
     * A group the user has joined, or an open group, opens its topic list; any other group opens
     * its detail page. The extra keys differ in case ("groupspace" and "groupSpace") and must
     * match what each target activity reads.
     */
    private void jumToGroupDetail(int position) {
        Intent intent = new Intent();
        GroupSpace groupSpace = (GroupSpace) groupAdapter.getItem(position);
        if (groupSpace.getIsJoined() == 1 || groupSpace.getIsopen() == 1) {
            intent.setClass(context, GroupSpaceTopicListActivity.class);
            intent.putExtra("groupspace", groupSpace);
        } else {
            intent.setClass(context, GroupSpaceDetailActivity.class);
            intent.putExtra("groupSpace", groupSpace);
        }
        context.startActivity(intent);
    }

    private void searchEditTextAction() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed. Any other action
                // returns false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isLoadMore = false;
                    searchData("all", 0, 10, true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Clears the adapter and hides the section first, then asks the presenter to clear the stored
     * keys.
     */
    private void cleanHistoryListener() {
        historyAdapter.clearAllData();
        historySearchView.setVisibility(View.GONE);
        setNoDataViewText(true);
        presenter.clearAllKeyList();
    }

    private void toPersonInfoActivity(int index) {
        ContactMember contactMember = (ContactMember) userAdapter.getItem(index);
        Bundle bundle = new Bundle();
        bundle.putString("uid", contactMember.getUid());
        AppUtils.changeActivity(context, ContactPersonInfoActivity.class, bundle);
    }

    private void jumpToTopicDetailActivity(int adapterIndex) {
        // ListView positions include the header added in initView. With one header, position 3 is
        // topic 2. Taps on the header itself are ignored.
        int tempIndex = adapterIndex - topicList.getHeaderViewsCount();
        if (tempIndex < 0) {
            return;
        }
        // A null topic or a topic with a blank title is not opened.
        TopicEntity topic = topicAdapter.getTopic(tempIndex);
        if (topic != null && StringUtils.isNoBlank(topic.getTopicTitle())) {
            Intent intent = new Intent(context, BBSTopicDetailActivity.class);
            intent.putExtra("topicData", topic);
            startActivity(intent);
        }
    }

    private void doHistorySearch(int index) {
        SearchHistoryEntity item = (SearchHistoryEntity) historyAdapter.getItem(index);
        if (item != null) {
            String key = item.getKey();
            // Setting the text fires afterTextChanged first, which shows the clear button for a
            // non-empty key.
            searchEditText.setText(StringUtils.isNoBlank(key) ? key : "");
            // Places the cursor after the key, so editing continues at the end.
            searchEditText.setSelection(key.length());
            isLoadMore = false;
            searchData("all", 0, 10, true);
        }
    }

    private void addTextChangedListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                if (length > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    searchClearButton.setVisibility(View.GONE);
                    // For an empty box, history is reloaded through the presenter when it holds
                    // stored keys. Otherwise the empty-history text replaces the history section.
                    if (presenter.getSearchKeyListSize() > 0) {
                        presenter.setSearchHistory(historyAdapter);
                    } else {
                        setNoDataViewText(true);
                        historySearchView.setVisibility(View.GONE);
                    }

                }
            }

        });
    }

    private void initView() {
        cleanHostoryButton = (TextView) findViewById(R.id.tv_clean_history_button);
        returnBack = (ImageView) findViewById(R.id.iv_go_back);
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchClearButton = (ImageView) findViewById(R.id.iv_search_clear);
        searchButton = (ImageView) findViewById(R.id.iv_search_icon_text);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        noDataView = (RelativeLayout) findViewById(R.id.rl_no_data);
        historySearchView = (LinearLayout) findViewById(R.id.ll_hostory_search);
        historySearchList = (ListView) findViewById(R.id.lv_hostory_search);
        topicList = (ListView) findViewById(R.id.dataList);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        // Pull-down refresh is turned off, so only the pull-up load-more in refreshListener can
        // fire from the layout.
        refreshLayout.setEnableRefresh(false);
        // Inflated with topicList as parent for layout params but not attached, because
        // addHeaderView does the attaching.
        View headerView = LayoutInflater.from(context).inflate(R.layout.search_header_user_and_group_view, topicList, false);
        relevantUserView = (RelativeLayout) headerView.findViewById(R.id.rl_relevant_user_view);
        relevantUser = (RelativeLayout) headerView.findViewById(R.id.rl_relevant_user);
        relevantUserList = (GridView) headerView.findViewById(R.id.gv_relevant_user);
        relevantGroupView = (RelativeLayout) headerView.findViewById(R.id.rl_relevant_group_view);
        relevantGroup = (RelativeLayout) headerView.findViewById(R.id.rl_relevant_group);
        relevantGroupList = (GridView) headerView.findViewById(R.id.gv_relevant_group);
        relevantTopicText = (TextView) headerView.findViewById(R.id.tv_relevant_topic);
        relevantTopic = (RelativeLayout) headerView.findViewById(R.id.rl_relevant_topic);
        // The header is added before setAdapter, the order older ListView versions require. This
        // one header is what jumpToTopicDetailActivity subtracts.
        topicList.addHeaderView(headerView);
        historyAdapter = new SearchHistoryAdapter(context, presenter);
        historySearchList.setAdapter(historyAdapter);
        topicAdapter = new TopicSearchAdapter(context, presenter);
        topicList.setAdapter(topicAdapter);

        userAdapter = new SearchUserOrGroupAdapter(context);
        relevantUserList.setAdapter(userAdapter);
        groupAdapter = new SearchUserOrGroupAdapter(context);
        relevantGroupList.setAdapter(groupAdapter);

        // Loads the stored history as soon as the screen opens.
        presenter.setSearchHistory(historyAdapter);

    }

    /**
     * Acts only when no topics arrived. In a fresh search it always hides the topic heading, and
     * it also shows the no-results text when users and groups came back empty as well. During
     * load-more it changes nothing while the adapter still holds topics: with 20 topics shown and
     * an empty page, the list stays as it is.
     */
    private void showNoDataView(boolean userResult, boolean groupResult, boolean topicResult) {
        if (!topicResult) {
            if (isLoadMore) {
                if (!userResult && !groupResult && topicAdapter.getDataCount() == 0) {
                    topicAdapter.clearData();
                    setNoDataViewText(false);
                    relevantTopic.setVisibility(View.GONE);
                    relevantTopicText.setVisibility(View.GONE);
                }
            } else {
                if (!userResult && !groupResult) {
                    topicAdapter.clearData();
                    setNoDataViewText(false);
                }
                relevantTopic.setVisibility(View.GONE);
                relevantTopicText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always makes the empty view visible. True selects the history-empty text, and false selects
     * the no-results text.
     */
    private void setNoDataViewText(boolean isHistory) {
        noDataView.setVisibility(View.VISIBLE);
        if (isHistory) {
            noDataText.setText(context.getResources().getString(R.string.search_content_no_data));
        } else {
            noDataText.setText(context.getResources().getString(R.string.search_list_no_data));
        }
    }

    /**
     * Reads the box rather than the searchKey field. The key must be non-blank and at least two
     * characters long, so "a" is rejected and "ab" is accepted. A rejected key also finishes the
     * refresh layout, so a pending load-more stops. An accepted key is cached by the presenter
     * before the request.
     */
    private void searchData(String type, int startindex, int length, boolean isLoading) {
        String searchKey = searchEditText.getText().toString();
        if (StringUtils.isNoBlank(searchKey) && searchKey.length() > 1) {
            cleanHostoryButton.setVisibility(View.GONE);
            historySearchList.setVisibility(View.GONE);
            presenter.putSearchKeyToCache(searchKey);
            presenter.searchByKey(searchKey, type, startindex, length, isLoading, isLoadMore);
            AppUtils.closeInputMethod(context);
        } else {
            AppUtils.showMsg(context, context.getResources().getString(R.string.allgs_search_key_too_short));
            refreshLayout.finish();
        }
    }

    private void jumpToAllGroupsActivity(int searchType) {
        Intent intent = new Intent(context, AllGroupsActivity.class);
        intent.putExtra("searchType", searchType);
        // The keyword is trimmed before it is handed to the full-list screen.
        intent.putExtra("keyWord", searchEditText.getText().toString().trim());
        startActivity(intent);
    }

    /**
     * Returns true only when new topics arrived. Load-more appends; otherwise the list is replaced
     * and given the trimmed keyword. An empty or null result clears the adapter and hides the
     * topic header, except during load-more while the adapter still holds topics.
     */
    private boolean setTopicListData(List<TopicEntity> topicData) {
        if (topicData != null && topicData.size() > 0) {
            noDataView.setVisibility(View.GONE);
            relevantTopic.setVisibility(View.VISIBLE);
            relevantTopicText.setVisibility(View.VISIBLE);
            if (isLoadMore) {// 加载更多
                topicAdapter.addData(topicData);
            } else
                topicAdapter.setData(topicData, searchEditText.getText().toString().trim());
            return true;
        } else {
            if (!isLoadMore || topicAdapter.getDataCount() == 0) {
                relevantTopic.setVisibility(View.GONE);
                relevantTopicText.setVisibility(View.GONE);
                topicAdapter.clearData();
            }
            return false;
        }
    }

    /**
     * Generic so that one method serves both the ContactMember and GroupSpace lists. A non-empty
     * list always replaces the adapter's data, even during load-more, and it hides the no-results
     * view.
     */
    private <T> boolean setUserOrGroupData(List<T> data, View view, SearchUserOrGroupAdapter adapter) {
        if (data != null && data.size() > 0) {
            view.setVisibility(View.VISIBLE);
            adapter.setData(data, searchEditText.getText().toString().trim());
            noDataView.setVisibility(View.GONE);
            return true;
        } else if (!isLoadMore || adapter.getDataCount() == 0) {
            // 加载更多且已有数据时保留原有显示
            view.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void loading() {
        // The dialog opened here is dismissed by every result callback below.
        showProgressDialog();
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
    }

    /**
     * Non-empty history hides the topic list and shows the history section with the clear button.
     * An empty list shows the empty-history text instead.
     */
    @Override
    public void getHistoryList(List<SearchHistoryEntity> list) {
        cancelProgressDialog();
        if (list != null && list.size() > 0) {
            topicList.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            cleanHostoryButton.setVisibility(View.VISIBLE);
            historySearchView.setVisibility(View.VISIBLE);
            historySearchList.setVisibility(View.VISIBLE);
            historyAdapter.setData(list);
        } else {
            setNoDataViewText(true);
            historySearchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSearchDataFail(Bundle bundle) {
        cancelProgressDialog();
        // The error text comes from the bundle. Finishing the refresh layout afterwards stops any
        // load-more indicator.
        ActivityBundleUtil.showErrorMessage(context, bundle);
        refreshLayout.finish();

    }

    @Override
    public void setSearchData(List<ContactMember> userList, List<GroupSpace> groupList, List<TopicEntity> topicEntityList) {
        cancelProgressDialog();
        AppUtils.closeInputMethod(context);
        topicList.setVisibility(View.VISIBLE);
        boolean userResult = setUserOrGroupData(userList, relevantUserView, userAdapter); // 关联的用户
        boolean groupResult = setUserOrGroupData(groupList, relevantGroupView, groupAdapter);// 关联的群组
        boolean topicResult = setTopicListData(topicEntityList);
        refreshLayout.finish(topicEntityList != null ? topicEntityList.size() : 0);
        showNoDataView(userResult, groupResult, topicResult);

    }

    @Override
    public void hideClearButton() {
        cleanHostoryButton.setVisibility(View.GONE);
        setNoDataViewText(true);
        historySearchView.setVisibility(View.GONE);
    }

}

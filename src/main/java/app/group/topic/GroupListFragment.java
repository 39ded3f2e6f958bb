/*
 * Fragment with two tabs, my groups and recommended groups, that share one ListView and one
 * GroupAdapter. Loading starts lazily: the first time the fragment becomes visible it creates a
 * GroupFragmentPresenter, requests group data and registers a local broadcast receiver. That
 * receiver fetches both lists again whenever "activity.join.or.out.groupspace" is broadcast.
 * Results arrive through the GroupListView callbacks, which cache each list in a field but change
 * the views only while that list's tab is selected; switchTab later redraws from the cached
 * fields. A non-empty my-groups list gets a trailing placeholder item that opens the all-groups
 * screen.
 */
package app.group.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.adapter.GroupAdapter;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.AllGroupsActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;

import app.fragment.base.SimpleTabSelectedListener;
import app.group.presenter.GroupFragmentPresenter;
import app.group.topic.view.GroupListView;
import app.listview.BaseFragment;
import app.pull.CommonRefreshListener;

import java.util.List;

public class GroupListFragment extends BaseFragment implements GroupListView {

    /**
     * These values match the tab indices used in initView: 0 for my groups and 1 for recommended
     * groups.
     */
    public int TAB_ONE = 0;
    public int TAB_TWO = 1;
    public List<GroupSpace> myGroupList;
    public List<GroupSpace> recommendGroupList;
    public Context context;
    public JoinOrOutReceiver joinOrOutGroupSpaceReceiver;
    public LinearLayout haveNoGroup;
    public Button addGroups;
    public TabLayout tabLayout;
    public RelativeLayout emptyItem;
    public CommonRefreshLayout refreshLayout;
    public ListView listView;
    public GroupFragmentPresenter presenter;
    public GroupAdapter groupAdapter;

    /**
     * This receiver is registered only after the presenter has been created, so presenter is set
     * whenever onReceive runs. A join or leave broadcast fetches both lists again, because either
     * list may have changed.
     */
    public class JoinOrOutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("activity.join.or.out.groupspace".equals(intent.getAction())) {
                presenter.obtainMyGroupsData();
                presenter.obtainRecommendGroups();
            }
        }
    }

    private void groupItemListener(int position) {
        // The list position counts header views, so they are subtracted to get the adapter index;
        // with one header, tapped position 3 reads adapter item 2.
        GroupSpace groupSpace = groupAdapter.getPositionData(position - listView.getHeaderViewsCount());
        Intent intent = new Intent(context, GroupSpaceTopicListActivity.class);
        // A joined or open group opens the topic list with extra key "groupspace". Any other group
        // opens the detail screen with key "groupSpace", after isJoined is set to 0 on the item.
        if (groupSpace.getIsJoined() == 1 || groupSpace.getIsopen() == 1) {
            intent.setClass(context, GroupSpaceTopicListActivity.class);
            intent.putExtra("groupspace", groupSpace);
            this.startActivity(intent);
        } else {
            intent.setClass(context, GroupSpaceDetailActivity.class);
            groupSpace.setIsJoined(0);
            intent.putExtra("groupSpace", groupSpace);
            this.startActivity(intent);
        }

    }

    private void initListener() {
        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchTab(tab);
            }
        });

        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefreshLayout refreshlayout) {
                presenter.getGroupData();
            }

            // Nothing happens on load-more, because initView turns it off.
            @Override
            public void onLoadMore(CommonRefreshLayout refreshlayout) {

            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (tabLayout.getSelectedTabPosition() == TAB_ONE) {//我的群组
                // The last my-groups row is the "add_more" placeholder appended in loadMyGroups.
                // With no header views, three groups plus the placeholder give a count of 4:
                // positions 0 to 2 open a group and position 3 opens the all-groups screen.
                if ((position) < groupAdapter.getCount() - 1) {
                    groupItemListener(position);
                } else {
                    addMoreGroup();
                }
            } else {//推荐群组
                groupItemListener(position);
            }
        });

        addGroups.setOnClickListener(v -> addMoreGroup());
    }

    /**
     * Opens the all-groups screen in search type 1, with the all-groups title and an empty
     * keyword.
     */
    private void addMoreGroup() {
        Intent intent = new Intent(context, AllGroupsActivity.class);
        intent.putExtra("searchType", 1);
        intent.putExtra("titleText", context.getResources().getString(R.string.bbs_all_group_title));
        intent.putExtra("keyWord", "");
        this.startActivity(intent);
    }

    private void initView(View rootView) {
        haveNoGroup = rootView.findViewById(R.id.ll_have_no_group);
        addGroups = rootView.findViewById(R.id.bt_add_groups);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The my-groups tab is added selected at index 0, so the first screen matches TAB_ONE and
        // the adapter's initial "main_my_group" type.
        tabLayout.addTab(tabLayout.newTab().setText(context.getResources().getString(R.string.groupspace_common_my_group)), 0, true);
        tabLayout.addTab(tabLayout.newTab().setText(context.getResources().getString(R.string.recommend_groupspace)), 1, false);
        refreshLayout = rootView.findViewById(R.id.common_refresh_layout);
        // Load-more is turned off, so pull-to-refresh is the only gesture, and it triggers
        // presenter.getGroupData.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setFloatRefresh(true);
        listView = rootView.findViewById(R.id.dataList);
        groupAdapter = new GroupAdapter(context);
        groupAdapter.setGroupType("main_my_group");
        listView.setAdapter(groupAdapter);
        emptyItem = rootView.findViewById(R.id.emptyItem);
    }

    private void loadMyGroups(List<GroupSpace> myGroup) {
        if (myGroup != null && myGroup.size() > 0) {
            // The placeholder is appended to the list passed in, not to a copy, so a non-empty
            // myGroupList set here ends with the "add_more" item.
            this.myGroupList = myGroup;
            GroupSpace addMoreGroup = new GroupSpace();
            addMoreGroup.setGroupSpaceId("add_more");//列表末尾追加“添加更多群组”入口
            myGroupList.add(addMoreGroup);
            // Views and refresh state change only when this tab is showing.
            if (tabLayout.getSelectedTabPosition() == TAB_ONE) {
                haveNoGroup.setVisibility(View.GONE);
                emptyItem.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                groupAdapter.setData(myGroupList);
                refreshLayout.finish();
            }
        } else {
            // A null list, as sent by loadDataFail, keeps the previously cached groups so
            // switching tabs can still show them; an empty list clears the cache.
            if (myGroup != null) {
                this.myGroupList = null;
            }
            if (tabLayout.getSelectedTabPosition() == TAB_ONE) {
                //没有群组的情况下，显示提示信息，按钮可以点击
                haveNoGroup.setVisibility(View.VISIBLE);
                emptyItem.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                refreshLayout.finish();
            }
        }
    }

    private void loadRecommendGroups(List<GroupSpace> recommendGroup) {
        // Unlike my groups, both null and empty input leave recommendGroupList unchanged, so
        // earlier recommendations stay cached.
        if (recommendGroup != null && recommendGroup.size() > 0) {
            this.recommendGroupList = recommendGroup;
            if (tabLayout.getSelectedTabPosition() == TAB_TWO) {
                haveNoGroup.setVisibility(View.GONE);
                emptyItem.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                groupAdapter.setData(recommendGroupList);
                refreshLayout.finish();
            }
        } else {
            if (tabLayout.getSelectedTabPosition() == TAB_TWO) {
                haveNoGroup.setVisibility(View.GONE);
                emptyItem.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                refreshLayout.finish();
            }
        }
    }

    /**
     * Loading and generic success do nothing here; the lists arrive through obtainMyGroupsData,
     * obtainRecommendGroups and getCacheData.
     */
    @Override
    public void loading() {

    }

    @Override
    public void loadDataSuccess(Bundle bundle) {

    }

    @Override
    public void loadDataFail(Bundle bundle) { // 请求群组列表失败，显示当前标签页的空状态
        // Only the selected tab's loader is called with null, which shows that tab's empty state
        // and ends the refresh while the cached lists stay as they are.
        if (tabLayout.getSelectedTabPosition() == TAB_ONE) {
            loadMyGroups(null);
        } else {
            loadRecommendGroups(null);
        }
    }

    @Override
    public void obtainMyGroupsData(Bundle bundle) {
        // A bundle without "data" yields null, which loadMyGroups handles like a failure.
        List<GroupSpace> data = bundle.getParcelableArrayList("data");
        loadMyGroups(data);
    }

    @Override
    public void obtainRecommendGroups(Bundle bundle) {
        List<GroupSpace> data = bundle.getParcelableArrayList("data");
        loadRecommendGroups(data);
    }

    @Override
    public void getCacheData(List<GroupSpace> myGroup, List<GroupSpace> recommendGroup) {
        loadMyGroups(myGroup);
        loadRecommendGroups(recommendGroup);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is taken from the hosting activity here, before onCreateView, because
        // initView, the presenter and the broadcast manager all use it.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused, and initView and initListener run only when it is first
        // inflated, so the tabs and the adapter are set up once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.group_fragment, container, false);
            initView(rootView);
            initListener();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onFragmentVisibleChange.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(joinOrOutGroupSpaceReceiver);
        groupAdapter.release();
        super.onDestroy();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The presenter null check makes this block run once per fragment instance, so the first
        // fetch and the receiver registration are not repeated when the fragment becomes visible
        // again.
        if (isVisible && presenter == null) {
            presenter = new GroupFragmentPresenter(this, context);
            presenter.getGroupData();
            joinOrOutGroupSpaceReceiver = new JoinOrOutReceiver();
            IntentFilter intentFilter = new IntentFilter("activity.join.or.out.groupspace");
            LocalBroadcastManager
                    .getInstance(context)
                    .registerReceiver(joinOrOutGroupSpaceReceiver, intentFilter);
        }
    }

    private void switchTab(TabLayout.Tab tab) {
        // Tab switches use only the cached fields: they neither fetch data nor finish a refresh.
        // The adapter type is changed before the data, so rows are drawn in the new tab's mode.
        if (tab.getPosition() == TAB_ONE) { //我的群组
            groupAdapter.setGroupType("main_my_group");
            if (myGroupList != null && myGroupList.size() > 0) {
                haveNoGroup.setVisibility(View.GONE);
                emptyItem.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                groupAdapter.setData(myGroupList);
            } else {
                haveNoGroup.setVisibility(View.VISIBLE);
                emptyItem.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        } else if (tab.getPosition() == TAB_TWO) { //推荐群组
            groupAdapter.setGroupType("main_recommend_group");
            if (recommendGroupList != null && recommendGroupList.size() > 0) {
                haveNoGroup.setVisibility(View.GONE);
                emptyItem.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                groupAdapter.setData(recommendGroupList);
            } else {
                haveNoGroup.setVisibility(View.GONE);
                emptyItem.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }


}

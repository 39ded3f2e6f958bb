/*
 * Shows two tabs of group spaces, the user's own groups and recommended ones, in one ListView that
 * shares a single GroupAdapter. Loading waits until the fragment first becomes visible. At that
 * point a GroupFragmentPresenter is created and asked for data, and a local broadcast receiver is
 * registered so that joining or leaving a group reloads both lists. The presenter answers through
 * obtainMyGroupsData, obtainRecommendGroups, getCacheData or loadDataFail. Each result is stored
 * in its list field but drawn only if its tab is selected, and onTabSelected later draws the
 * stored list of the tab just chosen. The my-groups list gets an extra entry appended, whose row
 * opens the all-groups screen.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.adapter.GroupAdapter;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.presenter.GroupFragmentPresenter;
import com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface.IGroupFragmentView;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.RefreshListenerAdapter;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.ViewPagerFragment;

import java.util.List;

public class GroupFragment extends ViewPagerFragment implements IGroupFragmentView {
    private Button addGroups;
    private LinearLayout haveNoGroup;
    private ListView listView;
    private RelativeLayout emptyItem;
    private TabLayout tabLayout;
    private CommonRefreshLayout refreshLayout;
    /**
     * Tab positions: 0 is my groups and 1 is recommended groups, used both when the tabs are added
     * and when comparing getSelectedTabPosition.
     */
    private int TAB_ONE = 0;
    private int TAB_TWO = 1;
    /**
     * Holds the last my-groups data with its appended "add_more" entry, or the null or empty list
     * last received. recommendGroupList below is replaced only when a non-empty list arrives.
     */
    private List<GroupSpace> myGroupList;
    private List<GroupSpace> recommendGroupList;
    private Context context;
    private GroupAdapter groupAdapter;
    private GroupFragmentPresenter presenter;
    private JoinOrOutGroupSpaceReceiver joinOrOutGroupSpaceReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is used for the presenter, the receiver registration, resources and
        // intents. It is set here so it is ready before initView reads strings in onCreateView.
        context = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across onCreateView calls, so the layout is inflated and its views are
        // bound only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.group_fragment, container, false);
            initView(rootView);
            initListener();
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);//先调用父类的onFragmentVisibleChange()
        // The null check makes the presenter creation, first load and receiver registration happen
        // only on the first visible change. Later changes do nothing here.
        if (isVisible && presenter == null) {
            presenter = new GroupFragmentPresenter(this, context);
            presenter.getGroupData();
            //注册动态广播接收者
            joinOrOutGroupSpaceReceiver = new JoinOrOutGroupSpaceReceiver();
            IntentFilter joinOrOutFilter = new IntentFilter("activity.join.or.out.groupspace");
            // Registered through LocalBroadcastManager, so only broadcasts sent inside the app
            // with this action arrive. It is unregistered in onDestroy.
            LocalBroadcastManager.getInstance(context).registerReceiver(joinOrOutGroupSpaceReceiver, joinOrOutFilter);
        }
    }

    private void initView(View content) {
        haveNoGroup = (LinearLayout) content.findViewById(R.id.ll_have_no_group);
        addGroups = (Button) content.findViewById(R.id.bt_add_groups);
        tabLayout = (TabLayout) content.findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab 0 is added already selected, so a my-groups result that arrives before the user
        // touches the tabs is drawn at once.
        tabLayout.addTab(tabLayout.newTab().setText(context.getResources().getString(R.string.groupspace_common_my_group)), TAB_ONE, true);
        tabLayout.addTab(tabLayout.newTab().setText(context.getResources().getString(R.string.recommend_groupspace)), TAB_TWO, false);
        /*添加了刷新控件*/
        refreshLayout = (CommonRefreshLayout) content.findViewById(R.id.common_refresh_layout);
        // Only pull-to-refresh is offered. It reloads both lists through presenter.getGroupData.
        refreshLayout.setEnableLoadmore(false);//不提供加载模式
        refreshLayout.setFloatRefresh(true);//普通刷新时 内容区随着HeaderView一起移动
        //添加了ListView
        listView = (ListView) content.findViewById(R.id.dataList);
        groupAdapter = new GroupAdapter(context);
        // The adapter starts in my-groups mode to match the preselected tab. onTabSelected
        // switches this type together with the data.
        groupAdapter.setGroupType("main_my_group");
        listView.setAdapter(groupAdapter);
        //组空间帖子列表为空时图片
        emptyItem = (RelativeLayout) content.findViewById(R.id.emptyItem);
    }

    private void initListener() {
        //切换组空间tab显示
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each branch shows one of three views: the haveNoGroup prompt for an empty
                // my-groups list, emptyItem for an empty recommended list, or listView with that
                // tab's stored list. An empty case only hides the list and leaves the adapter's
                // old data in place.
                if (tab.getPosition() == TAB_ONE) {
                    groupAdapter.setGroupType("main_my_group");
                    if (myGroupList != null && myGroupList.size() > 0) {
                        haveNoGroup.setVisibility(View.GONE);
                        emptyItem.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        groupAdapter.setData(myGroupList);
                    } else {
                        haveNoGroup.setVisibility(View.VISIBLE);
                        //组空间帖子列表
                        emptyItem.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    }
                } else if (tab.getPosition() == TAB_TWO) {
                    groupAdapter.setGroupType("main_recommend_group");
                    if (recommendGroupList != null && recommendGroupList.size() > 0) {
                        haveNoGroup.setVisibility(View.GONE);
                        emptyItem.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        groupAdapter.setData(recommendGroupList);
                    } else {
                        haveNoGroup.setVisibility(View.GONE);
                        //组空间帖子列表
                        emptyItem.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //下拉刷新组空间数据
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                presenter.getGroupData();
            }
        });
        //点击组空间条目，我的组空间最后一项为添加组空间
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tabLayout.getSelectedTabPosition() == TAB_ONE) {
                    // In the my-groups tab, the last row is treated as the add-more entry that
                    // loadMyGroups appends. If getCount() returns 4, positions 0 to 2 open a group
                    // and position 3 opens the all-groups screen.
                    if (position < groupAdapter.getCount() - 1) {
                        groupItemListener(position);
                    } else {
                        addMoreGroup();
                    }
                } else {
                    groupItemListener(position);
                }

            }
        });
        addGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMoreGroup();
            }
        });
    }

    private void addMoreGroup() {
        // Opens AllGroupsActivity as a search with searchType 1, the all-groups title and an empty
        // keyWord.
        Intent intent = new Intent(context, AllGroupsActivity.class);
        intent.putExtra("searchType", 1);
        intent.putExtra("titleText", context.getResources().getString(R.string.bbs_all_group_title));
        intent.putExtra("keyWord", "");
        startActivity(intent);
    }

    private void groupItemListener(int position) {
        // Subtracts the list's header view count so that the row position indexes the adapter's
        // data.
        GroupSpace groupSpace = groupAdapter.getPositionData(position - listView.getHeaderViewsCount());
        Intent intent = new Intent(context, GroupSpaceTopicListActivity.class);
        // Joined or open groups go to the topic list under the extra key "groupspace". Other
        // groups go to the detail screen under "groupSpace", with isJoined forced to 0. The two
        // keys differ in case and must match what each activity reads. Both branches replace the
        // class given to the constructor.
        if (groupSpace.getIsJoined() == 1 || groupSpace.getIsopen() == 1) {
            //已加入或开放组空间
            intent.setClass(context, GroupSpaceTopicListActivity.class);
            intent.putExtra("groupspace", groupSpace);
        } else {
            intent.setClass(context, GroupSpaceDetailActivity.class);
            groupSpace.setIsJoined(0);
            intent.putExtra("groupSpace", groupSpace);
        }
        startActivity(intent);
    }

    @Override
    public void loading() {
    }

    @Override
    public void loadDataFail(Bundle result) {
        //固定页面显示内容
        if (tabLayout.getSelectedTabPosition() == TAB_ONE) {
            loadMyGroups(null);
        } else {
            loadRecommendGroups(null);
        }
    }

    @Override
    public void loadDataSuccess(Bundle result) {
    }

    @Override
    public void obtainRecommendGroups(Bundle result) {
        // Reads the "data" list from the presenter's bundle. A missing key yields null, which
        // loadRecommendGroups handles like an empty list.
        List<GroupSpace> recommendGroupsData = result.getParcelableArrayList("data");
        loadRecommendGroups(recommendGroupsData);
    }

    @Override
    public void obtainMyGroupsData(Bundle result) {
        List<GroupSpace> myGroupsData = result.getParcelableArrayList("data");
        loadMyGroups(myGroupsData);

    }

    @Override
    public void getCacheData(List<GroupSpace> myGroupsData, List<GroupSpace> recommendGroupsData) {
        // Cached data fills both tabs in one call. Only the selected tab is drawn now.
        loadMyGroups(myGroupsData);
        loadRecommendGroups(recommendGroupsData);
    }

    private void loadMyGroups(List<GroupSpace> myGroupsData) {
        // The "add_more" entry is appended straight onto the list object received. If the same
        // list object is passed twice, it gets two such entries.
        if (myGroupsData != null && myGroupsData.size() > 0) {
            myGroupList = myGroupsData;
            GroupSpace groupSpace = new GroupSpace();
            groupSpace.setGroupSpaceId("add_more");
            myGroupList.add(groupSpace);
            // A list for a tab that is not selected is only stored. It is shown later by
            // onTabSelected. The refresh indicator is finished whenever this tab is selected.
            if (tabLayout.getSelectedTabPosition() == TAB_ONE) {
                haveNoGroup.setVisibility(View.GONE);
                emptyItem.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                groupAdapter.setData(myGroupList);
                refreshLayout.finish();
            }
        } else {
            // Stores the null or empty list, so a later switch to this tab shows the haveNoGroup
            // prompt.
            myGroupList = myGroupsData;
            if (tabLayout.getSelectedTabPosition() == TAB_ONE) {
                haveNoGroup.setVisibility(View.VISIBLE);
                //组空间帖子列表
                emptyItem.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                refreshLayout.finish();
            }
        }
    }

    private void loadRecommendGroups(List<GroupSpace> recommendGroupsData) {
        if (recommendGroupsData != null && recommendGroupsData.size() > 0) {
            recommendGroupList = recommendGroupsData;
            if (tabLayout.getSelectedTabPosition() == TAB_TWO) {
                haveNoGroup.setVisibility(View.GONE);
                emptyItem.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                groupAdapter.setData(recommendGroupList);
                refreshLayout.finish();
            }
        } else {
            // Empty or null data leaves recommendGroupList unchanged. Only the display changes,
            // and only if this tab is selected.
            if (tabLayout.getSelectedTabPosition() == TAB_TWO) {
                haveNoGroup.setVisibility(View.GONE);
                //组空间帖子列表
                emptyItem.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                refreshLayout.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver and releases the adapter before the superclass teardown.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(joinOrOutGroupSpaceReceiver);
        groupAdapter.release();
        super.onDestroy();
    }

    //私有广播接收类
    private class JoinOrOutGroupSpaceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Requests the two lists separately. Their results come back through
            // obtainMyGroupsData and obtainRecommendGroups, which redraw only the selected tab.
            if ("activity.join.or.out.groupspace".equals(intent.getAction())) {
                //加入或退出组空间时刷新我的组空间和推荐组空间数据
                presenter.obtainMyGroupsData();
                presenter.obtainRecommendGroups();
            }
        }
    }
}

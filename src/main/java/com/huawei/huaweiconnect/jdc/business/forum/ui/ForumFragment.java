/*
 * Shows the forum: a scrollable row of community tabs headed by an "All" tab, a refreshable topic
 * list, and a button that opens the post editor. When the fragment first becomes visible it
 * creates the presenter. The presenter replays cached communities and topics, then fetches
 * communities from the network; a successful fetch rebuilds the tabs and loads the first ten
 * topics. Tab switches, pull-to-refresh, load-more and a successful post all go through loadData.
 * Topic results come back through the view callbacks into loadForumTopics, where loadType decides
 * whether they replace or extend the list.
 */
package com.huawei.huaweiconnect.jdc.business.forum.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.forum.entity.ForumCommunityEntity;
import com.huawei.huaweiconnect.jdc.business.forum.presenter.ForumFragmentPresenter;
import com.huawei.huaweiconnect.jdc.business.forum.ui.viewinterface.IForumFragmentView;
import com.huawei.huaweiconnect.jdc.business.group.adapter.GroupSpaceTopicsAdapter;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.RefreshListenerAdapter;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.ViewPagerFragment;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;

import java.util.List;

public class ForumFragment extends ViewPagerFragment implements IForumFragmentView {

    public static final String RELEASE_FID = "200061";
    public static final String BLUE_FID = "609";
    public static final String TEST_FID = "1610";
    /**
     * Static, and reset by setData on every onCreateView. It is sent as the group id with each
     * request and is the key checked for a saved draft before posting.
     */
    public static String fid;
    private Context context;


    private ListView listView;// 帖子ListView
    private CommonRefreshLayout refreshLayout;// 刷新控件
    private TabLayout screenPlateView; //分类
    private GroupSpaceTopicsAdapter adapter;// 论坛帖子适配器
    private ImageView postButton;//发帖子按钮
    //0刷新;1加载更多
    private int loadType = 0;
    /**
     * Number of topics requested per load.
     */
    private final int size=10;
    private String groupId;

    private LinearLayout loadingItem;//加载过程
    private RelativeLayout emptyItem;//空页面

    private ForumFragmentPresenter presenter;
    /**
     * Latest communities from cache or network, kept to build the post editor's categories.
     */
    private List<ForumCommunityEntity> forumCommunityEntityList;
    /**
     * Together with typeFid, holds the id of the last selected tab; both start as "0" until a tab
     * is chosen.
     */
    private String currentSearchType = "0";
    private String typeFid = "0";
    /**
     * Set by every loadData call and never cleared, so once any load has run, tab switches always
     * reload.
     */
    private boolean needRefresh;
    /**
     * Set only when setColumnPlate replaces existing tabs, e.g. the network list arriving after
     * the cached one; until needRefresh is set it stops tab switches from loading.
     */
    private boolean hasCache;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is reused, but setData, initView and initListener run again on every
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.forum_fragment, container, false);
        }
        setData();
        initView();
        initListener();
        return rootView;
    }
    /**
     * Any environment name other than "blue" or "release" falls back to TEST_FID.
     */
    private void  setData() {
        String envName = HttpContext.getContext().getEnvName();
        if (envName.equals("blue")) {
            fid = BLUE_FID;
        } else if (envName.equals("release")) {
            fid =  RELEASE_FID;
        } else {
            fid =  TEST_FID;
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // The presenter is created only on the first visible change. Cached communities are
            // requested before the network call so the tabs can appear before the fetch finishes.
            if (presenter  == null) {
                presenter = new ForumFragmentPresenter(context,this);
                presenter.loadForumCommunitiesCache();
                presenter.getForumCommunities(fid);
            }
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        screenPlateView = (TabLayout) rootView.findViewById(R.id.tabLayout);
        screenPlateView.setTabMode(TabLayout.MODE_SCROLLABLE);

        //发帖子按钮
        postButton = (ImageView) rootView.findViewById(R.id.post_topic);
        // Stays disabled until getForumCommunitiesSuccess gets a non-empty list; cached
        // communities alone never enable it.
        postButton.setEnabled(false);

        //帖子列表
        listView = (ListView) rootView.findViewById(R.id.groupspace_topic_listview);
        refreshLayout = (CommonRefreshLayout) rootView.findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);
        // The adapter outlives view recreation, so the loaded topics are still there when the view
        // is rebuilt.
        if (adapter == null) {
            adapter = new GroupSpaceTopicsAdapter(context);
        }
        listView.setAdapter(adapter);
        loadingItem = (LinearLayout) rootView.findViewById(R.id.loadingItem);
        emptyItem = (RelativeLayout) rootView.findViewById(R.id.emptyItem);
        TextView emptyText = (TextView) emptyItem.findViewById(R.id.emptyText);
        emptyText.setText(context.getResources().getString(R.string.index_group_no_topic_tip));
        setLoadintState(View.GONE, View.GONE);
    }

    private void setLoadintState(int loading, int empty) {
        loadingItem.setVisibility(loading);
        emptyItem.setVisibility(empty);
    }

    private void initListener() {

        screenPlateView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab does not go through onTabSelected; it asks the
                // refresh layout to start a refresh.
                refreshLayout.startRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the entity attached in setColumnPlate; the "All" tab carries an
                // entity whose id is "".
                ForumCommunityEntity entity = (ForumCommunityEntity) tab.getTag();
                typeFid = entity.getId();

                // Nothing loads while groupId is still null, which is before setColumnPlate has
                // completed once. When it does go ahead, the tab's id becomes groupId and the list
                // reloads from offset 0 with the loading indicator, unless hasCache is set and no
                // loadData has happened yet.
                if (groupId != null
                        && (typeFid != groupId || currentSearchType != groupId)) {
                    loadType = 0;
                    currentSearchType = typeFid;
                    groupId = entity.getId();
                    if (!hasCache || needRefresh) {
                        loadData(0, true);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout) {
                // loadType 1 makes loadForumTopics append. The offset is the number of topics
                // already shown: with 20 on screen, the request asks for start 20, size 10.
                loadType = 1;
                loadData(adapter.getCount(), false);
            }

            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                // A refresh replaces the list from offset 0 without the loading indicator, since
                // the pull header already shows progress.
                loadType = 0;
                loadData(0, false);
                refreshLayout.setEnableLoadmore(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views, so they are subtracted to get the adapter
                // index.
                TopicEntity entity = (TopicEntity) adapter.getItem(position - listView.getHeaderViewsCount());
                Intent intent = new Intent(context, BBSTopicDetailActivity.class);
                intent.putExtra("topicData", entity);
                // This shares request code 1 with the post flow, so any result carrying a true
                // "success" extra reloads the list.
                startActivityForResult(intent, 1);
            }
        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting goes ahead only when checkIdendity returns true.
                boolean isEffect = DialogUtils.checkIdendity(context);
                if (isEffect) {
                    // If a draft is saved for fid, the dialog's three buttons pass the ignore,
                    // give-up and recovery actions on to jumpActicity. With no draft, the editor
                    // opens with the ignore action directly.
                    if (PostSaveTaskSchedule.checkHaveData(fid)) {
                        DialogUtils.showCommonDialog(context,
                                context.getString(R.string.mjet_alert_dialog_title_warn_error),
                                context.getString(R.string.group_have_no_published_data),
                                context.getString(R.string.post_topic_state_ignore),
                                context.getString(R.string.giveup_data),
                                context.getString(R.string.recovery_data),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        jumpActicity(PostSaveTaskSchedule.IGNORE_DATA);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        jumpActicity(PostSaveTaskSchedule.GIVEUP_DATA);

                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        jumpActicity(PostSaveTaskSchedule.RECOVERY_DATA);
                                    }
                                });
                    } else {
                        jumpActicity(PostSaveTaskSchedule.IGNORE_DATA);
                    }

                }
            }
        });
    }

    private void jumpActicity(String operateAction) {
        // The category list has no "All" entry, so tab n maps to index n-1, and tab 0 ("All") maps
        // to index 0. For example, tab 3 opens the editor on the third community, index 2.
        int i= screenPlateView.getSelectedTabPosition()==0 ?0 :screenPlateView.getSelectedTabPosition()-1;
        presenter.startPostTopicActivity(fid,i,forumCommunityEntityList,operateAction);
    }

    /**
     * Builds an "All" tab with id "", then one tab per community, each tagged with its entity.
     */
    private void setColumnPlate(List<ForumCommunityEntity> list) {
        if (screenPlateView.getTabCount() > 0) {
            // Existing tabs mean this is a rebuild, e.g. network data replacing the cached list,
            // so hasCache is raised before they are cleared.
            hasCache = true;
            screenPlateView.removeAllTabs();
        }
        ForumCommunityEntity mEntity = new ForumCommunityEntity();
        mEntity.setId("");
        mEntity.setName(getResources().getString(R.string.typeclass_all));

        TabLayout.Tab tabItem = screenPlateView.newTab();
        tabItem.setText(getResources().getText(R.string.typeclass_all));
        tabItem.setTag(mEntity);
        screenPlateView.addTab(tabItem);

        for (int i = 0; i < list.size(); i++) {
            tabItem = screenPlateView.newTab();
            tabItem.setText(list.get(i).getName());
            tabItem.setTag(list.get(i));
            screenPlateView.addTab(tabItem);
        }

        // groupId is assigned only after the tabs are added, so any onTabSelected call made while
        // adding them still sees the previous value (null on the first build). Afterwards it is
        // "", so the next load targets "All".
        groupId = mEntity.getId();
    }

    private void loadData(int page, boolean isShowDialog) {
        // needRefresh is raised even when the guard below stops the request.
        needRefresh = true;
        if(presenter!=null &&context!=null&&groupId!=null){
            // fid goes out as the group and groupId, the selected tab's id, as the topic type.
            presenter.loadTopicListData(fid,groupId, page,size,isShowDialog);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, as when the user backs out, changes nothing.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            //发帖子返回
            case 1:
                // Only an explicit true "success" extra triggers a reload from offset 0 with the
                // loading indicator.
                if (data.hasExtra("success")) {
                    boolean success = data.getBooleanExtra("success", false);
                    if (success) {
                        loadType = 0;
                        loadData(0, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /*
	     * 加载帖子数据
	     */
    private void loadForumTopics(List<TopicEntity> data) {

        // Null arrives when the response had no "data": the list is kept as it is, but load-more
        // is turned back on and both indicators are hidden.
        if (data == null) {
            refreshLayout.setEnableLoadmore(true);
            setLoadintState(View.GONE, View.GONE);
            return;
        }
        if (loadType == 1) {
            adapter.add(data);
        } else {
            adapter.setList(data);
        }
        // An empty list shows the empty page and turns off pull-to-refresh; otherwise the list is
        // shown with refresh and load-more on.
        if (adapter.getList().size() == 0) {
            refreshLayout.setEnableRefresh(false);
            setLoadintState(View.GONE, View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(true);
            //设置可加载更多
            refreshLayout.setEnableLoadmore(true);
            setLoadintState(View.GONE, View.GONE);
        }
        // Passes the size of this batch only, not the total shown.
        refreshLayout.finish(data.size());
    }


    @Override
    public void loading() {
        setLoadintState(View.VISIBLE, View.GONE);
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        setLoadintState(View.GONE,View.GONE);
        // Every failure, including a JSON parse error, shows the same network-error toast.
        Toast.makeText(context,R.string.groupspace_error_network,Toast.LENGTH_SHORT).show();
        refreshLayout.finish();
    }

    @Override
    public void getForumCommunitiesSuccess(Bundle bundle) {
        setLoadintState(View.GONE, View.GONE);
        // Kept so jumpActicity can pass it to the post editor.
        forumCommunityEntityList = bundle.getParcelableArrayList("data");
        // An empty list leaves the tabs and button as they were and loads no topics.
        if (forumCommunityEntityList != null && forumCommunityEntityList.size() > 0) {
            postButton.setEnabled(true);
            setColumnPlate(forumCommunityEntityList);
            // setColumnPlate has just set groupId to "", so this loads the first ten topics of
            // "All".
            loadData(0, true);
        }
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        List<TopicEntity> data = (List<TopicEntity>) bundle.getParcelableArrayList("data");
        loadForumTopics(data);
    }

    @Override
    public void loadForumCommunitiesCache(List<ForumCommunityEntity> list) {
        // Builds tabs from the cache without enabling the post button.
        forumCommunityEntityList = list;
        if (forumCommunityEntityList != null && forumCommunityEntityList.size() > 0) {
            setColumnPlate(forumCommunityEntityList);
            if(presenter!=null && groupId!=null) {
                // groupId is "" after setColumnPlate, so this reads the "All" tab's cached topics.
                presenter.getTopicsCache(groupId);
            }
        }
    }

    @Override
    public void loadForumTopicsCache(List<TopicEntity> topicList) {
        loadForumTopics(topicList);
    }


}

/*
 * Shows a scrollable tab bar of forum sections above a paged list of topics for the selected
 * section. The first time the fragment becomes visible it creates a ForumPresenter, which asks for
 * cached sections and then fresh ones. Each section result rebuilds the tabs with a leading "all"
 * tab, after which topic pages come back through the cache, loadDataSuccess or
 * loadDataEntitySuccess and all pass through loadForumTopics. The fields loadType, groupId,
 * hasCache and needRefresh are shared between the listeners and these callbacks, and they decide
 * whether a page replaces or extends the list and whether a tab change reloads.
 */
package forum.group.topics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.forum.entity.ForumCommunityEntity;
import com.huawei.huaweiconnect.jdc.business.group.adapter.GroupSpaceTopicsAdapter;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;

import app.forum.community.ForumDataView;
import app.listview.BaseFragment;
import app.base.AppConfig;
import app.common.JsonUtils;
import app.common.Dialogs;
import app.forum.presenter.ForumPresenter;
import app.pull.CommonRefreshListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupTopicsFragment extends BaseFragment implements ForumDataView {

    /**
     * Static, so every instance shares it. setData rewrites it on each onCreateView before the
     * presenter reads it.
     */
    public static String fid;
    public Context context;
    public GroupSpaceTopicsAdapter adapter;
    public TabLayout screenPlateView;
    public LinearLayout loadingItem;
    public RelativeLayout emptyItem;
    /**
     * Set just before a request is made and read when the result arrives. Because there is only
     * one field, the value set last decides how any result is applied.
     */
    public int loadType = 0;                          //0：刷新，1：加载更多
    /**
     * Page size passed to the presenter on every topic request.
     */
    public final int size = 10;
    public ListView listView;
    public CommonRefreshLayout refreshLayout;
    public List<ForumCommunityEntity> forumCommunityEntityList;
    public String groupId;
    /**
     * onTabSelectedListener compares this against groupId to decide whether a tab change needs a
     * reload.
     */
    public String currentSearchType = "0";
    public String typeFid = "0";                     //搜索对应栏目的id
    public ImageView postButton;
    public ForumPresenter presenter;
    /**
     * Becomes true once setColumnPlate finds tabs already present, which happens when fresh
     * sections replace cached ones.
     */
    public boolean hasCache;
    /**
     * Every loadData call sets this, even when the request is dropped. Together with hasCache it
     * gates reloads on tab change.
     */
    public boolean needRefresh;

    public static final String BLUE_FID = "609";
    public static final String RELEASE_FID = "200061";
    public static final String TEST_FID = "1610";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.forum_fragment, container, false);
        }
        // setData must run before the presenter reads fid. initView must run before initListener,
        // because the listeners attach to the views that initView looks up.
        setData();
        initView();
        initListener();
        return rootView;
    }

    // 根据当前环境选择版块id
    private void setData() {
        String environment = AppConfig.getContext().getEnvName();
        // Any environment name other than the two matched falls through to the test id.
        if (environment.equals("blue")) {
            fid = BLUE_FID;
        } else if (environment.equals("release")){
            fid = RELEASE_FID;
        } else {
            fid = TEST_FID;
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The null check means sections are requested only on the first visible change. Later
        // visibility changes do not reload.
        if (isVisible && presenter == null) {
            presenter = new ForumPresenter(context, this);
            // 先加载缓存的栏目，再请求栏目数据
            presenter.loadForumCommunitiesCache();
            presenter.getForumCommunities(fid);
        }
    }

    private void initListener() {
        screenPlateView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected starts a pull refresh.
                refreshLayout.startRefresh();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabSelectedListener(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onLoadMore(CommonRefreshLayout l) {
                loadType = 1;
                // Uses the number of loaded rows as the offset. For example, with 20 rows loaded
                // this requests offset 20, size 10, and the result is appended.
                loadData(adapter.getCount(), false);
            }

            @Override
            public void onRefresh(CommonRefreshLayout l) {
                loadType = 0;
                // Restarts at offset 0, and the result replaces the list.
                loadData(0, false);
                l.setEnableLoadmore(true);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
                // Subtracts the header count to turn a list position into an adapter index. For
                // example, with one header, position 3 maps to item 2.
                TopicEntity topicEntity = (TopicEntity) adapter.getItem(position - listView.getHeaderViewsCount());
                Intent intent = new Intent(context, BBSTopicDetailActivity.class);
                intent.putExtra("topicData", topicEntity);
                // onActivityResult checks for request code 1.
                startActivityForResult(intent, 1);
        });
        postListener();
    }

    private void postListener() {
        postButton.setOnClickListener(v -> {
                // If the identity check fails, the tap does nothing.
                if (!Dialogs.checkIdendity(context)) {
                    return;
                }
                // When a saved draft exists for fid, a dialog offers three choices, each passing a
                // different save type. Otherwise the post screen opens with IGNORE_DATA.
                if (PostSaveTaskSchedule.checkHaveData(fid)) {
                    Dialogs.showCommonDialog(context, context.getString(R.string.mjet_alert_dialog_title_warn_error), context.getString(R.string.group_have_no_published_data),
                            context.getString(R.string.post_topic_state_ignore), context.getString(R.string.giveup_data), context.getString(R.string.recovery_data),
                            (dialog, which) -> {
                                jumpActicity(PostSaveTaskSchedule.IGNORE_DATA);
                            }, (dialog, which) -> {
                                    jumpActicity(PostSaveTaskSchedule.GIVEUP_DATA);
                            }, (dialog, which) -> {
                                    jumpActicity(PostSaveTaskSchedule.RECOVERY_DATA);
                    });
                } else {
                    jumpActicity(PostSaveTaskSchedule.IGNORE_DATA);
                }
        });
    }

    private void jumpActicity(String saveType) {
        // Tab 0 is the synthetic "all" tab, so other tabs shift down by one to index the section
        // list. Tab 3 gives index 2, and both tab 0 and tab 1 give 0.
        int index = screenPlateView.getSelectedTabPosition() == 0 ? 0 : screenPlateView.getSelectedTabPosition() - 1;
        presenter.startPostTopicActivity(fid, index, forumCommunityEntityList, saveType);
    }

    private void initView() {
        screenPlateView = (TabLayout) rootView.findViewById(R.id.tabLayout);
        screenPlateView.setTabMode(TabLayout.MODE_SCROLLABLE);
        postButton = (ImageView) rootView.findViewById(R.id.post_topic);
        // Stays disabled until getForumCommunitiesSuccess receives a non-empty section list.
        postButton.setEnabled(false);

        listView = (ListView) rootView.findViewById(R.id.groupspace_topic_listview);
        refreshLayout = (CommonRefreshLayout) rootView.findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);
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

    private void loadData(int offset, boolean isRefresh) {
        needRefresh = true;
        // Before the first visible change presenter is null, and groupId is null until
        // setColumnPlate succeeds. In those cases no request is sent.
        if (null != presenter && context != null && null != groupId) {
            presenter.loadTopicListData(fid, groupId, offset, size, isRefresh);
        }
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        List<TopicEntity> topicEntityList = bundle.getParcelableArrayList("data");
        loadForumTopics(topicEntityList);
    }

    private void loadForumTopics(List<TopicEntity> topicEntityList) {
        // A null list only re-enables load-more and hides the indicators. The adapter is left as
        // it is.
        if (topicEntityList == null) {
            refreshLayout.setEnableLoadmore(true);
            setLoadintState(View.GONE, View.GONE);
        } else {
            // loadType 1 appends this page, and any other value replaces the list.
            if (loadType == 1) {
                adapter.add(topicEntityList);
            } else {
                adapter.setList(topicEntityList);
            }
            // Checks the adapter total after merging. If it is empty, pull refresh is turned off
            // and the empty view is shown.
            if (adapter.getList().size() == 0) {
                refreshLayout.setEnableRefresh(false);
                setLoadintState(View.GONE, View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadmore(true);
                setLoadintState(View.GONE, View.GONE);
            }
            // Passes the size of this page, not the adapter total.
            refreshLayout.finish(topicEntityList.size());
        }
    }

    @Override
    public void loadDataEntitySuccess(JSONObject jsonObject) {
        try {
            // A response without "data" changes nothing on screen.
            if (jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<TopicEntity> topicEntityList = JsonUtils.listParser(jsonArray, TopicEntity.class);
                loadForumTopics(topicEntityList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        setLoadintState(View.GONE, View.GONE);
        Toast.makeText(context, R.string.groupspace_error_network, Toast.LENGTH_SHORT).show();
        refreshLayout.finish();
    }

    @Override
    public void getForumCommunitiesSuccess(JSONObject jsonObject) {
        setLoadintState(View.GONE, View.GONE);
        // A fresh list is made even if parsing fails, so entries parsed before an exception are
        // kept.
        forumCommunityEntityList = new ArrayList<>();
        try {
            JSONArray datas = jsonObject.getJSONArray("data");
            Gson jsonParser = new Gson();
            for (int i = 0; i < datas.length(); i++) {  //遍历JSONArray
                JSONObject columnPlateObject = datas.getJSONObject(i);
                ForumCommunityEntity forumCommunityEntity = jsonParser.fromJson(columnPlateObject.toString(), ForumCommunityEntity.class);
                forumCommunityEntityList.add(forumCommunityEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            refreshLayout.finish();
        }
        // Only a non-empty result enables posting, rebuilds the tabs and starts a load with
        // isRefresh true. loadType is not reset here and keeps its last value.
        if (null != forumCommunityEntityList && forumCommunityEntityList.size() > 0) {
            postButton.setEnabled(true);
            setColumnPlate(forumCommunityEntityList);
            loadData(0, true);
        }
    }

    @Override
    public void loading() {
        setLoadintState(View.VISIBLE, View.GONE);
    }

    private void setColumnPlate(List<ForumCommunityEntity> forumCommunityEntityList) {
        if (!isAdded()) {
            return;
        }
        try {
            // Existing tabs mean the tab bar was built before, usually from cache. They are
            // cleared so sections are not duplicated, and this is recorded in hasCache.
            if (screenPlateView.getTabCount() > 0) {
                hasCache = true;
                screenPlateView.removeAllTabs();
            }

            //添加全部
            ForumCommunityEntity all = new ForumCommunityEntity();
            all.setId("");
            all.setName(getResources().getString(R.string.typeclass_all));
            TabLayout.Tab firstItem = screenPlateView.newTab();
            firstItem.setText(getResources().getText(R.string.typeclass_all));
            firstItem.setTag(all);
            screenPlateView.addTab(firstItem);

            for (int i = 0; i < forumCommunityEntityList.size(); i++) {
                TabLayout.Tab item = screenPlateView.newTab();
                item.setText(forumCommunityEntityList.get(i).getName());
                item.setTag(forumCommunityEntityList.get(i));
                screenPlateView.addTab(item);
            }
            // Points groupId at the "all" tab's empty id. From now on loadData's null check passes
            // and loads target all sections.
            groupId = all.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first argument sets the loading view's visibility and the second sets the empty view's.
     */
    private void setLoadintState(int loadintItemState, int emptyItemState) {
        loadingItem.setVisibility(loadintItemState);
        emptyItem.setVisibility(emptyItemState);
    }

    private void onTabSelectedListener(TabLayout.Tab tab) {
        ForumCommunityEntity entity = (ForumCommunityEntity) tab.getTag();
        typeFid = entity.getId();
        // Reloads when the tapped id differs from groupId or when currentSearchType differs from
        // it. For example, with groupId "" and a tap on a tab with id "5", both become "5".
        if (groupId != null && (!typeFid.equals(groupId) || !currentSearchType.equals(groupId))) {
            loadType = 0;
            currentSearchType = typeFid;
            groupId = entity.getId();
            // Skips the load when the tabs came from a rebuild of cached tabs and no load has been
            // attempted yet, because getForumCommunitiesSuccess issues its own load.
            if (!hasCache || needRefresh) {
                loadData(0, true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        // Only request code 1 from the list, with a success extra set to true, reloads from offset
        // 0 as a replacement.
        if (requestCode == 1 && data.hasExtra("success")) {
            if (data.getBooleanExtra("success", false)) {
                loadType = 0;
                loadData(0, true);
            }
        }
    }

    @Override
    public void loadForumCommunitiesCache(List<ForumCommunityEntity> detailList) {
        // Replaces the field even with null or an empty list, but the tabs are rebuilt only for a
        // non-empty one.
        forumCommunityEntityList = detailList;
        if (null != forumCommunityEntityList && forumCommunityEntityList.size() > 0) {
            setColumnPlate(forumCommunityEntityList);
            // groupId is non-null here only if setColumnPlate succeeded, so cached topics are
            // requested for the "all" tab's id.
            if (presenter != null && groupId != null) {
                presenter.getTopicsCache(groupId);
            }
        }
    }

    @Override
    public void loadForumTopicsCache(List<TopicEntity> topicEntityList) {
        // Cached topics follow the same path as network results, so the current loadType applies
        // to them too.
        loadForumTopics(topicEntityList);
    }

}

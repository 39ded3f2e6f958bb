/*
 * Home screen fragment: a pull-to-refresh list of hot topics under a header holding a banner
 * carousel and a scrolling notice bar, driven by MainFragmentPresenter through the
 * IMainFragmentView callbacks. onCreateView builds everything in a fixed order, shows cached
 * topics or a loading placeholder, then requests the first page. Refresh and load-more set
 * loadType before each request, and the success and failure callbacks read it to choose between
 * replacing and appending and between finishing a refresh or a load-more. The list view's adapter
 * is swapped among the topic adapter, a loading placeholder and an empty-data adapter.
 */
package com.huawei.huaweiconnect.jdc.business.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.home.adapter.TopicListAdapter;
import com.huawei.huaweiconnect.jdc.business.home.entity.NoticeInfoEntity;
import com.huawei.huaweiconnect.jdc.business.home.presenter.MainFragmentPresenter;
import com.huawei.huaweiconnect.jdc.business.home.ui.ViewInterface.IMainFragmentView;
import com.huawei.huaweiconnect.jdc.business.login.manager.LoginManage;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceLog;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.component.adapter.EmptyDataAdapter;
import com.huawei.huaweiconnect.jdc.common.component.cycleviewpager.CycleViewPager;
import com.huawei.huaweiconnect.jdc.common.component.cycleviewpager.DataEntity;
import com.huawei.huaweiconnect.jdc.common.component.cycleviewpager.event.ImageCycleViewListener;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.RefreshListenerAdapter;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.AutoScrollTextView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.ViewPagerFragment;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.Constants;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面Fragment
 */
public class MainFragment extends ViewPagerFragment implements IMainFragmentView
{
    private View rootView;
    
    private CommonRefreshLayout refreshLayout;
    
    private TopicListAdapter topicListAdapter;
    
    private ListView listView;
    
    private EmptyDataAdapter emptyDataAdapter; // 显示暂无数据的适配器
    
    private Context context;
    
    private MainFragmentPresenter presenter;
    
    private TaskEntity taskEntity;
    
    /**
     * Kind of the latest request, RELOAD or LOAD_MORE; callbacks read it when the reply arrives.
     */
    private Constants.ListViewLoadType loadType = Constants.ListViewLoadType.RELOAD;
    
    /**
     * 轮播图
     */
    private CycleViewPager cycleViewPager;
    
    /**
     * 发现关注-功能入口
     */
    private RelativeLayout functionsEntranceView;
    
    /**
     * 自定义Header
     */
    private View mbanner;
    
    /**
     * 滚动条
     */
    private AutoScrollTextView textViewNotice;
    
    private int guideType = 0;
    
    /**
     * Page size for start-up, pull-to-refresh and the reload after an activity result; later pages
     * use HOT_TOPICS_NEXT_LOAD_SIZE.
     */
    private static final int HOT_TOPICS_INIT_LOAD_SIZE = 20;
    
    private static final int HOT_TOPICS_NEXT_LOAD_SIZE = 10;
    
    @Override
    public void onDestroyView()
    {
        // Stops the notice scroller's executor and drops the reference, because
        // initFunctionsEntranceListener creates a new scroller only while the field is null.
        if (null != textViewNotice)
        {
            if (null != textViewNotice.getExecutorService() && !textViewNotice.getExecutorService().isShutdown())
            {
                textViewNotice.stopExecutorService();
            }
            textViewNotice = null;
        }
        
        super.onDestroyView();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The order below matters: findViews sets up the list and the carousel that initUI's
        // synchronous default-banner call fills, initUI creates the adapter that setCacheData
        // attaches, and setListeners needs the header's functions entrance view.
        rootView = inflater.inflate(R.layout.activity_bbs_loged_fragment, container, false);
        presenter = new MainFragmentPresenter(context, this);
        findViews();
        setListeners();
        initUI();
        setCacheData();
        initAllData();
        (((MainActivity)context)).getUserProtocol();
        return rootView;
    }
    
    @Override
    protected void onFragmentVisibleChange(boolean isVisible)
    {
        super.onFragmentVisibleChange(isVisible);
    }
    
    private void initUI()
    {
        // Starts empty; setCacheData or loadDataSuccess attach it once there are topics.
        topicListAdapter = new TopicListAdapter(context, new ArrayList<TopicEntity>());
        // Stored or built-in banners appear at once; the network request may then replace them.
        presenter.loadDefaultBannerImages();
        presenter.obtainBannerImages();
    }
    
    public View getFunctionsEntranceView()
    {
        return functionsEntranceView;
    }
    
    public int getGuideType()
    {
        return guideType;
    }
    
    public void setGuideType(int guideType)
    {
        this.guideType = guideType;
    }
    
    public void setTaskEntity(TaskEntity taskEntity)
    {
        this.taskEntity = taskEntity;
    }
    
    public TaskEntity getTaskEntity()
    {
        return this.taskEntity;
    }
    
    /**
     * 查找View。
     */
    private void findViews()
    {
        listView = (ListView)rootView.findViewById(R.id.dataList);
        refreshLayout = (CommonRefreshLayout)rootView.findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout)
            {
                loadType = Constants.ListViewLoadType.RELOAD;
                initAllData();
            }
            
            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout)
            {
                loadType = Constants.ListViewLoadType.LOAD_MORE;
                // The adapter's count is the next start offset; after the first 20 topics this
                // asks for start 20, size 10.
                presenter.obtainHotTopics(topicListAdapter.getCount(), HOT_TOPICS_NEXT_LOAD_SIZE);
                refreshLayout.setEnableLoadmore(true);
            }
        });
        
        initHeaderView();
    }
    
    private void initHeaderView()
    {
        mbanner = LayoutInflater.from(context).inflate(R.layout.refresh_header_banner_top, null, false);
        // The carousel is a fragment found by id through the activity's fragment manager, not a
        // view inside mbanner.
        cycleViewPager =
            (CycleViewPager)((Activity)context).getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        functionsEntranceView = (RelativeLayout)mbanner.findViewById(R.id.compoent_functions);
        listView.addHeaderView(mbanner);
    }
    
    public void setListeners()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions include header rows, so with the one banner header row 1 maps to topic
                // index 0; when getTopicEntity returns null nothing opens.
                TopicEntity topicEntity = topicListAdapter.getTopicEntity(position - listView.getHeaderViewsCount());
                if (null != topicEntity)
                {
                    Intent intent = new Intent(context, BBSTopicDetailActivity.class);
                    intent.putExtra("topicData", topicEntity);
                    context.startActivity(intent);
                }
            }
        });
        initFunctionsEntranceListener();
    }
    
    /**
     * 初始化功能入口的公告滚动
     */
    public void initFunctionsEntranceListener()
    {
        // Returns with a log entry when rootView is null, since the lookups below need the
        // inflated header.
        if (null == rootView)
        {
            GroupSpaceLog.getInstance().addLog("糟糕，首页界面被销毁了！");
            return;
        }
        /**
         * 功能入口布局
         */
        TextView noticeView = (TextView)functionsEntranceView.findViewById(R.id.textViewNotice);
        // Notices come from the LoginManage map under noticeInfo_list_ plus the current user id;
        // the bar is shown only when that list is non-empty.
        List<NoticeInfoEntity> noticeInfoEntities =
            (List<NoticeInfoEntity>)LoginManage.getInstance().getNoticeNewsMap()
                .get("noticeInfo_list_" + GroupSpaceApplication.getCurrentUid());
        if (noticeInfoEntities != null && noticeInfoEntities.size() > 0)
        {
            functionsEntranceView.setVisibility(View.VISIBLE);
            // One scroller is started per view; later calls only change visibility.
            if (null == textViewNotice)
            {
                // 绑定适配器并设置播放列表
                textViewNotice = new AutoScrollTextView(context, noticeView, noticeInfoEntities);
                textViewNotice.startExecutorService();
            }
        }
        else
        {
            functionsEntranceView.setVisibility(View.GONE);
        }
    }
    
    private void setCacheData()
    {
        // The cached text is the raw JSON array the presenter stored; when none is returned, a
        // loading placeholder fills the list until the first reply.
        String cachedHotTopicsData = ACache.get(context).getAsString(presenter.CACHE_KEY_HOT_TOPICS);
        if (null != cachedHotTopicsData)
        {
            List<TopicEntity> myDataList = (List<TopicEntity>)JsonUtils.listFormat(cachedHotTopicsData, TopicEntity.class);
            
            listView.setAdapter(topicListAdapter);
            topicListAdapter.setList(myDataList);
        }
        else
        {
            listView.setAdapter(new EmptyDataAdapter(context, 0, R.layout.common_loading_data));
        }
    }
    
    public void initAllData()
    {
        // Always starts at 0 with the initial size; loadType begins as RELOAD, so the call from
        // onCreateView replaces the list.
        obtainHotTopics(0, HOT_TOPICS_INIT_LOAD_SIZE);
    }
    
    private void obtainHotTopics(int start, int size)
    {
        // Skips the request until onCreate and onCreateView have set context and presenter.
        if (null != presenter && null != context)
        {
            presenter.obtainHotTopics(start, size);
        }
    }
    
    public void scrollTop()
    {
        if (null != listView)
        {
            listView.smoothScrollToPosition(0);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data)
        {
            switch (requestCode)
            {
                // Request code 1 with a true "success" extra reloads the first page of hot topics;
                // other results change nothing.
                case 1:
                    if (data.hasExtra("success"))
                    {
                        boolean success = data.getBooleanExtra("success", false);
                        if (success)
                        {
                            loadType = Constants.ListViewLoadType.RELOAD;
                            initAllData();
                        }
                    }
                default:
                    break;
            }
        }
    }
    
    @Override
    public void loading()
    {
        
    }

    @Override
    public void loadDataFail(Bundle bundle)
    {
        // The error is shown first; the list falls back to the empty-data adapter only when no
        // topics are held, so a failed refresh keeps existing topics on screen.
        CommentPresenter.showErrorMessage(context, bundle);
        if (null == topicListAdapter || topicListAdapter.getList().size() == 0)
        {
            if (null == emptyDataAdapter)
            {
                // Built lazily once and reused by this path and the empty-success path.
                emptyDataAdapter =
                    new EmptyDataAdapter(context, R.layout.index_empty_data, 0, R.string.main_index_no_data_tip2);
            }
            listView.setAdapter(emptyDataAdapter);
        }
        
        // The refresh layout is told which gesture ended, chosen by loadType.
        if (loadType == Constants.ListViewLoadType.RELOAD)
        {
            refreshLayout.finishRefreshing();
        }
        else
        {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void loadDataSuccess(Bundle bundle)
    {
        List<TopicEntity> myDataList = bundle.getParcelableArrayList("data");
        if (null != myDataList && myDataList.size() > 0)
        {
            // Reattaches the topic adapter while the list view may still show the loading or
            // empty-data adapter.
            if (null == topicListAdapter || topicListAdapter.getList().size() == 0)
            {
                listView.setAdapter(topicListAdapter);
            }
            // RELOAD replaces the list; LOAD_MORE appends and passes the page's size to finish.
            if (loadType == Constants.ListViewLoadType.RELOAD)
            {
                topicListAdapter.setList(myDataList);
                refreshLayout.finishRefreshing();
            }
            else
            {
                topicListAdapter.add(myDataList);
                refreshLayout.finish(myDataList.size());
            }
        }
        else
        {
            if (loadType == Constants.ListViewLoadType.RELOAD)
            {
                if (null == emptyDataAdapter)
                {
                    emptyDataAdapter =
                        new EmptyDataAdapter(context, R.layout.index_empty_data, 0, R.string.main_index_no_data_tip2);
                }
                listView.setAdapter(emptyDataAdapter);
                refreshLayout.finishRefreshing();
            }
            else
            {
                refreshLayout.finishLoadmore();
            }
        }
    }
    
    @Override
    public void obtainBannerImagesSuccess(List<DataEntity> list)
    {
        // A null or empty list leaves the default banners in place.
        if (null != list && list.size() > 0)
        {
            cycleViewPager.initData(list, mAdCycleViewListener);
        }
    }
    
    @Override
    public void loadDefaultBannerImages(List<DataEntity> list)
    {
        // Unlike obtainBannerImagesSuccess, the list is passed on without an empty check.
        cycleViewPager.initData(list, mAdCycleViewListener);
    }
    
    private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener()
    {
        
        @Override
        public void onImageClick(List<DataEntity> infos, int position, View imageView, boolean isCycle)
        {
            if (isCycle)
            {
                // With more than one banner the position is shifted down by one before indexing,
                // so position 2 of three banners reads index 1; with one banner it is used as is.
                position = infos.size() > 1 ? position - 1 : position;
                DataEntity entity = infos.get(position);
                String topicId = entity.getId();
                // A banner whose id is "0" opens nothing; a non-numeric id is logged and the click
                // is dropped.
                if (!topicId.equals("0"))
                {
                    TopicEntity topicEntity = new TopicEntity();
                    try
                    {
                        topicEntity.setTopicId(Integer.valueOf(entity.getId()));
                    }
                    catch (NumberFormatException e)
                    {
                        LogUtils.getIns(getClass()).e(e.getMessage());
                        return;
                    }
                    // The detail screen gets the topic id, the title and the banner's name field
                    // as group space name, in a Bundle under "topicData".
                    topicEntity.setTopicTitle(entity.getTitle());
                    topicEntity.setGroupSpaceName(entity.getName());
                    Bundle data = new Bundle();
                    data.putParcelable("topicData", topicEntity);
                    
                    Commons.changeActivity(context, BBSTopicDetailActivity.class, data);
                }
            }
        }
    };
}

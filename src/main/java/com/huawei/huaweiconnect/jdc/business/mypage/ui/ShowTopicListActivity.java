/*
 * Lists the user's forum items in pages of ten, under two tab sets: posts and replies when the
 * static type is 0, favorites and shares otherwise. onCreate reads type from the intent, sets
 * dataType and urlKey for the first tab, builds the views, wires the listeners, then requests the
 * first page; itemClick switches tabs and reloads. ForumPresenter reports pages to handler (1011
 * success, 102 failure), the adapter accumulates them, and load-more asks for the next page
 * starting at the adapter's count. Long-pressing a favorite or share opens a delete popup whose
 * request reports to deleteFavorHandler, which removes the row at deleteFavorPosition on success.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.MyForum;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.groupnavline.CommonNavLine2;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.ui.adapter.MyForumAdapter;
import app.mypage.request.ForumPresenter;
import app.listview.EmptyLoadingView;
import app.pull.CommonRefreshListener;
import app.common.AppUtils;
import app.common.ErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:显示帖子列表信息</p>
 */
public class ShowTopicListActivity extends EditableActivity {

    /** 我的分享 */
    public static final int MY_SHARE = 1;
    /** 我的收藏 */
    public static final int MY_FAVOR = 2;
    /** 我的发帖 */
    public static final int MY_POST = 3;
    /** 我的回复 */
    public static final int MY_REPLY = 4;

    public Context context;
    /**
     * Page size: every request asks for 10 items, and any page shorter than this turns load-more
     * off.
     */
    public final int size = 10;

    public CustomTitleBar titleBar;

    public CommonNavLine2 componentnavline;

    public ListView topicListView;

    /**
     * Presenter for list pages, bound to handler; deletions build their own presenter bound to
     * deleteFavorHandler.
     */
    public ForumPresenter controller = null;

    public MyForumAdapter adapter = null;

    public List<MyForum> data = new ArrayList<>();

    public CommonRefreshLayout refreshLayout;

    public EmptyLoadingView loadViewUtil;

    /**
     * Static, so it outlives the activity: when an intent has no "type" extra, setData keeps the
     * value left by an earlier instance. 0 selects the posts/replies tabs, any other value the
     * favorites/shares tabs.
     */
    public static int type;

    /**
     * One of the MY_ constants for the visible tab; it picks the empty-state text and, at
     * long-press time, which delete endpoint is used.
     */
    public static int dataType;

    // 长按删除时的删除窗口
    public PopupWindow popu;
    // 单击长按选中时的背景
    public View selected = null;

    /**
     * Adapter index, with header views subtracted, of the last long-pressed row; on success the
     * delete handler removes this index, so it must still point at that row when the reply
     * arrives.
     */
    public int deleteFavorPosition = 0;

    public boolean isShowRefreshing = true;

    /**
     * Endpoint key sent to the presenter for both the first page and load-more, so a tab switch
     * changes where later pages come from.
     */
    public String urlKey = "";

    public Handler deleteFavorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 请求开始
                case 100:
                    showProgressDialog();
                    break;
                // 请求失败
                case 102:
                    cancelProgressDialog();

                        // Falls back to the ERROR_3223 message when the failure carries no "data"
                        // code.
                        int errorCode = ErrorCode.ERROR_3223.getErrorMsgId();
                    if (msg.getData().containsKey("data")) {
                        errorCode = msg.getData().getInt("data");
                    }
                    ErrorCode.toastMsg(context, errorCode);
                    break;

                // 删除成功
                case 103:
                    cancelProgressDialog();
                    adapter.remove(deleteFavorPosition);
                    AppUtils.showMsg(context, context.getString(R.string.groupspace_common_delete_success));
                    // Deleting the last row switches to the empty-state view.
                    if (adapter.getCount() == 0) {
                        loadViewUtil.endLoading();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @SuppressWarnings("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // 请求失败
                case 102:
                    cancelProgressDialog();
                    refreshLayout.finish();
                    AppUtils.showMsg(context, context.getResources().getString(R.string.mjet_request_data_error));
                    ShowTopicListActivity.this.finish();
                    break;

                // 请求成功
                case 1011:

                    isShowRefreshing = false;
                    cancelProgressDialog();
                    // Load-more is switched back on for every page and off again below when the
                    // page is short.
                    refreshLayout.setEnableLoadmore(true);

                    Bundle bundle = msg.getData();


                    // A missing list is treated like a failed request: the screen closes, and the
                    // return skips the adapter and paging updates below.
                    List<MyForum> result = bundle.getParcelableArrayList("data");
                    if (result == null) {
                        cancelProgressDialog();
                        refreshLayout.finish();
                        // 无法获取有效数据，主动销毁Activity
                        AppUtils.showMsg(context, context.getResources().getString(R.string.mjet_request_data_error));
                        ShowTopicListActivity.this.finish();
                        return;
                    }

                    if (result != null && !result.isEmpty()) {
                        topicListView.setVisibility(View.VISIBLE);
                        adapter.add(result);
                    }

                    // An adapter that is still empty shows the empty-state view; otherwise the
                    // refresh layout's loading indicator is finished.
                    if (adapter.getCount() == 0) {
                        topicListView.setVisibility(View.GONE);
                        loadViewUtil.endLoading();
                    } else {
                        refreshLayout.finish();
                    }
                    // With 23 items, pages of 10, 10 and 3 arrive, and the third disables
                    // load-more; with exactly 20, one more empty page is requested and that one
                    // disables it.
                    if (result!=null&&result.size() < size) {
                        refreshLayout.setEnableLoadmore(false);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 收藏删除事件
     *
     * @param popuView 删除弹窗视图
     * @param id 收藏的id
     */
    private void deleteCollectionListener(View popuView, final int id) {

        LinearLayout layout = (LinearLayout) popuView.findViewById(R.id.ll_popwindow_delete);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (popu != null && popu.isShowing()) {
                    popu.dismiss();
                }

                // A fresh presenter bound to deleteFavorHandler, so delete results go to that
                // handler and not to the list handler.
                ForumPresenter controller = new ForumPresenter(context, deleteFavorHandler);
                controller.deleteFavorOrShare("URL_RESTFUL_USER_FAVORITE", id + "");
            }
        });

    }

    /**
     * 我的分享删除事件
     *
     * @param popuView 删除弹窗视图
     * @param id 分享的id
     */
    private void deleteShareListener(View popuView, final int id) {

        LinearLayout layout = (LinearLayout) popuView.findViewById(R.id.ll_popwindow_delete);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (popu != null && popu.isShowing()) {
                    popu.dismiss();
                }

                ForumPresenter controller = new ForumPresenter(context, deleteFavorHandler);
                controller.deleteFavorOrShare("URL_RESTFUL_USER_SHARE", id + "");
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_mysetting_myforum);
        context = this;
        // setData must come first: setView reads type for the title and tabs, and setListener
        // reads type and dataType to decide on the delete popup.
        setData();
        setView();
        setListener();
        loadData();
    }

    /**
     * Starts a tab from scratch: resets the loading view, sets its empty text for dataType, clears
     * the adapter, hides the list until the first page arrives and requests offset 0.
     */
    private void loadData() {
        loadViewUtil.endLoadingData();
        setEmptyView();
        adapter.cleanData();
        topicListView.setVisibility(View.GONE);
        showProgressDialog();
        controller.obtainMyForumList(urlKey, 0, size);
    }

    private void setData() {

        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("type")) {
                type = intent
                    .getIntExtra("type", 0);
            }
        }

        // Initial tab: MY_POST for type 0, MY_FAVOR for any other type, the first entry of each
        // tab set.
        if (type == 0) {
            dataType = MY_POST;
            urlKey = "URL_RESTFUL_USER_THREAD";
        } else {
            dataType = MY_FAVOR;
            urlKey = "URL_RESTFUL_USER_FAVORITE";
        }

        // Created after context is set, because the presenter receives it at construction.
        controller = new ForumPresenter(context, handler);
    }

    /*
     * 设置无数据时的显示内容
     */
    private void setEmptyView() {
        // An unknown dataType leaves the previous empty text in place.
        switch (dataType) {
            case MY_SHARE:
                loadViewUtil.setEndloadingText(R.string.mysetting_no_share);
                break;
            case MY_FAVOR:
                loadViewUtil.setEndloadingText(R.string.mysetting_no_collection);
                break;
            case MY_POST:
                loadViewUtil.setEndloadingText(R.string.mysetting_no_publish);
                break;
            case MY_REPLY:
                loadViewUtil.setEndloadingText(R.string.mysetting_no_comment);
                break;
            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    private void setListener() {
        // The popup and long-click listener are installed only when type is MY_SHARE and the tab
        // is favorites or shares; for any other type, rows have no delete action.
        if ((type == MY_SHARE && dataType == MY_FAVOR)
            || (type == MY_SHARE && dataType == MY_SHARE)) {
            // 获取删除弹窗布局的视图
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View popuView = layoutInflater.inflate(R.layout.activity_message_delete_collection, null);
            popuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popu = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 点击窗口外部可关闭
            popu.setOutsideTouchable(true);
            // 设置背景
            popu.setBackgroundDrawable(new BitmapDrawable());

            // 弹出删除窗口的宽度和高度
            popuView.measure(0, 0);
            // measure(0, 0) uses the UNSPECIFIED mode, so these are the popup's natural size,
            // which the offsets below need.
            final int popWidth = popuView.getMeasuredWidth();
            final int popHeight = popuView.getMeasuredHeight();

            // 删除收藏
            topicListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,  int position, long id) {
                    selected = view;
                    view.setSelected(true);
                    // Subtracting the header views gives the adapter index that adapter.remove
                    // expects.
                    deleteFavorPosition = position - topicListView.getHeaderViewsCount();
                    TextView idTV = (TextView) view.findViewById(R.id.topic_name);
                    MyForum myForum = (MyForum) idTV.getTag();

                    // Example: a 200x80 popup on a 1080x160 row gives offx 470 and offy -170; the
                    // drop-down anchors at the row's bottom-left, so before any on-screen fitting
                    // the popup's top sits 10 px above the row's top.
                    int offx = popWidth + view.getWidth() / 4;
                    int offy = -(popHeight + view.getHeight() / 2 + 10);

                    popu.showAsDropDown(view, offx, offy);

                    // Checked again at press time, so after a tab switch the delete goes to the
                    // endpoint of the current tab.
                    if (type == MY_SHARE && dataType == MY_FAVOR) {// 我的收藏
                        deleteCollectionListener(popuView, myForum.getId());
                    } else if (type == MY_SHARE && dataType == MY_SHARE) {// 我的分享
                        deleteShareListener(popuView,myForum.getId());
                    }
                    // Returning true consumes the long press, so no item click follows it.
                    return true;
                }
            });
        }

        topicListViewItemListener();

    }

    /**
     * Picks the title and tab labels from type, rebuilds the nav line, and sets up the list,
     * adapter and empty-state view; refresh and overscroll are off, so pages arrive only through
     * load-more.
     */
    private void setView() {

        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        componentnavline = (CommonNavLine2) findViewById(R.id.component_nav_line);

        String[] items;

        if (type == 0) {
            titleBar.setTitleText(getResources().getString(R.string.mysetting_mypost));
            items = getResources().getStringArray(R.array.mysetting_my_topic);
        } else {
            titleBar.setTitleText(getResources().getString(R.string.mysetting_favorite_and_sharing));
            items = getResources().getStringArray(R.array.mysetting_my_fav);
        }
        componentnavline.setNavList(items);
        // this row takes the place of the one the layout's app:navItems built
        componentnavline.removeAllViews();
        componentnavline.initView();

        topicListView = (ListView) findViewById(R.id.favor_lst);

        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScroll(false);

        adapter = new MyForumAdapter(data, context);
        topicListView.setAdapter(adapter);
        loadViewUtil = new EmptyLoadingView(this, topicListView);

    }

    /**
     * The clicked view's id, 0 or 1, picks a tab within the set chosen by type; any other id keeps
     * the current tab, and in every case the list reloads from the first page.
     */
    public void itemClick(View view) {
        /*
         * type 1 分享 0 我的 dataType 1 分享，2 收藏 3，发帖 4，回复
         */
        switch (type) {
            case 0:
                switch (view.getId()) {
                    case 0:
                        dataType = MY_POST;
                        urlKey = "URL_RESTFUL_USER_THREAD";
                        break;
                    case 1:
                        dataType = MY_REPLY;
                        urlKey = "URL_RESTFUL_USER_REPLY";
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (view.getId()) {
                    case 0:
                        dataType = MY_FAVOR;
                        urlKey = "URL_RESTFUL_USER_FAVORITE";
                        break;
                    case 1:
                        dataType = MY_SHARE;
                        urlKey = "URL_RESTFUL_USER_SHARE";
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        loadData();
    }

    /**
     * 列表项点击事件
     *
     * @return void
     */
    private void topicListViewItemListener() {
        topicListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A new touch clears the highlight left by the last long-press; returning false
                // lets the list handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (selected != null) {
                        selected.setSelected(false);
                    }
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onLoadMore(CommonRefreshLayout refreshlayout) {
                // The offset is the number of rows already loaded, so pages follow one another:
                // after 10 rows the next request starts at 10.
                controller.obtainMyForumList(urlKey, adapter.getCount(), size);
            }
        });

        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row's MyForum is read from the tag on its topic_name view.
                TextView idTV = (TextView) view.findViewById(R.id.topic_name);
                MyForum myForum = (MyForum) idTV.getTag();
                TopicEntity mTopicEntity = new TopicEntity();
                mTopicEntity.setTopicId(myForum.getTopicId());
                mTopicEntity.setGroupSpaceName(myForum.getGroupSpaceName());
                mTopicEntity.setTopicTitle(myForum.getTopicTitle());
                mTopicEntity.setGroupSpaceId(myForum.getGroupSpaceId());
                // 该对象作为参数传递进入帖子详情页
                Intent intent = new Intent(context, BBSTopicDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("topicData", mTopicEntity);
                try {
                    // A null postId sends 0; a non-numeric one such as "abc" throws, and the key
                    // is left out.
                    mBundle.putInt("postId", myForum.getPostId() == null ? 0 : Integer.parseInt(myForum.getPostId()));
                } catch (NumberFormatException e) {
                    // postId不是数字时不传递
                }
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });
    }

}

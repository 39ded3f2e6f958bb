/*
 * Shows the home screen's follow tab in one of two forms: a paged list of threads from what the
 * user follows, or a pager of recommendation cards to swipe through. Which form appears depends on
 * the type field of the response. ThreadPresenter sends every request and reports back through the
 * ThreadView callbacks implemented here. Two refresh layouts trigger the same first-page request:
 * one wraps the list and the other wraps the empty state. Like, follow and navigation actions come
 * from the two adapters' overridden hooks. Follow results are applied to the recommendation card
 * at currentSelectPosition, which the pager listener keeps up to date.
 */
package app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.home.adapter.HomeFollowAdapter;
import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;
import com.huawei.huaweiconnect.jdc.business.home.ui.column.ColumnDetailActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.utils.CustomViewPager;

import app.common.AppUtils;
import app.picker.UserUtils;
import app.pull.CommonRefreshListener;
import app.social.recommend.ThreadPresenter;
import app.social.recommend.ThreadView;
import app.ui.base.BaseFragment;
import app.userfollow.tab.follow.FollowListAdapter;
import app.userfollow.tab.follow.HomeConfig;
import app.userfollow.tab.follow.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页->关注
 */


public class HomeFollowFragment extends BaseFragment<ThreadView, ThreadPresenter> implements ThreadView {

    public CustomViewPager viewPager;
    public RecyclerView recyclerView;
    public CommonRefreshLayout refreshLayout;
    public CommonRefreshLayout refreshLayoutNoData;
    public LinearLayout llNotFollowedContent;
    public TextView tvNote;
    public LinearLayout llNotData;
    public HomeFollowAdapter followedAdpater;
    public FollowListAdapter recommondAdapter;
    /**
     * Total item count reported by the server for the followed list. It is compared with the
     * adapter's item count to decide whether load-more is enabled and whether onLoadMore sends a
     * request.
     */
    public int total = 0;
    /**
     * Index of the recommendation card last selected in the pager. The follow, unfollow and
     * user-follow success callbacks all update the card at this index.
     */
    public int currentSelectPosition = 0;
    public List<ThreadsBean.DataBean.HomeFollowItemBean> dataList = new ArrayList<>();
    /**
     * Kept so the old listener can be removed before a new one is added when the recommendation
     * pager is rebuilt.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_follow;
    }

    public void loadDataSuccess(Object data) {

    }


    @Override
    public ThreadPresenter createPresenter() {
        return new ThreadPresenter();
    }

    @Override
    public void initView(View view) {

        viewPager = view.findViewById(R.id.viewPager);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.common_refresh_layout);
        refreshLayoutNoData = view.findViewById(R.id.refresh_no_data);
        llNotFollowedContent = view.findViewById(R.id.ll_home_not_followed_layout_content);
        tvNote = view.findViewById(R.id.tv_note);
        llNotData = view.findViewById(R.id.ll_not_data);
        // The empty-state layout only supports pull-to-refresh, because there is no list under it
        // to page.
        refreshLayoutNoData.setEnableLoadmore(false);
        refreshLayoutNoData.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefreshLayout layout) {
                // Pulling the empty state reloads the first 20 items from page 0.
                getRecommonds(0, 20, false);
            }
        });
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onLoadMore(CommonRefreshLayout layout) {
                // Requests more only while the server total exceeds what is loaded. The current
                // item count is passed as the page argument, so with 20 items loaded the call is
                // loadMoreRecommonds(20, 20, false).
                if (total > followedAdpater.getItemCount()) {
                    loadMoreRecommonds(followedAdpater.getItemCount(), 20, false);
                }

            }

            @Override
            public void onRefresh(CommonRefreshLayout layout) {
                // Pull-to-refresh on the list reloads from the start, and getRecommondSuccess then
                // replaces the list contents with setDatas.
                getRecommonds(0, 20, false);
            }
        });
        // The followed-list adapter has to exist before any response arrives, because the success
        // callbacks call it without a null check.
        initFollowedRecyclerView();
    }

    @Override
    public void initData() {
        HomeConfig.initConfig(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 点击头像前往个人主页
     *
     * @param data
     */
    private void clickToPersonal(ThreadsBean.DataBean.HomeFollowItemBean data) {
        UserUtils.toPersonInfoActivity(getContext(), String.valueOf(data.getUid()));
    }

    /**
     * 得到当前选中页面的索引
     *
     * @return
     */
    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }


    /**
     * 点赞和取消点赞版块/帖子
     *
     * @param type //点赞/取消点赞类型
     * @param id   //文章/评论的id
     */
    public void likesAndUnlikesColumn(int type, int id) {
        presenter.likesAndUnlikesColumn(type, id);
    }


    /**
     * 关注版块
     *
     * @param fid
     */
    public void homeFollowColumn(int fid) {
        // Shows the loading indicator; followColumnSuccess closes it again through hideLoading.
        showLoading();
        presenter.followColumn(fid);
    }

    /**
     * 关注或取消关注用户
     * @param targetUserId
     */
    public void cancelAndFollowUser(int targetUserId) {
        showLoading();
        presenter.cancelAndFollow(targetUserId);
    }


    /**
     * 取消关注版块
     * @param fid
     */
    public void homeUnFollowColumn(int fid) {
        showLoading();
        presenter.unFollowColumn(fid);
    }


    /**
     * Builds the recommendation pager for itemList. It runs again on every response whose type is
     * not Threads, and each run creates a new adapter.
     */
    private void initNotFollowedRecyclerView(List<ThreadsBean.DataBean.HomeFollowItemBean> itemList) {
        recommondAdapter = new FollowListAdapter(getContext(), R.layout.home_not_follow_layout, itemList) {
            @Override
            public void followColumn(int pisition, int fid) {
                homeFollowColumn(pisition);
            }

            @Override
            public void unFollowColumn(int pisition, int fid) {
                homeUnFollowColumn(pisition);
            }

            @Override
            public void handleFollowingUserStatus(int pisition, int targetUserId) {
                cancelAndFollowUser(pisition);
            }

        };
        // Keeps up to three cards on each side of the current one attached to the pager.
        viewPager.setOffscreenPageLimit(3);
//        recommondfragment页面为page,宽占4/5，高自适应
        int pageMargin = (int) (4 * getResources().getDisplayMetrics().widthPixels * 1.0f / 5);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // If the pager has no layout params yet, new ones are created with the computed width and
        // the full parent height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(pageMargin, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = pageMargin;
        }
        viewPager.setLayoutParams(layoutParams);
        // false keeps the normal drawing order; the transformer is applied to each page as it
        // scrolls.
        viewPager.setPageTransformer(false, new ScalePageTransformer());
        viewPager.setAdapter(recommondAdapter);
        // Removing the previous listener stops listeners from piling up when a later response
        // rebuilds the pager.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded before the height change, so that later follow results go to this card.
                currentSelectPosition = position;
                // The pager height follows the measured height of the selected page's card. The
                // pager's children are in the order their pages were built, not by position. If
                // there is no card for that position, the height is left unchanged.
                View view = recommondAdapter.viewSparseArray.get(position);
                if (view != null) {
                    int h = view.getMeasuredHeight();
                    ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                    params.height= h;
                    viewPager.setLayoutParams(params);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Connects the followed list's adapter hooks to the actions here. Each navigation hook
     * branches on the item's type: "thread" items go to forum screens, and every other type goes
     * to ColumnDetailActivity.
     */
    private void initFollowedRecyclerView() {
        followedAdpater = new HomeFollowAdapter(getContext()) {
            @Override
            public void likesAndUnLikeColumn(int type, ThreadsBean.DataBean.HomeFollowItemBean data) {
                likesAndUnlikesColumn(type, data.getTid());
            }

            @Override
            public void likesAndUnLikeNormalBBS(int type, ThreadsBean.DataBean.HomeFollowItemBean data) {

                // A type of 0 means unlike; any other value means like.
                if (type == 0) {// 取消点赞
                    unLikesNormalBBS(data.getTid());
                } else {// 点赞
                    likesNormalBBS(data.getTid());

                }
            }

            @Override
            public void replyColumnAndPost(ThreadsBean.DataBean.HomeFollowItemBean dataBean) {
                // Replying to a thread opens the same detail screen as viewing it. For a column,
                // isReply is passed as true, which is the only difference from
                // toColumnAndPostDetail.
                if (dataBean.getType().equals("thread")) {//bbs
                    toBBsDetailActivity(dataBean);
                } else {// column
                    toColumnDetailActivity(dataBean, "column_detail", true);
                }
            }

            @Override
            public void toColumnAndPostDetail(ThreadsBean.DataBean.HomeFollowItemBean dataBean) {
                if (dataBean.getType().equals("thread")) {//bbs
                    toBBsDetailActivity(dataBean);
                } else {// column
                    toColumnDetailActivity(dataBean, "column_detail", false);
                }

            }

            @Override
            public void toColumnAndPostHome(ThreadsBean.DataBean.HomeFollowItemBean dataBean) {
                if (dataBean.getType().equals("thread")) {//bbs
                    toBBSMainActivity(dataBean);
                } else {// column
                    // For a column, opening its home uses "column_main" as the type extra instead
                    // of "column_detail".
                    toColumnDetailActivity(dataBean, "column_main", false);
                }
            }

            @Override
            public void toPersonal(ThreadsBean.DataBean.HomeFollowItemBean dataBean) {
                clickToPersonal(dataBean);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(followedAdpater);
    }

    /**
     * 点击事件后前往相应的二级页面
     *
     * @param data
     */
    private void toBBSMainActivity(ThreadsBean.DataBean.HomeFollowItemBean data) {
        // The group space carries only the item's parent id, converted to a string, and the parent
        // name.
        GroupSpace groupSpace = new GroupSpace();
        groupSpace.setGroupSpaceId(data.getParentId() + "");
        groupSpace.setGroupSpaceName(data.getParentName());
        Intent intent = new Intent(getContext(), GroupSpaceTopicListActivity.class);
        intent.putExtra("groupspace", groupSpace);
        startActivity(intent);
    }

    /**
     * 点击事件后前往相应的二级页面
     *
     * @param data
     */
    private void toBBsDetailActivity(ThreadsBean.DataBean.HomeFollowItemBean data) {
        TopicEntity topicEntity = new TopicEntity();
        topicEntity.setTopicId(data.getTid());
        topicEntity.setTopicTitle(data.getTitle());
        Bundle bundle = new Bundle();
        bundle.putParcelable("topicData", topicEntity);
        // The topic is passed as a Parcelable under "topicData", with only its id and title set.
        AppUtils.changeActivity(getActivity(), BBSTopicDetailActivity.class, bundle);

    }

    /**
     * true shows the followed list and hides the note and the recommendation area; false does the
     * reverse. The empty-state views are not touched here; the callers set them separately.
     */
    private void setViewVisible(boolean visible) {
        if (visible) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNote.setVisibility(View.GONE);
            llNotFollowedContent.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNote.setVisibility(View.VISIBLE);
            llNotFollowedContent.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 点击事件后前往相应的二级页面
     *
     * @param data
     */
    private void toColumnDetailActivity(ThreadsBean.DataBean.HomeFollowItemBean data, String from, boolean isReply) {
        // The whole item is passed as a Parcelable under "data", together with the origin string
        // and the reply flag, all in one bundle.
        Intent intent = new Intent(getContext(), ColumnDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putString("type", from);
        bundle.putBoolean("isReply", isReply);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 获取推荐列表
     *
     * @param page 从第0页加载
     * @param size 每一页20条
     */
    public void getRecommonds(int page, int size, boolean isLike) {
        // No request is sent while there is no presenter.
        if (presenter != null) {
            presenter.getRecommends(page, size, isLike);
        }
    }

    /**
     * 加载更多手机推荐列表
     *
     * @param page 加载更多页数
     * @param size 每一页20条
     */
    public void loadMoreRecommonds(int page, int size, boolean isLike) {
        if (presenter != null) {
            presenter.loadMoreRecommends(page, size, isLike);
        }
    }

    @Override
    public void getRecommondSuccess(ThreadsBean threadsBean) {
        // Both refresh indicators are finished and the empty state is hidden first, so only the
        // branches below can show it again.
        refreshLayout.finishRefreshing();
        refreshLayoutNoData.finishRefreshing();
        llNotData.setVisibility(View.GONE);
        refreshLayoutNoData.setVisibility(View.GONE);
        hideLoading();
        if (threadsBean != null) {
            if (threadsBean.getData() != null) {
                llNotData.setVisibility(View.GONE);
                List<ThreadsBean.DataBean.HomeFollowItemBean> list = threadsBean.getData().getItemList();
                if (list.size() > 0) {
                    // A "Threads" response replaces the list, and load-more is enabled only if
                    // more items remain. For example, a total of 45 with 20 loaded enables it, and
                    // a total of 20 with 20 loaded disables it. Any other type is shown as
                    // recommendation cards in the pager.
                    if (threadsBean.getData().getType().equals("Threads")) {
                        total = threadsBean.getData().getTotal();
                        setViewVisible(true);
                        followedAdpater.setDatas(list);
                        if (total > followedAdpater.getItemCount()) {
                            refreshLayout.setEnableLoadmore(true);
                        } else {
                            refreshLayout.setEnableLoadmore(false);
                        }
                    } else {
                        setViewVisible(false);
                        initNotFollowedRecyclerView(list);
                    }
                } else {
                    // 显示空布局
                    llNotData.setVisibility(View.VISIBLE);
                    // The empty layout and its own refresh layout are shown together, so the user
                    // can pull to retry.
                    refreshLayoutNoData.setVisibility(View.VISIBLE);
                }
            } else {
                // 显示空布局
                llNotData.setVisibility(View.VISIBLE);
                // A response without a data body also leads to the empty state.
                refreshLayoutNoData.setVisibility(View.VISIBLE);

            }
        } else {
            // 显示空布局
            llNotData.setVisibility(View.VISIBLE);
            refreshLayoutNoData.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void loadDataFailed(String errorMsg) {
        hideLoading();
        // Only the loading indicator and the refresh spinners are stopped; the views keep whatever
        // they were showing.
        showToast(errorMsg);
    }

    @Override
    public void loadMoreRecommondSuccess(ThreadsBean threadsBean) {
        hideLoading();
        if (threadsBean != null) {
            if (threadsBean.getData() != null) {
                // total is set here before the type check, whereas getRecommondSuccess sets it
                // only for Threads responses.
                total = threadsBean.getData().getTotal();
                if (threadsBean.getData().getType().equals("Threads")) {
                    setViewVisible(true);
                    // Appends instead of replacing. With a total of 45, load-more stays on after
                    // 40 items are loaded and turns off once all 45 are loaded.
                    followedAdpater.addDatas(threadsBean.getData().getItemList());
                    if (total > followedAdpater.getItemCount()) {
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                    }
                } else {
                    setViewVisible(false);
                    initNotFollowedRecyclerView(threadsBean.getData().getItemList());
                }
            } else {
                // A missing body hides the list and shows the recommendation area, not the empty
                // state.
                setViewVisible(false);
            }
        } else {
            setViewVisible(false);
        }

    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Every hideLoading call also ends the list's refresh and load-more spinners and the empty
        // state's refresh, so each success and failure path that calls it stops all of them.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        refreshLayoutNoData.finishRefreshing();
    }

    @Override
    public void unFollowColumnSuccess(String msg) {
        hideLoading();
        // Marks the card at currentSelectPosition as no longer followed.
        recommondAdapter.updataColumnStatus(false, currentSelectPosition);
    }

    @Override
    public void unLikesColumnAndBBSSuccess(String msg) {
        // The adapter updates its own like state; no position or id is passed to it.
        followedAdpater.updateUnLikeResult();
        showToast("取消点赞成功");
    }

    /**
     * 点赞线上论坛
     *
     * @param id 帖子id
     */
    public void likesNormalBBS(int id) {
        // Sends the hosting activity's local class name along with the post id.
        presenter.likesNormalBBS(id, getActivity().getLocalClassName());

    }

    /**
     * 取消点赞线上论坛
     *
     * @param id 帖子id
     */
    public void unLikesNormalBBS(int id) {
        presenter.unLikesNormalBBS(id, getActivity().getLocalClassName());

    }

    @Override
    public void likesColumnAndBBSSuccess(String msg) {
        followedAdpater.updateLikeResult();
        showToast("点赞成功");
    }

    @Override
    public void followColumnSuccess(String msg) {
        hideLoading();
        recommondAdapter.updataColumnStatus(true, currentSelectPosition);
    }

    @Override
    public void onCancelAndFollowSuccess(int msg) {
        hideLoading();
        // The int result is handed to the adapter as the user status for the selected card.
        recommondAdapter.updateUserStatus(msg, currentSelectPosition);
    }
}

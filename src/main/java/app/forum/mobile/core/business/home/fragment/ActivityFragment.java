/*
 * Shows a paged list of activity banners in a RecyclerView with pull-to-refresh and load-more, and
 * opens a topic detail screen when an item is tapped. A refresh resets start to 0 and asks
 * BannerPresenter for the first page through getBanner, while load-more uses the adapter's current
 * item count as the offset. The presenter answers through loadDataSuccess, loadMoreDataSuccess or
 * loadDataFailed, and both success paths feed setData. setData replaces or appends the items and
 * decides from the server's total whether load-more stays enabled. The response handlers use the
 * views and adapter that initView assigns.
 */
package app.forum.mobile.core.business.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.home.adapter.HomeActivitedAdapter;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;

import app.forum.model.ActivityBannerResponse;
import app.home.presenter.banner.BannerPresenter;
import app.bbs.user.view.UserListView;
import app.ui.base.BaseFragment;
import app.pull.CommonRefreshListener;
import app.common.AppUtils;

import java.util.List;

public class ActivityFragment extends BaseFragment<UserListView, BannerPresenter> implements  UserListView {
    public RecyclerView recyclerView;
    /**
     * Offset of the first item requested on refresh; pull-to-refresh sets it back to 0.
     */
    public int start = 0;
    /**
     * Number of items requested per page, for both refresh and load-more.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Total item count from the last response; setData compares it with the adapter's count to
     * decide whether more pages exist.
     */
    public int total;
    public HomeActivitedAdapter activitedAdapter;
    public CommonRefreshLayout refreshLayout;
    /**
     * Placeholder made visible when a response carries no items.
     */
    public LinearLayout llNotData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_activited;
    }

    @Override
    public BannerPresenter createPresenter() {
        return new BannerPresenter();
    }

    @Override
    public void initView(View view) {
        llNotData = view.findViewById(R.id.ll_not_data);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.common_refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        activitedAdapter = new HomeActivitedAdapter(getContext());
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefreshLayout refresh) {
                // Refresh always restarts from the first page, and passing false skips the
                // showLoading branch in getBanner.
                start =0;
                getBanner(start,PAGE_SIZE,false);
            }

            @Override
            public void onLoadMore(CommonRefreshLayout refresh) {
                // The next offset is the number of items already shown, so after two full pages of
                // 10 the request starts at 20.
                int start = activitedAdapter.getItemCount();
                loadMoreData(start,PAGE_SIZE);
            }
        });
        recyclerView.setAdapter(activitedAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Taps on a list item are routed to handleToTopicDetailActivity.
        activitedAdapter.setListener(new HomeActivitedAdapter.OnTopicClickListener() {
            @Override
            public void toTopicDetailActivity(ActivityBannerResponse.ActivityBannerData.BannerItem topic) {
                handleToTopicDetailActivity(topic);
            }
        });

    }

    @Override
    public void initData() {
    }

    /**
     * Builds a TopicEntity holding only the banner's tid and title, and passes it under the
     * "topicData" key to BBSTopicDetailActivity through AppUtils.changeActivity.
     */
    private void handleToTopicDetailActivity(ActivityBannerResponse.ActivityBannerData.BannerItem bannerItem) {
        TopicEntity topicPostInfo = new TopicEntity();
        topicPostInfo.setTopicId(bannerItem.getTid());
        topicPostInfo.setTopicTitle(bannerItem.getTitle());
        Bundle bundle = new Bundle();
        bundle.putParcelable("topicData", topicPostInfo);
        AppUtils.changeActivity(getActivity(), BBSTopicDetailActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With isLoading set, the loading indicator is shown only while the adapter is still empty, so
     * a reload does not cover items already listed. The request is skipped when no presenter
     * exists, and the result arrives later through loadDataSuccess or loadDataFailed.
     */
    public void getBanner(int start,int count,boolean isLoading) {
        if (isLoading && activitedAdapter != null && activitedAdapter.getItemCount() == 0) {
            showLoading();
        }
        if (presenter != null){
            presenter.getBanner(start,count);
        }
    }

    @Override
    public void loadDataSuccess(ActivityBannerResponse response) {
        // Both indicators are cleared before the data is applied; a null response leaves the list
        // unchanged.
        hideLoading();
        refreshLayout.finishRefreshing();
        if (response != null) {
            setData(response,false);
        }
    }

    /**
     * isLoadMode chooses between appending with addDatas and replacing with setDatas. A null or
     * empty list shows the placeholder and keeps the current items. Load-more stays enabled only
     * while total exceeds the adapter count: a total of 25 with 20 shown enables it, and a total
     * of 20 with 20 shown disables it.
     */
    private void setData(ActivityBannerResponse response, boolean isLoadMode) {
        if (response.getData() != null) {
            total =response.getData().getTotal();
            List<ActivityBannerResponse.ActivityBannerData.BannerItem> userList = response.getData().getBannerList();
            if (userList != null && userList.size()>0) {
                llNotData.setVisibility(View.GONE);
                if (isLoadMode) {
                    activitedAdapter.addDatas(userList);
                } else {
                    activitedAdapter.setDatas(userList);
                }
            } else {
                llNotData.setVisibility(View.VISIBLE);
            }

            if (total >activitedAdapter.getItemCount()) {
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
        } else {
            llNotData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On failure only the indicators are reset; the message is not shown and the current items
     * stay.
     */
    @Override
    public void loadDataFailed(String msg) {
        hideLoading();
        refreshLayout.finishRefreshing();
    }

    /**
     * The result comes back through loadMoreDataSuccess, which appends, or through loadDataFailed.
     */
    public void loadMoreData(int start, int count) {
        presenter.loadMoreData(start,count);
    }

    @Override
    public void loadMoreDataSuccess(ActivityBannerResponse response) {
        // Ends the load-more animation before appending; a null response adds nothing and leaves
        // the load-more state as it was.
        refreshLayout.finishLoadmore();
        if (response != null) {
            setData(response,true);
        }

    }
}

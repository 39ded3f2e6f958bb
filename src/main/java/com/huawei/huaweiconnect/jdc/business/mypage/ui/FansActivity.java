/*
 * Shows the current user's followers as a paged list with pull-to-refresh and load-more, and lets
 * the user follow or unfollow each one from the list. onCreate wires the views and the refresh
 * listener, then asks the presenter for page 1. The presenter answers through the view callbacks
 * getFollowersSuccess, loadMoreDataSuccess, cancelAndFollowSuccess and loadDataFailed. The fields
 * page, total and updatePosition link requests to these callbacks: page advances only after a
 * non-null load-more reply, total decides whether load-more stays on, and updatePosition records
 * which row a follow toggle must refresh.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.adapter.MyFansAdapter;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.common.mvp.AbstractActivity;

import app.collection.typeclass.popup.FollowPopup;
import app.follower.model.FollowerResponse;
import app.follower.model.FollowerResponse.FollowerPage;
import app.bbs.user.view.FollowersView;
import app.home.presenter.FollowersPresenter;
import app.picker.UserUtils;
import app.pull.CommonRefreshListener;
import app.statusbar.StatusBarUtils;

import java.util.List;

public class FansActivity extends AbstractActivity<FollowersView, FollowersPresenter> implements FollowersView {
    public CustomTitleBar titleBar;
    public RecyclerView recyclerViewFollow;
    public CommonRefreshLayout commonRefreshLayoutFollow;
    public MyFansAdapter followAdapter;
    public FollowPopup<FollowerPage.FollowerUser> followPopwindow;
    public LinearLayout llNotData;
    /**
     * One-based page index of the last page merged into the list; refresh resets it to 1 and
     * load-more asks for page + 1.
     */
    public int page = 1;
    public int size = 20;
    /**
     * Server-side follower count from the latest reply, compared with the adapter's item count to
     * switch load-more on or off.
     */
    public int total = 0;
    /**
     * Row index of the last follow toggle, set when the row is tapped and read when the reply
     * arrives; a second tap before that reply overwrites it.
     */
    public int updatePosition;

    @Override
    public FollowersPresenter createPresenter() {
        return new FollowersPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.title_bar_base_color));
        setContentView(R.layout.activity_follow);
        titleBar = (CustomTitleBar) findViewById(R.id.follow_titlebar);
        recyclerViewFollow = findViewById(R.id.recyclerView_follow_my);
        commonRefreshLayoutFollow = findViewById(R.id.common_refresh_layout_follow_my);
        llNotData = findViewById(R.id.ll_not_data);
        titleBar.setTitleText("粉丝");
        titleBar.getLeftButton().setImageResource(R.drawable.title_back);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commonRefreshLayoutFollow.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onLoadMore(CommonRefreshLayout view) {
                super.onLoadMore(view);
                // The next page is requested, and the page counter moves only when it arrives.
                // With size 20, the second request asks for items 21 to 40.
                FansActivity.this.presenter.loadMoreFollowers(GroupSpaceApplication.getCurrentUid(), FansActivity.this.page + 1, FansActivity.this.size);
            }

            @Override
            public void onRefresh(CommonRefreshLayout view) {
                // Refresh restarts from page 1 and passes false, so no progress dialog appears on
                // top of the pull gesture.
                FansActivity.this.page = 1;
                FansActivity.this.getFollowers(GroupSpaceApplication.getCurrentUid(), FansActivity.this.page, FansActivity.this.size, false);
            }
        });
        // Load-more starts off and is switched on only after a reply reports more followers than
        // the adapter holds.
        commonRefreshLayoutFollow.setEnableLoadmore(false);
        initFollowData();
        // The first load passes true, so the progress dialog covers the empty screen until the
        // reply arrives.
        getFollowers(GroupSpaceApplication.getCurrentUid(), this.page, this.size, true);
    }

    /**
     * 初始化关注列表数据
     */
    private void initFollowData() {
        this.recyclerViewFollow.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous adapter sends both row actions, the follow toggle and the profile tap,
        // back to this activity.
        this.followAdapter = new MyFansAdapter(this) {
            @Override
            public void handlerFollowAndCancel(FollowerPage.FollowerUser bean, int position) {
                FansActivity.this.dealFollowAndCancel(bean, position);
            }

            @Override
            public void toPersonal(FollowerPage.FollowerUser bean) {
                FansActivity.this.toPersonalActivity(bean.getUid());
            }
        };
        recyclerViewFollow.setAdapter(this.followAdapter);
    }

    private void dealFollowAndCancel(FollowerPage.FollowerUser bean, int position) {
        this.updatePosition = position;
        // A non-zero following status goes through a confirmation popup first; status 0 sends the
        // toggle request at once.
        if (bean.getFollowingStatus() != 0) {
            showPopWindow(bean);
        } else {
            cancelAndFollow(bean.getUid());
        }
    }

    private void showPopWindow(FollowerPage.FollowerUser bean) {
        // The popup is anchored to the title bar, and its callback sends the same toggle request
        // as the direct path.
        followPopwindow = new FollowPopup<>(this, titleBar, bean);
        followPopwindow.setUnFollowClickListener(new FollowPopup.OnUnFollowClickListener<FollowerPage.FollowerUser>() {

            @Override
            public void onFollowAndCancel(FollowerPage.FollowerUser userBean) {
                cancelAndFollow(userBean.getUid());
            }
        });
        followPopwindow.show();
    }

    private void toPersonalActivity(int uid) {
        UserUtils.toPersonInfoActivity(this, String.valueOf(uid));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 关注与取消
     *
     * @param uid uid
     */
    public void cancelAndFollow(int uid) {
        // The dialog opened here is closed by hideLoading in either cancelAndFollowSuccess or
        // loadDataFailed.
        showLoading();
        presenter.cancelAndFollow(uid);
    }

    @Override
    public void cancelAndFollowSuccess(int followStatus) {
        if (followStatus == 0) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }
        hideLoading();
        // Only the row stored in updatePosition is redrawn, with the status returned by the
        // server.
        followAdapter.updateItem(followStatus, updatePosition);
    }

    /**
     * 获取粉丝列表
     *
     * @param uid         uid
     * @param page        page
     * @param size        size
     * @param isShowDialog isShowDialog
     */
    public void getFollowers(int uid, int page, int size, boolean isShowDialog) {
        if (isShowDialog) {
            showLoading();
        }
        presenter.getFollowers(uid, page, size);
    }

    @Override
    public void getFollowersSuccess(FollowerResponse followerResponse) {
        commonRefreshLayoutFollow.finishRefreshing();
        hideLoading();
        // A null reply leaves the list and placeholder untouched, but the read marking below still
        // runs.
        if (followerResponse != null) {
            if (followerResponse.getData() != null) {
                llNotData.setVisibility(View.GONE);
                total = followerResponse.getData().getTotal();
                List<FollowerPage.FollowerUser> followerUsers = followerResponse.getData().getUserList();
                if (followerUsers != null && followerUsers.size() != 0) {
                    // setDatas replaces the whole list, which matches this callback serving the
                    // first load and refresh, both on page 1.
                    followAdapter.setDatas(followerUsers);
                } else {
                    llNotData.setVisibility(View.VISIBLE);
                }
                // With total 45, 20 rows shown keeps load-more on, and so do 40 rows; once 45 rows
                // are shown it switches off.
                if (total > this.followAdapter.getItemCount()) {
                    commonRefreshLayoutFollow.setEnableLoadmore(true);
                } else {
                    commonRefreshLayoutFollow.setEnableLoadmore(false);
                }
            } else {
                llNotData.setVisibility(View.VISIBLE);
            }
        }
        // 标记粉丝已读
        markFollowersAsRead();

    }

    @Override
    public void loadDataFailed(String message) {
        // The page counter is not touched on failure, so the next load-more asks for the same page
        // again.
        showToast(message);
        hideLoading();
    }


    @Override
    public void loadMoreDataSuccess(FollowerResponse followerResponse) {
        commonRefreshLayoutFollow.finishLoadmore();
        hideLoading();
        if(followerResponse == null){
            return;
        }
        // Page moves forward only here: with page 1, load-more asks for 2, and page becomes 2 only
        // when that reply arrives.
        page += 1;
        if (followerResponse.getData() != null && followerResponse.getData().getUserList() != null) {
            llNotData.setVisibility(View.GONE);
            List<FollowerPage.FollowerUser> followerUsers = followerResponse.getData().getUserList();
            // addDatas appends the new page behind the rows already shown.
            this.followAdapter.addDatas(followerUsers);
            total = followerResponse.getData().getTotal();
            if (total > this.followAdapter.getItemCount()) {
                commonRefreshLayoutFollow.setEnableLoadmore(true);
            } else {
                commonRefreshLayoutFollow.setEnableLoadmore(false);
            }
        } else {
            llNotData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        // Ending every refresh-layout state along with the dialog lets any callback call this
        // without knowing which indicator is active.
        commonRefreshLayoutFollow.finish();
        commonRefreshLayoutFollow.finishRefreshing();
        commonRefreshLayoutFollow.finishLoadmore();
        cancelProgressDialog();
    }

    /**
     * 标记粉丝已读
     */
    public void markFollowersAsRead() {
        presenter.markFollowersAsRead();

    }
}

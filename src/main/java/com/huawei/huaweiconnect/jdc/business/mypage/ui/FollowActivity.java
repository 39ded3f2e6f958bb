/*
 * Shows either the users the current user follows or a star-user list, using one RecyclerView and
 * swapping between two adapters: followAdapter for followings and myUnFollowAdapter for star
 * users. isFollowing starts from the intent extra. Each followings reply rewrites it in
 * setResultData: true when the total is above 0, otherwise false and a star-user request follows.
 * The flag then picks which adapter a follow toggle updates and whether load-more fetches
 * anything. updatePosition carries the tapped row to cancelOrFollowSuccess, and page advances only
 * when a load-more reply arrives.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.adapter.MyFollowAdapter;
import com.huawei.huaweiconnect.jdc.business.mypage.adapter.MyUnFollowAdapter;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.common.mvp.AbstractActivity;

import app.collection.typeclass.popup.FollowPopup;
import app.follower.model.FollowerResponse;
import app.follower.model.FollowerResponse.FollowerPage;
import app.follower.model.UserListResponse;
import app.follower.model.UserListResponse.UserListPage.UserBrief;
import app.bbs.user.view.FollowingsView;
import app.home.presenter.FollowingPresenter;
import app.picker.UserUtils;
import app.pull.CommonRefreshListener;
import app.statusbar.StatusBarUtils;

import java.util.List;

public class FollowActivity extends AbstractActivity<FollowingsView, FollowingPresenter> implements FollowingsView {
    public CustomTitleBar titleBar;
    public RecyclerView recyclerView;
    public CommonRefreshLayout commonRefreshLayoutFollow;
    public MyFollowAdapter followAdapter;
    public MyUnFollowAdapter myUnFollowAdapter;
    /**
     * Besides the initial mode, this flag gates load-more and picks which adapter
     * cancelOrFollowSuccess updates.
     */
    public boolean isFollowing; // 当前查看的时关注还是关注查看页面
    public FollowPopup<FollowerPage.FollowerUser> followPopwindow;
    public FollowPopup<UserBrief> starUserPopwindow;
    /**
     * One-based index of the last followings page merged; the star-user list is never paged.
     */
    public int page = 1;
    public int size = 20;
    /**
     * Followings count from the latest reply; a total of 0 switches the screen to star users.
     */
    public int total;
    public int updatePosition;
    /**
     * Note made visible only when the followings total is 0, alongside the star-user list.
     */
    public TextView tvNote;

    @Override
    public FollowingPresenter createPresenter() {
        return new FollowingPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.title_bar_base_color));
        setContentView(R.layout.activity_follow);
        // A missing extra defaults to false, so the star-user list is loaded first.
        isFollowing = getIntent().getBooleanExtra("isFollowing", false);
        titleBar = (CustomTitleBar) findViewById(R.id.follow_titlebar);
        recyclerView = findViewById(R.id.recyclerView_follow_my);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commonRefreshLayoutFollow = findViewById(R.id.common_refresh_layout_follow_my);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The refresh layout is enabled only while the first attached row's top is at or
                // below the list's top edge. A list scrolled 15 px into its first row gives -15
                // and disables it; an empty list gives 0 and keeps it enabled.
                int topView = recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();

                commonRefreshLayoutFollow.setEnabled(topView >= 0);
            }
        });
        tvNote = (TextView) findViewById(R.id.tv_note);
        titleBar.setTitleText("关注");
        titleBar.getLeftButton().setImageResource(R.drawable.title_back);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonRefreshLayoutFollow.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onLoadMore(CommonRefreshLayout view) {
                super.onLoadMore(view);
                // Load-more only fetches for the followings list. The page counter moves only when
                // the requested page actually arrives.
                if (isFollowing && total > followAdapter.getItemCount()) {
                    loadMoreData(GroupSpaceApplication.getCurrentUid(), page + 1, size);
                }

            }

            @Override
            public void onRefresh(CommonRefreshLayout view) {
                super.onRefresh(view);
                // Refresh always reloads followings from page 1, whatever the current mode; a
                // reply with a total above 0 switches back to the followings list.
                page = 1;
                getFollowings(GroupSpaceApplication.getCurrentUid(), false);
            }
        });
        initFollowData();
        initUnFollowData();
        if (isFollowing) {
            getFollowings(GroupSpaceApplication.getCurrentUid(),true);
        } else {
            // Star users are requested with uid 0 and one page size; this list has no load-more.
            getStarUsers(0, size, true);
        }
    }

    /**
     * 初始化关注列表数据
     */
    private void initFollowData() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.followAdapter = new MyFollowAdapter(this) {
            @Override
            public void handlerFollowAndCancel(FollowerPage.FollowerUser bean, int position) {
                FollowActivity.this.dealFollowAndCancel(bean, position);
            }

            @Override
            public void toPersonal(FollowerPage.FollowerUser bean) {
                FollowActivity.this.toPersonalActivity(bean.getUid());
            }
        };
        recyclerView.setAdapter(this.followAdapter);
    }

    private void dealFollowAndCancel(FollowerPage.FollowerUser bean, int position) {
        this.updatePosition = position;
        // Same rule as the star-user rows: a non-zero status opens the confirmation popup, 0
        // toggles at once.
        if (bean.getFollowingStatus() != 0) {
            showFollowPopWindow(bean);
        } else {
            cancelOrFollow(bean.getUid());
        }
    }

    private void showFollowPopWindow(FollowerPage.FollowerUser bean) {
        followPopwindow = new FollowPopup<>(this, titleBar, bean);
        followPopwindow.setUnFollowClickListener(new FollowPopup.OnUnFollowClickListener<FollowerPage.FollowerUser>() {

            @Override
            public void onFollowAndCancel(FollowerPage.FollowerUser userBean) {
                cancelOrFollow(userBean.getUid());
            }
        });
        followPopwindow.show();
    }

    private void toPersonalActivity(int uid) {
        UserUtils.toPersonInfoActivity(this, String.valueOf(uid));
    }

    private void initUnFollowData() {
        // The star-user adapter is only built here; it is attached to the RecyclerView when a
        // star-user reply arrives.
        this.myUnFollowAdapter = new MyUnFollowAdapter(this) {
            @Override
            public void handlerUnFollowListener(MyUnFollowAdapter.UnFollowViewHolder holder, UserBrief bean, int position) {
                dealUnFollowListener(bean);
                // The row index is stored so cancelOrFollowSuccess can update this row in the
                // star-user adapter.
                FollowActivity.this.updatePosition = position;
            }

            @Override
            public void toPersonal(UserListResponse.UserListPage.UserBrief bean) {
                FollowActivity.this.toPersonalActivity(bean.getUid());
            }
        };
    }

    private void dealUnFollowListener(UserBrief bean) {
        if (bean.getFollowingStatus() != 0) {
            showStartPopWindow(bean);
        } else {
            cancelOrFollow(bean.getUid());
        }
    }

    private void showStartPopWindow(UserBrief bean) {
        starUserPopwindow = new FollowPopup<>(this, titleBar, bean);
        starUserPopwindow.setUnFollowClickListener(new FollowPopup.OnUnFollowClickListener<UserBrief>() {

            @Override
            public void onFollowAndCancel(UserBrief userBean) {
                cancelOrFollow(userBean.getUid());
            }
        });
        starUserPopwindow.show();
    }


    /**
     * 关注与取消
     *
     * @param uid uid
     */
    public void cancelOrFollow(int uid) {
        showLoading();
        presenter.cancelOrFollow(uid);
    }

    @Override
    public void cancelOrFollowSuccess(int followStatus) {
        hideLoading();
        // setResultData can flip isFollowing, so the adapter updated here follows the list mode at
        // reply time.
        if (isFollowing) {
            followAdapter.updateItem(followStatus, updatePosition);
        } else {
            myUnFollowAdapter.updateItem(followStatus, updatePosition);
        }
        if (followStatus == 0) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }
    }

    /**
     * 获取关注列表
     *
     * @param uid uid
     */
    public void getFollowings(int uid, boolean showProgressDialog) {
        if(showProgressDialog){
            showLoading();
        }
        // Uses the current page field; the last argument is false here and true in loadMoreData.
        presenter.getFollowings(uid, page, size, false);
    }

    @Override
    public void getFollowingsSuccess(FollowerResponse followerResponse) {
        hideLoading();
        // A null reply keeps the current list and mode unchanged.
        if (followerResponse == null) {
            return;
        }
        setResultData(followerResponse, false);
    }

    public void getStarUsers(int uid, int pageSize, boolean showProgressDialog) {
        if (showProgressDialog) {
            showLoading();
        }
        presenter.getStarUsers(uid, pageSize);
    }

    @Override
    public void getStartUserSuccess(UserListResponse userListResponse) {
        hideLoading();
        if (userListResponse == null || userListResponse.getData() == null) {
            return;
        }
        List<UserBrief> userBriefs = userListResponse.getData().getUserList();
        // The star list is replaced, then its adapter takes over the RecyclerView from the
        // followings adapter.
        myUnFollowAdapter.setBeanList(userBriefs);
        recyclerView.setAdapter(myUnFollowAdapter);
    }

    @Override
    public void loadDataFailed(String message) {
        hideLoading();
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }


    public void loadMoreData(int uid, int page, int size) {
        // No dialog is shown here; the load-more indicator is closed in loadMoreDataSuccess.
        presenter.getFollowings(uid, page, size, true);
    }

    @Override
    public void loadMoreDataSuccess(FollowerResponse followerResponse) {
        commonRefreshLayoutFollow.finishLoadmore();
        // Page moves forward only here, after the requested page has arrived.
        page += 1;
        setResultData(followerResponse, true);
    }

    /**
     * Merges a followings reply into the screen: it replaces or appends rows, picks the list mode
     * from the total, and sets load-more. Both the first-page and the load-more callbacks use it,
     * told apart by isLoadMore.
     */
    private void setResultData(FollowerResponse followerResponse, boolean isLoadMore) {
        commonRefreshLayoutFollow.finishRefreshing();
        total = followerResponse.getData().getTotal();
        if (total > 0) {
            isFollowing = true;
            tvNote.setVisibility(View.GONE);
            List<FollowerPage.FollowerUser> followerUsers = followerResponse.getData().getUserList();
            if (isLoadMore) {
                followAdapter.addDatas(followerUsers);
            } else {
                followAdapter.setUserListBeans(followerUsers);
            }
            // The followings adapter is attached only when the star adapter is showing; it is not
            // set again when it is already attached.
            if (recyclerView.getAdapter() != followAdapter) {
                recyclerView.setAdapter(followAdapter);
            }
        } else {
            // Zero followings switch to star mode, fetch star users without a dialog, and show the
            // note.
            isFollowing = false;
            getStarUsers(0, size, false);
            tvNote.setVisibility(View.VISIBLE);
        }
        // With total 45 and 40 rows, load-more stays on; in the zero-total case 0 never exceeds
        // the count, so it is switched off.
        if (total > this.followAdapter.getItemCount()) {
            commonRefreshLayoutFollow.setEnableLoadmore(true);
        } else {
            commonRefreshLayoutFollow.setEnableLoadmore(false);
        }
    }


    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        // Only finish() and the dialog are handled here; finishRefreshing and finishLoadmore are
        // called in setResultData and loadMoreDataSuccess.
        commonRefreshLayoutFollow.finish();
        cancelProgressDialog();
    }
}

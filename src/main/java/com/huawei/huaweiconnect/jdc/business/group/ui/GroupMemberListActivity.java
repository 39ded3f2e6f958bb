/*
 * Shows a group's members in one scrolling list, with an entry for reviewing join requests at the
 * top. Managers and vice managers are drawn as rows inside a header view, and ordinary members go
 * through the list adapter. Each page of 10 arrives from the presenter in loadDataSuccess and is
 * split by role into three pending lists. Those lists are drawn by a chain of handler messages
 * spaced 100 ms apart, after which they are cleared. Pull to refresh replaces the shown rows, load
 * more appends after them, and going back returns the count of reviewed requests to the caller.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.group.list.adapter.MemberListAdapter;
import app.group.presenter.GroupMemberPresenter;
import app.group.topic.view.SimpleLoadView;
import app.pull.CommonRefreshListener;
import app.ui.text.SpanImageHelper;
import app.common.AppUtils;
import app.common.HtmlTextUtils;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈成员列表
 */
public class GroupMemberListActivity extends EditableActivity implements SimpleLoadView {
    /**
     * 0 means a first load or refresh, which clears the shown rows before redrawing; 1 means load
     * more, which appends.
     */
    public int refreshType = 0;

    public CustomTitleBar titleBar;

    public ListView memberListView = null;

    public MemberListAdapter groupMemberListAdapter = null;

    public Context context = null;

    public GroupSpace groupSpace;

    public GroupMemberPresenter presenter;

    public View headerView;

    public ImageView has_new_member;

    public LinearLayout new_member_examine;

    public CommonRefreshLayout refreshLayout;

    // 用户审核权限
    public int hasCheckUserPrivilege = 0;

    // 需要审核的成员个数
    public int memberNumForCheck = 0;

    // 已处理的审核数量
    public int operateCount = 0;

    public LinearLayout groupspace_manager;

    public LinearLayout groupspace_viceManager;

    public TextView title_manager;

    public TextView title_viceManager;

    public TextView title_member;

    /**
     * Reassigned by each successful response; the adapter was built over the initial empty list
     * and receives rows through add.
     */
    public List<ContactMember> listData = new ArrayList<>();

    // 管理员列表
    public List<ContactMember> managerList = new ArrayList<>();

    // 副管理员列表
    public List<ContactMember> viceManagerList = new ArrayList<>();

    // 成员列表
    public List<ContactMember> memberList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        context = this;
        // The activity acts both as the context and as the view that receives the loading, success
        // and failure callbacks.
        presenter = new GroupMemberPresenter(this, this);
        // Order matters: setData reads the group from the intent before findViews uses it to
        // request the first page, and setListeners needs the views that findViews found.
        setData();
        findViews();
        setListeners();
    }

    @Override
    public void onDestroy() {
        // Drops pending draw messages so the handler chain never touches views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setData() {
        if (getIntent() != null) {
            Bundle mData = getIntent().getExtras();
            if (mData != null) {
                // Without a groupSpace no page is ever requested and the list stays empty.
                groupSpace = mData.getParcelable("groupSpace");
                if (mData.containsKey("hasCheckUserPrivilege")) {
                    hasCheckUserPrivilege = mData.getInt("hasCheckUserPrivilege");
                }
                if (mData.containsKey("memberNumForCheck")) {
                    memberNumForCheck = mData.getInt("memberNumForCheck");
                }
            }
        }
    }

    private void findViews() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        memberListView = (ListView) findViewById(R.id.member_lst);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setAutoLoadMore(true);
        // headerView包含新成员审核入口和管理人员layout
        headerView = View.inflate(context, R.layout.groupspace_member_list_header, null);
        new_member_examine = headerView.findViewById(R.id.ll_new_member_examine);
        has_new_member = headerView.findViewById(R.id.has_new_member);
        title_manager = headerView.findViewById(R.id.title_manager);
        groupspace_manager = headerView.findViewById(R.id.ll_groupspace_manager);
        title_viceManager = headerView.findViewById(R.id.title_viceManager);
        groupspace_viceManager = headerView.findViewById(R.id.ll_groupspace_viceManager);
        title_member = headerView.findViewById(R.id.title_member);
        // Header rows are not ContactMember items, so the list's item click listener ignores them.
        memberListView.addHeaderView(headerView);
        groupMemberListAdapter = new MemberListAdapter(listData, this);
        memberListView.setAdapter(groupMemberListAdapter);

        // 设置圈成员 每次进去刷新
        if (groupSpace != null) {
            // First page uses offset 0 and a size of 10; the last argument is true here and false
            // for pull and load more.
            presenter.getGroupMembers(groupSpace.getGroupSpaceId(), 0,
                    10, true);
        }
    }

    private void setFinish() {
        Intent data = new Intent();
        // Hands back how many join requests were handled, under "data", so the caller can update
        // its own pending count.
        data.putExtra("data", operateCount);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultCode == RESULT_OK && requestCode == 100) {
            // Example: memberNumForCheck 3 and the review screen reports 3 handled gives 3 - 3 =
            // 0, so the new-member dot is hidden; with 2 handled it stays visible.
            operateCount = resultData.getIntExtra("data", 0);
            if (memberNumForCheck - operateCount <= 0) {
                has_new_member.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always sets RESULT_OK with the handled count before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加管理员
     */
    public final int ADD_MANAGE_LIST = 0;

    /**
     * 添加副管理员
     */
    public final int ADD_VICEMANAGE_LIST = 1;

    /**
     * 添加成员
     */
    public final int ADD_MEMBER_LIST = 2;

    /**
     * Draws one response in three steps, each sent 100 ms after the previous one, so managers,
     * vice managers and members appear in that order. The final step clears the pending lists so
     * the next page starts from empty lists.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_MANAGE_LIST: {
                    setHeaderView(managerList, title_manager, groupspace_manager);
                    handler.sendEmptyMessageDelayed(ADD_VICEMANAGE_LIST, 100);
                    break;
                }
                case ADD_VICEMANAGE_LIST: {
                    setHeaderView(viceManagerList, title_viceManager, groupspace_viceManager);
                    handler.sendEmptyMessageDelayed(ADD_MEMBER_LIST, 100);
                    break;
                }
                case ADD_MEMBER_LIST:
                    if (!memberList.isEmpty()) {
                        title_member.setVisibility(View.VISIBLE);
                        // Ordinary members go into the adapter rather than the header, so the
                        // adapter count covers only them.
                        groupMemberListAdapter.add(memberList);
                    }
                    managerList.clear();
                    viceManagerList.clear();
                    memberList.clear();
                    break;
            }
        }
    };

    /**
     * Adds only when isExist finds no entry with the same uid; duplicates are checked only within
     * the pending list, not against rows already drawn.
     */
    private void addListData(List<ContactMember> list, ContactMember member) {
        if (isExist(list, member)) {
            list.add(member);
        }
    }

    /**
     * Returns true when no element has the member's uid, ignoring case, and false on the first
     * match; an empty list gives true.
     */
    private boolean isExist(List<ContactMember> list, ContactMember member) {
        for (ContactMember member1 : list) {
            if (member1.getUid().equalsIgnoreCase(member.getUid())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();
        listData = bundle.getParcelableArrayList("data");
        // An empty or missing page only stops the refresh or load animation and leaves the shown
        // rows as they are.
        if (listData == null || listData.isEmpty()) {
            refreshLayout.finish();
            return;
        }
        // The review entry appears only for privilege value 1; the dot additionally needs a
        // pending count above zero.
        if (hasCheckUserPrivilege == 1) {
            new_member_examine.setVisibility(View.VISIBLE);
            if (memberNumForCheck > 0) {
                has_new_member.setVisibility(View.VISIBLE);
            }
        }
        setHeaderView(listData);
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        refreshLayout.finish();
        // The rows already shown remain; only the animation stops and a network error message
        // appears.
        AppUtils.showMsg(context, getResources().getString(R.string.groupspace_error_network));
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    public void setListeners() {
        // The review screen opens only when a group is known; request code 100 is the code
        // onActivityResult checks for.
        new_member_examine.setOnClickListener(v -> {
            Intent intent = new Intent(GroupMemberListActivity.this, NewMemberExamineActivity.class);
            if (groupSpace != null) {
                intent.putExtra("data", groupSpace.getGroupSpaceId());
                startActivityForResult(intent, 100);
            }
        });

        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                refreshType = 0;
                if (groupSpace != null) {
                    presenter.getGroupMembers(groupSpace.getGroupSpaceId(), 0, 10,
                            false);
                    refreshLayout.setEnableLoadmore(true);
                }
            }

            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout) {
                refreshType = 1;
                if (groupSpace != null) {
                    // The offset counts every member row already shown. Example: 7 members in the
                    // adapter, 1 manager and 2 vice managers give offset 10 for the next 10 rows.
                    presenter.getGroupMembers(groupSpace.getGroupSpaceId(), groupMemberListAdapter.getCount()
                                    + groupspace_manager.getChildCount() + groupspace_viceManager.getChildCount(),
                            10, false);
                }
            }
        });

        memberListView.setOnItemClickListener((parent, view, position, id) -> {
            Object itemAtPosition = parent.getItemAtPosition(position);
            // Clicks on the header and any other non-member positions end here; header member rows
            // have their own onClickListener.
            if (itemAtPosition == null || !(itemAtPosition instanceof ContactMember)) {
                return;
            }
            ContactMember item = (ContactMember) itemAtPosition;
            Bundle bundle = new Bundle();
            bundle.putString("uid", item.getUid());
            AppUtils.changeActivity(context, ContactPersonInfoActivity.class, bundle);
        });
    }

    private void setHeaderView(List<ContactMember> mMembers) {
        if (mMembers == null || mMembers.size() == 0) {
            return;
        }
        // Called with the full page size, before the page is split by role.
        refreshLayout.finish(mMembers.size());

        for (int i = 0; i < mMembers.size(); i++) {
            ContactMember mGroupSpaceMember = mMembers.get(i);
            // Role "1" is a manager, "2" a vice manager, and anything else an ordinary member;
            // surrounding spaces are trimmed and case is ignored.
            if (mGroupSpaceMember.getRoles().trim().equalsIgnoreCase("1")) {
                addListData(managerList, mGroupSpaceMember);
            } else if (mGroupSpaceMember.getRoles().trim().equalsIgnoreCase("2")) {
                addListData(viceManagerList, mGroupSpaceMember);
            } else {
                addListData(memberList, mGroupSpaceMember);
            }
        }

        // Clearing happens here rather than in onRefresh, so old rows stay visible until new data
        // has arrived; load more keeps them.
        if (refreshType == 0) {
            groupspace_manager.removeAllViews();
            groupspace_viceManager.removeAllViews();
            groupMemberListAdapter.clearData();
        }

        // Starts the handler chain with the manager step.
        handler.sendEmptyMessageDelayed(ADD_MANAGE_LIST, 100);
    }

    private void setHeaderView(List<ContactMember> mMembers, TextView title_text,
                               LinearLayout container_layout) {
        // Rows are appended, so on load more new managers appear below those already in the
        // container.
        if (mMembers.size() > 0) {
            title_text.setVisibility(View.VISIBLE);
            container_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < mMembers.size(); i++) {
                ContactMember mGroupSpaceMember = mMembers.get(i);
                View memberView = LayoutInflater.from(context).inflate(R.layout.item_groupspace_member, null);
                memberView.setTag(mGroupSpaceMember);
                // 头像 名字 签名 勋章
                ImageView member_logo = memberView.findViewById(R.id.member_logo);
                TextView member_name = memberView.findViewById(R.id.member_name);
                TextView member_sign = memberView.findViewById(R.id.member_sign);
                TextView tv_line = memberView.findViewById(R.id.tv_line);
                // Only the last row of this batch hides its divider.
                if (i == mMembers.size() - 1) {
                    tv_line.setVisibility(View.GONE);
                }
                ImageLoader.loadImage(context, mGroupSpaceMember.getUserImageUrl(),
                        member_logo, R.drawable.default_user_2,
                        ImageLoader.ImageTransform.CIRCLE_CROP);
                // The nickname is used when it is not blank, otherwise the user name.
                member_name
                        .setText(StringUtils.isNoBlank(mGroupSpaceMember.getNickname()) ? mGroupSpaceMember.getNickname() : mGroupSpaceMember.getUserName());
                SpanImageHelper.setBag(context, member_name, mGroupSpaceMember.getUserIdentifierLogo());
                // The signature is parsed from HTML, its topic tags are processed, and the
                // remaining markup is filtered out; a blank or null-string signature becomes
                // empty.
                member_sign.setText(HtmlTextUtils.filterHtml(HtmlTextUtils.dealTopicTag(HtmlTextUtils.parseHtml(
                        StringUtils.isNoBlankAndNullStr(mGroupSpaceMember.getPersonalSign()) ?
                                mGroupSpaceMember.getPersonalSign() : ""), context)));
                container_layout.addView(memberView);
                // The tag set above gives onClickListener the member to open.
                memberView.setOnClickListener(onClickListener);
            }
        } else if (container_layout.getChildCount() == 0) {
            title_text.setVisibility(View.GONE);
            container_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the profile for a header row using the uid of the member stored in its tag; views
     * without a ContactMember tag are ignored.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v.getTag() instanceof ContactMember) {
                ContactMember item = (ContactMember) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("uid", item.getUid());
                AppUtils.changeActivity(context, ContactPersonInfoActivity.class, bundle);
            }
        }
    };
}

/*
 * Shows who voted in a topic's poll, lets the user switch between poll options, and opens a
 * voter's profile on tap. onCreate reads the topic id and option list from the launching intent,
 * builds the list and the option popup, then asks the presenter for the first page. The presenter
 * reports back through loading, loadDataSuccess and loadDataFail. loadType is set before each
 * request and read again when the result arrives, so it decides whether the new page replaces the
 * adapter's rows or is appended to them.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.VoteOptionEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.listview.ListViewExt;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.group.list.adapter.MemberListAdapter;
import app.thread.presenter.VotersPresenter;
import app.net2.OkHttpManager;
import app.common.AppUtils;
import app.common.GroupSpaceConstants;
import app.fragment.base.callback.LoadDataCallback;
import app.refresh.RefreshListener;
import app.bbs.topic.detail.VoteOptionPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票人列表页面
 * 
 */
public class VotersActivity extends EditableActivity implements LoadDataCallback {
    // 投票人列表
    public ListViewExt listView = null;

    // 投票者列表适配器
    public MemberListAdapter voterListAdapter;

    // 加载数据的类型
    public GroupSpaceConstants.LoadMode loadType = GroupSpaceConstants.LoadMode.RELOAD;

    /**
     * Backing list handed to the adapter in initViews; rows change only through the adapter's
     * clearData and add.
     */
    public List<ContactMember> voterList = new ArrayList<>();

    public VotersPresenter presenter;

    public com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar titleBar;

    public Context context;

    public ArrayList<VoteOptionEntity> optionList = null;

    /**
     * Sent with every request; it starts at "0" and changes only when an option in the popup is
     * tapped.
     */
    public String optionId = "0";

    public VoteOptionPopup voteOptionsDialog = null;

    // 帖子标识ID
    public String topicId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_voters);
        context = this;
        // The presenter is created before obtainData runs, because obtainData calls it.
        presenter = new VotersPresenter(this, this);

        // Without a topicId extra, topicId stays null and obtainData returns at once, so the list
        // stays empty.
        if (getIntent() != null && getIntent().hasExtra("topicId")) {
            Bundle data = getIntent().getExtras();
            topicId = data.getString("topicId");
        }

        if (getIntent() != null && getIntent().hasExtra("pollOptions")) {
            Bundle data = getIntent().getExtras();
            // optionList stays null when no pollOptions extra was passed, and it reaches the popup
            // in that state when the title is tapped.
            optionList = data.getParcelableArrayList("pollOptions");
        }

        // initListener needs listView, titleBar and voteOptionsDialog, which are all created in
        // initViews, so this order must be kept.
        initViews();
        initListener();
        obtainData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the shared HTTP manager to cancel calls registered under this activity's class name
        // when the screen goes away.
        OkHttpManager.getInstance().cancelCall(context.getClass().getName());
    }

    private void initViews() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        listView = (ListViewExt) findViewById(R.id.voter_list);
        voterListAdapter = new MemberListAdapter(voterList, context);
        listView.setAdapter(voterListAdapter);
        voteOptionsDialog = new VoteOptionPopup(context, titleBar);
    }

    private void initListener() {
        listView.setRefreshListener(new RefreshListener() {
            @Override
            public void refreshHeader() {
                // A pull-down reload starts again at offset 0 and does not show the progress
                // dialog.
                loadType = GroupSpaceConstants.LoadMode.RELOAD;
                obtainData(false);
            }

            @Override
            public void refreshFooter() {
                // Loading more passes the adapter's current row count as the offset.
                loadType = GroupSpaceConstants.LoadMode.LOAD_MORE;
                obtainData(false);
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            // Only ContactMember rows open a profile, and the profile is identified by the
            // member's uid.
            if (item != null && item instanceof ContactMember) {
                ContactMember itemData = (ContactMember) item;
                Bundle extra = new Bundle();
                extra.putString("uid", itemData.getUid());
                AppUtils.changeActivity(context, ContactPersonInfoActivity.class, extra);
            }
        });

        voteOptionsDialog.setOnClickListener(v -> {
            Object object = v.getTag();
            // The tapped view's tag must be a String option id. The list restarts at the first
            // page for that option, with the progress dialog shown.
            optionId = (String) object;
            loadType = GroupSpaceConstants.LoadMode.RELOAD;
            obtainData(true);
        });
        titleBar.getTitleText().setOnClickListener( view ->{
            // The option list is loaded into the popup again each time the title is tapped.
            voteOptionsDialog.initVoteOptionsData(optionList);
            voteOptionsDialog.show();
        });
    }

    private void obtainData(boolean showDialog) {
        if (topicId == null) {
            return;
        }
        // The page size is 10. For example, after two full pages on LOAD_MORE, the offset is 20;
        // on RELOAD it is always 0.
        presenter.getVoters(topicId, optionId,
                loadType.equals(GroupSpaceConstants.LoadMode.LOAD_MORE) ? voterListAdapter.getCount() : 0, 10,
                showDialog);
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();
        // Ends the header or footer refresh indicator before the rows are updated.
        listView.stop(0);
        List<ContactMember> voters = bundle.getParcelableArrayList("data");
        // RELOAD replaces every row with the new page, while LOAD_MORE appends the page to the
        // rows already shown.
        if (loadType == GroupSpaceConstants.LoadMode.RELOAD) {
            voterListAdapter.clearData();
        }
        voterListAdapter.add(voters);
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        // On failure the rows already shown are kept, and only the progress and refresh indicators
        // are stopped.
        listView.stopRefresh();
    }

    @Override
    public void loading() {
        showProgressDialog();
    }
}

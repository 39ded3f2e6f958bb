/*
 * Lists recommended groups from the intent's "data" parcelable list through a GroupAdapter set to
 * recommend_group mode; the skip text closes the screen.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.adapter.GroupAdapter;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 推荐小组
 */
public class RecommendGroupActivity extends EditableActivity {

    public TextView skipButton;
    public ListView listView;
    public RelativeLayout emptyView;
    public GroupAdapter groupAdapter;
    public List<GroupSpace> groupSpaceList;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_group);
        this.context = this;
        // initData must run before initView, which hands groupSpaceList to the adapter; without
        // the extra the adapter gets no data.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("data")){
            groupSpaceList = intent.getParcelableArrayListExtra("data");
        }
    }

    private void initListener() {
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        skipButton = (TextView)findViewById(R.id.tv_skip);
        listView = (ListView)findViewById(R.id.dataList);
        groupAdapter = new GroupAdapter(context);
        groupAdapter.setGroupType("recommend_group");
        listView.setAdapter(groupAdapter);
        emptyView = (RelativeLayout)findViewById(R.id.emptyItem);

        if(groupSpaceList != null){
            groupAdapter.setData(groupSpaceList);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the adapter and unregisters this activity from the default EventBus before
        // super.onDestroy.
        groupAdapter.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

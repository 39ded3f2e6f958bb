/*
 * Screen that hosts a group topics fragment and opens search from its title bar. onCreate sets the
 * layout before initView and initData, because both look up views in it. initData puts a new
 * GroupTopicsFragment into the forum container.
 */
package com.huawei.huaweiconnect.jdc.business.forum.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.search.ui.SearchActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import forum.group.topics.GroupTopicsFragment;
import app.common.AppUtils;

public class ForumActivity extends EditableActivity implements View.OnClickListener {

    public CustomTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        initView();
        initData();

    }

    private void initData() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        GroupTopicsFragment groupTopicsFragment = new GroupTopicsFragment();
        // replace removes any fragment already in the container, so only the new one is shown
        // there.
        transaction.replace(R.id.fragment_forum, groupTopicsFragment);
        transaction.commit();

    }

    private void initView() {
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.getRightButton().setBackgroundResource(R.drawable.search);
        // The activity itself is the listener, so its onClick handles only this right-hand search
        // button.
        titleBar.getRightButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click routed here opens SearchActivity, whatever view was clicked.
        AppUtils.changeActivity(this, SearchActivity.class);
    }

}

/*
 * Shows the expert categories as a grid and opens FieldListActivity for the tapped one. setView
 * creates the adapter and asks SpecialistInteractionPresenter for the categories. The answer comes
 * back through LoadDataCallback, which fills the grid or shows the empty view.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.adapter.SpecialistInteractionAdapter;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.ExpertFieldEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import app.collection.presenter.SpecialistInteractionPresenter;
import app.common.AppUtils;
import app.fragment.base.callback.LoadDataCallback;

import java.util.List;

public class SpecialistInteractionActivity extends EditableActivity implements
        LoadDataCallback {
    public SpecialistInteractionPresenter presenter;

    public GridView class_gridview;

    public SpecialistInteractionAdapter adapter;

    public Context context;

    public RelativeLayout emptyItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_specialist_interaction);
        context = this;
        // Created before setView, because setView starts the category request.
        presenter = new SpecialistInteractionPresenter(this, this);
        setView();
        setListener();
    }

    private void setView() {
        emptyItem = (RelativeLayout) findViewById(R.id.emptyItem);
        class_gridview = (GridView) findViewById(R.id.class_gridview);
        adapter = new SpecialistInteractionAdapter(context);
        class_gridview.setAdapter(adapter);
        presenter.getCategoryIds();
    }

    private void setListener() {
        class_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The tapped item is passed as the parcelable data extra that
                // FieldListActivity.setData reads.
                ExpertFieldEntity expertFieldEntity = (ExpertFieldEntity) adapter
                        .getItem(position);
                Intent intent = new Intent(context, FieldListActivity.class);
                intent.putExtra("data", expertFieldEntity);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadDataSuccess(Bundle data) {
        cancelProgressDialog();
        List<ExpertFieldEntity> list = data.getParcelableArrayList("data");
        // A non-empty list hides the empty view and leaves the grid as it is. A null or empty list
        // hides the grid and shows the empty view, and nothing in this class makes the grid
        // visible again.
        if (list != null && list.size() > 0) {
            emptyItem.setVisibility(View.GONE);
            adapter.addData(list);
        } else {
            emptyItem.setVisibility(View.VISIBLE);
            class_gridview.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadDataFail(Bundle data) {
        cancelProgressDialog();
        // A failure only shows a message, so the grid and the empty view keep their current state.
        AppUtils.showMsg(context, getResources().getString(
                R.string.get_specialist_interaction_fail));
    }

    @Override
    public void loading() {
        showProgressDialog();
    }
}

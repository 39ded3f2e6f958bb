/*
 * Shows the subcategories of one expert field in an expandable list and lets the user pick one
 * before moving on to the question form. The ExpertFieldEntity arrives as the data extra, so
 * setData must run before setView, which uses it for the title and the request. FieldListPresenter
 * answers through the LoadDataCallback methods, which fill FieldListAdapter and switch between the
 * list and the empty view. The OK button passes the adapter's parameter map to
 * InteractionInfoActivity, and this screen closes when that form reports success.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.adapter.FieldListAdapter;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.ExpertFieldEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.SubclassEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.collection.presenter.FieldListPresenter;
import app.common.AppUtils;
import app.fragment.base.callback.LoadDataCallback;

import java.util.HashMap;
import java.util.List;

public class FieldListActivity extends EditableActivity implements LoadDataCallback{

    public FieldListPresenter presenter;
    public CustomTitleBar titleBar;
    public ExpandableListView expandablelistview;
    public Context context;
    public LinearLayout emptyItem;
    public FieldListAdapter adapter;
    /**
     * Null when the intent lacks the data extra. In that case setView sets no title and sends no
     * request, so the list stays empty and no progress dialog appears.
     */
    public ExpertFieldEntity expertFieldEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_field_list);
        context = this;
        // Created before setView because setView calls getFieldListData on it.
        presenter = new FieldListPresenter(this, this);
        setData();
        setView();
        setListener();
    }

    private void setData(){
        Intent intent = getIntent();
        if(null != intent && intent.hasExtra("data")){
            expertFieldEntity = intent.getParcelableExtra("data");
        }
    }

    private void setView(){
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightTextButton().setText(R.string.groupspace_common_ok);
        emptyItem = (LinearLayout) findViewById(R.id.emptyItem);
        expandablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);
        // A fully transparent colour is used as the selector, which hides the default press
        // highlight on list rows.
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        expandablelistview.setSelector(colorDrawable);
        adapter = new FieldListAdapter(context);
        expandablelistview.setAdapter(adapter);
        if(expertFieldEntity != null){
            titleBar.setTitleText(expertFieldEntity.getName());
            // The request is keyed by the field's did. The result arrives in loadDataSuccess or
            // loadDataFail.
            presenter.getFieldListData(expertFieldEntity.getDid());
        }
    }

    private void setListener(){
        titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter holds the selection as a map. Without a domainId key, nothing is
                // sent and the user is asked to choose a category.
                HashMap<String,Object> parmas = adapter.getParmas();
                if(parmas.containsKey("domainId")){
                    // The parent field is added so the next screen can show it in front of the
                    // domain name. The whole HashMap travels as a serializable extra, so each
                    // value in it must be serializable for the extra to be written.
                    parmas.put("expertFieldEntity", expertFieldEntity);
                    Intent intent = new Intent(context,InteractionInfoActivity.class);
                    intent.putExtra("data", parmas);
                    // Request code 0 is the one checked in onActivityResult.
                    startActivityForResult(intent, 0);
                }else{
                    AppUtils.showMsg(context, getResources().getString(
                            R.string.transmit_choose_category));
                }
            }
        });

        expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // The adapter's selection state is updated from the group and child indexes.
                adapter.updataChildView(groupPosition, childPosition);
                return false;
            }
        });

        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                adapter.updataGroupView(groupPosition);
                // Returning false keeps the default handling, so tapping a group still expands or
                // collapses it after the adapter update.
                return false;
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
        List<SubclassEntity> list = data.getParcelableArrayList("data");
        // A non-empty list shows the OK button and the list. A null or empty list hides the button
        // and the list and shows the empty view; INVISIBLE keeps the button's space in the title
        // bar.
        if(list != null && list.size() > 0){
            titleBar.getRightTextButton().setVisibility(View.VISIBLE);
            expandablelistview.setVisibility(View.VISIBLE);
            emptyItem.setVisibility(View.GONE);
            adapter.setDataList(list);
        }else{
            titleBar.getRightTextButton().setVisibility(View.INVISIBLE);
            expandablelistview.setVisibility(View.GONE);
            emptyItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadDataFail(Bundle data) {
        cancelProgressDialog();
        AppUtils.showMsg(context, getResources().getString(
                R.string.mjet_request_data_error));
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the form returned RESULT_OK with success set to true. After a
        // successful submit, back then goes past this screen too.
        if (resultCode == RESULT_OK && requestCode == 0) {
            if(data.getBooleanExtra("success", false)){
                finish();
            }
        }
    }
}

/*
 * Moderates one thread in one of three ways: mark it as digest, cancel the digest, or set its
 * category, chosen by an integer from the launching intent. onCreate reads the extras, binds views
 * and then attaches listeners. When categorising, the screen asks the presenter for the group's
 * type list, and the callback builds a one- or two-column picker; the picker's choice fills the
 * category label and stores the chosen type id as the label's tag. Confirm sends the reason text
 * and a notify flag of 1 or 0 through the presenter. On success the screen posts an event, returns
 * RESULT_OK with the operation type, and finishes.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.thread.presenter.ThreadModerationPresenter;
import app.topic.view.TypeListView;
import app.ui.text.ActivityBundleUtil;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.mqtt.event.MqttEventHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置分类、加精、取消加精界面
 */
public class ClassifyOrDigestActivity extends BasePostActivity implements TypeListView {

    public CustomTitleBar titleBar;

    public Context context;

    public RelativeLayout selectCategoryView;

    public EditText operateReson;

    public CheckBox notifyAuthor;

    /**
     * 0 means digest, 1 cancel digest, 2 set category; it stays 0 when the intent carries no
     * operationType.
     */
    public int operateType = 0;

    public TextView channelName;

    public ThreadModerationPresenter presenter;

    public String groupId = "";

    public String topicId = "";

    /**
     * Stays null until getTypeListSuccess delivers the list; the picker is built from it.
     */
    public List<TopicType> topicTypes;

    public OptionsPickerView pickerView;

    /**
     * Type last picked in the picker: a child when the chosen top-level type has children,
     * otherwise the top-level type.
     */
    public TopicType curType;

    /**
     * Initial first-column position handed to the picker when it is built.
     */
    public int categoryIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_or_digest);
        context = this;
        presenter = new ThreadModerationPresenter(this, this);
        // initData must run before initView, because initView reads operateType and groupId;
        // initListener runs last because it uses the bound views.
        initData();
        initView();
        initListener();

    }

    private void initListener() {

        //设置分类
        selectCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard before showing the picker; until the type list arrives
                // pickerView is null, so the tap does nothing.
                AppUtils.closeInputMethod(context);
                if (pickerView != null) {
                    pickerView.show();
                }
            }
        });


        //点击确定按钮
        titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An operateType outside 0 to 2 makes confirm send nothing.
                if (operateType == 0) {
                    presenter.setDigest(topicId, operateReson.getText().toString(), notifyAuthor.isChecked() ? 1 : 0);

                } else if (operateType == 1) {
                    presenter.cancelDigest(topicId, operateReson.getText().toString(), notifyAuthor.isChecked() ? 1 : 0);

                } else if (operateType == 2) {
                    // The tag holds the type id stored by setCategory; an empty string is sent
                    // when nothing has been picked yet.
                    presenter.threadType(topicId, channelName.getTag() == null ? "" : (String) channelName.getTag(), operateReson.getText().toString(), notifyAuthor.isChecked() ? 1 : 0);

                }
            }
        });

    }

    private void initData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Without the operationType key the defaults stay: operateType 0, topicId and groupId
            // empty.
            if (bundle != null && bundle.containsKey("operationType")) {
                operateType = bundle.getInt("operationType");
                topicId = bundle.getString("topicId");
                // groupId is only read for categorising, the only mode that loads a type list.
                if (operateType == 2 && bundle.containsKey("groupId")) {
                    groupId = bundle.getString("groupId");
                }
            }
        }
    }


    private void initView() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightTextButton().setText(R.string.mjet_ok);
        setTitleText();
        selectCategoryView = (RelativeLayout) findViewById(R.id.select_category);

        operateReson = (EditText) findViewById(R.id.et_operate_reson);

        notifyAuthor = (CheckBox) findViewById(R.id.cb_notify_author);
        // channelName is bound only in mode 2, the only mode whose confirm and picker code touch
        // it.
        if (operateType == 2) {
            selectCategoryView.setVisibility(View.VISIBLE);
            channelName = (TextView) findViewById(R.id.channel_name);
            // A blank groupId means no type list is requested, so no picker is ever built.
            if (StringUtils.isNoBlank(groupId)) {
                presenter.getTypelist(groupId);
            }
        } else {
            selectCategoryView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新分类
     */
    private void setCategory() {
        StringBuffer sbSelect = new StringBuffer();
        // If curType is child "B" under top-level "A", the label reads "A -> B"; for a top-level
        // type the parent is itself, so only its name is shown.
        TopicType parentType = getParentType(curType.getTypeid(), topicTypes);
        if (parentType != null && !parentType.getTypeid().equals(curType.getTypeid())) {
            sbSelect.append(parentType.getName() + " -> ");
        }
        sbSelect.append(curType.getName());
        channelName.setText(sbSelect);
        channelName.setTag(curType.getTypeid());
    }

    private void initPickerView() {
        // The picker is built only once, on the first type-list delivery.
        if (pickerView == null) {
            OptionsPickerView.Builder builder = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {

                    // options1 indexes topicTypes and options2 indexes that entry's children; a
                    // type without children keeps itself as the choice.
                    TopicType topicType = topicTypes.get(options1);
                    List<TopicType> topicTypeList = topicType.getChildList();
                    curType = topicType;
                    if (topicTypeList != null && topicTypeList.size() > 0) {
                        curType = topicTypeList.get(options2);
                    }
                    setCategory();
                }
            });
            builder.setContentTextSize(20);
            pickerView = builder.build();

            List<TopicType> list = topicTypes;
            List<List<TopicType>> secondList = new ArrayList<List<TopicType>>();
            // Used as a flag: it becomes 1 when any top-level type has a non-empty child list, and
            // then the picker shows a second column.
            int count = 0;
            for (int i = 0; i < topicTypes.size(); i++) {
                TopicType topicType = topicTypes.get(i);
                List<TopicType> topicTypeList = topicType.getChildList();
                if (topicTypeList != null && topicTypeList.size() > 0) {
                    count = 1;
                } else if (topicTypeList == null) {
                    // A null child list is replaced by an empty one, so secondList keeps one entry
                    // per top-level type and stays aligned with topicTypes by index.
                    topicTypeList = new ArrayList<TopicType>();
                }
                secondList.add(topicTypeList);
            }
            if (count == 1) {
                pickerView.setPicker(list, secondList);
            } else {
                pickerView.setPicker(list);
            }

            pickerView.setSelectOptions(categoryIndex);

        }
    }

    private void setTitleText() {
        // Any other operateType leaves the title bar text unset.
        switch (operateType) {
            case 0:
                titleBar.setTitleText(context.getResources().getString(R.string.bbs_digest));
                break;
            case 1:
                titleBar.setTitleText(context.getResources().getString(R.string.bbs_cancel_digest));
                break;
            case 2:
                titleBar.setTitleText(context.getResources().getString(R.string.typeclass_class));
                break;
        }
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();
        // A resultmsg key shows that message in place of the success toast; either way event 35 is
        // posted and the screen returns RESULT_OK.
        if (bundle.containsKey("resultmsg")) {
            ActivityBundleUtil.showErrorMessage(context, bundle);
        } else {
            AppUtils.showMsg(context, context.getString(R.string.groupspace_common_succeed));
        }
        MqttEventHelper.postEvent(35);

        Intent intent = new Intent();
        intent.putExtra("operationType", operateType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        // On failure the screen stays open, so the user can confirm again.
        ActivityBundleUtil.showErrorMessage(context, bundle);
    }

    @Override
    public void getTypeListSuccess(Bundle bundle) {
        cancelProgressDialog();
        // If the bundle lacks topicTypes, the picker stays unbuilt and the category row does
        // nothing.
        if (bundle.containsKey("topicTypes")) {
            topicTypes = bundle.getParcelableArrayList("topicTypes");
            initPickerView();
        }
    }

}

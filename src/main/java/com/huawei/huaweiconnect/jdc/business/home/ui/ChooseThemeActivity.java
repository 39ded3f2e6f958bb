/*
 * Lets the user pick topic themes for a group space from labels and saves the pick through
 * ThemePresenter. onCreate decodes the full list, the prior selection and groupSpaceId from JSON
 * intent extras. initView binds them to CustomLabelsView, whose click callback replaces
 * selectTypeThemes, and closeActivity sends the save. The presenter answers through
 * saveTypeSuccess or loadDataFailed, and each of these returns the selection to the caller and
 * finishes.
 */
package com.huawei.huaweiconnect.jdc.business.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.widget.CustomLabelsView;
import com.huawei.huaweiconnect.jdc.business.widget.LabelItem;
import com.huawei.huaweiconnect.jdc.common.mvp.AbstractActivity;

import app.recommend.theme.presenter.ThemePresenter;
import app.bbs.topic.view.BbsTypeSaveView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChooseThemeActivity extends AbstractActivity<BbsTypeSaveView, ThemePresenter> implements BbsTypeSaveView {

    public CustomLabelsView labelsView;
    public List<TopicType>  themeTypeList;
    public List<TopicType>  selectTypeThemes;
    public String groupSpaceId;

    @Override
    public ThemePresenter createPresenter() {
        return new ThemePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_theme);
        labelsView = findViewById(R.id.choose_labels);

        Intent intent = getIntent();
        if (intent != null) {
            String themeTypeListJson = intent.getStringExtra("themeType");
            groupSpaceId = intent.getStringExtra("groupSpaceId");
            String selectedTypeListJson = intent.getStringExtra("selectedTypeList");
            Gson j = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<TopicType> type, so Gson
            // builds TopicType elements rather than generic maps.
            Type typ = new TypeToken<List<TopicType>>() {
            }.getType();
            themeTypeList = j.fromJson(themeTypeListJson, typ);
            selectTypeThemes = j.fromJson(selectedTypeListJson, typ);
        }

        initView();

    }

    /**
     * 数据初始化
     */
    private void initView() {
        labelsView.setOnLabelClickListener(new CustomLabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(LabelItem label, List<TopicType> groups, int position) {
                // Replaces the stored selection wholesale with the list passed in; closeActivity
                // reads whatever list was stored last.
                selectTypeThemes = groups;
            }

            @Override
            public void onLabelClick(TextView label, Object data, int position) {

            }
        });
        labelsView.setLabels(themeTypeList, (label, position, type) -> type.getName());
        // A prior selection counts only when it has more than one entry; with zero or one entry,
        // or none decoded, every theme is marked selected. For example, a prior selection of [A]
        // out of A, B and C shows all three selected.
        if (selectTypeThemes != null && selectTypeThemes.size() > 1) {
            labelsView.setSelectThemes(selectTypeThemes);
        } else {
            labelsView.setSelectThemes(themeTypeList);
        }
    }

    /**
     * 关闭页面，有选择时保存所选主题
     *
     * @param view .
     */
    public void closeActivity(View view) {
        // With more than one entry selected, themeTypeList is overwritten so that the ids below
        // come from the selection.
        if (selectTypeThemes != null && selectTypeThemes.size() > 1) {
            themeTypeList.clear();
            themeTypeList.addAll(selectTypeThemes);
        }
        if (selectTypeThemes != null) {
            if (selectTypeThemes.size() > 1) {

                StringBuilder typeId = new StringBuilder();
                for (TopicType topicType : themeTypeList) {
                    String id = topicType.getTypeid();
                    // Ids equal to "0" are left out: for ids "0", "3" and "7" the builder holds
                    // "3,7,", and removing the last comma gives "3,7".
                    if (!id.equals("0")) {
                        typeId.append(id).append(",");
                    }
                }
                typeId.deleteCharAt(typeId.lastIndexOf(","));
                String selectThemes = typeId.toString();
                presenter.saveTheme(groupSpaceId, selectThemes);
            }else {
                // A selection of zero or one entries is saved as an empty id string.
                presenter.saveTheme(groupSpaceId, "");
            }
        }else {
            // With no decoded or clicked selection, no save is sent and the activity returns at
            // once with operated false.
            setResultData(false);
        }
    }

    @Override
    public void saveTypeSuccess(String result) {
        setResultData(true);
    }

    @Override
    public void loadDataFailed(String result) {
        super.loadDataFailed(result);
        setResultData(false);
    }

    @Override
    public void loadDataSuccess(Object result) {
        super.loadDataSuccess(result);
    }

    /**
     * Always answers RESULT_OK, so the caller tells success from failure by the boolean operated
     * extra; the selection is copied into a new ArrayList for the parcelable extra.
     */
    private void setResultData(boolean isSelected) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectTypeThemes",
            new ArrayList<>(selectTypeThemes));
        intent.putExtra("operated", isSelected);
        this.setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Lets the user choose a category inside a chosen forum so that a post can be forwarded there.
 * onCreate reads the forum and the post from the intent and, if a forum was passed, asks
 * TransmitPresenter for its categories. loadDataSuccess stores the list, and showItem inflates one
 * row per category into categoryList. Tapping a row shows a check mark on it, hides the marks on
 * the other rows, remembers the category, and opens a confirmation dialog. Confirming calls
 * transmitTopic with the topic id, forum id and category id. On success the screen returns
 * RESULT_OK and finishes, and TransmitGroupSpaceListActivity then closes as well.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpaceCategoryDto;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.thread.presenter.TransmitPresenter;
import app.topic.view.TransmitTopicView;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;

/**
 * @className: TransmitCategoryActivity
 * @description: 转发选择分类
 *
 */
public class TransmitCategoryActivity extends EditableActivity implements TransmitTopicView {

    /**
     * Set to this activity in onCreate and used for inflating, dialogs, strings and messages.
     */
    public Context context;

    /**
     * 选择分类界面提示父模块名称
     */
    public LinearLayout prompt;

    /**
     * 无内容提示 关注版块界面 布局
     */
    public LinearLayout noData;

    /**
     * 分类列表
     */
    public LinearLayout categoryList;

    /**
     * 转发选择分类的presenter类
     */
    public TransmitPresenter presenter;

    /**
     * 要转发贴子的论坛对象
     */
    public GroupSpace groupSpace;

    /**
     * 转发单个贴子对象
     */
    public TopicEntity topicEntity;

    /**
     * 论坛版块数据集合
     */
    public ArrayList<GroupSpaceCategoryDto> categoriesData;

    /**
     * 论坛版块对象
     */
    public GroupSpaceCategoryDto groupSpaceCategoryDto;

    /**
     * The content view must be set before setView, which looks up the three layout containers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmit_category);

        this.context = this;
        presenter = new TransmitPresenter(this, this);
        setData();

        setView();
    }

    /**
     * 获取传递过来的贴子对象
     */
    private void setData() {
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing one leaves its field null. With no
        // forum, no category request is made and the list stays empty.
        if (intent != null && intent.hasExtra("groupspace")) {
            groupSpace = intent.getParcelableExtra("groupspace");
        }
        if (intent != null && intent.hasExtra("groupSpaceTopic")) {
            topicEntity = intent.getParcelableExtra("groupSpaceTopic");
        }
    }

    /**
     * 初始化页面
     */
    private void setView() {
        prompt = (LinearLayout) findViewById(R.id.ll_prompt);
        noData = (LinearLayout) findViewById(R.id.ll_no_data);
        categoryList = (LinearLayout) findViewById(R.id.ll_category_list);
        if (groupSpace != null) {
            // Starts the category request for this forum; the result arrives in loadDataSuccess or
            // loadDataFail.
            presenter.getCategory(groupSpace.getGroupSpaceId());
        }
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();

        // The list may be null or empty; showItem then replaces it with a single placeholder
        // category.
        categoriesData = bundle.getParcelableArrayList("data");
        // The prompt is shown and the empty view hidden whatever the count, because showItem
        // always adds at least one row.
        prompt.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        showItem();
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        // On failure only the progress dialog is closed; no rows are added and no message is
        // shown.
        cancelProgressDialog();
    }

    /**
     * 绑定数据 循环数据集合 集合中的每个个体都代表一个分类 界面中显示的也为一个分类
     */
    private void showItem() {
        // 板块分类数据为空时 添加一个默认分类叫 无分类数据
        if (null == categoriesData || categoriesData.size() == 0) {
            // The placeholder has id "0", the same id the confirm button sends when no category is
            // chosen.
            categoriesData = new ArrayList<GroupSpaceCategoryDto>();
            GroupSpaceCategoryDto groupSpaceCategoryDto = new GroupSpaceCategoryDto();
            groupSpaceCategoryDto.setId("0");
            groupSpaceCategoryDto.setName(context.getResources().getString(R.string.transmit_choose_no_category));
            categoriesData.add(groupSpaceCategoryDto);
        }
        for (int i = 0; i < categoriesData.size(); i++) {
            GroupSpaceCategoryDto bean = categoriesData.get(i);
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.typeclass_item, null);
            // The row's tag holds its category; the click listener reads it back to know which
            // category was tapped.
            itemView.setTag(bean);

            TextView typeName = (TextView) itemView.findViewById(R.id.tv_title);
            typeName.setTextSize(16);
            typeName.setText(bean.getName());

            // 分类分割线
            TextView line = (TextView) itemView.findViewById(R.id.tv_line);
            // Hides the separator on the last row only; with 3 categories the row at index 2 has
            // none.
            if (i == categoriesData.size() - 1) {
                line.setVisibility(View.GONE);
            }
            // Rows are added in list order, so the click listener pairs child i of categoryList
            // with categoriesData entry i.
            categoryList.addView(itemView);
            itemView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 分类View的点击事件监听
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shows the tapped row's check mark, then hides the mark on every row whose category
            // name differs from the tapped one. Rows that share the tapped name keep their marks.
            View imageView = v.findViewById(R.id.iv_move_reply);
            imageView.setVisibility(View.VISIBLE);
            for (int i = 0; i < categoriesData.size(); i++) {
                if (!categoriesData.get(i).getName().equals(((GroupSpaceCategoryDto) v.getTag()).getName())) {
                    categoryList.getChildAt(i).findViewById(R.id.iv_move_reply).setVisibility(View.GONE);
                }
            }
            // Stored for both the dialog title and the id sent on confirm.
            groupSpaceCategoryDto = (GroupSpaceCategoryDto) v.getTag();
            showDialog();
        }
    };

    /**
     * 弹出转发提示框
     */
    private void showDialog() {
        /* 创建对话框 */
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        final View view = LayoutInflater.from(context).
                inflate(R.layout.dialog_transmit_category, null);
        dialog.setView(view);
        dialog.show();

        // 处理提示信息
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        String text;
        // The title reads "forum > category". Without a stored category it uses the first loaded
        // category, or just the forum name when the list is empty.
        if (null == groupSpaceCategoryDto) {
            if (null == categoriesData || categoriesData.size() == 0) {
                text = groupSpace.getGroupSpaceName();
            } else {
                text = groupSpace.getGroupSpaceName() + " > " + categoriesData.get(0).getName();
            }
        } else {
            text = groupSpace.getGroupSpaceName() + " > " + groupSpaceCategoryDto.getName();
        }
        title.setText(text);

        Button okBtn = (Button) view.findViewById(R.id.bt_ok);
        Button cancelBtn = (Button) view.findViewById(R.id.bt_cancel);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category and forum ids are strings parsed with Integer.parseInt, so they must
                // hold decimal integers, or a NumberFormatException is thrown.
                String itemId = "0";
                if (null != groupSpaceCategoryDto) {
                    itemId = groupSpaceCategoryDto.getId();
                }
                // Without a post nothing is sent, but the dialog still closes.
                if (topicEntity != null) {
                    presenter.transmitTopic(topicEntity.getTopicId(), Integer.parseInt(groupSpace.getGroupSpaceId()), Integer.parseInt(itemId));
                }
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void transmitTopicSuccess(Bundle bundleData) {
        cancelProgressDialog();
        AppUtils.showMsg(context, context.getResources().getString(R.string.transmit_choose_success));
        Intent intent = new Intent();
        // The empty result intent only carries RESULT_OK, which the forum list screen checks for
        // request code 1.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void transmitTopicFail(Bundle bundleData) {
        cancelProgressDialog();
        // A non-blank "resultmsg" is shown through ActivityBundleUtil from the whole bundle;
        // otherwise the generic forward-failure string is shown.
        String queryErrorMessage = bundleData.getString("resultmsg");
        if (StringUtils.isNoBlank(queryErrorMessage)) {
            ActivityBundleUtil.showErrorMessage(context, bundleData);
        } else {
            AppUtils.showMsg(context, context.getResources().getString(R.string.transmit_choose_fail));
        }
    }
}

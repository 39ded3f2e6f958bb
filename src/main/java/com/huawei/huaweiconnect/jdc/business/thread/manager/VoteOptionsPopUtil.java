/*
 * A popup that lists vote options as tappable text rows, headed by an "all options" row with id
 * "0". Tapping a row makes it the only selected one, forwards the tap to the listener set through
 * setOnClickListener and closes the popup. The listener can read the option id from the view's
 * tag.
 */
package com.huawei.huaweiconnect.jdc.business.thread.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow.CommonPopupWindow;
import com.huawei.huaweiconnect.jdc.business.thread.entity.VoteOptionEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomViewLayout;

import java.util.List;

/**
 * @Tittle: VoteOptionsPopUtil.java
 *
 * @Description: 投票项列表的弹出窗
 *
 */
public class VoteOptionsPopUtil extends CommonPopupWindow {

    private View.OnClickListener onClickListener;

    public VoteOptionsPopUtil(Context context, View parentView) {
        super(context, parentView, R.layout.vote_option_list_popupwindow, R.id.options_popupwindow);
    }

    /**
     * Call after construction and again whenever the options change. Each call rebuilds the rows
     * from scratch, and an empty or null list leaves no rows, not even the "all" row.
     */
    public void initVoteOptionsData(List<VoteOptionEntity> voteOptionList){
        CustomViewLayout optionsLayout = (CustomViewLayout) popupwindowView.findViewById(R.id.options);
        if(voteOptionList != null && voteOptionList.size() > 0){
            addVoteOptionLisItem(voteOptionList, optionsLayout);
        }else{
            optionsLayout.removeAllViews();
        }
    }

    private void addVoteOptionLisItem(List<VoteOptionEntity> dataList, CustomViewLayout optionsLayout){
        VoteOptionEntity entity;
        // Clearing first keeps repeated calls from stacking duplicate rows.
        optionsLayout.removeAllViews();
        String optionId;
        String optionName;

        //投票列表中增加一项全部意见的选项
        optionId = "0";
        optionName = context.getResources().getString(R.string.vote_all_options);
        addChildView(optionsLayout, optionId, optionName);

        for(int i=0; i<dataList.size(); i++) {
            entity = dataList.get(i);

            addChildView(optionsLayout, entity.getOptionId(), entity.getOptionName());
        }

        optionsLayout.requestLayout();
    }

    private void addChildView(CustomViewLayout optionsLayout, String optionId, String optionName){
        TextView child;
        // Inflated with a null parent, so the root layout attributes from the item file are not
        // applied.
        child = (TextView) LayoutInflater.from(context).inflate(R.layout.groupspace_list_item, null);
        child.setTag(optionId);
        child.setText(optionName);
        optionsLayout.addView(child);
        child.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selection is single choice: every sibling is cleared before the tapped row is
                // selected.
                ViewGroup parent = (ViewGroup)v.getParent();
                if(parent != null) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).setSelected(false);
                    }
                }
                v.setSelected(true);
                // The listener may be unset; the popup still closes.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

                popupWindow.dismiss();
            }}
        );
    }

    /**
     * 更新投票项列表的点击事件
     *
     * @param onClickListener 点击事件
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        // Rows look this field up at click time, so it can be set or replaced after the rows are
        // built.
        this.onClickListener = onClickListener;
    }

}

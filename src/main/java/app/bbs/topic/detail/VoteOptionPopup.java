/*
 * Fills a popup with one selectable row per vote option, preceded by an all-options row tagged
 * "0", and works as a single-choice picker. Each row carries its option id as its tag. A click
 * clears the selection on all sibling rows, selects the clicked row, hands it to the registered
 * listener and dismisses the popup.
 */
package app.bbs.topic.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.VoteOptionEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomViewLayout;

import app.collection.typeclass.popup.BasePopupWindow;

import java.util.List;

public class VoteOptionPopup extends BasePopupWindow {
    public View.OnClickListener onClickListener;

    public VoteOptionPopup(Context context, View view) {
        super(context, view, R.layout.vote_option_list_popupwindow, R.id.options_popupwindow);
    }

    public void initVoteOptionsData(List<VoteOptionEntity> list) {
        CustomViewLayout optionsViewLayout = (CustomViewLayout) popupwindowView.findViewById(R.id.options);
        // A null or empty list removes every row, so not even the all-options row is shown.
        if (list != null && list.size() > 0) {
            addVoteOptionLisItem(list, optionsViewLayout);
        } else {
            optionsViewLayout.removeAllViews();
        }
    }

    private void addChildView(CustomViewLayout voteOptionsLayout, String voteId, String voteOption) {
        // The row is inflated without a parent, so the layout's root must be a TextView for the
        // cast to hold.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.groupspace_list_item, null);
        textView.setTag(voteId);
        textView.setText(voteOption);
        voteOptionsLayout.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting every sibling first leaves exactly one row selected. Picking option
                // 3 after option 1 leaves only 3 selected.
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).setSelected(false);
                    }
                }
                v.setSelected(true);
                // The listener can read the chosen option id from the view's tag. With no listener
                // set, a click only updates the selection and closes the popup.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                popupWindow.dismiss();

            }
        });
    }

    private void addVoteOptionLisItem(List<VoteOptionEntity> optionEntityList, CustomViewLayout voteoptionLayout) {
        // Rows are cleared first, so repeated calls replace the list rather than append to it.
        voteoptionLayout.removeAllViews();
        addChildView(voteoptionLayout, "0", context.getResources().getString(R.string.vote_all_options));
        for (int i = 0; i < optionEntityList.size(); i++) {
            VoteOptionEntity entity = optionEntityList.get(i);
            addChildView(voteoptionLayout, entity.getOptionId(), entity.getOptionName());
        }
        voteoptionLayout.requestLayout();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }
}

/*
 * Wrapping label group that keeps each label's data in the datas list, where the index matches the
 * label's child index. Plain TextView labels follow the SelectType: tapping selects one label
 * under SINGLE, toggles it under MULTI and selects nothing under NONE. LabelItem labels ignore
 * SelectType and toggle on every tap. For them the listener's theme variant receives every
 * TopicType label that is currently selected. Both setTextLabels and setLabels rebuild the whole
 * group, so labels and datas never go out of step.
 */
package com.huawei.huaweiconnect.jdc.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.FluidLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping group of labels. setTextLabels shows plain labels that are picked as the select type
 * allows; setLabels shows theme labels (LabelItem) that each tap turns on or off, the listener
 * getting every theme that is on.
 */
public class CustomLabelsView extends FluidLayout implements View.OnClickListener {
    public enum SelectType {
        NONE, SINGLE, MULTI
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);

        void onLabelClick(LabelItem labelItem, List<TopicType> topicTypes, int position);
    }

    /**
     * Gives the text a label shows for its data.
     */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    private final List<Object> datas = new ArrayList<Object>();
    private SelectType selectType = SelectType.NONE;
    private OnLabelClickListener onLabelClickListener;

    public CustomLabelsView(Context context) {
        super(context);
    }

    public CustomLabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Changing the mode clears every label's selection, LabelItems included. setTextSelects also
     * calls this under SINGLE as its way of clearing all labels.
     */
    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public <T> void setTextLabels(List<T> labels, LabelTextProvider<T> provider) {
        addLabels(labels, provider, false);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        addLabels(labels, provider, true);
    }

    /**
     * Rebuilds the group from scratch. datas gets exactly one entry per added view, in the same
     * order, and the onClick and theme lookups depend on that alignment. A null list leaves the
     * group empty.
     */
    private <T> void addLabels(List<T> labels, LabelTextProvider<T> provider, boolean themes) {
        removeAllViews();
        datas.clear();
        if (labels == null) {
            return;
        }
        // 6dp in pixels. At a density of 2 this is 12px, so each label gets 24px of padding left
        // and right, 12px top and bottom, and a 12px margin on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        for (int i = 0; i < labels.size(); i++) {
            // themes picks the LabelItem type, and onClick uses that type alone to route a tap to
            // the toggle-and-report-themes path.
            TextView label = themes ? new LabelItem(getContext()) : new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding * 2, padding, padding * 2, padding);
            label.setBackgroundResource(R.drawable.custom_label_bg);
            label.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.custom_label_text_color));
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setOnClickListener(this);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, padding, padding, padding);
            datas.add(labels.get(i));
            addView(label, params);
        }
    }

    /**
     * Selects the plain labels at the given positions (only the last one when single select).
     */
    public void setTextSelects(int... positions) {
        // Positions outside the range of children are skipped. Under SINGLE the group is cleared
        // before each position is set, so for (1, 3) only label 3 ends up selected. Under NONE
        // nothing is selected.
        for (int position : positions) {
            if (position < 0 || position >= getChildCount()) {
                continue;
            }
            if (selectType == SelectType.SINGLE) {
                setSelectType(selectType);
            }
            if (selectType != SelectType.NONE) {
                getChildAt(position).setSelected(true);
            }
        }
    }

    /**
     * Turns on the theme labels whose theme is in the list (same type id).
     */
    public void setSelectThemes(List<TopicType> themes) {
        // A label is turned on only when its data is a TopicType whose non-null type id equals the
        // type id of some non-null entry in themes. Every other label, and every label when themes
        // is null, is turned off.
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = false;
            if (themes != null && datas.get(i) instanceof TopicType) {
                String typeId = ((TopicType) datas.get(i)).getTypeid();
                for (TopicType theme : themes) {
                    if (theme != null && typeId != null && typeId.equals(theme.getTypeid())) {
                        selected = true;
                        break;
                    }
                }
            }
            getChildAt(i).setSelected(selected);
        }
    }

    /**
     * Collects, in child order, the TopicType data of every selected label. Selected labels whose
     * data is not a TopicType are left out.
     */
    private List<TopicType> getSelectThemes() {
        List<TopicType> selected = new ArrayList<TopicType>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected() && datas.get(i) instanceof TopicType) {
                selected.add((TopicType) datas.get(i));
            }
        }
        return selected;
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        if (v instanceof LabelItem) {
            // Theme labels toggle whatever the SelectType, and the listener receives the full
            // current selection, not only this tap.
            v.setSelected(!v.isSelected());
            if (onLabelClickListener != null) {
                onLabelClickListener.onLabelClick((LabelItem) v, getSelectThemes(), position);
            }
            return;
        }
        if (selectType == SelectType.SINGLE) {
            // Under SINGLE this clears the group first, so tapping the label that is already
            // selected keeps it selected.
            setTextSelects(position);
        } else if (selectType == SelectType.MULTI) {
            v.setSelected(!v.isSelected());
        }
        if (onLabelClickListener != null) {
            // The data passed is the entry at the label's child index, which the alignment kept by
            // addLabels guarantees.
            onLabelClickListener.onLabelClick((TextView) v, datas.get(position), position);
        }
    }
}

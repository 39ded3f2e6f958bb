/*
 * Settings-list row that inflates one fixed layout into itself and lets callers set a key label,
 * an optional value text, a right-hand text, an arrow, a divider in one of two styles and an info
 * block. The child views are looked up once in initView, which every constructor reaches, and the
 * public fields expose them directly. Each setter only changes text or visibility and returns the
 * same item, so calls can be chained.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

/**
 * 隐私设置Item
 *
 */

public class PrivacySettingItem extends LinearLayout {

    /**
     * Chooses which of the two divider views setShowLine makes visible; the other is set to GONE.
     */
    public enum LineStyle {
        SHORT_LINE, COMPLETE_LINE
    }

    public TextView tvKey;

    public TextView tvValue;

    public TextView tvSet;

    public RelativeLayout lineView;

    public TextView lineShort;

    public TextView lineComplete;

    public LinearLayout privacyInfo;

    public TextView itemInfo;

    public TextView itemInfoDetail;

    public ImageView ivRight;

    public Context mContext;

    public PrivacySettingItem(Context context) {
        this(context, null);
    }

    public PrivacySettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so initView runs once whichever constructor is used.
     */
    public PrivacySettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated without a parent and then added as this view's only child at full
     * width and wrap-content height; a lookup whose id is absent from that layout leaves its field
     * null.
     */
    private void initView() {
        mContext = getContext();
        View view = View.inflate(mContext, R.layout.item_privacy_setting, null);
        tvKey = (TextView) view.findViewById(R.id.privacy_setting_key);
        tvValue = (TextView) view.findViewById(R.id.privacy_setting_value);
        tvSet = (TextView) view.findViewById(R.id.privacy_setting_set);
        lineView = (RelativeLayout) view.findViewById(R.id.rl_line);
        lineShort = (TextView) view.findViewById(R.id.tv_line_short);
        lineComplete = (TextView) view.findViewById(R.id.tv_line_complete);
        privacyInfo = (LinearLayout) view.findViewById(R.id.ll_privacy_info);
        itemInfo = (TextView) view.findViewById(R.id.item_info);
        itemInfoDetail = (TextView) view.findViewById(R.id.item_info_detail);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Whatever value is passed, the value text is made non-clickable so it does not take taps
     * itself; a later setOnClickListener on it, as in setItemClickListener, makes it clickable
     * again.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        tvValue.setClickable(false);
    }

    public void setIsSelectAble(boolean isSelectAble) {
        tvValue.setTextIsSelectable(isSelectAble);
    }


    /**
     * The listener goes on the value text as well as the row because that child can handle clicks
     * itself, for example when selectable, so taps on it still run the same handler.
     */
    public void setItemClickListener(OnClickListener onClickListener) {
        setShowArrow(true);
        setOnClickListener(onClickListener);
        tvValue.setOnClickListener(onClickListener);
    }

    public PrivacySettingItem setKeyText(String content) {
        tvKey.setText(content);
        return PrivacySettingItem.this;
    }

    public PrivacySettingItem setRightText(String content) {
        tvSet.setText(content);
        return PrivacySettingItem.this;
    }

    public PrivacySettingItem setShowArrow(boolean isShow) {
        ivRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return PrivacySettingItem.this;
    }

    /**
     * When hidden, the two line views keep their previous visibility; a null style with isShow
     * true throws from the switch.
     */
    public PrivacySettingItem setShowLine(boolean isShow, LineStyle lineStyle) {
        lineView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            switch (lineStyle) {
                case SHORT_LINE:
                    lineShort.setVisibility(View.VISIBLE);
                    lineComplete.setVisibility(View.GONE);
                    break;
                case COMPLETE_LINE:
                    lineShort.setVisibility(View.GONE);
                    lineComplete.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        return PrivacySettingItem.this;
    }

    /**
     * Hiding leaves the old title and detail in the views until a later call shows the block
     * again.
     */
    public PrivacySettingItem setShowPrivacyInfo(boolean isShow, String title, String content) {
        if (isShow) {
            privacyInfo.setVisibility(View.VISIBLE);
            itemInfo.setText(title);
            itemInfoDetail.setText(content);
        } else {
            privacyInfo.setVisibility(View.GONE);
        }
        return PrivacySettingItem.this;
    }

    public PrivacySettingItem setValueText(boolean isShow, String content) {
        if (isShow) {
            tvValue.setVisibility(VISIBLE);
            tvValue.setText(content);
        } else {
            tvValue.setVisibility(GONE);
        }
        return PrivacySettingItem.this;
    }

}

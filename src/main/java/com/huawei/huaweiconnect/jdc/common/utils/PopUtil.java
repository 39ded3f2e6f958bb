/*
 * Builds a full-screen popup that lists group spaces in two sections, "my" and "recommended", both
 * from one inflated layout. initPopWindow must run first. initMyGsData and initReGsData then find
 * their containers in the popup's content view and fill them with one TextView row per GroupSpace.
 * Tapping a row makes it the only selected row in its container and passes the click to one
 * listener held in a static field. That listener is shared by every popup this class builds.
 */
package com.huawei.huaweiconnect.jdc.common.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomViewLayout;

import java.util.List;

/**
 *
 * PopUtil <br>
 * Note: 创空间：个人中心显示Popupwindow窗口数据的显示操作类
 */
public class PopUtil {
    /**
     * Static, so the listener registered last serves the rows of every popup; while it is null, a
     * tap only updates the selection.
     */
    private static OnClickListener onClickListener;

    /**
     * 初始化popupwindow <br>
     */
    public static PopupWindow initPopWindow(Context context) {
        // use layoutId in xml
        View view = LayoutInflater.from(context).inflate(R.layout.groupspace_list_popupwindow,
            null);
        return getDefOption(view);
    }

    /**
     * popupwindow默认配置 <br>
     */
    private static PopupWindow getDefOption(View contentView) {

        // Fills the screen in both directions. The click listener below makes a tap on the content
        // background dismiss the popup, while the rows handle their own taps.
        PopupWindow m_popWnd = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_popWnd.dismiss();
            }
        });
        m_popWnd.setContentView(contentView);
        // A background drawable, together with outside-touchable and focusable, lets outside
        // touches and the back key dismiss the popup on older platform versions.
        m_popWnd.setBackgroundDrawable(new BitmapDrawable());
        m_popWnd.setOutsideTouchable(true);
        m_popWnd.setFocusable(true);
        return m_popWnd;
    }

    /**
     * 加载我的创空间数据 <br>
     */
    public static void initMyGsData(final Context ctx, PopupWindow pop, List<GroupSpace> dataList) {
        CustomViewLayout myGroupspace = (CustomViewLayout) pop.getContentView().findViewById(
            R.id.ll_my_groupspace);
        // Cleared first so that a repeated call replaces the rows. A null or empty list leaves
        // this section empty but still visible, unlike the recommended section.
        myGroupspace.removeAllViews();
        if (null != dataList && dataList.size() > 0) {
            addGroupSpaceLisItem(ctx, dataList, myGroupspace);
        }
    }

    /**
     * 加载推荐创空间数据 <br>
     */
    public static void initReGsData(final Context ctx, PopupWindow pop, List<GroupSpace> dataList) {
        View contentView = pop.getContentView();
        CustomViewLayout recommendGroupspace = (CustomViewLayout) contentView
            .findViewById(R.id.ll_recommend_groupspace);
        final View reGsTitle = contentView.findViewById(R.id.reGsTitle);
        View reGsSplit = contentView.findViewById(R.id.reGsSplit);

        recommendGroupspace.removeAllViews();
        // The header, divider and container are shown or hidden together, depending on whether
        // there is at least one row.
        if (null != dataList && dataList.size() > 0) {
            reGsTitle.setVisibility(View.VISIBLE);
            reGsSplit.setVisibility(View.VISIBLE);
            recommendGroupspace.setVisibility(View.VISIBLE);
            addGroupSpaceLisItem(ctx, dataList, recommendGroupspace);
        }
        else {
            reGsTitle.setVisibility(View.GONE);
            reGsSplit.setVisibility(View.GONE);
            recommendGroupspace.setVisibility(View.GONE);
        }
    }

    /**
     * 显示group item <br>
     */
    private static void addGroupSpaceLisItem(Context context, List<GroupSpace> dataList,
        CustomViewLayout groupspace) {
        // Clears again, so this method also works on its own.
        groupspace.removeAllViews();
        View child;
        for (int i = 0; i < dataList.size(); i++) {
            final GroupSpace entity = dataList.get(i);
            // Inflated without a parent. The item layout's root must be a TextView for the cast
            // below, and the entity is stored as the tag so a listener can read it back through
            // getTag.
            child = LayoutInflater.from(context).inflate(R.layout.groupspace_list_item, null);
            child.setTag(entity);
            ((TextView) child).setText(entity.getGroupSpaceName());
            groupspace.addView(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every sibling is deselected before the tapped row is selected, so at most
                    // one row per container is selected.
                    ViewGroup parent = (ViewGroup) v.getParent();
                    if (null != parent) {
                        for (int i1 = 0; i1 < parent.getChildCount(); i1++) {
                            parent.getChildAt(i1).setSelected(false);
                        }
                    }
                    v.setSelected(true);
                    if (null != onClickListener) {
                        onClickListener.onClick(v);
                    }
                }
            });
        }

        groupspace.requestLayout();
    }

    /**
     * 注册事件监听器 <br>
     */
    public static void setOnClickListener(OnClickListener onClickListenerTmp) {
        PopUtil.onClickListener = onClickListenerTmp;

    }
}

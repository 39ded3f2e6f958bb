/*
 * Shows a horizontally scrolling row of category tabs, one per TopicType, and turns taps into
 * listener callbacks. Tapping a different tab moves the selection, resets the child index and
 * fires onThemeCall. Tapping the tab that is already selected shows a dropdown of that type's
 * child types, with an extra "全部" entry at the top. A pick in the dropdown comes back through
 * onCategoryClick and is passed on as onSecondCategorySelect. setOnItemClickListener supplies both
 * the Activity the popup is built on and the listener for every callback, so it has to be set
 * before tabs are tapped.
 */
package com.huawei.huaweiconnect.jdc.business.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;

import app.picker.CategoryPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 主题分类标签栏，点击已选分类时弹出二级类别选择窗口
 */
public class ThemeTabLayout extends HorizontalScrollView implements CategoryPopup.OnCategoryClickListener {
    /**
     * Holds one CategoryTab per type, plus a trailing placeholder. It is the scroll view's only
     * direct child.
     */
    public LinearLayout mTabsContainer;

    /**
     * The same instance is given to every tab: wrap-content size, centred, with margins of 20, 10,
     * 20 and 10 pixels.
     */
    public LinearLayout.LayoutParams layoutParams;

    public List<TopicType> themeListTypes = new ArrayList<>();

    /**
     * Index in mTabsContainer of the tab last marked by update. It changes only when the user
     * switches to a different tab.
     */
    public int selectPosition;

    public CategoryPopup productPopWindow;

    public PopupWindow popupWindow;

    /**
     * Child index handed to the popup when it opens. It drops back to 0 on a top-level switch and
     * can be set from outside through setChildPosition.
     */
    public int childPosition;

    /**
     * The tab tapped last, or the "全部" tab right after setDatas. performClick compares names
     * against it to choose between switching and opening the popup.
     */
    public CategoryTab lastCategoryTab = null;

    public ThemeItemClickListener onItemClickListener;

    /**
     * Rebuilt on every showPopView call: the tapped type's children, with a synthetic "全部" entry
     * at index 0.
     */
    public List<TopicType> childList = new ArrayList<>();

    /**
     * 用于弹出二级类别选择窗口的 Activity
     */
    public Activity activity;

    public interface ThemeItemClickListener {
        void onThemeSelected(CategoryTab categoryTab); // 分类被点击

        void onThemeCall(CategoryTab c, TopicType currentThemeType);  // 切换到新的分类

        void onWindowShowListener();  // 弹出window的监听

        void onWindowDismissListener();  // dismiss的监听

        void onSecondCategorySelect(CategoryTab c, int position, TopicType select); // 二级类别的选择
    }

    public ThemeTabLayout(Context context) {
        super(context);
        init(context);
    }

    public ThemeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThemeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnItemClickListener(Activity activity, ThemeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.activity = activity;
    }

    private void init(Context context) {
        mTabsContainer = new LinearLayout(context);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(20, 10, 20, 10);
        addView(mTabsContainer);
    }

    /**
     * 选中分类的位置
     */
    public int getSelectedTabPosition() {
        return selectPosition;
    }

    /**
     * Replaces the type list and rebuilds the tabs. On null or empty input it only clears the list
     * and returns before any views are removed.
     */
    public void setDatas(List<TopicType> types) {
        themeListTypes.clear();
        if (types == null || types.size() == 0) {
            return;
        }
        themeListTypes.addAll(types);
        mTabsContainer.removeAllViews();
        for (TopicType type : themeListTypes) {
            CategoryTab categoryTab = new CategoryTab(getContext());
            categoryTab.setLayoutParams(layoutParams);
            categoryTab.setThemeType(type);
            categoryTab.setTag(type);
            // The tab named "全部" starts out selected and becomes lastCategoryTab, so a first tap
            // on it takes the same-tab branch of performClick.
            if (type.getName().equals("全部")) {
                categoryTab.setSelect(true, false);
                lastCategoryTab = categoryTab;
            } else {
                categoryTab.setSelect(false, false);
            }

            // Every real tab routes its clicks to performClick.
            categoryTab.setOnClickListener((View v) -> {
                CategoryTab categoryTab1 = (CategoryTab) v;
                performClick(categoryTab1);

            });
            mTabsContainer.addView(categoryTab);
        }

        // 末尾不可见的占位标签
        CategoryTab categoryTab = new CategoryTab(getContext());
        TopicType lastmyTopicType = new TopicType();
        lastmyTopicType.setTypeid("0");
        lastmyTopicType.setName("last");
        lastmyTopicType.setChildList(null);
        categoryTab.setThemeType(lastmyTopicType);
        categoryTab.setTag(lastmyTopicType);
        categoryTab.setLayoutParams(layoutParams);
        categoryTab.setVisibility(View.INVISIBLE);
        mTabsContainer.addView(categoryTab);

    }

    /**
     * Fires onThemeSelected for every real tap, then compares names with lastCategoryTab. For
     * example, with tabs [全部, A, B]: tapping A after 全部 switches, so update sets selectPosition to
     * 1. Tapping A again reselects it and opens A's child popup. In both cases the tapped tab
     * becomes lastCategoryTab.
     */
    private void performClick(CategoryTab categoryTab) {
        // Skips any tab whose text is "last".
        if (categoryTab.getText().equals("last")) {
            return;
        }
        if (onItemClickListener != null)
            onItemClickListener.onThemeSelected(categoryTab);
        TopicType currentTag = categoryTab.getThemeType();
        TopicType last = lastCategoryTab.getThemeType();
        // Tabs are matched by name, not by reference, so two tabs with the same name count as the
        // same tab.
        if (currentTag.getName().equals(last.getName())) {
            categoryTab.setSelect(true, true);
            showPopView(categoryTab);

        } else {
            // A new top-level category starts from the first child entry rather than carrying over
            // the previous child index.
            childPosition = 0;
            lastCategoryTab.setSelect(false, false);
            update(categoryTab);
            onItemClickListener.onThemeCall(categoryTab, categoryTab.getThemeType());
        }
        lastCategoryTab = categoryTab;
    }

    /**
     * Returns without showing anything for a null tab, the "全部" tab, or a type with no children.
     * Otherwise it builds the list, for example children [X, Y] become [全部, X, Y], and anchors the
     * popup below this view.
     */
    private void showPopView(CategoryTab categoryTab) {
        if (categoryTab == null)
            return;
        if (categoryTab.getText().equals("全部"))
            return;
        childList.clear();
        TopicType topicType = categoryTab.getThemeType();
        if (topicType.getChildList() != null) {
            childList.addAll(topicType.getChildList());
        }

        // childList is never null here, so the size check is what stops an empty popup from
        // opening.
        if (childList == null || childList.size() == 0) {
            return;
        }
        TopicType alldata = new TopicType();

        alldata.setChildList(null);
        alldata.setTypeid("0");
        alldata.setName("全部");
        childList.add(0, alldata);
        // A new CategoryPopup is built each time, so productPopWindow and popupWindow always refer
        // to the popup that is currently shown.
        initPopwindow();
        productPopWindow.setDatas(categoryTab, childList, childPosition);
        onItemClickListener.onWindowShowListener();
        popupWindow.showAsDropDown(ThemeTabLayout.this);
        // On dismiss, the last tab is put back into its plain selected state and the listener is
        // told the window closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                lastCategoryTab.setSelect(true, false);
                onItemClickListener.onWindowDismissListener();
            }
        });


    }

    private void initPopwindow() {

        productPopWindow = new CategoryPopup(activity);
        productPopWindow.setOnCategoryClickListener(this);
        popupWindow = productPopWindow.getPopupWindow();
    }

    /**
     * Walks every child, including the placeholder, and compares by reference. The match is
     * selected and its index stored in selectPosition; all others are deselected. If the tab is
     * not found, selectPosition is left unchanged.
     */
    public void update(CategoryTab categoryTab) {
        int childCount = mTabsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // This cast holds because setDatas adds only CategoryTab views to the container.
            CategoryTab childAt = (CategoryTab) mTabsContainer.getChildAt(i);
            if (childAt == categoryTab) {
                selectPosition = i;
                categoryTab.setSelect(true);
            } else {
                childAt.setSelect(false);
            }
        }
    }


    @Override
    public void onCategoryClick(CategoryTab c, int position, TopicType select) {
        onItemClickListener.onSecondCategorySelect(c, position, select);
    }


    /**
     * Clears selection state and the type list but leaves the existing tab views in place. The
     * popup is reset only if one has been built.
     */
    public void reset() {
        lastCategoryTab = null;
        themeListTypes.clear();
        selectPosition = 0;
        childPosition = 0;
        if (productPopWindow != null)
            productPopWindow.reset();
    }

    public void setChildPosition(int position) {
        this.childPosition = position;
    }


}

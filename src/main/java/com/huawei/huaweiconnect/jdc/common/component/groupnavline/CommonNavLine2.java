/*
 * Segmented navigation bar: a RelativeLayout hosting an inflated horizontal LinearLayout with one
 * equal-width item per label and a separator view between neighbors. Labels and an optional
 * handler method name come from XML attributes in parseAttrs. parseAttrs must run before initView,
 * because initView builds the items only once, from navList, during construction. initView sets
 * position before each getItemView call. Each item's click runs clickItem, then the reflective
 * handler or the listener, then setIndex to move the selected state.
 */
package com.huawei.huaweiconnect.jdc.common.component.groupnavline;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;

import java.lang.reflect.Method;

import app.nav.NavItemClickListener;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

public class CommonNavLine2 extends RelativeLayout {

    public LogUtils logUtil = LogUtils.getIns(CommonNavLine2.class);

    /**
     * Item views are found in it by id, and each item's id is its position.
     */
    public LinearLayout list;
    public String[] navList;
    public String itemClickMethod;
    public NavItemClickListener onNavItemClick;

    /**
     * Read by getItemView instead of being passed in, so it must be set through setPosition before
     * each item is created.
     */
    public int position = 0;
    public Context context;

    public CommonNavLine2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context is assigned before parseAttrs and initView, because both of them use it.
        this.context = context;
        parseAttrs(attrs);
        initView();
    }

    public CommonNavLine2(Context context) {
        super(context);
        this.context = context;
        // With no attributes, navList stays null and no items are built; a later setNavList only
        // stores the array and does not rebuild the bar.
        initView();
    }

    public int getCount() {
        // navList stays null when the label array attribute is absent or empty; that counts as no
        // items.
        return this.navList == null ? 0 : this.navList.length;
    }

    /**
     * @return the itemClickMethod
     */
    public String getItemClickMethod() {
        return itemClickMethod;
    }

    /**
     * Overridable item factory; it reads the position field rather than taking an argument, so the
     * caller sets position first.
     */
    public View getItemView() {
        final TextView t = new TextView(context);
        t.setId(position);
        t.setTextSize(15);
        t.setSingleLine(true);
        t.setEllipsize(TextUtils.TruncateAt.END);
        // 设置为流向居中
        t.setGravity(Gravity.CENTER);
        t.setText(navList[position]);
        // Text color comes from a color state list, so it follows the selected state that setIndex
        // toggles.
        t.setTextColor(ContextCompat.getColorStateList(context, R.color.nav_item_text_color));

        // 设置背景图
        if (position == 0) {
            // With a single item, position 0 takes the left background.
            t.setSelected(true);
            t.setBackgroundResource(R.drawable.bbs_post_navimgleft);
        } else if (position == navList.length - 1) {
            t.setBackgroundResource(R.drawable.bbs_post_navimgright);
        } else {
            t.setBackgroundResource(R.drawable.bbs_post_navimgmiddle);
        }

        // 事件监听
        t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clickItem runs before the handler; the default implementation does nothing.
                clickItem(v);
                if (StringUtils.isNoBlank(itemClickMethod)) {
                    Activity a = (Activity) context;
                    Method m;
                    try {
                        // Looked up on the hosting activity's own class only, so inherited methods
                        // are not found; any failure is logged at debug level and the click still
                        // reaches setIndex.
                        m = a.getClass().getDeclaredMethod(itemClickMethod, View.class);
                        m.invoke(a, v);
                    } catch (Exception e) {
                        logUtil.d(" InvocationTargetException ");
                    }
                } else {
                    if (onNavItemClick != null) onNavItemClick.onNavItemClick(v);
                }
                setIndex(v.getId());
            }
        });
        return t;
    }

    public void clickItem(View v) {
    };

    /**
     * @return the list
     */
    public LinearLayout getList() {
        return list;
    }

    /**
     * @return the navList
     */
    public String[] getNavList() {
        return navList;
    }

    /**
     * @return the onNavItemClick
     */
    public NavItemClickListener getOnNavItemClick() {
        return onNavItemClick;
    }

    public void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.component_nav_line_new, null);
        this.list = (LinearLayout) v.findViewById(R.id.component_nav_line);
        // Zero width with weight 1 gives every item an equal share of the row; the same params
        // object is reused for each item.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        // 设置为流向居中
        lp.gravity = 17;
        for (int i = 0; i < getCount(); i++) {
            setPosition(i);
            list.addView(getItemView(), lp);
            // A separator follows each item except the last, so n items produce 2n - 1 children
            // and item k ends up at child index 2k.
            if (i != getCount() - 1) {
                TextView v1 = new TextView(context);
                v1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                v1.setBackgroundResource(R.drawable.bbs_post_navimgmiddle_selected);
                list.addView(v1);
            }

        }

        this.addView(v);
    }

    public void setIndex(int i) {
        // Clears the selected state on items with ids 0 to count - 1, then selects id i; an id
        // that matches no item leaves nothing selected.
        for (int index = 0; index < getCount(); index++) {
            View obj = list.findViewById(index);
            if (obj instanceof TextView) {
                obj.setSelected(false);
            } else if (obj instanceof LinearLayout) {
                obj.setSelected(false);
            }
        }
        View obj = list.findViewById(i);
        if (obj instanceof TextView) {
            obj.setSelected(true);
        } else if (obj instanceof LinearLayout) {
            obj.setSelected(true);
        }

    }

    /**
     * @param onNavItemClick the onNavItemClick to set
     */
    public void setOnNavItemClick(NavItemClickListener onNavItemClick) {
        this.onNavItemClick = onNavItemClick;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * @param list the list to set
     */
    public void setList(LinearLayout list) {
        this.list = list;
    }

    /**
     * @param navList the navList to set
     */
    public void setNavList(String[] navList) {
        this.navList = navList;
    }

    /**
     * @param itemClickMethod the itemClickMethod to set
     */
    public void setItemClickMethod(String itemClickMethod) {
        this.itemClickMethod = itemClickMethod;
    }

    private void parseAttrs(AttributeSet attrset) {

        if (attrset == null) {
            return;
        }
        // Index 0 of the styleable is read as the handler method name and index 1 as the label
        // array.
        TypedArray typedArray = context.obtainStyledAttributes(attrset, R.styleable.CommonNavLine2, 0, 0);

        try {
            this.itemClickMethod = typedArray.getString(0);
            CharSequence[] csa = typedArray.getTextArray(1);
            if (csa != null && csa.length > 0) {
                this.navList = new String[csa.length];
                for (int i = 0; i < csa.length; i++) {
                    // Each CharSequence is converted with toString, which drops any styling in the
                    // labels.
                    this.navList[i] = csa[i].toString();
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray is returned even if a read throws.
            typedArray.recycle();
        }

    }
}

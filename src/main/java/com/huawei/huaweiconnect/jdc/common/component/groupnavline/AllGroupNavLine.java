/*
 * Segmented navigation bar whose items are each a LinearLayout holding a label and an icon
 * (icon_sort_desc), extending CommonNavLine2. The superclass builds the items by calling the
 * getItemView override here for each position, so items sit at even child indexes with separators
 * between them. A click either invokes a named one-argument View method by reflection, or calls
 * the listener. The reflective call goes to the object returned by MainActivity's getCurrent or to
 * the hosting activity. The click then marks the item selected and recolors the labels. setCurrent
 * moves the visible icon, and the touch listener colors labels based on currentIndex.
 */
package com.huawei.huaweiconnect.jdc.common.component.groupnavline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;

import java.lang.reflect.Method;

import app.nav.NavItemClickListener;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

public class AllGroupNavLine extends CommonNavLine2 {

    /**
     * Field initializers here run after the superclass constructor, which has already called
     * getItemView; item creation must not rely on these fields, though the click handlers read
     * them later.
     */
    public LogUtils logUtil = LogUtils.getIns(AllGroupNavLine.class);

    /**
     * Only setCurrent updates this; the touch listener compares it with the touched item's id to
     * choose the release color.
     */
    public int currentIndex = 0;

    public AllGroupNavLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllGroupNavLine(Context context) {
        super(context);
    }

    private void setItemLineListener(final Context context, LinearLayout list, final String itemClickMethod,
            final NavItemClickListener onNavItemClick) {
        list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (StringUtils.isNoBlank(itemClickMethod)) {
                    // The context must be an Activity; any other context fails here with
                    // ClassCastException.
                    Activity a = (Activity) context;
                    Method m;
                    try {
                        if (a instanceof MainActivity) {
                            // getDeclaredMethod only finds a method declared directly on that
                            // class, not an inherited one, and the method must take exactly one
                            // View parameter.
                            m = ((MainActivity) a).getCurrent().getClass()
                                    .getDeclaredMethod(itemClickMethod, View.class);
                            m.invoke(((MainActivity) a).getCurrent(), v);
                        } else {
                            m = a.getClass().getDeclaredMethod(itemClickMethod, View.class);
                            m.invoke(a, v);
                        }
                    } catch (NoSuchMethodException e) {
                        logUtil.e("no method named[" + itemClickMethod + "] in activity[" + a.getClass().getName()
                                + "]");
                    } catch (Exception e) {
                        // Any other failure, including an exception thrown by the invoked method,
                        // is only logged.
                        logUtil.e(" InvocationTargetException ");
                    }
                } else {
                    if (onNavItemClick != null) onNavItemClick.onNavItemClick(v);
                }
                // Runs after both the reflective path and the listener path, so selection and
                // label colors update on every click.
                setIndex(v.getId());
            }
        });
    }

    private void setListener(final Context context, LinearLayout list, final String itemClickMethod,
            final NavItemClickListener onNavItemClick, final TextView t) {
        setItemLineListener(context, list, itemClickMethod, onNavItemClick);
        list.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing turns the label white; on release it stays white only if this item's id
                // equals currentIndex.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        t.setTextColor(Color.WHITE);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (currentIndex == v.getId())
                            t.setTextColor(Color.WHITE);
                        else
                            t.setTextColor(ContextCompat.getColor(getContext(), R.color.mycircle_select_pressed));
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });
    }

    @Override
    public View getItemView() {
        final LinearLayout ll = new LinearLayout(getContext());
        // The id equals the item position; setIndex and super.setIndex use it to find items with
        // findViewById.
        ll.setId(position);
        // 设置为流向居中
        ll.setGravity(Gravity.CENTER);

        final ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.icon_sort_desc);
        iv.setTag("desc");
        final TextView t = new TextView(getContext());
        // 设置为流向居中
        t.setGravity(Gravity.CENTER);
        t.setTextSize(18);
        t.setText(getNavList()[position]);

        // Only the first item starts white, selected and with its icon visible.
        if (this.position == 0) {
            t.setTextColor(Color.WHITE);
        } else {
            t.setTextColor(ContextCompat.getColor(getContext(), R.color.mycircle_select_pressed));
        }

        // 设置背景图
        if (position == 0) {
            ll.setSelected(true);
            ll.setBackgroundResource(R.drawable.bbs_post_navimgleft);
        } else if (position == getCount() - 1) {
            ll.setBackgroundResource(R.drawable.bbs_post_navimgright);
        } else {
            ll.setBackgroundResource(R.drawable.bbs_post_navimgmiddle);
        }

        // 事件监听
        String itemClickMethod = getItemClickMethod();
        NavItemClickListener onNavItemClick = getOnNavItemClick();
        setListener(getContext(), ll, itemClickMethod, onNavItemClick, t);
        // The label must be child 0 and the icon child 1, because setIndex and setCurrent rely on
        // these positions.
        ll.addView(t);
        ll.addView(iv);
        // 除第一个显示点击图标外，其他的图标都隐藏
        if (position != 0) {
            iv.setVisibility(View.GONE);
        }
        return ll;
    }

    /**
     * 布局换位时设置当前选中的值
     */
    public void setCurrent(int i) {
        currentIndex = i;
        // Items sit at even child indexes because a separator follows each item except the last.
        // For three items the children are item0, sep, item1, sep, item2, so i = 2 matches child
        // 4.
        for (int index = 0; index < super.getList().getChildCount(); index++) {
            int current = index;
            // 跳过奇数位置的分隔视图
            if (index <= 0 || index % 2 == 0) {
                LinearLayout ll = (LinearLayout) super.getList().getChildAt(index);
                if (current == i * 2) {
                    // The matching item shows its icon and is reset to the desc image and tag;
                    // every other item hides its icon.
                    ll.getChildAt(1).setVisibility(View.VISIBLE);
                    ll.setTag("desc");
                    ((ImageView) ll.getChildAt(1)).setImageResource(R.drawable.icon_sort_desc);
                } else {
                    ll.getChildAt(1).setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 只有文字按钮变颜色
     */
    @Override
    public void setIndex(int i) {
        // The superclass handles the selected state; this pass only recolors labels, white for id
        // i and the pressed color for the rest.
        super.setIndex(i);
        for (int index = 0; index < getCount(); index++) {
            View obj = list.findViewById(index);
            if (obj instanceof TextView) {
            } else if (obj instanceof LinearLayout) {
                // For a LinearLayout item the label is its first child; a bare TextView is
                // recolored directly.
                obj = (TextView) ((LinearLayout) obj).getChildAt(0);
            } else {
                obj = null;
            }
            if (obj != null) {
                if (index == i) {
                    ((TextView) obj).setTextColor(Color.WHITE);
                } else {
                    ((TextView) obj).setTextColor(ContextCompat.getColor(getContext(), R.color.mycircle_select_pressed));
                }
            }
        }

    }
}

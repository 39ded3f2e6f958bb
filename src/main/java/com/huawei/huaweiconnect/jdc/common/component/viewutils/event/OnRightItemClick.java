/*
 * Handles a tap on a title-bar popup menu row: it marks the row's second child pressed, then runs
 * the configured action and closes the popup. A non-blank method name takes priority and is
 * invoked by reflection with the row view; otherwise the listener gets the row position. The popup
 * is closed only if setMenuPopWindow was called before the tap.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.common.component.titlebar.CommonTitleItemClick;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Description: OnItemClickListener of right title <br/>
 *
 */
public class OnRightItemClick implements AdapterView.OnItemClickListener{
    private LogUtils logUtils = LogUtils.getIns(getClass());

    private Context context;

    /**
     * Name of a one-argument method taking a View, looked up on the current page or on the
     * activity; a blank value means the listener is used instead.
     */
    private String itemClickMethod;

    private CommonTitleItemClick onItemClickListener;

    private PopupWindow menuPopWindow;

    public OnRightItemClick(Context context, String itemClickMethod, CommonTitleItemClick onItemClickListener) {
        this.context = context;
        this.itemClickMethod = itemClickMethod;
        this.onItemClickListener = onItemClickListener;
    }

    public void setMenuPopWindow(PopupWindow menuPopWindow) {
        this.menuPopWindow = menuPopWindow;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((LinearLayout) view).getChildAt(1).setPressed(true);
        // When a name is set, context must be an Activity; the cast sits outside the try, so any
        // other context throws ClassCastException out of this method.
        if (StringUtils.isNoBlank(itemClickMethod)) {
            // 优先用方法调用
            Activity ac = (Activity) context;
            try {
                // The target method gets the row view with its id replaced by the position, so it
                // reads the position through getId().
                view.setId(position);
                // getDeclaredMethod searches only the class itself, not its superclasses; under
                // MainActivity that class is the one of the object returned by getCurrent().
                if (ac instanceof MainActivity) {
                    Method m =
                        ((MainActivity) ac).getCurrent().getClass().getDeclaredMethod(itemClickMethod, View.class);
                    m.invoke(((MainActivity) ac).getCurrent(), view);
                }else {
                    Method m =
                        ac.getClass().getDeclaredMethod(itemClickMethod, View.class);
                    m.invoke(ac, view);
                }
            } catch (NoSuchMethodException e) {
                // Reflection failures are only logged at debug level; the tap then has no effect
                // other than closing the popup.
                logUtils.d(" NoSuchMethodException "); 
            } catch (IllegalAccessException e) {
                logUtils.d(" IllegalAccessException "); 
            } catch (IllegalArgumentException e) {
                logUtils.d(" IllegalArgumentException "); 
            } catch (InvocationTargetException e) {
                logUtils.d(" InvocationTargetException "); 
            }
        } else if (onItemClickListener != null) {
            // 方法为空 用listener
            onItemClickListener.click(position);
        } else {
            logUtils.d(" on menus item click method or listener ");
        }
        // Runs after every branch, including failed lookups and the case with neither a method nor
        // a listener.
        if (menuPopWindow != null) {
            menuPopWindow.dismiss();
        }
    }
}

/*
 * Handles item clicks in a popup menu list and then closes the popup. A non-blank method name
 * takes priority: it calls that method by reflection with the clicked view, after setting the
 * view's id to the position. The target is the activity, or for MainActivity the object returned
 * by getCurrent(). Without a method name, the PositionClickListener receives the position, and if
 * there is none the click is only logged. The popup closes only if setMenuPopWindow was called
 * first.
 */
package app.listview.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;

import app.listener.PositionClickListener;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.lang.reflect.Method;

/**
 * 悬浮菜单item点击事件
 */
public class PopupMenuItemListener implements AdapterView.OnItemClickListener {
    
    public LogUtils logUtils = LogUtils.getIns(PopupMenuItemListener.class);
    
    public String itemClickMethod;
    
    public Context context;
    
    /** 悬浮菜单点击接口*/
    public PositionClickListener onItemClickListener;
    
    public PopupWindow menuPopWindow;
    
    public PopupMenuItemListener(Context context, String menuItemClickMethod, PositionClickListener onItemClickListener) {
        this.context = context;
        this.itemClickMethod = menuItemClickMethod;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int pos, long id) {
        ((LinearLayout)view).getChildAt(1).setPressed(true);
        if (StringUtils.isNoBlank(itemClickMethod)) {
            // The context must be an Activity; this cast is outside the try, so a
            // ClassCastException would escape.
            final Activity activity = (Activity) context;
            try {
                // The view id is overwritten with the position so the invoked method can read
                // which item was clicked.
                view.setId(pos);
                if (activity instanceof MainActivity) {
                    // getDeclaredMethod finds only methods declared directly on that class, taking
                    // a single View parameter; inherited ones are not found.
                    Method invokeMethod = ((MainActivity) activity).getCurrent().getClass().getDeclaredMethod(itemClickMethod, View.class);
                    invokeMethod.invoke(((MainActivity) activity).getCurrent(), view);
                } else {
                    Method invokeMethod = activity.getClass().getDeclaredMethod(itemClickMethod, View.class);
                    invokeMethod.invoke(activity, view);
                }
            } catch (Exception e) {
                // For an InvocationTargetException, the cause is the exception thrown by the
                // target method. Every failure is logged only, and the popup still closes below.
                logUtils.d(" invoke " + itemClickMethod + " failed: " + (e.getCause() != null ? e.getCause() : e));
            }
            
        } else {
            if (onItemClickListener != null) {
                onItemClickListener.click(pos);
            } else {
                logUtils.d(" on menus item click method or listener ");
            }
        }
        // This dismisses the popup after either path, including a failed reflective call.
        if (menuPopWindow != null) {
            menuPopWindow.dismiss();
        }
    }

    public void setMenuPopWindow(PopupWindow menuPopWindow) {
        this.menuPopWindow = menuPopWindow;
    }
}

/*
 * Stands in for com.zhy.autolayout.utils.AutoUtils of the AutoLayout library (com.zhy:autolayout,
 * no longer served by a registry): scales a view's pixel sizes, margins, paddings and text size
 * from the design width given in the manifest's meta-data "design_width" to the screen width.
 * Without that meta-data the design is the screen and nothing changes. Only the members the app
 * calls.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {
    private static final String KEY_DESIGN_WIDTH = "design_width";

    private static final Map<View, Boolean> DONE = new WeakHashMap<View, Boolean>();

    private static int designWidth = -1;

    private static int designWidth(Context context) {
        if (designWidth < 0) {
            designWidth = 0;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    designWidth = metaData.getInt(KEY_DESIGN_WIDTH, 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                designWidth = 0;
            }
        }
        return designWidth;
    }

    private static int scale(View view, int designPx) {
        if (designPx <= 0) {
            return designPx;
        }
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, designPx * screenWidth / designWidth(view.getContext()));
    }

    /**
     * Scales the view's width, height, margins and paddings (and its text size for a TextView) once.
     */
    public static void autoSize(View view) {
        if (view == null || designWidth(view.getContext()) <= 0 || DONE.containsKey(view)) {
            return;
        }
        DONE.put(view, Boolean.TRUE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = scale(view, params.width);
            params.height = scale(view, params.height);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scale(view, margins.leftMargin), scale(view, margins.topMargin),
                        scale(view, margins.rightMargin), scale(view, margins.bottomMargin));
            }
            view.setLayoutParams(params);
        }
        view.setPadding(scale(view, view.getPaddingLeft()), scale(view, view.getPaddingTop()),
                scale(view, view.getPaddingRight()), scale(view, view.getPaddingBottom()));
        autoTextSize(view);
    }

    /**
     * Scales the text size of a TextView.
     */
    public static void autoTextSize(View view) {
        if (!(view instanceof TextView) || designWidth(view.getContext()) <= 0) {
            return;
        }
        TextView textView = (TextView) view;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(view, (int) textView.getTextSize()));
    }
}

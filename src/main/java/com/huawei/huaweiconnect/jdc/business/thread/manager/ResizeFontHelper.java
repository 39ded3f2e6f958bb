/*
 * Steps a WebView's text size through four fixed levels in response to a pinch, keeps the chosen
 * level in preferences, and applies it by calling a JavaScript function in the page. A caller can
 * measure the two-finger spread with distanceBetweenFingers and pass a ratio to
 * resizeWebviewFontSize. That method reads the saved level, moves it at most one step and writes
 * it back.
 */
package com.huawei.huaweiconnect.jdc.business.thread.manager;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

public class ResizeFontHelper {
    private Context mContext;
    private GsPreferences preference = null;
    private WebView mWebView = null;
    private boolean initFlag = false;

    private static final String FONTSIZE = "fontsize";//记录网页字体大小的键值

    public ResizeFontHelper(Context context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
        this.preference = new GsPreferences(context);
    }


    /**
     * Euclidean distance between pointers 0 and 1; the event must carry at least two pointers.
     */
    public static double distanceBetweenFingers(MotionEvent event) {
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }


    /**
     * Ids run from 0 to 3 in order, which resizeWebviewFontSize relies on when it steps by plus or
     * minus one and stops at 0 and 3.
     */
    private enum MyFont {
        SMALL(0, R.string.small_font, 0.8),
        NORMAL(1, R.string.normal_font, 1.0),
        LARGER(2, R.string.large_font, 1.2),
        LARGEST(3, R.string.largest_font, 1.5),;
        private int id;
        private int fontNameRes;
        private double fontFactor;

        MyFont(int id, int nameRes, double fontFactor) {
            this.id = id;
            this.fontNameRes = nameRes;
            this.fontFactor = fontFactor;
        }

        public int getId() {
            return id;
        }

        public int getFontNameRes() {
            return fontNameRes;
        }

        public double getFontFactor() {
            return fontFactor;
        }

    }

    private MyFont readCurFont() {
        // A missing or unknown stored id falls back to NORMAL.
        int curFontValue = preference.getInt(FONTSIZE, MyFont.NORMAL.getId());
        MyFont curFont = getFontById(curFontValue);
        return curFont;
    }

    /**
     * 根据id获取字体，找不到时返回默认字体
     */
    private MyFont getFontById(int id) {
        for (MyFont font : MyFont.values()) {
            if (id == font.getId()) {
                return font;
            }
        }
        return MyFont.NORMAL;
    }

    /**
     * 改变webview字体
     */
    public void resizeWebviewFontSize(double multiplePointNewDis) {
        MyFont curFont = readCurFont();
        MyFont newFont = curFont;
        double factor = newFont.fontFactor;
        int curFontId = curFont.getId();
        int newFontId = curFontId;
        // Only the side of 1.0 matters, not the size. From NORMAL (id 1), 1.3 moves to LARGER with
        // factor 1.2, 0.5 moves to SMALL with 0.8, and exactly 1.0 keeps the level.
        if (multiplePointNewDis > 1.0) {
            if (curFontId < 3) {
                newFont = getFontById(curFontId + 1);
                factor = newFont.getFontFactor();
                newFontId = curFontId + 1;
            } else {
                // At the top or bottom level the level stays the same, and the name of the current
                // size is shown instead.
                Commons.showMsg(mContext, mContext.getResources().getString(newFont.getFontNameRes()));
            }
        } else if (multiplePointNewDis < 1.0) {
            if (curFontId > 0) {
                newFont = getFontById(curFontId - 1);
                factor = newFont.getFontFactor();
                newFontId = curFontId - 1;
            } else {
                Commons.showMsg(mContext, mContext.getResources().getString(curFont.getFontNameRes()));
            }
        }

        if (newFontId != curFontId) {
            Commons.showMsg(mContext, mContext.getResources().getString(newFont.getFontNameRes()));
            preference.putInt(FONTSIZE, newFontId);
            preference.commit();
        }

        // The factor is sent even when the level did not change, so the page gets the stored size
        // applied again.
        mWebView.loadUrl("javascript:respFontResize("+factor+")");
    }
}

/*
 * Pairs a web view, and a preference store built from the context, with a table of four font
 * sizes. Each size carries a numeric id, a label resource and a scale factor. The id lookup turns
 * a stored number back into a size.
 */
package app.bbs.topic.detail;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

/**
 * 字体设置功能类。
 */
public class FontSettings {

    /**
     * 字体设置。
     */
    public enum FontSize {
        /**
         * Ids run from 0 to 3 in declaration order. Each fontFactor scales text relative to
         * NORMAL's 1.0, so SMALL is 80 percent and LARGEST 150 percent.
         */
        SMALL(0, R.string.small_font, 0.8), // 小
        NORMAL(1, R.string.normal_font, 1.0), // 正常
        LARGER(2, R.string.large_font, 1.2), // 大
        LARGEST(3, R.string.largest_font, 1.5);// 超大

        public int id;
        public int fontNameRes;
        public double fontFactor;

        private FontSize(int id, int fontNameRes, double fontFactor) {
            this.id = id;
            this.fontNameRes = fontNameRes;
            this.fontFactor = fontFactor;
        }

        public double getFontFactor() {
            return fontFactor;
        }

        public int getFontNameRes() {
            return fontNameRes;
        }

        public int getId() {
            return id;
        }
    }

    public static final String FONTSIZE = "fontsize";
    public Context mContext = null;
    public GsPreferences preference = null;
    public WebView mWebView = null;
    public boolean initFlag = false;

    public FontSettings(Context context, WebView webView) {
        super();
        this.mContext = context;
        this.mWebView = webView;
        preference = new GsPreferences(context);
    }

    /**
     * 通过id获取字型枚举
     * 
     * @param id id。
     * @return 字型枚举，找不到时返回NORMAL
     */
    private FontSize getFontById(int id) {
        // A linear scan over all four sizes. For example, id 2 gives LARGER with factor 1.2, while
        // an unknown id such as 7 matches nothing and falls through to NORMAL.
        FontSize[] sizes = FontSize.values();
        for (FontSize tempFontSize : sizes) {
            if (id == tempFontSize.getId()) {
                return tempFontSize;
            }
        }
        return FontSize.NORMAL;
    }

}

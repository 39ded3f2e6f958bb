package hwid.auth.res;

/**
 * 该类是HwidAuth SDK提供id资源的类
 *
 */
public final class HwidAuthIdRes {
    /**
     * webview界面顶部进度条
     */
    public static final int hwid_auth_Progressbar = R.id.hwid_auth_Progressbar;

    /**
     * webView 关闭按钮
     */
    public static final int hwid_auth_close_imageview = R.id.hwid_auth_close_imageview;

    /**
     * webview页面加载进度
     */
    public static final int hwid_auth_loading = R.id.hwid_auth_loading;

    /**
     * webview 界面顶部的标题
     */
    public static final int hwid_auth_title_text = R.id.hwid_auth_title_text;

    /**
     * webview的顶部
     */
    public static final int hwid_auth_top_view = R.id.hwid_auth_top_view;

    /**
     * webview 界面显示页面内容
     */
    public static final int hwid_auth_webView = R.id.hwid_auth_webView;
}

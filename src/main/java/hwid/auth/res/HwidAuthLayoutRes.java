package hwid.auth.res;

/**
 * 该类是HwidAuth SDK提供layout资源的类
 *
 */
public final class HwidAuthLayoutRes {
    /**
     * Webview 页面
     */
    public static final int hwid_auth_webview = R.layout.hwid_auth_webview;
}

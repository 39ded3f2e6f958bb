/*
 * Holds sign-in settings and turns them into an Intent for WebViewActivity. buildSignInIntent
 * first reports an entry event, then validates through checkWebViewParams. That check also fills
 * operation and, for any type other than 1, appId. The fields and device values are then copied
 * into extras. The caller gets null rather than an exception when validation fails or building the
 * extras throws an Exception.
 */
package hwid.auth.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hwidauth.datatype.DeviceInfo;
import com.huawei.hwidauth.ui.WebViewActivity;

import hms.sdk.hwid.utils.AppIdResolver;
import hms.sdk.hwid.utils.AuthLogger;
import hms.sdk.hwid.utils.event.EventReporter;

/**
 * AuthParams表示第三方APP与H5页面的交互参数对象
 *
 *
 */

public class AuthParams {
    /**
     * type类型为1时表示从第三方应用界面登录
     */
    static final int FROM_OHTHER_APP = 1;

    /**
     * 第三方应用申请访问帐号权限的作用域列表
     */
    public String scopes;

    /**
     * 跳转URL
     */
    public String redirectUri;

    /**
     * 第三方用户的appid
     */
    public String appId;

    /**
     * 第三方登录参数，用户自定义的参数列表
     */
    public String extendsParam;

    /**
     * 若type为1时表示的第三方webview界面所加载的网址
     */
    public String url;

    /**
     * 登录操作类型标识
     */
    public String operation;

    /**
     * 设备标识Key值
     */
    public String deviceKey;

    /**
     * type为1时，表示从第三方应用界面登录
     */
    public int type;

    /**
     * blank constructor for AuthParams
     */
    public AuthParams() {}

    /**
     * 提供权限列表、重定向地址、扩展参数构造对象的方法
     *
     * @param scopes 权限列表
     * @param redirectUri 重定向地址
     * @param extendsParam 扩展信息
     * @param type type
     * @param url url
     * @param deviceKey deviceKey
     */
    public AuthParams(String scopes, String redirectUri, String extendsParam, int type, String url, String deviceKey) {
        // appId and operation are not set here; checkWebViewParams fills them in when the Intent
        // is built.
        this.scopes = scopes;
        this.redirectUri = redirectUri;
        this.extendsParam = extendsParam;
        this.type = type;
        this.url = url;
        this.deviceKey = deviceKey;
    }

    /**
     * 该方法是用户生成打开HuaweiId授权页面的Intent
     *
     * @param activity activity
     * @return Intent 返回打开授权登录界面Intent
     */
    public Intent buildSignInIntent(Activity activity) {
        // One transaction id is shared by the entry event and any failure event, so the events can
        // be matched.
        String transactionID = EventReporter.createTransactionId();
        EventReporter.report(activity, 907115001, 0,
            "getSignInIntent", transactionID, "signIn_v3", "api_entry");
        // Must run before the extras are filled, because it writes operation, and possibly appId,
        // which are put into the Intent below.
        if (!checkWebViewParams(activity)) {
            return null;
        }

        Intent intent = new Intent(activity, WebViewActivity.class);
        try {
            intent.putExtra("key_redirecturi", redirectUri);
            intent.putExtra("key_app_id", appId);
            intent.putExtra("key_scopes", scopes);
            intent.putExtra("key_oper", operation);
            intent.putExtra("key_cp_login_url", url);

            // Device values are looked up with the deviceKey given at construction. If anything in
            // this block throws, control moves to the catch clauses and the method returns null.
            DeviceInfo deviceInfo = DeviceInfo.a(activity, deviceKey);

            intent.putExtra("key_imei", deviceInfo.q());
            intent.putExtra("key_sn", deviceInfo.o());
            intent.putExtra("key_uuid", deviceInfo.s());
            intent.putExtra("key_udid", deviceInfo.u());

            AuthLogger.info("HuaweiIdAuthParams",
                "getWebViewActivity imei = " + deviceInfo.q() + "&sn = " + deviceInfo.o() + "&uuid = "
                    + deviceInfo.s() + "&udid = " + deviceInfo.u(),
                false);
            intent.putExtra("key_extends_param", extendsParam);

            return intent;
        } catch (RuntimeException e) {
            AuthLogger.error("HuaweiIdAuthParams", "RuntimeException", true);
            EventReporter.report(activity, 907115001, 404,
                "RuntimeException" + e.getMessage(), transactionID, "signIn_v3", "api_ret");
            return null;
        } catch (Exception e) {
            AuthLogger.error("HuaweiIdAuthParams", "Exception", true);
            EventReporter.report(activity, 907115001, 404,
                "Exception" + e.getMessage(), transactionID, "signIn_v3", "api_ret");
            return null;
        }
    }

    /**
     * getWebViewActivity
     *
     * @param activity activity
     * @return boolean true 或者false
     */
    public final boolean checkWebViewParams(Activity activity) {
        // A finishing Activity is rejected just like a null one.
        if (activity == null || activity.isFinishing()) {
            AuthLogger.error("HuaweiIdAuthParams", "getWebViewActivity Activity status invalid", true);
            return false;
        }
        // redirectUri is required for every type.
        if (TextUtils.isEmpty(redirectUri)) {
            AuthLogger.error("HuaweiIdAuthParams", "getWebViewActivity redirectUri is null", true);
            return false;
        }
        // Type 1 needs a url and leaves appId as whatever the field already holds. Any other type,
        // including the default 0, resolves appId from the Activity and fails if none is found.
        // Every successful call rewrites operation.
        if (type == FROM_OHTHER_APP) {
            if (TextUtils.isEmpty(url)) {
                AuthLogger.error("HuaweiIdAuthParams", "getWebViewActivity url is null", true);
                return false;
            }
            operation = "from_other_app_signin";
        } else {
            appId = AppIdResolver.getAppId(activity);
            if (TextUtils.isEmpty(appId)) {
                AuthLogger.error("HuaweiIdAuthParams", "getWebViewActivity app id error", true);
                return false;
            }
            operation = "from_v3_signin";
        }
        // Reached only after one of the two branches has set operation.
        return true;
    }
}

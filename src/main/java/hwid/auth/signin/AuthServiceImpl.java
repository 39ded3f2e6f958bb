/*
 * Implements sign-in and sign-out for one Activity. getSignInIntent delegates to the AuthParams
 * given at construction. signOut clears WebView cookies and the SessionStore, reports entry and
 * result events, and returns an already completed Task built by signOutResult. The class extends
 * AuthParams, but these methods never read its inherited fields.
 */
package hwid.auth.signin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import hms.sdk.hwid.storage.SessionStore;
import hms.sdk.hwid.utils.AuthLogger;
import hms.sdk.hwid.utils.event.EventReporter;

import tasks.api.Task;
import tasks.api.TaskCompletionSource;

/**
 * 业务接口初始化类
 *
 *
 */
public class AuthServiceImpl extends AuthParams implements AuthService {
    /**
     * Serves as the context for cookies, storage and event reports, and as the host passed to
     * buildSignInIntent.
     */
    public Activity activity;

    /**
     * Stays null when the one-argument constructor is used.
     */
    public AuthParams authParams;

    public AuthServiceImpl(Activity activity) {
        this.activity = activity;
    }

    public AuthServiceImpl(Activity activity, AuthParams authParams) {
        this.activity = activity;
        this.authParams = authParams;
    }

    /**
     * signOutResult
     *
     * @param result 退出成功或者失败
     * @return Task<Void>
     */
    public static Task<Void> signOutResult(boolean result) {
        // The returned task is already complete; true makes it succeed and false fails it with 404.
        TaskCompletionSource<Void> resultVoid = new TaskCompletionSource<>();
        if (result) {
            resultVoid.setResult(null);
        } else {
            resultVoid.setException(new AuthException(404, "Sign Out Fail"));
        }
        return resultVoid.getTask();
    }

    /**
     * 退出帐号的接口
     *
     * @return Task<Void> 退出结果
     */
    @Override
    public Task<Void> signOut() {
        String transactionID = EventReporter.createTransactionId();
        boolean result = true;
        AuthLogger.info("HuaweiIdAuthServiceImpl", "signOut.", true);
        EventReporter.report(activity, 907115002, 0,
            "enter signOut", transactionID, "signOut_v3", "api_entry");
        // This early failure returns before the "Sign Out Fail" event below, so only the entry
        // event is reported for it.
        if (activity == null || activity.isFinishing()) {
            AuthLogger.error("HuaweiIdAuthServiceImpl", "mActivity is null.", true);
            return signOutResult(false);
        }

        try {
            // 删除cookie等认证数据
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookie acceptance is switched on, then session cookies and then all cookies are
            // removed.
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            // The "siteID" entry is removed before clear() empties the rest of the store.
            SessionStore.getInstance(activity).remove("siteID");

            SessionStore.getInstance(activity).clear();

            result = true;
            // The success event with code 200 is sent only when every removal completed without
            // throwing.
            EventReporter.report(activity, 907115002, 200,
                "Sign Out Success", transactionID, "signOut_v3", "api_ret");
        } catch (RuntimeException e) {
            AuthLogger.error("HuaweiIdAuthServiceImpl", "RuntimeException", true);
            result = false;
            EventReporter.report(activity, 907115002, 404,
                "RuntimeException:" + e.getMessage(), transactionID, "signOut_v3", "api_ret");
        } catch (Exception e) {
            AuthLogger.error("HuaweiIdAuthServiceImpl", "Exception", true);
            result = false;
            EventReporter.report(activity, 907115002, 404,
                "Exception:" + e.getMessage(), transactionID, "signOut_v3", "api_ret");
        }

        // After a caught exception two 404 events go out: one carrying the exception message, and
        // this generic "Sign Out Fail".
        if (!result) {
            EventReporter.report(activity, 907115002, 404,
                "Sign Out Fail", transactionID, "signOut_v3", "api_ret");
        }
        return signOutResult(result);
    }

    /**
     * 授权登录接口
     *
     * @return Intent 返回授权登录页面的Intent对象
     */
    @Override
    public Intent getSignInIntent() {
        AuthLogger.info("HuaweiIdAuthServiceImpl", "getSignInIntent", true);

        Intent siginResult = null;
        // Returns null when the service was made without parameters, when they fail validation
        // or when building the Intent throws.
        if (authParams != null) {
            // The host Activity is passed on, and buildSignInIntent's validation rejects it if it
            // is null or finishing.
            siginResult = authParams.buildSignInIntent(activity);
        }

        return siginResult;
    }
}

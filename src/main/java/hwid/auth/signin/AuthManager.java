/*
 * Entry points for sign-in. Factory methods create AuthServiceImpl instances. The parsing methods
 * read the "HUAWEIID_SIGNIN_RESULT" JSON string from an Intent into a SignInResult, then turn it
 * into an already completed Task. Failures reach the caller as an AuthException inside the task,
 * not as a thrown exception.
 */
package hwid.auth.signin;

import android.app.Activity;
import android.content.Intent;

import hms.sdk.hwid.utils.AuthLogger;

import org.json.JSONException;

import tasks.api.Task;
import tasks.api.TaskCompletionSource;

/**
 * 此类为构建AuthService，以及解析授权登录结果
 *
 *
 */
public class AuthManager {
    /**
     * 生成第三方APP入口处获取授权登录类的构造器。
     *
     * @param activity activity
     * @return AuthService
     */
    public static AuthService getAuthService(Activity activity) {
        // Built without AuthParams, so its getSignInIntent returns null; signOut does not depend
        // on params.
        return new AuthServiceImpl(activity);
    }

    /**
     * 生成第三方APP入口处获取授权登录类的构造器。
     *
     * @param activity activity
     * @param params  华为Id信息
     * @return AuthService
     */
    public static AuthService getAuthServiceWithParams(Activity activity, AuthParams params) {
        return new AuthServiceImpl(activity, params);
    }

    /**
     * getSignInResultFromIntent
     *
     * @param data getIntent data
     * @return SignInResult
     */
    public static SignInResult getSignInResultFromIntent(Intent data) {
        // Null comes back when the Intent or the extra is missing or the JSON is malformed, so
        // callers must check. An empty extra string still gives a non-null result with success
        // false.
        SignInResult signInResult = null;
        if (data != null && data.hasExtra("HUAWEIID_SIGNIN_RESULT")) {
            String result = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            AuthLogger.info("HuaweiIdAuthManager", "getSignInResultFromIntent resultJson received", false);
            try {
                signInResult = new SignInResult();
                // parseJson returns the same object, so this assignment keeps the instance just
                // created.
                signInResult = signInResult.parseJson(result);
            } catch (JSONException e) {
                AuthLogger.error("HuaweiIdAuthManager", "getSignInResultFromIntent JSONException", true);
                signInResult = null;
            }
        } else {
            AuthLogger.info("HuaweiIdAuthManager", "getSignInResultFromIntent null", true);
        }
        return signInResult;
    }

    /**
     * 解析授权登录结果的回调
     *
     * @param data getIntent data
     * @return Task<AuthInfo>
     */
    public static Task<AuthInfo> parseAuthResultFromIntent(Intent data) {

        AuthException exception;
        TaskCompletionSource<AuthInfo> task = new TaskCompletionSource<AuthInfo>();
        SignInResult signInResult = null;

        signInResult = getSignInResultFromIntent(data);
        if (null == signInResult) {
            AuthLogger.info("HuaweiIdAuthManager", "parseAuthResultFromIntent result null", true);
            // A missing or unparsable result becomes code 404 with "result null".
            exception = new AuthException(404, "result null");
            task.setException(exception);

            return task.getTask();
        }

        // Success needs both the result flag and an AuthInfo. JSON with result true but no
        // "signInHuaweiId" object fails here, and getError then supplies its default 404 error.
        if (signInResult.isSuccess() && (signInResult.getAuthInfo() != null)) {
            AuthLogger.info("HuaweiIdAuthManager", "parseAuthResultFromIntent success", true);
            task.setResult(signInResult.getAuthInfo());
        } else {
            AuthLogger.info("HuaweiIdAuthManager", "parseAuthResultFromIntent fail", true);
            task.setException(signInResult.getError());
        }

        // The task is already complete when returned, holding either the AuthInfo or an
        // AuthException.
        return task.getTask();
    }
}

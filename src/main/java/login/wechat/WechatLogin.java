/*
 * Signs a user in through WeChat and then through the app's own server. callWechatLogin clears the
 * stored password, session id and cookies and starts WeChat authorization; a successful result
 * hands the token info to startWechatLogin, which posts a login hash built by appenInfo.
 * WechatLoginCallback routes network failures to FailRunnable and responses to
 * handleWechatResponse. That method parses the reply on the UI thread and either passes cookies
 * and info to LoginManager or reports the error and calls loginFail. startWechatLogin replaces the
 * shared context field.
 */
package login.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.util.network.CookieUtils;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.WelcomeActivity;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.wxapi.WXAccessTokenInfo;

import app.badge.manager.BadgeViewManager;
import app.common.AppUtils;
import app.common.JsonUtils;
import app.fragment.base.callback.LoadDataCallback;
import app.login.LoginManager;
import app.net2.OkHttpManager;
import app.net2.OkHttpUtil;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ThreadTaskUtil;
import app.picker.PrefsHelper;
import app.ui.text.ActivityBundleUtil;
import app.wechat.share.WeChatManager;
import login.view.LoginView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class WechatLogin {

    /**
     * Receives loading and failure notifications; when it is a LoginActivity it also serves as the
     * context for the server login.
     */
    public LoginView view;
    /**
     * Used for preferences, session, messages and loginFail; replaced by the context passed to
     * startWechatLogin.
     */
    public Context context;


    /**
     * Adds credentials by priority: openid and access_token when a token exists, else unionid,
     * else openid, skipping blank values and the literal "null"; if none qualifies, nothing is
     * added. Example: empty token, unionid "null", openid "o1" appends "openid:o1;".
     */
    private void appenInfo(StringBuffer sb, WXAccessTokenInfo info) {
        if (!TextUtils.isEmpty(info.access_token)) {
            sb.append(String.format("openid:%s;", info.openid));
            sb.append(String.format("access_token:%s", info.access_token));
        } else if (StringUtils.isNoBlank(info.unionid) && !info.unionid.equals("null")) {
            sb.append(String.format("unionid:%s;", info.unionid));
        } else if (StringUtils.isNoBlank(info.openid) && !info.openid.equals("null")) {
            sb.append(String.format("openid:%s;", info.openid));
        }
    }


    public WechatLogin(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Leaves view and context null, so they must be set before callWechatLogin or
     * getSavedLoginName runs.
     */
    public WechatLogin() {
    }

    public void callWechatLogin() {
        PrefsHelper.remove("pwd");
        SessionUtil.getInstanse(context).removeSessionId();
        CookieUtils.removeAllCookie();
        WeChatManager.getInstance().wxLogin(new LoadDataCallback() {
            @Override
            public void loading() {
                view.loading();
            }

            @Override
            public void loadDataSuccess(final Bundle bundle) {
                final WXAccessTokenInfo info = bundle.getParcelable("data");
                // The server login starts only when the view is a LoginActivity, which is then
                // used as the context.
                if (view instanceof LoginActivity) {
                    startWechatLogin((Context) view, info);
                }

            }


            @Override
            public void loadDataFail(Bundle bundle) {
                view.loadDataFail(bundle);
            }
        });
    }

    public String getSavedLoginName() {
        return PrefsHelper.getString(context, "username", "");
    }

    public void phLogin() {
        LoginManager.getInstance().setContext(context).phxLogin();
    }

    /**
     * Posts the hash, for example "loginType:wechat;openid:o1;access_token:t1", along with
     * noencryption set to 1, to the user login endpoint; WechatLoginCallback handles the reply
     * asynchronously.
     */
    public void startWechatLogin(final Context context, final WXAccessTokenInfo info) {
        this.context = context;
        StringBuffer sb = new StringBuffer("loginType:wechat;");
        appenInfo(sb, info);
        String hashStr = sb.toString().trim();
        String url = OkHttpManager.getHost("URL_RESTFUL_USER_LOGIN");
        FormBody body = new FormBody.Builder().add("hash", hashStr)
                .add("noencryption", "1").build();
        final WechatLoginCallback callback = new WechatLoginCallback(this, context, info);
        String sessionPath = SessionUtil.getInstanse(context).getSessionId();
        // Scans the session parts for the logged status; the result is not used.
        if (StringUtils.isNoBlank(sessionPath)) {
            String[] parts = sessionPath.split(";");
            int len = parts.length;
            for (int i = 0; i < len; i++) {
                if (parts[i].contains("logged_status")) {
                    break;
                }
            }
        }
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpUtil.getInstance().enqueue(request, callback, WechatLogin.class.getName());
    }

    private void handleWechatResponse(final Response response, final WXAccessTokenInfo info) throws IOException {
        // Read on the network callback thread before switching to the UI thread, because OkHttp
        // bodies can be read only once and reading blocks.
        final String respText = response.body().string();
        ThreadTaskUtil.runOnUIthread(() -> {
            JsonUtils json = JsonUtils.fromObj(respText);
            // Only the string "true" under success counts; any other reply goes to the failure
            // branch.
            if (json.containsKey("success") && json.getString("success").equals("true")) {

                StringBuilder cookie = new StringBuilder();
                // Joins every Set-Cookie header with ";" after removing "uipsid=deleted"; the
                // headers "a=1" and "uipsid=deleted" give "a=1;;".
                for (String c : response.headers("Set-Cookie")) {
                    if (c.contains("uipsid=deleted")) {
                        c = c.replace("uipsid=deleted", "");
                    }
                    cookie.append(c).append(";");
                }
                // unionid is always overwritten, with an empty string when the reply lacks it.
                if (json.containsKey("unionid")) {
                    info.unionid = json.getString("unionid");
                } else {
                    info.unionid = "";
                }
                if (StringUtils.isNoBlank(info.openid)) {
                    BadgeViewManager.getInstance().initStore(info.openid);
                }
                LoginManager.getInstance().setContext(context).doWechatLoginSuccess(cookie.toString(), info);
            } else {
                Bundle b = new Bundle();
                if (json.containsKey("resultmsg")) {
                    b.putString("msg", json.getString("resultmsg"));
                }
                if (json.containsKey("code")) {
                    b.putString("code", json.getString("code"));
                }
                // status goes under the same key as code, so it replaces code when both are
                // present.
                if (json.containsKey("status")) {
                    b.putInt("code", json.getInt("status"));
                }
                if (b.size() > 0) {
                    ActivityBundleUtil.showErrorMessage(b);
                } else {
                    AppUtils.showMsg(context.getString(R.string.login_exception_fail));
                }

                loginFail(context);
            }


        });
    }


    /**
     * Tells the view through an empty bundle; when the context is the welcome screen, it opens the
     * login screen and closes the welcome screen.
     */
    private void loginFail(Context context) {
        if (null != view) {
            Bundle b = new Bundle();
            view.loadDataFail(b);
        }
        if (context instanceof WelcomeActivity) {
            ((WelcomeActivity) context).startActivity(new Intent(context, LoginActivity.class));
            ((WelcomeActivity) context).finish();
        }

    }

    /**
     * Static callback holding its own references to the login object, context and token info.
     */
    private static class WechatLoginCallback implements Callback {

        private final Context context;
        private final WXAccessTokenInfo info;
        private final WechatLogin wechatLogin;

        public WechatLoginCallback(WechatLogin wechatLogin, Context context, WXAccessTokenInfo info) {
            this.wechatLogin = wechatLogin;
            this.context = context;
            this.info = info;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The message is resolved on the network thread, while showing it and cleanup run on
            // the UI thread.
            String msg = context.getResources().getString(R.string.groupspace_tips_conenct_timeout);
            ThreadTaskUtil.runOnUIthread(new FailRunnable(this, msg));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            wechatLogin.handleWechatResponse(response, info);
        }
    }

    /**
     * Shows the timeout message, then runs loginFail with the context the callback was built with.
     */
    private static class FailRunnable implements Runnable {

        private final WechatLoginCallback callback;
        private final String msg;

        public FailRunnable(WechatLoginCallback callback, String msg) {
            this.callback = callback;
            this.msg = msg;
        }

        @Override
        public void run() {
            AppUtils.showMsg(msg);
            callback.wechatLogin.loginFail(callback.context);
        }
    }

}

/*
 * Keeps the login state of the app: a short-lived token, a long-lived mtoken and the user, and
 * turns the token into cookies for every base URL in mBaseUrlSet. Token validity is measured from
 * timestamps written to preferences, with a window of 1800000 ms for the token and 31104000000 ms
 * for the mtoken. When the token has expired but the mtoken has not, mtokenAuth exchanges the
 * mtoken for a new token. One shared instance comes from get(). It refreshes the token every DELAY
 * ms through TokenRefreshHandler, and also whenever an activity resumes with an empty token but a
 * stored mtoken.
 */
package com.huawei.cbg.phoenix.phoenixoauth.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxMetaData;
import app.picker.PrefsHelper;
import com.huawei.cbg.phoenix.encrypt.aes.PhxAESKeystore;
import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;
import com.huawei.cbg.phoenix.phoenixoauth.PhxOauthLiteActivity;
import com.huawei.cbg.phoenix.phoenixoauth.beans.MtokenAuthResult;
import com.huawei.cbg.phoenix.phoenixoauth.exceptions.PhxOauthConfigException;
import com.huawei.cbg.phoenix.phoenixoauth.utils.PhxOauthUtils;
import com.huawei.cbg.phoenix.util.network.CookieUtils;
import com.huawei.cbg.phoenix.util.thread.PxThreadUtils;
import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhxOauthLiteManager implements IphxOauth {
    public static final String TAG = PhxOauthLiteManager.class.getSimpleName();

    public static final String IS_OAUTH_ENCRYPTED = "is_oauth_encrypted";
    public static final String BASE_URL_HUAWEI = ".corp.example";

    public static final String KEY_STORE_PROVIDER = "AndroidKeyStore";
    //token 的自动刷新时间
    public static final int DELAY = 1800000 - 300000;

    public final Context mContext;

    /**
     * Domains that receive the token cookies; every path that rebuilds it also re-adds the fixed
     * domains from mPhxBaseUrlSet.
     */
    public final Set<String> mBaseUrlSet;
    public final Set<String> mPhxBaseUrlSet;

    /**
     * Holds the JSON form of the token object from setToken; an empty string means there is no
     * usable token.
     */
    public String token = "";
    public String mtoken = "";

    public String uniportalAppId = "";
    public String language = "";
    public GrsBaseInfo mGrsBaseInfo;
    public com.huawei.cbg.phoenix.callback.Callback<PxUser> mLoginCallback;
    public com.huawei.cbg.phoenix.callback.Callback<PxUser> mLogoutCallback;

    public PxUser pxUser;

    /**
     * Tries three sources in order: the cached token if it is under 30 minutes old, then an mtoken
     * exchange, and otherwise both are cleared. In that last case onSuccess still fires, with an
     * empty string.
     */
    public void getToken(com.huawei.cbg.phoenix.callback.Callback<String> callback) {
        if(PhxOauthUtils.isTokenValid(token, "token_timestamp", 1800000L)) {
            callback.onSuccess(token);
        } else if(PhxOauthUtils.isTokenValid(mtoken, "mtoken_timestamp", 31104000000L)) {
            PhxOauthUtils.mtokenAuth(mtoken, new ResultCallback<MtokenAuthResult>() {
                @Override
                public void onResponse(Response<MtokenAuthResult> response) {
                    MtokenAuthResult authResult = response.getBody();
                    if (authResult != null) {
                        //清除之前的cookie
                        CookieUtils.removeAllCookie();
                        // setToken also restarts the 30-minute window and writes the new cookies,
                        // after the old cookies were removed on the line above.
                        setToken(PhX.gson().toJson(authResult.getToken()));
                        callback.onSuccess(token);
                        return;
                    }
                    callback.onFailure(0, "failed to get token");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callback.onFailure(0, throwable.getMessage());
                }
            });
        } else {
            // Clearing goes through the setters, so both timestamps are reset, the empty token is
            // written as cookies and an encrypted empty mtoken is stored.
            setToken("");
            setMtoken("");
            callback.onSuccess(this.token);
        }
    }

    @Override
    public void login(com.huawei.cbg.phoenix.callback.Callback<PxUser> callback) {
        try {
            PhxOauthUtils.checkPhxOauthConfig();
        } catch (PhxOauthConfigException e) {
            callback.onFailure(e.getErrorCode(), e.getMessage());
            return;
        }
        // The metadata value may carry a "uniportal_app_id=" prefix. The full string goes to the
        // activity, and only the stripped id is kept; for example "uniportal_app_id=abc" keeps
        // "abc".
        String urlParam = PxMetaData.getStringFromMetaData("uniportal_app_id");
        uniportalAppId = urlParam.replace("uniportal_app_id=", "");
        // Stored so the login result can be delivered later through getLoginCallback.
        mLoginCallback = callback;
        launchLoginActivity(0, urlParam);
        // The refresh loop starts as soon as the activity is launched, before the login result is
        // known.
        beginAutoRefresh();
    }

    @Override
    public void autoLogin(com.huawei.cbg.phoenix.callback.Callback<PxUser> callback) {
        // Reads the mtoken from preferences rather than memory, so a session persisted by
        // setMtoken can be restored after a restart.
        mtoken = getMtokenFromSp();
        if (PhxOauthUtils.isTokenValid(mtoken, "mtoken_timestamp", 31104000000L)) {
            PhxOauthUtils.mtokenAuth(mtoken, new ResultCallback<MtokenAuthResult>() {
                @Override
                public void onResponse(Response<MtokenAuthResult> response) {
                    MtokenAuthResult authResult = response.getBody();
                    if (authResult != null) {
                        //清除之前的cookie
                        CookieUtils.removeAllCookie();
                        setToken(PhX.gson().toJson(authResult.getToken()));
                        pxUser = authResult.getUserinfo();
                        callback.onSuccess(pxUser);
                        beginAutoRefresh();
                        return;
                    }
                    callback.onFailure(0, "login failed");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callback.onFailure(0, throwable.getMessage());
                }
            });
        } else {
            String errorMessage = "You have not login, Please login!";
            // 11006 is the error code reported when no valid mtoken exists.
            callback.onFailure(11006, errorMessage);
        }
    }

    @Override
    public void logout(com.huawei.cbg.phoenix.callback.Callback<PxUser> callback) {
        mLogoutCallback = callback;
        // Flag 1 asks the activity to log out. uniportalAppId is still empty here unless login ran
        // on this instance.
        launchLoginActivity(1, uniportalAppId);
    }

    public String getToken() {
        // Returns the token only within 1800000 ms of the last setToken. Otherwise it clears it,
        // which also writes a fresh timestamp and empty cookies.
        if (PhxOauthUtils.isTokenValid(this.token, "token_timestamp", 1800000L)) {
            return this.token;
        } else {
            setToken("");
            return "";
        }
    }

    public String getMtoken() {
        // Same rule as getToken(), with a window of 31104000000 ms for the mtoken.
        if (PhxOauthUtils.isTokenValid(mtoken, "mtoken_timestamp", 31104000000L)) {
            return mtoken;
        } else {
            setMtoken("");
            return "";
        }
    }

    @Override
    public PxUser getUserInfo() {
        return pxUser;
    }

    public com.huawei.cbg.phoenix.callback.Callback<PxUser> getLoginCallback() {
        return mLoginCallback;
    }

    public com.huawei.cbg.phoenix.callback.Callback<PxUser> getLogoutCallback() {
        return mLogoutCallback;
    }

    public PhxOauthLiteManager setLanguage(String lang) {
        this.language = lang;
        return this;
    }

    public String getLanguage() {
        return this.language;
    }

    public PhxOauthLiteManager setBaseRequestUrl(String... baseUrl) {
        return setBaseRequestUrl(Arrays.asList(baseUrl));
    }

    /**
     * Replaces the caller's domains but keeps the fixed ones. setToken(token) then pushes the
     * current token to the new set, which also resets token_timestamp to now.
     */
    public PhxOauthLiteManager setBaseRequestUrl(Collection<String> urlCollection) {
        mBaseUrlSet.clear();
        mBaseUrlSet.addAll(urlCollection);
        mBaseUrlSet.addAll(mPhxBaseUrlSet);
        setToken(token);
        return this;
    }

    /**
     * Reuses the module registered under IphxOauth when it is this type. Otherwise it builds one
     * from the application context and registers it, so later calls get the same instance.
     */
    public static PhxOauthLiteManager get() {
        IphxOauth manager = PhX.module(IphxOauth.class);
        if (manager instanceof PhxOauthLiteManager) {
            return (PhxOauthLiteManager) manager;
        }
        manager = new PhxOauthLiteManager(PhX.getApplicationContext());
        PhX.registerModule(IphxOauth.class, manager);
        return (PhxOauthLiteManager)manager;
    }

    /**
     * Stamping the time here is what getToken() and the refresh loop measure the 30-minute
     * validity against.
     */
    public void setToken(String token) {
        this.token = token;
        PrefsHelper.put("token_timestamp", String.valueOf(System.currentTimeMillis()));
        List<String> cookieList = PhxOauthUtils.tokenToCookies(token);
        for (String baseUrl : mBaseUrlSet) {
            CookieUtils.saveCookie(baseUrl, cookieList);
        }
    }

    /**
     * Deletes the keystore entry named "mtoken" before encrypting under that alias. A failed
     * delete is only logged and encryption still runs.
     */
    public void setMtoken(String mtoken) {
        this.mtoken = mtoken;
        PrefsHelper.put("mtoken_timestamp", String.valueOf(System.currentTimeMillis()));
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER);
            keyStore.load(null);
            keyStore.deleteEntry("mtoken");
            PhX.log().i("PhxKeystore", "delete keystore: " + "mtoken");
        } catch (CertificateException | IOException | NoSuchAlgorithmException | KeyStoreException e) {
            PhX.log().e(TAG, e.getMessage());
        }
        String encryptMtoken = PhxAESKeystore.encrypt("mtoken", mtoken);
        PrefsHelper.put("mtoken", encryptMtoken);
        // The flag tells getMtokenFromSp that the stored value is ciphertext and must be
        // decrypted.
        PrefsHelper.put(IS_OAUTH_ENCRYPTED, Boolean.TRUE);
    }

    private String getMtokenFromSp() {
        mtoken = PrefsHelper.getString(mContext, "mtoken", "");
        // The flag defaults to false, so a value stored without it is returned as plain text.
        boolean isOauthEncrypted = (Boolean) PrefsHelper.get(IS_OAUTH_ENCRYPTED, Boolean.FALSE);
        if (isOauthEncrypted) {
            mtoken = PhxAESKeystore.decrypt("mtoken", mtoken);
        }
        return mtoken;
    }

    /**
     * Passing true installs the OAuth cookie processor. Passing false restores the one captured in
     * the constructor, if there was one.
     */
    public void enableCookieProcess(boolean enable){
        if(enable){
            PhX.registerModule(IPxHttpsCookieProcess.class, new PhxOauthHttpsCookieProcess());
        }else{
            if(defaultCookieProcess != null){
                PhX.registerModule(IPxHttpsCookieProcess.class, defaultCookieProcess);
            }
        }
    }

    public final IPxHttpsCookieProcess defaultCookieProcess;

    /**
     * Each message runs the callback form of getToken on the shared instance. Message 0 is
     * rescheduled after DELAY whether that succeeds or fails, so the loop runs until
     * removeMessages clears it.
     */
    public static class TokenRefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            get().getToken(new com.huawei.cbg.phoenix.callback.Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    TokenRefreshHandler.this.sendEmptyMessageDelayed(0, DELAY);
                }

                @Override
                public void onFailure(int errorCode, String error) {
                    TokenRefreshHandler.this.sendEmptyMessageDelayed(0, DELAY);
                }
            });
        }
    }

    public TokenRefreshHandler handler;

    private void beginAutoRefresh() {
        // Removing pending messages first keeps repeated login or autoLogin calls from starting
        // parallel loops. DELAY is 1800000 − 300000 = 1500000 ms, which is 25 minutes, five
        // minutes before the token window ends.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, DELAY);
    }

    public PhxOauthLiteManager(Context context) {
        mContext = context;
        mBaseUrlSet = new HashSet<>();
        mPhxBaseUrlSet = new HashSet<>();
        defaultCookieProcess = PhX.httpsCookieProcess();
        // The handler is built on the UI thread, so its messages are handled on that thread's
        // looper.
        PxThreadUtils.runOnUiThread(() -> handler = new TokenRefreshHandler());
        // GRS setup runs in the background. initGrs returns early once mGrsBaseInfo is set and
        // only logs if GRS classes cannot be loaded.
        PxThreadUtils.postOnBackground(() -> initGrs());
        initPhxBaseUrlSet();
        registTokenRefreshCallback();
    }

    /**
     * 在Activity resume时，检查Token是否过期，已过期则主动刷新一次
     */
    private void registTokenRefreshCallback() {
        // The resume hook is registered only when the application context is an Application.
        if (mContext == null || !(mContext.getApplicationContext() instanceof Application)) {
            return;
        }
        Application app = (Application) mContext.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                //检查token有效性，token无效说明需要重新登录或刷新
                if (!TextUtils.isEmpty(getToken())) {
                    return;
                }
                //mToken无效说明之前从未登录过
                if (TextUtils.isEmpty(getMtokenFromSp())) {
                    return;
                }
                // Reaching this point means the token is empty but an mtoken is stored. The
                // exchange result is only logged.
                getToken(new com.huawei.cbg.phoenix.callback.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        PhX.log().i(TAG, "refreshToken success");
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        PhX.log().i(TAG, "refreshToken failed, error = " + error);
                    }
                });
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    private void initPhxBaseUrlSet() {
        // Seeds both sets with the fixed domain, so cookies are written there even before
        // setBaseRequestUrl is called.
        mPhxBaseUrlSet.add(BASE_URL_HUAWEI);
        mBaseUrlSet.addAll(mPhxBaseUrlSet);
    }

    private void initGrs() {
        if (mGrsBaseInfo != null) {
            return;
        }
        try {
            mGrsBaseInfo = new GrsBaseInfo();
            mGrsBaseInfo.setAppName(PxMetaData.getMetaDataString("phxGrsAppName"));
            mGrsBaseInfo.setCountrySource(PxMetaData.getMetaDataString("phxGrsCountrySource"));
            GrsApi.grsSdkInit(mContext, mGrsBaseInfo);
        } catch (NoClassDefFoundError e) {
            PhX.log().i(TAG, e.getMessage());
        }
    }


    /**
     * Flag 0 means login and 1 means logout. FLAG_ACTIVITY_NEW_TASK is required because mContext
     * may be a non-activity context, such as the application context.
     */
    private void launchLoginActivity(int flag, String urlParam) {
        Intent intent = new Intent(mContext, PhxOauthLiteActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("uniportal_app_id", urlParam);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}

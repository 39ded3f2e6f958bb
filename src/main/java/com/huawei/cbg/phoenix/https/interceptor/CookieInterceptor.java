/*
 * Attaches stored cookies to requests that ask for them, runs an auto-login through the injected
 * IPxHttpsCookieProcess when the local cookie has expired or the server reports an expired
 * session, and saves Set-Cookie values from successful responses. intercept records the oid header
 * and hands off to getResponse, which either returns a synthetic error response from buildResponse
 * or proceeds down the chain, and on an expired-session reply logs in and retries once on a cloned
 * call. Logins are coordinated through mLock and isAutoLogin: this object is the login callback,
 * and onSuccess or onFailure clears the flag and wakes waiting threads.
 */
package com.huawei.cbg.phoenix.https.interceptor;

import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import app.picker.PrefsHelper;
import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;
import com.huawei.cbg.phoenix.face.login.beans.User;
import com.huawei.cbg.phoenix.https.common.PxHttpsUtil;
import com.huawei.cbg.phoenix.https.common.PxResultCode;
import com.huawei.cbg.phoenix.log.PxOidManager;
import com.huawei.cbg.phoenix.util.PxStringUtils;
import com.huawei.cbg.phoenix.util.network.CookieUtils;

import com.huawei.hms.framework.network.restclient.hwhttp.Headers;
import app.net.call.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.MediaType;
import app.net.call.RealInterceptorChain;
import app.net.call.Request;
import app.net.call.Response2;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookieInterceptor implements Interceptor, Callback<User> {
    public static final String NEED_COOKIE = "needCookie";
    public static final String TAG = "CookieInterceptor";
    /**
     * Monitor for the login gate; autoLogin(String) waits on it and both callbacks notify on it.
     */
    public final Object mLock = new Object();
    /**
     * needCookie header value per URL, held only while that URL's request is in flight.
     */
    public final Map<String, String> mNeedCookies = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Start time in milliseconds of the last auto-login; the default 0 lets the first call through
     * the 6-second gate.
     */
    public long mLastAutoLoginTime;
    /**
     * Volatile because getResponse and waitAutoLogin read it without holding mLock.
     */
    public volatile boolean isAutoLogin;
    /**
     * May be null; autoLogin then fails at once through the callback.
     */
    public IPxHttpsCookieProcess login;

    public CookieInterceptor(IPxHttpsCookieProcess login) {
        this.login = login;
    }

    @Override
    public Response2 intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        String url = request.getUrl().url();
        PhX.log().d(TAG, "url host=" + url);

        final Headers headerMap = request.getHeaders();
        Map<String, List<String>> map = headerMap.toMultimap();
        PhX.log().d(TAG, "url headers=" + map.keySet().toString());

        // The group header selects which cookie store CookieUtils reads and writes.
        final String group = headerMap.get("group");

        if (!TextUtils.isEmpty(request.getHeaders().get("phoenixOid"))) {
            // 通过http保存网络请求Oid,在崩溃或异常时使用
            PxOidManager.getInstance().put(request.getHeaders().get("phoenixOid"));
        }

        // 获取Cookie并添加
        return getResponse(chain, request, url, headerMap, group, PxHttpsUtil.onlyIfCached(request),
                request.toBuilder());
    }

    /**
     * A non-null cookieResponse means a synthetic error response that is returned without
     * contacting the server; null means the request goes down the chain.
     */
    private Response2 getResponse(Chain chain, Request request, String url, Headers headerMap,
            String group, boolean onlyIfCached, Request.RequestBuilder requestBuilder)
            throws IOException {
        Response2 cookieResponse = null;
        // Cookie handling and login happen only for requests flagged as needing a cookie and not
        // restricted to the cache.
        if (PxHttpsUtil.needCookie(headerMap) && !onlyIfCached) {
            if (!isModifiedPasswordError()) {
                boolean isExpired = CookieUtils.localCookieIsExpired(group);
                // Returns null unless login is blocked by a password error, so the request
                // normally continues with the cookie added below.
                cookieResponse = getResponse(chain, group, cookieResponse, isExpired);
                addCookie(url, requestBuilder, group);
            } else {
                cookieResponse = buildResponse(chain, PxResultCode.ERROR_LOGIN_PASSWORD,
                        "You may be modified password.");
            }
        }
        Response2 response = cookieResponse;

        if (response == null) {
            // Removing the needCookie header keeps the internal flag from being sent to the
            // server; the recorded value is dropped again at the end of this block.
            mNeedCookies.put(url, headerMap.get(NEED_COOKIE));
            requestBuilder.removeHeader(NEED_COOKIE);
            response = chain.proceed(requestBuilder.build());
            // The server reported an expired session; only requests that asked for a cookie are
            // retried after a login, others get an ERROR_LOGIN_COOKIE_EXPIRED response.
            if (isResponseCookieExpired(response.getHeaders()) && !onlyIfCached) {
                if ("true".equalsIgnoreCase(headerMap.get(NEED_COOKIE))) {
                    response = getResponseFromLogin(chain, request, url, group);
                } else {
                    // 当请求响应头表示Cookie过期时, 且请求头不要求拼接Cookie
                    response = buildResponse(chain, PxResultCode.ERROR_LOGIN_COOKIE_EXPIRED,
                            "this url need cookies,please set 'needCookie' to true.");
                }
            }

            // Cache-only responses do not update the cookie store.
            if (!onlyIfCached) {
                saveCookie(url, response, group);
            }
            mNeedCookies.remove(url);
        }

        return response;
    }

    /**
     * A thread that finds the cookie expired while no login is running starts one; startLogin
     * blocks that thread until the login ends. Any thread that saw a login in progress then polls
     * in waitAutoLogin, e.g. thread A starts a login and waits on mLock while thread B, seeing
     * isAutoLogin true, polls every 100 ms for up to 6 seconds.
     */
    private Response2 getResponse(Chain chain, String group, Response2 loginResp, boolean isExpired) {
        Response2 cookieResponse = loginResp;
        if (isAutoLogin || isExpired) {
            if (isExpired && !isAutoLogin) {
                PhX.log().i(TAG, "local cookie expired.");
                cookieResponse = startLogin(chain, group);
            }

            waitAutoLogin();
        }
        return cookieResponse;
    }

    /**
     * Retries exactly once: after a login that returned no error, the original request is rebuilt
     * with the new cookie and the needCookie header and sent on a clone of the current call. Any
     * exception from the retry, including a chain that is not a RealInterceptorChain, becomes an
     * ERROR_AUTO_LOGIN response carrying the exception message.
     */
    private Response2 getResponseFromLogin(Chain chain, Request request, String url, String group)
            throws IOException {
        Response2 cookieResponse = startLogin(chain, group);

        if (cookieResponse == null && !isModifiedPasswordError()) {
            Request.RequestBuilder requestBuilder = request.toBuilder();
            addCookie(url, requestBuilder, group);
            requestBuilder.addHeader(NEED_COOKIE, "true");
            try {
                RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
                cookieResponse = realInterceptorChain.proceedWithCall(requestBuilder.build(),
                        realInterceptorChain.getCall().clone());
            } catch (Exception e) {
                cookieResponse = buildResponse(chain, PxResultCode.ERROR_AUTO_LOGIN, e.getMessage());
            }
        }

        return cookieResponse;
    }

    /**
     * Builds a local response whose code is a PxResultCode value and whose headers are copied from
     * the request. The body declares a JSON type and a length equal to the message's character
     * count (0 for null) but is given no content.
     */
    private Response2 buildResponse(Chain chain, int code, String message) {
        Response2.ResponseBuilder responseBuilder = new Response2.ResponseBuilder();
        ResponseBody.Builder builder = new ResponseBody.Builder();
        builder.contentType(MediaType.parse("application/json; charset=utf-8").toString());
        builder.contentLength(message == null ? 0 : message.length());
        responseBuilder.body(builder.build());
        responseBuilder.headers(chain.request().getHeaders());
        responseBuilder.code(code);
        responseBuilder.message(message);

        return responseBuilder.build();
    }

    private boolean needCookie(String url) {
        return "true".equalsIgnoreCase(mNeedCookies.get(url));
    }

    /**
     * A null header set counts as not expired.
     */
    private boolean isResponseCookieExpired(Headers headers) {
        if (null != headers) {
            String responseCode = headers.get("magRequestStatus");
            return "11005".equals(responseCode) || "1000".equals(responseCode);
        }
        return false;
    }

    private void addCookie(String url, Request.RequestBuilder builder, String group) {
        String cookie = PxStringUtils.null2String(CookieUtils.getCookie(url, group));
        // Only the cookie length is logged, keeping its value out of the log.
        PhX.log().i(TAG, "addCookie, cookie length=" + cookie.length());
        builder.addHeader("cookie", cookie);
    }

    private void saveCookie(String url, Response2 response, String group) {
        // Only successful responses from URLs other than logout store their Set-Cookie values.
        if (null != response && response.isSuccessful() && !PxHttpsUtil.isLogout(url)) {
            CookieUtils.saveCookie(url, response.getHeaders().values("Set-Cookie"), group);
        }
    }

    private void autoLogin(String group, Callback callback) {
        PhX.log().i(TAG, "CookieInterceptor.autoLogin");
        PrefsHelper.put("_cookieExpiredDateTime", "");
        PrefsHelper.put("_cookieExpiredDateTime_" + null,
                "");
        // Without a login module the callback fails immediately; since autoLogin(String) calls
        // this while holding mLock, the reentrant onFailure clears isAutoLogin before the wait
        // loop starts, so that thread does not block.
        if (null != login) {
            login.autoLogin(group, callback);
        } else {
            callback.onFailure(PxResultCode.ERROR_LOGIN_COOKIE_EXPIRED, "no login module set");
        }
    }

    @Override
    public void onSuccess(User result) {
        PhX.log().i(TAG, "autoLogin success");
        synchronized (mLock) {
            isAutoLogin = false;
            mLock.notifyAll();
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        PhX.log().i(TAG, "autoLogin failure:" + msg);
        synchronized (mLock) {
            isAutoLogin = false;
            mLock.notifyAll();
        }
    }

    private boolean isModifiedPasswordError(){
        // The preference defaults to 0, so without a stored value no password error is reported.
        Integer loginCode = (Integer) PrefsHelper.get("loginCode", 0);
        return loginCode != null && PxResultCode.ERROR_LOGIN_PSD_ERR == loginCode;
    }

    /**
     * Synchronized on the interceptor, so a second thread waits until the first login call returns
     * and then usually falls inside the 6-second window and skips.
     */
    private synchronized Response2 startLogin(Chain chain, String group) {
        Response2 cookieResponse = null;
        if (!isModifiedPasswordError()) {
            autoLogin(group);
        } else {
            cookieResponse = buildResponse(chain, PxResultCode.ERROR_LOGIN_PASSWORD,
                    "You may be modified password.");
        }
        return cookieResponse;
    }

    /**
     * Starts a login only when more than 6 seconds have passed since the last start. Example: a
     * login at t=10000 ms; a call at t=14000 gives 4000 and skips without waiting (isWait stays
     * false); a call at t=17000 gives 7000 and starts a new login. The starting thread then waits
     * on mLock in a loop, which also handles spurious wakeups, until a callback clears
     * isAutoLogin; an interrupt restores the flag and stops waiting.
     */
    private void autoLogin(String group) {
        boolean isWait = false;
        synchronized (mLock) {
            long time = System.currentTimeMillis();
            if (mLastAutoLoginTime == -1 || time - mLastAutoLoginTime > 6 * 1000) {
                PhX.log().i(TAG, "autoLogin");
                mLastAutoLoginTime = time;
                isAutoLogin = true;
                isWait = true;

                autoLogin(group, CookieInterceptor.this);
            } else {
                PhX.log().i(TAG, "skip autoLogin");
            }

            while (isWait && isAutoLogin) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    PhX.log().e(TAG, "", e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * Polls every 100 ms for at most 6000 ms and then continues whether or not the login finished,
     * so the request goes on with whatever cookie is stored.
     */
    private void waitAutoLogin() {
        PhX.log().i(TAG, "waitAutoLogin");
        long time = System.currentTimeMillis();
        while ((System.currentTimeMillis() - time < 6000) && isAutoLogin) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                PhX.log().e(TAG, "", e);
                Thread.currentThread().interrupt();
                break;
            }
        }
        PhX.log().i(TAG, "waitAutoLogin, continue");
    }
}

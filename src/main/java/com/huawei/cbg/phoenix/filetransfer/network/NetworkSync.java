/*
 * Performs requests and returns their outcome to the caller as a NetworkResponse. Each operation
 * validates its arguments, logs a start line and calls check. Only a null from check lets it build
 * an OkHttpRequest and return OkHttpHelper.execute's response; otherwise the failure response from
 * check is returned unchanged. check covers no internet and a missing cookie for requests the
 * headers mark as needing login. Upload validation reuses NetworkAsync.checkParameters.
 */
package com.huawei.cbg.phoenix.filetransfer.network;

import static com.huawei.cbg.phoenix.filetransfer.network.NetworkConstants.CODE_COOKIE_EXPIRED;
import static com.huawei.cbg.phoenix.filetransfer.network.NetworkConstants.CODE_NO_NETWORK;
import static com.huawei.cbg.phoenix.filetransfer.network.NetworkConstants.HEADER_GROUP;
import static com.huawei.cbg.phoenix.filetransfer.network.NetworkConstants.HEADER_NEED_COOKIE;
import static com.huawei.cbg.phoenix.filetransfer.network.NetworkConstants.MESSAGE_COOKIE_EXPIRED;
import static com.huawei.cbg.phoenix.filetransfer.network.NetworkConstants.MESSAGE_NO_NETWORK;
import static com.huawei.cbg.phoenix.filetransfer.network.NetworkUtils.buildStart;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.filetransfer.network.okhttp.OkHttpHelper;
import com.huawei.cbg.phoenix.filetransfer.network.okhttp.request.OkHttpRequest;
import com.huawei.cbg.phoenix.https.common.PxNetworkUtils;
import app.picker.MapUtils;
import com.huawei.cbg.phoenix.util.PxStringUtils;
import com.huawei.cbg.phoenix.util.network.CookieUtils;

import java.io.File;
import java.util.Map;

public class NetworkSync implements NetworkContract.INetworkSync {
    public static final String TAG = "NetworkSync";
    public static final String UPLOAD_STR = "upload";
    public static final String URL_IS_EMPTY = "url is empty.";

    /**
     * No instance fields, so this one shared instance serves every caller.
     */
    public static final NetworkSync sInstance = new NetworkSync();

    /**
     * Returns null when the request may proceed, or else a ready failure response. Internet is
     * tested first, so an offline device gets CODE_NO_NETWORK whatever its cookie state. The
     * cookie test runs only when headers is null or has no "group" key. Example: headers
     * {"needCookie":"false"} makes isNeedLogin false, so check returns null. Null headers make it
     * true, and CODE_COOKIE_EXPIRED is returned when CookieUtils.hasCookie reports no cookie for
     * the url.
     */
    private NetworkResponse check(String url, Map<String, String> headers) {
        if (!PxNetworkUtils.hasInternet(PhX.getApplicationContext())) {
            return new NetworkResponse(CODE_NO_NETWORK, new RuntimeException(MESSAGE_NO_NETWORK));
        }
        if (headers == null || !headers.containsKey(HEADER_GROUP)) {
            if (isNeedLogin(headers) && !CookieUtils.hasCookie(url, MapUtils.getString(headers, HEADER_GROUP))) {
                return new NetworkResponse(CODE_COOKIE_EXPIRED, new RuntimeException(MESSAGE_COOKIE_EXPIRED));
            }
        }
        return null;
    }

    public static NetworkSync getInstance() {
        return sInstance;
    }

    /**
     * True unless headers has a needCookie entry whose value is not exactly "true". Null, empty,
     * or no key all count as needing login. "false" and "TRUE" both give false, because equals is
     * case-sensitive.
     */
    private boolean isNeedLogin(Map<String, String> headers) {
        return headers == null || headers.isEmpty() || !headers.containsKey(HEADER_NEED_COOKIE)
                || "true".equals(headers.get(HEADER_NEED_COOKIE));
    }

    @Override
    public <T> NetworkResponse<T> delete(String url, Map<String, String> headers, Map<String, String> params,
                                         Class<T> clazz) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        PhX.log().i(TAG, buildStart(Network.class, "delete", url, headers));
        // check builds its failures with the (code, exception) constructor, so result is null.
        // Returning the raw response as NetworkResponse<T> therefore never gives the caller a
        // result of the wrong type.
        NetworkResponse response = check(url, headers);
        if (null == response) {
            // Built without progress(), since the sync delete and get take no NetworkProgress.
            return OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).params(params)
                    .headers(headers).delete().build(), clazz);
        }
        return response;
    }

    @Override
    public <T> NetworkResponse<T> get(String url, Map<String, String> headers, Map<String, String> params,
                                      Class<T> clazz) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        PhX.log().i(TAG, buildStart(Network.class, "get", url, headers));
        NetworkResponse response = check(url, headers);
        if (null == response) {
            return OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).params(params)
                    .headers(headers).get().build(), clazz);
        }
        return response;
    }

    @Override
    public <T> NetworkResponse<T> post(String url, Map<String, String> headers, String body, Class<T> clazz,
                                       NetworkProgress callback) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        PhX.log().i(TAG, buildStart(Network.class, "post", url, headers));
        NetworkResponse response = check(url, headers);
        if (null == response) {
            // The progress listener is attached for this body-carrying call and may be null if the
            // caller passes none.
            return OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).body(body).headers(headers)
                    .progress(callback).post().build(), clazz);
        }
        return response;
    }

    @Override
    public <T> NetworkResponse<T> post(String url, Map<String, String> headers, Map<String, String> body, Class<T> clazz,
                                       NetworkProgress callback) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        // Labelled "form" in the log; the map is sent through form() rather than post().
        PhX.log().i(TAG, buildStart(Network.class, "form", url, headers));
        NetworkResponse response = check(url, headers);
        if (null == response) {
            return OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).body(body).headers(headers)
                    .progress(callback).form().build(), clazz);
        }
        return response;
    }

    @Override
    public <T> NetworkResponse<T> put(String url, Map<String, String> headers, String body, Class<T> clazz,
                                      NetworkProgress callback) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        // Same as the string post but built with put().
        PhX.log().i(TAG, buildStart(Network.class, "put", url, headers));
        NetworkResponse response = check(url, headers);
        if (null == response) {
            return OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).body(body).headers(headers)
                    .progress(callback).put().build(), clazz);
        }
        return response;
    }

    @Override
    public <T> NetworkResponse<T> upload(String url, Map<String, String> headers, File file, Class<T> clazz,
                                         NetworkProgress callback) {
        // Validation runs before logging and the network check, so a missing file is reported
        // without touching the network.
        NetworkAsync.checkParameters(url, file);
        PhX.log().i(TAG, buildStart(Network.class, UPLOAD_STR, url, headers, file));
        NetworkResponse response = check(url, headers);
        if (null == response) {
            return OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).file(file)
                    .headers(headers).progress(callback).post().build(), clazz);
        }
        return response;
    }

    @Override
    public <T> NetworkResponse<T> upload(String url, Map<String, String> headers, Map<String, String> datas,
                                         Map<String, File> files, Class<T> clazz, NetworkProgress callback) {
        // Passes when one of datas or files is null, but not both; map entries are not checked.
        NetworkAsync.checkParameters(url, files, datas);
        PhX.log().i(TAG, buildStart(Network.class, UPLOAD_STR, url, headers, datas, files));
        NetworkResponse response = check(url, headers);
        if (null == response) {
            return OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).datas(datas).files(files)
                    .headers(headers).progress(callback).post().build(), clazz);
        }
        return response;
    }

    @Override
    public <T> NetworkResponse<T> upload(String url, Map<String, String> headers, File[] files, Class<T> clazz,
                                         NetworkProgress callback) {
        // Needs a non-empty array; checking stops at the first null element.
        NetworkAsync.checkParameters(url, files);
        PhX.log().i(TAG, buildStart(Network.class, UPLOAD_STR, url, headers, (Object[]) files));
        NetworkResponse response = check(url, headers);
        if (null == response) {
            return OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).files(files)
                    .headers(headers).progress(callback).post().build(), clazz);
        }
        return response;
    }

}

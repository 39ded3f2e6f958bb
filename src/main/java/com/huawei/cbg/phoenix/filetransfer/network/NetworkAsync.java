/*
 * Starts HTTP calls whose outcome goes to a NetworkCallback instead of being returned. Each public
 * operation validates its arguments, logs a start line built by NetworkUtils.buildStart, and asks
 * check whether the device has internet. Only then does it build an OkHttpRequest for the matching
 * HTTP method and pass it to OkHttpHelper.execute with the callback, group, tag and start time.
 * When there is no internet the request is never built, and the failure is sent to the callback
 * instead. NetworkSync also calls the static checkParameters overloads, so changing them changes
 * upload validation in both classes.
 */
package com.huawei.cbg.phoenix.filetransfer.network;

import static com.huawei.cbg.phoenix.filetransfer.network.NetworkConstants.CODE_NO_NETWORK;
import static com.huawei.cbg.phoenix.filetransfer.network.NetworkConstants.MESSAGE_NO_NETWORK;
import static com.huawei.cbg.phoenix.filetransfer.network.NetworkUtils.buildStart;
import static com.huawei.cbg.phoenix.filetransfer.network.NetworkUtils.callbackIsInMainThread;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.filetransfer.network.callback.NetworkCallback;
import com.huawei.cbg.phoenix.filetransfer.network.okhttp.OkHttpHelper;
import com.huawei.cbg.phoenix.filetransfer.network.okhttp.request.OkHttpRequest;
import com.huawei.cbg.phoenix.https.common.PxNetworkUtils;
import com.huawei.cbg.phoenix.util.PxStringUtils;

import java.io.File;
import java.util.Map;

/**
 * Has no instance fields; every call works only from its arguments, which is why one shared
 * instance is enough.
 */
public class NetworkAsync implements NetworkContract.INetworkAsync {
    public static final String TAG = "NetworkAsync";
    public static final String UPLOAD_STR = "upload";
    public static final String URL_IS_EMPTY = "url is empty.";
    public static final NetworkAsync NETWORK_ASYNC = new NetworkAsync();

    /**
     * Runs before every request. When there is no internet it sends CODE_NO_NETWORK and a
     * RuntimeException carrying MESSAGE_NO_NETWORK to the callback through
     * OkHttpHelper.sendFailCallback, then returns false, and callers skip execute. Unlike
     * NetworkSync.check it does not look at cookies or the needCookie header. Group, tag and
     * startTime are forwarded unchanged so the failure is reported under the same identifiers the
     * request would have used.
     */
    private boolean check(String url, Map<String, String> headers, NetworkCallback callback, String group, String tag,
                          long startTime) {
        if (!PxNetworkUtils.hasInternet(PhX.getApplicationContext())) {
            // String concatenation prints the headers map with its toString, so a null map logs as
            // "null".
            PhX.log().i(TAG, "no internet url:" + url + ",headers:" + headers);
            OkHttpHelper.getInstance().sendFailCallback(callbackIsInMainThread(callback), CODE_NO_NETWORK,
                    new RuntimeException(MESSAGE_NO_NETWORK), callback, group, tag, startTime);
            return false;
        }
        return true;
    }

    /**
     * Validates a single-file upload. The url must be non-null and not blank after trim, so "  "
     * fails. The file must be non-null, must exist and must not be a directory. Each problem is
     * reported through PxStringUtils.illegalArgument.
     */
    public static void checkParameters(String url, File file) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        if (file == null) {
            PxStringUtils.illegalArgument("file is null.");
            // This return keeps file.exists() from being called on a null file if illegalArgument
            // returns normally.
            return;
        }
        if (!file.exists()) {
            PxStringUtils.illegalArgument(file.toString() + " is not exists.");
        }
        if (file.isDirectory()) {
            PxStringUtils.illegalArgument(file.toString() + " is directory.");
        }
    }

    /**
     * Validates a multipart upload. It fails only when both maps are null, so one null map, or two
     * empty maps, pass. Neither map's entries nor the existence of its files is checked here. The
     * maps are checked before the url, the reverse of the other overloads.
     */
    public static void checkParameters(String url, Map<String, File> files, Map<String, String> datas) {
        if (datas == null && files == null) {
            PxStringUtils.illegalArgument("there hasn't files or datas");
        }
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
    }

    /**
     * Validates a file-array upload. A null or zero-length array fails; otherwise each element is
     * checked for null, existence and being a directory.
     */
    public static void checkParameters(String url, File[] files) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        if (files == null || files.length == 0) {
            PxStringUtils.illegalArgument("there hasn't files.");
        } else {
            for (File file : files) {
                if (file == null) {
                    PxStringUtils.illegalArgument("file is null.");
                    // Stops at the first null entry, so later entries are not checked. Without it,
                    // file.exists() would be called on null.
                    break;
                }
                if (!file.exists()) {
                    PxStringUtils.illegalArgument(file.toString() + " isn't exists.");
                }
                if (file.isDirectory()) {
                    PxStringUtils.illegalArgument(file.toString() + " is directory.");
                }
            }
        }
    }

    public static NetworkAsync getInstance() {
        return NETWORK_ASYNC;
    }

    /**
     * The url check runs before logging, so a blank url is reported before anything is logged or
     * the network is checked. The params map goes to the builder's params, not a body.
     */
    @Override
    public void delete(String url, Map<String, String> headers, Map<String, String> params,
                       NetworkCallback callback, String group, String tag, long startTime) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        PhX.log().i(TAG, buildStart(Network.class, "delete", url, headers));
        if (check(url, headers, callback, group, tag, startTime)) {
            OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).params(params).headers(headers)
                    .progress(callback).delete().build(), callback, group, tag, startTime);
        }
    }

    /**
     * Same flow as delete but sent with get(); "get" names the operation in the log line.
     */
    @Override
    public void get(String url, Map<String, String> headers, Map<String, String> params, NetworkCallback callback,
                    String group, String tag, long startTime) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        PhX.log().i(TAG, buildStart(Network.class, "get", url, headers));
        if (check(url, headers, callback, group, tag, startTime)) {
            OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).params(params).headers(headers)
                    .progress(callback).get().build(), callback, group, tag, startTime);
        }
    }

    /**
     * Posts a raw string body. progress(callback) lets the same callback receive progress as well
     * as the final result.
     */
    @Override
    public void post(String url, Map<String, String> headers, String body, NetworkCallback callback, String group,
                     String tag, long startTime) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        PhX.log().i(TAG, buildStart(Network.class, "post", url, headers));
        if (check(url, headers, callback, group, tag, startTime)) {
            OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).headers(headers).body(body)
                    .progress(callback).post().build(), callback, group, tag, startTime);
        }
    }

    /**
     * Sends the map as a form body through form() rather than post(). The log line labels it
     * "form", which tells it apart from the string post in logs.
     */
    @Override
    public void post(String url, Map<String, String> headers, Map<String, String> body, NetworkCallback callback,
                     String group, String tag, long startTime) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        PhX.log().i(TAG, buildStart(Network.class, "form", url, headers));
        if (check(url, headers, callback, group, tag, startTime)) {
            OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).headers(headers).body(body)
                    .progress(callback).form().build(), callback, group, tag, startTime);
        }
    }

    /**
     * Same as the string post, but built with put().
     */
    @Override
    public void put(String url, Map<String, String> headers, String body, NetworkCallback callback, String group,
                    String tag, long startTime) {
        if (url == null || "".equals(url.trim())) {
            PxStringUtils.illegalArgument(URL_IS_EMPTY);
        }
        PhX.log().i(TAG, buildStart(Network.class, "put", url, headers));
        if (check(url, headers, callback, group, tag, startTime)) {
            OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).headers(headers).body(body)
                    .progress(callback).put().build(), callback, group, tag, startTime);
        }
    }

    /**
     * Single-file upload sent as POST. checkParameters runs first, so a missing file or a
     * directory is reported before the network check or any logging.
     */
    @Override
    public void upload(String url, Map<String, String> headers, File file, NetworkCallback callback, String group,
                       String tag, long startTime) {
        checkParameters(url, file);
        PhX.log().i(TAG, buildStart(Network.class, UPLOAD_STR, url, headers, file));
        if (check(url, headers, callback, group, tag, startTime)) {
            OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).headers(headers).file(file)
                    .progress(callback).post().build(), callback, group, tag, startTime);
        }
    }

    /**
     * Multipart upload of text fields (datas) and named files, sent as POST. Either map may be
     * null, as long as not both are.
     */
    @Override
    public void upload(String url, Map<String, String> headers, Map<String, String> datas, Map<String, File> files,
                       NetworkCallback callback, String group, String tag, long startTime) {
        checkParameters(url, files, datas);
        PhX.log().i(TAG, buildStart(Network.class, UPLOAD_STR, url, headers, datas, files));
        if (check(url, headers, callback, group, tag, startTime)) {
            OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).headers(headers).datas(datas)
                    .files(files).progress(callback).post().build(), callback, group, tag, startTime);
        }
    }

    /**
     * Upload of an unnamed file array sent as POST. Validation requires at least one element.
     */
    @Override
    public void upload(String url, Map<String, String> headers, File[] files, NetworkCallback callback, String group,
                       String tag, long startTime) {
        checkParameters(url, files);
        PhX.log().i(TAG, buildStart(Network.class, UPLOAD_STR, url, headers, (Object[]) files));
        if (check(url, headers, callback, group, tag, startTime)) {
            OkHttpHelper.getInstance().execute(new OkHttpRequest.Builder().url(url).headers(headers).files(files)
                    .progress(callback).post().build(), callback, group, tag, startTime);
        }
    }
}

package com.huawei.cbg.phoenix.filetransfer.network;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.filetransfer.network.callback.NetworkCallback;
import com.huawei.cbg.phoenix.filetransfer.network.okhttp.OkHttpHelper;
import com.huawei.cbg.phoenix.log.PxOidManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Network
 * network interface
 */
public class Network {

    public static final String TAG = "Network";  // the local class TAG

    /**
     * Method labels for log output; get, post and put pass literal strings instead.
     */
    public static final String DELETE_STR = "delete"; // for log print
    public static final String CANCEL_STR = "cancel"; // for log print
    public static final String UPLOAD_STR = "upload"; // for log print

    /**
     * get
     *
     * @param url url
     * @param headers headers
     * @param keyValues keyValues
     * @return 返回 NetworkResponse T
     */
    public static NetworkResponse<String> get(
          String url, Map<String, String> headers, Map<String, String> keyValues) {
        // The oid is added here and again in the next overload. The second call finds phoenixOid
        // and keeps the same oid.
        Map<String, String> headersWithRequestId = putOid2Header(headers);
        return get(url, headersWithRequestId, keyValues, String.class);
    }

    /**
     * 同步GET，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param keyValues keyValues
     * @param clazz T
     * @return 返回 NetworkResponse T
     */
    public static <T> NetworkResponse<T> get(
          String url, Map<String, String> headers, Map<String, String> keyValues, Class<T> clazz) {
        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Runs on the calling thread and returns only when NetworkSync returns.
        return NetworkSync.getInstance().get(url, headersWithRequestId, keyValues, clazz);
    }

    /** 异步GET NetworkCallback */
    public static void get(
          String url, Map<String, String> headers, Map<String, String> keyValues, NetworkCallback callback) {
        // 记录初始时间
        long startTime = System.currentTimeMillis();

        // The start time taken above goes to NetworkAsync along with the class name and the method
        // label.
        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Returns at once; the outcome goes to callback through NetworkAsync.
        NetworkAsync.getInstance()
              .get(url, headersWithRequestId, keyValues, callback, Network.class.getName(), "get", startTime);
    }

    /**
     * 同步POST，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param body 请求体
     * @return 返回 NetworkResponse T
     */
    public static NetworkResponse<String> post(String url, Map<String, String> headers, String body) {
        // A null progress means no progress listener. The oid added here is kept by the nested
        // putOid2Header call.
        return post(url, putOid2Header(headers), body, String.class, null);
    }

    /**
     * 同步POST，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param body 请求体
     * @return 返回 NetworkResponse T
     */
    public static NetworkResponse<String> post(
          String url, Map<String, String> headers, String body, NetworkProgress networkProgress) {
        // Same as the shorter overload but forwards networkProgress.
        return post(url, putOid2Header(headers), body, String.class, networkProgress);
    }

    /**
     * 同步POST，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param body 请求体
     * @param clazz T
     * @return 返回 NetworkResponse T
     */
    public static <T> NetworkResponse<T> post(
          String url, Map<String, String> headers, String body, Class<T> clazz, NetworkProgress networkProgress) {
        // Harmless when the caller already added the oid; an existing phoenixOid is never
        // replaced.
        Map<String, String> headersWithRequestId = putOid2Header(headers);

        return NetworkSync.getInstance().post(url, headersWithRequestId, body, clazz, networkProgress);
    }

    /** 异步POST NetworkCallback */
    public static void post(String url, Map<String, String> headers, String body, NetworkCallback callback) {
        // 记录初始时间
        long startTime = System.currentTimeMillis();

        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Returns at once; the outcome goes to callback through NetworkAsync.
        NetworkAsync.getInstance()
              .post(url, headersWithRequestId, body, callback, Network.class.getName(), "post", startTime);
    }

    /**
     * 同步POST，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param keyValues keyValues
     * @return 返回 NetworkResponse T
     */
    public static NetworkResponse<String> post(
          String url, Map<String, String> headers, Map<String, String> keyValues) {
        // Form-field variant; same oid handling as the string-body post.
        return post(url, putOid2Header(headers), keyValues, String.class, null);
    }

    /**
     * 同步POST，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param keyValues keyValues
     * @return 返回 NetworkResponse T
     */
    public static NetworkResponse<String> post(
          String url, Map<String, String> headers, Map<String, String> keyValues, NetworkProgress networkProgress) {
        return post(url, putOid2Header(headers), keyValues, String.class, networkProgress);
    }

    /**
     * 同步POST，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param keyValues keyValues
     * @param clazz T
     * @return 返回 NetworkResponse T
     */
    public static <T> NetworkResponse<T> post(
          String url,
          Map<String, String> headers,
          Map<String, String> keyValues,
          Class<T> clazz, NetworkProgress networkProgress) {
        Map<String, String> headersWithRequestId = putOid2Header(headers);

        // Synchronous, on the calling thread.
        return NetworkSync.getInstance().post(url, headersWithRequestId, keyValues, clazz, networkProgress);
    }

    /** 异步POST NetworkCallback */
    public static void post(
          String url, Map<String, String> headers, Map<String, String> keyValues, NetworkCallback callback) {
        // 记录初始时间
        long startTime = System.currentTimeMillis();

        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Asynchronous form-field post; returns at once.
        NetworkAsync.getInstance()
              .post(url, headersWithRequestId, keyValues, callback, Network.class.getName(), "post", startTime);
    }

    /**
     * 同步PUT，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param body 请求体
     * @return 返回 NetworkResponse T
     */
    public static NetworkResponse<String> put(String url, Map<String, String> headers, String body) {
        // A null progress means no progress listener; the oid is added once and reused below.
        return put(url, putOid2Header(headers), body, String.class, null);
    }

    /**
     * 同步PUT，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param body 请求体
     * @return 返回 NetworkResponse T
     */
    public static NetworkResponse<String> put(
          String url, Map<String, String> headers, String body, NetworkProgress networkProgress) {
        return put(url, putOid2Header(headers), body, String.class, networkProgress);
    }

    /**
     * 同步PUT，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param body 请求体
     * @param clazz T
     * @return 返回 NetworkResponse T
     */
    public static <T> NetworkResponse<T> put(
          String url, Map<String, String> headers, String body, Class<T> clazz, NetworkProgress networkProgress) {
        Map<String, String> headersWithRequestId = putOid2Header(headers);

        // Synchronous, on the calling thread.
        return NetworkSync.getInstance().put(url, headersWithRequestId, body, clazz, networkProgress);
    }

    /** 异步PUT NetworkCallback */
    public static void put(String url, Map<String, String> headers, String body, NetworkCallback callback) {
        // 记录初始时间
        long startTime = System.currentTimeMillis();

        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Asynchronous; returns at once.
        NetworkAsync.getInstance()
              .put(url, headersWithRequestId, body, callback, Network.class.getName(), "put", startTime);
    }

    /**
     * 同步DELETE，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param keyValues keyValues
     * @return 返回 NetworkResponse T
     */
    public static NetworkResponse<String> delete(
          String url, Map<String, String> headers, Map<String, String> keyValues) {
        // The oid added here is kept by the nested overload.
        return delete(url, putOid2Header(headers), keyValues, String.class);
    }

    /**
     * 同步DELETE，在调用线程中完成
     *
     * @param url url
     * @param headers headers
     * @param keyValues keyValues
     * @param clazz T
     * @return 返回 NetworkResponse T
     */
    public static <T> NetworkResponse<T> delete(
          String url, Map<String, String> headers, Map<String, String> keyValues, Class<T> clazz) {
        Map<String, String> headersWithRequestId = putOid2Header(headers);
        return NetworkSync.getInstance().delete(url, headersWithRequestId, keyValues, clazz);
    }

    /** 异步DELETE NetworkCallback */
    public static void delete(
          String url, Map<String, String> headers, Map<String, String> keyValues, NetworkCallback callback) {
        // 记录初始时间
        long startTime = System.currentTimeMillis();

        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Asynchronous; DELETE_STR labels the call in logs.
        NetworkAsync.getInstance()
              .delete(url, headersWithRequestId, keyValues, callback, Network.class.getName(), DELETE_STR, startTime);
    }

    /**
     * 如果headers不包含phoenixOid，则生成一个oid放入头中；headers为null时新建一个，否则在原headers上修改后返回。
     *
     * @param headers 请求头
     * @return 含有phoenixOid的请求头
     */
    public static Map putOid2Header(Map<String, String> headers) {
        // A non-null map is changed in place and returned, so the caller's own map gains
        // phoenixOid.
        Map<String, String> headersNew;
        if (null == headers) {
            // A null map becomes a new HashMap, so callers may pass null headers.
            headersNew = new HashMap<>();
        } else {
            headersNew = headers;
        }
        // An existing phoenixOid, including one set by the caller, is kept. This lets chained
        // overloads share one oid per request.
        if (!headersNew.containsKey("phoenixOid")) {
            // 通过PxOidManager生成oid并记录为当前oid
            String oid = PxOidManager.getInstance().generateOid();
            // The new oid also becomes the current oid in PxOidManager, not only a header value.
            PxOidManager.getInstance().put(oid);
            headersNew.put("phoenixOid", oid);
        }

        return headersNew;
    }

    /** 同步上传，上传文件 */
    public static NetworkResponse<String> upload(String url, Map<String, String> headers, File file) {
        // A null progress means no progress listener; the oid is added once and reused below.
        return upload(url, putOid2Header(headers), file, String.class, null);
    }

    /** 同步上传，上传文件 */
    public static NetworkResponse<String> upload(String url, Map<String, String> headers, File file, NetworkProgress networkProgress) {
        return upload(url, putOid2Header(headers), file, String.class, networkProgress);
    }

    /** 同步上传，上传文件 */
    public static <T> NetworkResponse<T> upload(
            String url, Map<String, String> headers, File file, Class<T> clazz, NetworkProgress networkProgress) {
        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Synchronous single-file upload on the calling thread.
        return NetworkSync.getInstance().upload(url, headersWithRequestId, file, clazz, networkProgress);
    }

    /** 同步上传，上传文件 */
    public static NetworkResponse<String> upload(
            String url, Map<String, String> headers, Map<String, String> file, Map<String, File> files, NetworkProgress networkProgress) {
        // Here file is a string-to-string map, sent along with the files map.
        Map<String, String> headersWithRequestId = putOid2Header(headers);
        return NetworkSync.getInstance().upload(url, headersWithRequestId, file, files, String.class, networkProgress);
    }

    /** 同步上传，上传文件 */
    public static <T> NetworkResponse<T> upload(
            String url, Map<String, String> headers, Map<String, String> file, Map<String, File> files, Class<T> clazz, NetworkProgress networkProgress) {
        Map<String, String> headersWithRequestId = putOid2Header(headers);
        return NetworkSync.getInstance().upload(url, headersWithRequestId, file, files, clazz, networkProgress);
    }

    /** 同步上传，上传多文件 */
    public static NetworkResponse<String> upload(
            String url, Map<String, String> headers, File[] files) {
        // Multi-file variant; a null progress means no progress listener.
        return upload(url, putOid2Header(headers), files, String.class, null);
    }

    /** 同步上传，上传多文件 */
    public static NetworkResponse<String> upload(
            String url, Map<String, String> headers, File[] files, NetworkProgress networkProgress) {
        return upload(url, putOid2Header(headers), files, String.class, networkProgress);
    }

    /** 同步上传，上传多文件 */
    public static <T> NetworkResponse<T> upload(
            String url, Map<String, String> headers, File[] files, Class<T> clazz, NetworkProgress networkProgress) {
        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Synchronous multi-file upload on the calling thread.
        return NetworkSync.getInstance().upload(url, headersWithRequestId, files, clazz, networkProgress);
    }

    /** 异步上传 */
    public static void upload(String url, Map<String, String> headers, File file, NetworkCallback callback) {
        // 记录初始时间
        long startTime = System.currentTimeMillis();

        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Asynchronous; returns at once and reports through callback.
        NetworkAsync.getInstance()
              .upload(url, headersWithRequestId, file, callback, Network.class.getName(), UPLOAD_STR, startTime);
    }

    /** 异步上传 */
    public static void upload(
            String url,
            Map<String, String> headers,
            Map<String, String> keyValues,
            Map<String, File> files,
            NetworkCallback callback) {
        // 记录初始时间
        long startTime = System.currentTimeMillis();

        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Asynchronous form fields plus files; returns at once.
        NetworkAsync.getInstance()
              .upload(
                    url,
                    headersWithRequestId,
                    keyValues,
                    files,
                    callback,
                    Network.class.getName(),
                    UPLOAD_STR,
                    startTime);
    }

    /** 异步上传多文件 */
    public static void upload(String url, Map<String, String> headers, File[] files, NetworkCallback callback) {
        // 记录初始时间
        long startTime = System.currentTimeMillis();

        Map<String, String> headersWithRequestId = putOid2Header(headers);
        // Asynchronous multi-file upload; returns at once.
        NetworkAsync.getInstance()
              .upload(url, headersWithRequestId, files, callback, Network.class.getName(), UPLOAD_STR, startTime);
    }

    /**
     * cancel
     *
     * @param tag 标识
     */
    public static void cancel(String tag) {

        // 开始取消的日志
        PhX.log().i(TAG, NetworkUtils.buildStart(Network.class, CANCEL_STR, tag));

        // 取消网络请求
        OkHttpHelper.getInstance().cancel(tag);

        // 请求结束的日志
        PhX.log().i(TAG, NetworkUtils.buildEnd(Network.class, CANCEL_STR, tag));
    }
}

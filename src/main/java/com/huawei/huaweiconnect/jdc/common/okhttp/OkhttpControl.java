/*
 * Singleton that turns the app's request descriptions into OkHttp requests and tracks the
 * resulting calls under a caller class name, so a screen can cancel its own requests. The public
 * urlKey methods first check network availability (reporting code 30500 if it is absent) and
 * resolve the key through getHost. They then append path segments and query or body parameters,
 * optionally signal loading, and pass the request to private senders. Those senders enqueue
 * through OkHttpUtil only while the application's running-model flag is true. Requests built by
 * createBuilder, postFile and syncPostWithProgress carry a form content type and a Cookie holding
 * session id, language and app version. The synchronous upload methods block and return the parsed
 * JSON reply or null, while the authorized postJson and downloadFile build their requests without
 * those common headers.
 */
package com.huawei.huaweiconnect.jdc.common.okhttp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.huawei.cbg.phoenix.encrypt.IOUtils;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import app.net.progress.ProgressListener;
import app.net2.NetworkCall;
import app.net2.OkHttpManager;
import app.net2.OkHttpUtil;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpControl {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static OkhttpControl okhttpControl = new OkhttpControl();

    private LogUtils logUtils = LogUtils.getIns(this.getClass());

    /**
     * This is a static registry of calls tagged with a class name, shared by all callers. Every
     * access locks on the list itself. It is OkHttpManager's registry, where OkHttpUtil.enqueue
     * records each call.
     */
    private static final LinkedList<NetworkCall> callLinkedList = OkHttpManager.callLinkedList;

    /**
     * Content type for the JSON bodies that createRequestBody builds for postJson and put.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Content type of the streamed file part in syncPostWithProgress.
     */
    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/octet-stream");
    private static final MediaType MEDIA_TYPE_MARKDOWN_FILE = MediaType.parse("text/x-markdown; charset=utf-8");

    private OkhttpControl() {
    }

    public static OkhttpControl getInstance() {
        return okhttpControl;
    }

    /**
     * Duplicates are not checked, so adding the same call twice leaves two entries, and removeCall
     * takes out only one of them.
     */
    public void addCall(Call call, String classname) {
        NetworkCall entity = new NetworkCall();
        entity.setCall(call);
        entity.setClassName(classname);

        synchronized (callLinkedList) {
            callLinkedList.add(entity);
        }
    }

    /**
     * Removes at most one entry, the first whose stored call has the same hashCode as the given
     * one; a null call removes nothing.
     */
    public void removeCall(Call call) {
        synchronized (callLinkedList) {
            Iterator<NetworkCall> iterator = callLinkedList.iterator();
            while (iterator.hasNext()) {
                NetworkCall callEntity = iterator.next();
                // A null argument ends the loop at once instead of being compared against each
                // entry.
                if (call != null) {
                    if (callEntity != null && callEntity.getCall().hashCode() == call.hashCode()) {
                        iterator.remove();
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Cancels and removes every entry whose class name equals classname, not just the first, so
     * all of a caller's outstanding requests stop together.
     */
    public void cancelCall(String classname) {
        synchronized (callLinkedList) {
            Iterator<NetworkCall> iterator = callLinkedList.iterator();
            while (iterator.hasNext()) {
                NetworkCall callEntity = iterator.next();
                if (callEntity != null && callEntity.getClassName().equals(classname)) {
                    callEntity.getCall().cancel();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Entries that are null are skipped and stay in the list; every other call is cancelled and
     * dropped.
     */
    public void cancelAllCall() {
        synchronized (callLinkedList) {
            Iterator<NetworkCall> iterator = callLinkedList.iterator();
            while (iterator.hasNext()) {
                NetworkCall callEntity = iterator.next();
                if (callEntity != null) {
                    callEntity.getCall().cancel();
                    iterator.remove();
                }
            }
        }
    }

    //----------------------------get--------------------------

    /**
     * Get请求
     */
    private void get(String url, Callback responseCallback, String classname) {
        // With the running-model flag false the request is not sent and the callback is never
        // invoked, so callers get neither success nor failure.
        if (GroupSpaceApplication.getInstanse().getRunningModel()) {
            OkHttpUtil.getInstance().enqueue(createBuilder().url(url).get().build(), responseCallback, classname);
        }
    }

    //--------------------------post---------------------------

    /**
     * post请求 参数为json
     */
    private void postJson(String url, final Callback responseCallback, JSONObject jsonObject, String classname) {
        // The body is the JSONObject's text sent as application/json; jsonObject must not be null
        // because createRequestBody calls toString on it.
        if (GroupSpaceApplication.getInstanse().getRunningModel()) {
            OkHttpUtil.getInstance().enqueue(createBuilder().url(url).post(createRequestBody(jsonObject)).build(), responseCallback, classname);
        }
    }

    /**
     * post请求 参数为表单
     */
    public void post(String url, Callback callback, Map<String, Object> paramsMap, String classname) {
        // Parameters travel as a form body built by getBuilder, so null values are sent as empty
        // strings.
        if (GroupSpaceApplication.getInstanse().getRunningModel()) {
            OkHttpUtil.getInstance().enqueue(createBuilder().url(url).post(getBuilder(paramsMap).build()).build(), callback, classname);
        }
    }

    /**
     * header() replaces any header of the same name, so a caller-supplied Cookie or Content-Type
     * overrides the common one; headers must not be null.
     */
    public void post(String url, Map<String, String> headers, Callback callback, Map<String, Object> paramsMap, String classname) {
        if (GroupSpaceApplication.getInstanse().getRunningModel()) {
            Request.Builder builder = createBuilder();

            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {

                String key = iterator.next();
                builder.header(key, headers.get(key));
            }

            OkHttpUtil.getInstance().enqueue(builder.url(url).post(getBuilder(paramsMap).build()).build(), callback, classname);
        }
    }

    //------------------------------上传图片---------------------------//

    private void postFile(String url, String filePath, Map<String, Object> paramsMap, Callback callback, String classname) {
        // A missing file means nothing is sent and no callback fires; the file goes as a part
        // named "file" with type image/jpg.
        if (GroupSpaceApplication.getInstanse().getRunningModel()) {
            File file = new File(filePath);
            if (file.exists()) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), fileBody);
                // Extra parameters become plain string parts through String.valueOf, so a null
                // value is sent as the text "null".
                if (paramsMap != null && !paramsMap.isEmpty()) {
                    for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                        builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }

                Request request = new Request.Builder().headers(getCommonParameter()).url(url).post(builder.build()).build();
                OkHttpUtil.getInstance().enqueue(request, callback, classname);
            }
        }
    }

    /**
     * Same blocking upload with no progress reporting; returns null if the file is missing or the
     * request fails.
     */
    public JSONObject syncPostFile(File file, String url) {
        return syncPostWithProgress(url, file.getAbsolutePath(), null);
    }

    /**
     * Runs the call on the calling thread and skips the running-model and network checks, which
     * syncpostStream adds only for the running-model flag.
     */
    public JSONObject syncPostWithProgress(String url, final String filePath, final ProgressListener listener) {
        final File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MEDIA_TYPE_MARKDOWN;

            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buffer = new Buffer();
                    // remaining starts at the file length and drops by each chunk read, so the
                    // listener gets bytes sent, total size and a done flag. For example, a
                    // 5000-byte file read as 2048, 2048 and 904 bytes reports 2048, 4096 and 5000,
                    // and only the last call has done set to true.
                    Long remaining = contentLength();
                    for (long readCount; (readCount = source.read(buffer, 2048)) != -1; ) {
                        bufferedSink.write(buffer, readCount);
                        if (listener != null) {
                            remaining -= readCount;
                            listener.onProgress(contentLength() - remaining, contentLength(), remaining == 0);
                        }
                    }

                } catch (Exception e) {
                    logUtils.e(e.getMessage());
                    // Any failure is rethrown as an IOException so OkHttp aborts the upload; the
                    // finally block still closes the file source.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                } finally {
                    IOUtils.close(source);
                }
            }

            @Override
            public long contentLength() throws IOException {
                // Giving the real file length lets the multipart body announce its size instead of
                // streaming with an unknown length.
                return file.length();
            }
        };

        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), fileBody).build();
        Request request = new Request.Builder().headers(getCommonParameter()).url(url).post(multipartBody).build();
        JSONObject jsonObject = null;
        try {
            Response response = OkHttpUtil.getInstance().execute(request);
            // The whole reply body is read as text and parsed; an IOException from execute or from
            // reading is logged and leaves the result null.
            jsonObject = JsonUtils.jsonObjectFormat(response.body().string());
        } catch (IOException e) {
            logUtils.e(e.getMessage());
        }
        return jsonObject;
    }

    //----------------------------delete

    private void delete(String url, Callback responseCallback, Map<String, Object> paramsMap, String classname) {
        if (GroupSpaceApplication.getInstanse().getRunningModel()) {
            // Parameters are sent as a form body on the DELETE request, not in the query string.
            OkHttpUtil.getInstance().enqueue(createBuilder().url(url).delete(getBuilder(paramsMap).build()).build(), responseCallback, classname);
        }
    }

    //----------------------------put

    public void put(String url, Callback responseCallback, JSONObject jsonObject, String classname) {
        if (GroupSpaceApplication.getInstanse().getRunningModel()) {
            // Same JSON body as postJson, sent with PUT; the running-model flag gates it in the
            // same way.
            OkHttpUtil.getInstance().enqueue(createBuilder().url(url).put(createRequestBody(jsonObject)).build(), responseCallback, classname);
        }
    }

    //----------------------------------------------公共方法

    public RequestBody createRequestBody(JSONObject params) {
        // params must not be null; an empty object produces the body "{}".
        RequestBody body = RequestBody.create(JSON, params.toString());
        return body;
    }

    /**
     * A null map gives an empty form, and null values become empty strings; for example {a:null,
     * b:2} encodes as a= and b=2.
     */
    private FormBody.Builder getBuilder(Map<String, Object> paramsMap) {
        FormBody.Builder builder = new FormBody.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() != null ? String.valueOf(entry.getValue()) : "");
            }
        }

        return builder;
    }

    public Request.Builder createBuilder() {
        // get, post, delete and put all start from this builder, so each carries the common
        // headers unless a caller overrides them.
        return new Request.Builder().headers(getCommonParameter());
    }

    private Headers getCommonParameter() {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        // The Cookie is the session id followed by ";lang=" with the system language and
        // ";version=" with the app's version name, rebuilt on every request so a new session id is
        // picked up.
        String cookie = SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId() + ";lang=" +
                Commons.getSystemLanguageParam(GroupSpaceApplication.getCtx()) + ";version=" + GroupSpaceApplication.getInstanse().getVersionName();
        header.put("Cookie", cookie);
        return Headers.of(header);
    }

    //----------------------------------------------get请求

    public void get(String urlKey, List<Object> objectParams, Map<String, Object> paramsMap,
                    boolean showLoading, CustomCallback callback, String classname){

        // With no network the request is never built, and the failure code 30500 comes back with
        // an empty message.
        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            callback.getExtendCallback().onFailure(30500, "");
        } else {

            String url = getHost(urlKey);
            // The RESTFUL test comes before the URL test, as in getHost, so a key containing both
            // words is treated as RESTFUL in both places.
            if (urlKey.contains("RESTFUL")) {
                url = createUrl(url, objectParams, paramsMap);
            } else if (urlKey.contains("URL")) {

                JSONObject jsonObject = createJSONObject(paramsMap, callback);
                if (jsonObject == null) {
                    // createJSONObject has already reported the failure to the callback, so
                    // nothing more is sent.
                    return;
                }

                // The whole parameter map goes into a single jsonParams query value, its JSON text
                // percent-encoded. objectParams are not used for this kind of key.
                url += "&jsonParams=" + android.net.Uri.encode(jsonObject.toString());
            } else if (urlKey.equals("bury_url")) {
                // bury_url is resolved directly from its configured value, not through getHost.
                // Its values come already encoded (UserInfoController.sendBuryRequest encodes them as GBK).
                url = addParamsMap(HttpContext.getContext().getValueByKey("bury_url").toString(), paramsMap, false);
            } else {
                // Other keys, such as MALL keys or a literal URL returned unchanged by getHost,
                // get path segments and percent-encoded query pairs.
                url = createUrl(url, objectParams, paramsMap);
            }

            // Only one trailing "?" or "&" is removed, such as the "&" that addParamsMap leaves
            // after the last pair; "h/api?a=1&" becomes "h/api?a=1".
            if (url.endsWith("?") || url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }

            // onLoading fires before the running-model check inside get, so it can be signalled
            // for a request that is then not sent.
            if (showLoading) {
                callback.getExtendCallback().onLoading();
            }
            get(url, callback, classname);
        }
    }

    //----------------post请求

    public void post(String urlKey, List<Object> objectParams, Map<String, Object> paramsMap,
                     boolean showLoading, CustomCallback callback, String classname) {

        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            callback.getExtendCallback().onFailure(30500, "");
        } else {
            String url = getHost(urlKey);
            // objectParams become path segments here, while paramsMap goes into the form body
            // rather than the query string.
            url = addObjectParams(url, objectParams);
            if (url.endsWith("?") || url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }

            if (showLoading) {
                callback.getExtendCallback().onLoading();
            }
            post(url, callback, paramsMap, classname);
        }
    }

    //----------------post请求 参数为json

    public void postJson(String urlKey, Map<String, Object> paramsMap, boolean showLoading, CustomCallback callback, String classname) {

        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            callback.getExtendCallback().onFailure(30500, "");
        } else {
            String url = getHost(urlKey);
            JSONObject jsonObject = new JSONObject();
            // A null or empty map keeps the fresh empty object, so "{}" is posted; only a
            // non-empty map can fail conversion.
            if (paramsMap != null && paramsMap.size() != 0) {
                jsonObject = createJSONObject(paramsMap, callback);
                if (jsonObject == null) {
                    return;
                }
            }

            if (url.endsWith("?") || url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }

            if (showLoading) {
                callback.getExtendCallback().onLoading();
            }
            postJson(url, callback, jsonObject, classname);
        }
    }

    //---------------上传图片
    public void postFile(String urlKey, String filePath, Map<String, Object> paramsMap,
                         boolean showLoading, CustomCallback callback, String classname) {

        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            callback.getExtendCallback().onFailure(30500, "");
        } else {
            String url = getHost(urlKey);
            if (url.endsWith("?") || url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }

            // Loading is signalled only for an existing file, matching postFile, which sends
            // nothing when the file is missing.
            if (showLoading && new File(filePath).exists()) {
                callback.getExtendCallback().onLoading();
            }
            postFile(url, filePath, paramsMap, callback, classname);
        }
    }

    /**
     * No network check is made here; the call blocks and returns null when the running-model flag
     * is false, the file is missing or the request fails.
     */
    public JSONObject syncpostStream(String urlKey, String filepath, ProgressListener progressListener) {
        if (!GroupSpaceApplication.getInstanse().getRunningModel()) {
            return null;
        }
        String url = getHost(urlKey);
        return syncPostWithProgress(url, filepath, progressListener);
    }

    //------------------delete请求----------------------------------------------

    public void delete(String urlKey, List<Object> objectParams, Map<String, Object> paramsMap,
                       boolean showLoading, CustomCallback callback, String classname) {

        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            callback.getExtendCallback().onFailure(30500, "");
        } else {
            String url = getHost(urlKey);
            // Unlike the other urlKey methods, no trailing "?" or "&" is trimmed; addObjectParams
            // adds neither, so only a resolved host ending that way keeps one.
            url = addObjectParams(url, objectParams);
            if (showLoading) {
                callback.getExtendCallback().onLoading();
            }
            delete(url, callback, paramsMap, classname);
        }

    }

    //拼url
    private String createUrl(String url, List<Object> objectParams, Map<String, Object> paramsMap) {
        // Path segments go first and then the encoded query, so "h/api" with [5, "x"] and {q:"a
        // b"} becomes "h/api/5/x?q=a%20b&" before the caller trims the "&".
        url = addObjectParams(url, objectParams);
        url = addParamsMap(url, paramsMap, true);
        return url;
    }

    private String addObjectParams(String url, List<Object> objectParams) {
        if (objectParams != null && objectParams.size() > 0) {
            for (Object object : objectParams) {
                // Segments are joined by string concatenation without encoding, so a null element
                // becomes "null" and a "/" inside a value adds another path level.
                url += ("/" + object);
            }
        }

        // trim removes whitespace only at the two ends, not inside segments.
        return url.trim();

    }

    /**
     * A "?" is added only when the URL does not already end in "?" or "&". Every pair ends with
     * "&", so callers strip the final one. For example, "x" with {a:1} gives "x?a=1&". Values are
     * percent-encoded unless the caller has encoded them already.
     */
    private String addParamsMap(String url, Map<String, Object> paramsMap, boolean encode) {
        if (paramsMap != null && paramsMap.size() > 0) {
            if (!url.endsWith("&") && !url.endsWith("?")) {
                url += "?";
            }
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                // With encode on, String.valueOf turns a null value into the text "null" before
                // encoding; with it off the value's own toString is used as is. Keys are trimmed
                // but never encoded.
                Object value = encode ? android.net.Uri.encode(String.valueOf(entry.getValue())) : entry.getValue();
                url += (entry.getKey().trim() + "=" + value + "&");
            }
        }

        return url.trim();

    }

    /**
     * A key matching none of the three words is returned unchanged, which lets callers pass a full
     * URL.
     */
    public static String getHost(String urlKey) {
        String url = urlKey;
        if (urlKey.contains("RESTFUL")) {

            url = HttpContext.getContext().getEnvUrl().trim();
            // For example, an environment URL "E", a URL_RESTFUL value "R/", version "3.1" and a
            // key value "/p" combine to "ER/v3.1/p".
            url += (HttpContext.getContext().getValueByKey("URL_RESTFUL").toString().trim() +
                    "v" + GroupSpaceApplication.getInstanse().getVersionName().trim() + HttpContext.getContext().getValueByKey(urlKey).toString().trim());
        } else if (urlKey.contains("URL")) {
            // The result always ends with a version pair that starts with "&", which get then
            // extends with "&jsonParams=".
            url = HttpContext.getContext().getServerUrl().toString() + HttpContext.getContext().getValueByKey(urlKey).toString().trim();
            url += ("&version=" + GroupSpaceApplication.getInstanse().getVersionName().trim());
        } else if (urlKey.contains("MALL")) {

            // The base address depends on the environment name: "blue" uses MALL_TRIAL, "test"
            // uses MALL_TEST, and any other name uses MALL_RELEASE.
            if (HttpContext.getContext().getEnvName().equals("blue")) {
                url = HttpContext.getContext().getValueByKey("MALL_TRIAL").toString().trim();
            } else if (HttpContext.getContext().getEnvName().equals("test")) {
                url = HttpContext.getContext().getValueByKey("MALL_TEST").toString().trim();
            } else {
                url = HttpContext.getContext().getValueByKey("MALL_RELEASE").toString().trim();
            }

            url += HttpContext.getContext().getValueByKey(urlKey).toString().trim();
        }

        return url;

    }

    /**
     * On a JSONException the callback gets failure code 30610. null is then returned, and callers
     * send nothing.
     */
    private JSONObject createJSONObject(Map<String, Object> paramsMap, CustomCallback responseCallback) {
        // A null or empty map yields an empty object; JSONException comes from put, for example
        // for a non-finite number.
        JSONObject jsonObject = new JSONObject();
        if (paramsMap != null && paramsMap.size() != 0) {
            try {
                for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                logUtils.e(e.getMessage());
                responseCallback.getExtendCallback().onFailure(30610, "json 错误");
                return null;
            }
        }

        return jsonObject;
    }


    /**
     * post请求传递json数据
     *
     * @param authorization 用户名密码校验
     */
    public void postJson(@Nullable String authorization,
                         @NonNull String url,
                         @Nullable Map<String, String> params,
                         @NonNull Callback callback) {
        // The JSON text is built by hand so that every value, whatever its type, is sent as a
        // quoted string; {a:1} becomes {"a":"1"}, a null value becomes "null", and an empty or
        // null map gives "{}".
        StringBuilder pureJsonStrBuilder = new StringBuilder("{");//底层的json字符串
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String valueJson = JSONObject.quote(String.valueOf(key)) + ":"
                        + JSONObject.quote(String.valueOf(params.get(key))) + ",";
                pureJsonStrBuilder.append(valueJson);
            }
            // Drops the comma left after the last pair; this runs only when at least one pair was
            // written.
            pureJsonStrBuilder.deleteCharAt(pureJsonStrBuilder.length() - 1);
        }
        pureJsonStrBuilder.append("}");
        // A separate client is built for each call, so this request skips the common headers, the
        // call registry and the running-model check.
        OkHttpClient.Builder build = new OkHttpClient.Builder();
        if (authorization != null) {
            // OkHttp asks the authenticator only after a 401 challenge, and it then retries the
            // same request with the Authorization header added.
            build.authenticator(new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) throws IOException {
                    return response.request().newBuilder()
                            .header("Authorization", authorization)
                            .build();
                }
            });
        }
        OkHttpClient client = build.build();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pureJsonStrBuilder.toString()))
                .build();
        // The callback is given straight to OkHttp, so no loading or network-failure handling from
        // the urlKey methods applies.
        client.newCall(request).enqueue(callback);

    }

    public void downloadFile(String url, final String saveDir, final String name, final OkhttpDownloadListener listener, String classname) {
        // The request has no common headers, and no running-model or network check is made before
        // it is queued.
        Request request = new Request.Builder().url(url).get().build();

        OkHttpUtil.getInstance().enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File savePath = new File(saveDir);
                boolean isCreate = true;
                // A directory that cannot be created takes the failure branch below, just as an
                // unsuccessful HTTP status does.
                if (!savePath.exists()) {
                    isCreate = savePath.mkdirs();
                }

                if (isCreate && response.isSuccessful()) {
                    try {
                        is = response.body().byteStream();
                        // total is the length the server reports for the body and is passed
                        // unchanged to onDownloadStart and onDownloading.
                        final long total = response.body().contentLength();

                        //下载开始
                        listener.onDownloadStart(total);

                        File file = new File(savePath, name);
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // The percentage is computed in float and truncated; 1500 bytes of
                            // 4000 gives 37.5, reported as 37.
                            final int progress = (int) (sum * 1.0f / total * 100);
                            //下载中
                            listener.onDownloading(progress, sum, total);
                        }
                        fos.flush();
                        // 下载完成
                        listener.onDownloadSuccess();

                    } catch (Exception e) {
                        // Any exception while reading or writing, including one thrown by a
                        // listener method, ends in onDownloadFailed.
                        listener.onDownloadFailed();
                    } finally {
                        // Each stream is closed on its own, and close errors are ignored so one
                        // failing close does not stop the other.
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                        }
                    }
                } else {
                    // The response is closed here because its body is never read on this path.
                    response.close();
                    listener.onDownloadFailed();
                }
            }
        }, classname);
    }


    /**
     * A successful download calls onDownloadStart once, onDownloading after each chunk, then
     * onDownloadSuccess; onDownloadFailed can come before onDownloadStart or after some progress
     * calls.
     */
    public interface OkhttpDownloadListener {

        void onDownloadStart(long total);

        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress
         * @param currentSize 当前大小
         * @param totalSize 总大小
         */
        void onDownloading(int progress, long currentSize, long totalSize);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }

}

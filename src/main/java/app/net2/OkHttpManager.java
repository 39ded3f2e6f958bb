/*
 * Builds request URLs from configuration keys and sends them through the shared client in
 * OkHttpUtil. Each asynchronous call is tracked under a caller-supplied name so it can be
 * cancelled later. The keyed public methods (get, post, postJson, postFile, delete) first check
 * connectivity, then resolve the key with getHost and append path segments or query pairs. They
 * optionally signal loading, then pass a finished URL to a lower-level method that attaches the
 * common headers and enqueues the request. Most lower-level methods return without enqueueing, and
 * without calling back, while the application's running-model flag is false. Enqueued calls enter
 * the shared callLinkedList through addCall and leave through removeCall, cancelCall or
 * cancelAllCall, all synchronized on the list.
 */
package app.net2;

import android.util.Log;

import com.huawei.cbg.phoenix.encrypt.IOUtils;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;

import app.base.AppConfig;
import app.common.AppUtils;
import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.net.progress.ProgressListener;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

/**
 * 接口请求管理
 * 1.创建了JSON、FORM这两种请求体
 * 2.通过host方法创建HOST地址，请求接口地址
 * 3.提供GET、POST方法，有接口回调功能
 */
public class OkHttpManager {
    /**
     * Logger used by the synchronous upload to record stream and execution errors.
     */
    public LogUtils logUtils = LogUtils.getIns(OkHttpManager.class);

    /**
     * Content type for JSON bodies built by createRequestBody, used by put and the private
     * postJson.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Holds the generic octet-stream type, which getOctetStreamType returns as the content type of
     * the streamed upload body.
     */
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/octet-stream");
    public static final MediaType MEDIA_TYPE_MARKDOWN_FILE = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Eagerly created shared instance returned by getInstance; OkHttpUtil.enqueue registers its
     * calls through it.
     */
    public static OkHttpManager okhttpControl = new OkHttpManager();
    //所有请求的集合
    public static final LinkedList<NetworkCall> callLinkedList = new LinkedList<>();

    /**
     * 构建HttpUrl
     */
    public static String getFullUrl(String url) {
        // 环境路径
        String host = AppConfig.getContext().getEnvUrl().trim();
        String urlData = "";

        // The result joins the trimmed environment host, an extra fixed segment for forum hosts,
        // the configured URL_RESTFUL base, an optional version segment and the value stored under
        // the key. For example, on a non-forum host H with version name V and a key K that lacks
        // URL_RESTFUL_USER, it yields H + base + "/v" + V + value(K).
        boolean bForum = AppConfig.getContext().isForumEnv(host);
        if (bForum) {
            if (OkHttpManager.isContainVersion(url)) {
                // Forum hosts get an extra fixed segment between the host and the REST base; the
                // rest of the URL is built the same way as in the other branch.
                urlData = host + "/huaweiconnect" + getVersionUrl(url);
            } else {
                urlData = host + "/huaweiconnect" + getNoVersionUrl(url);
            }

        } else {
            if (OkHttpManager.isContainVersion(url)) {
                urlData = host + getVersionUrl(url);
            } else {
                urlData = host + getNoVersionUrl(url);
            }

        }
        return urlData;
    }


    /**
     * 返回true 代表需要含有版本号
     */
    public static boolean isContainVersion(String url) {
        // Keys containing URL_RESTFUL_USER are the only ones routed without a version segment. The
        // test is a substring match on the key itself, not on a resolved URL.
        return !url.contains("URL_RESTFUL_USER");
    }


    /**
     * 含有版本号的路径
     */
    public static String getVersionUrl(String host) {
        // Two config lookups are made: URL_RESTFUL gives the shared base, and the parameter (a
        // configuration key) gives the endpoint suffix. The application's version name sits
        // between them as "/v" + name.
        return AppConfig.getContext().getValueByKey("URL_RESTFUL").toString().trim()
                + "/v" + GroupSpaceApplication.getInstanse().getVersionName().trim()
                + AppConfig.getContext().getValueByKey(host).toString().trim();
    }


    /**
     * 不含版本号的路径
     */
    public static String getNoVersionUrl(String host) {

        // Same as getVersionUrl but without the version segment; used for URL_RESTFUL_USER keys.
        return AppConfig.getContext().getValueByKey("URL_RESTFUL").toString().trim()
                + AppConfig.getContext().getValueByKey(host).toString().trim();
    }


    /**
     * Chooses how to turn a key into a URL by substring tests whose order matters: a key holding
     * both RESTFUL and URL, such as URL_RESTFUL_X, takes the first branch. The tests are
     * case-sensitive, so "involveMall" skips the MALL branch and "bury_url" falls through to the
     * last branch. Apart from the involveMall case, the value stored under the key is looked up
     * and appended to a base chosen per branch.
     */
    public static String getHost(String host) {
        String url;
        String result = "";

        // 判断是新的还是旧的路径
        if (host.contains("RESTFUL")) {
            // 根据提供的前缀组装环境
            result = getFullUrl(host);
        } else if (host.contains("URL")) {
            url = AppConfig.getContext().getServerUrl().toString() +
                    AppConfig.getContext().getValueByKey(host).toString().trim();
            // The version is joined with "&", so it lands after whatever query the stored value
            // already carries; a stored ".../x?a=1" becomes ".../x?a=1&version=V".
            result = url + "&version=" + GroupSpaceApplication.getInstanse().getVersionName().trim();
        } else if (host.contains("MALL")) {
            url = "";
            // The environment name picks the mall base: "blue" uses MALL_TRIAL, "test" uses
            // MALL_TEST, and any other name falls back to MALL_RELEASE.
            if (AppConfig.getContext().getEnvName().equals("blue")) {
                url = AppConfig.getContext().getValueByKey("MALL_TRIAL").toString().trim();

            } else if (AppConfig.getContext().getEnvName().equals("test")) {
                url = AppConfig.getContext().getValueByKey("MALL_TEST").toString().trim();
            } else {
                url = AppConfig.getContext().getValueByKey("MALL_RELEASE").toString().trim();
            }
            url = url + AppConfig.getContext().getValueByKey(host).toString().trim();

            result = url;
        } else if (host.contains("involveMall")) {
            // The argument itself is returned as the URL, with no configuration lookup.
            result = host;
        } else {
            // 判断旧的
            result = AppConfig.getContext().getEnvUrl().trim() +
                    AppConfig.getContext().getValueByKey(host).toString().trim();

        }
        return result;
    }


    public static OkHttpManager getInstance() {
        return okhttpControl;
    }

    /**
     * 获取普通类型
     *
     * @return
     */
    public static MediaType getOctetStreamType() {
        return MEDIA_TYPE_MARKDOWN;
    }

    /**
     * 获取Json对象
     *
     * @param map
     * @param callback
     * @return
     */
    public static JSONObject createJSONObject(Map<String, Object> map, OkHttpResponseCallback callback) {
        // A null or empty map yields an empty object rather than null, so a null return means only
        // that a put failed and the failure callback has already run.
        JSONObject jsonObject = new JSONObject();
        try {
            if (map != null && map.size() != 0) {
                Iterator iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // Keys are cast to String, and values are stored as given by JSONObject.put.
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();
                    jsonObject.put(key, val);
                }
            }

        } catch (JSONException e) {
            // put throws for a non-finite double. The failure is reported with code 30610, and null
            // is returned so that the caller sends nothing.
            callback.getExtendCallback().onFailure(30610, "json 错误");
            return null;
        }
        return jsonObject;
    }

    /**
     * 封装一个request方法，不管实post还是get，都需要一个httpUrl对象
     */
    public static Request.Builder createBuilder() {
        // Every request built from here carries the form content type and the Cookie header from
        // getCommonParameter; callers add URL, method and body.
        Request.Builder builder = new Request.Builder().headers(getCommonParameter());

        return builder;

    }

    /**
     * 消息回复走的是UTF-8
     */
    public Request.Builder createReplyColumnBuilder() {
        // Variant whose headers use the JSON UTF-8 content type and a Cookie holding only the
        // session id.
        return new Request.Builder().headers(getCommonUTF8Parameter());
    }


    public RequestBody createRequestBody(JSONObject jsonObject) {
        // Sends the object's toString text under the JSON content type.
        return RequestBody.create(JSON, jsonObject.toString());
    }

    /**
     * Each map entry becomes a form field: a null value becomes an empty string and other values
     * go through String.valueOf. So {"a": 1, "b": null} gives the fields a=1 and b= (empty). A
     * null map gives an empty form.
     */
    public static FormBody.Builder getBuilder(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return builder;
    }

    public static Headers getCommonParameter() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        // The Cookie packs the session id, the system language parameter and the version name as
        // "sid;lang=L;version=V". All three are read on every call, so a new session takes effect
        // on the next request.
        header.put("Cookie", SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId()
                + ";lang=" + AppUtils.getSystemLanguageParam(GroupSpaceApplication.getCtx())
                + ";version=" + GroupSpaceApplication.getInstanse().getVersionName());

        return Headers.of(header);
    }

    /**
     * 消息回复需要添加的
     *
     * @return
     */
    public static Headers getCommonUTF8Parameter() {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");

        // Unlike getCommonParameter, this Cookie holds the session id alone, with no language or
        // version.
        header.put("Cookie", SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId());

        return Headers.of(header);
    }


    /**
     * 根据传进来的接口对应的值生成对应的完整请求链接
     *
     * @param host 求链接中不一样的部分
     */
    public String createUrl(String host, List<Object> objectList, Map<String, Object> map) {
        // Path segments come first and the query after, so base B with segments [7] and map {"id":
        // 1} becomes "B/7?id=1&". The trailing "&" is left for callers to strip.
        String url = host;

        // 根据拼接规则进行拼接
        url = addObjectParams(url, objectList);

        //将map中的键值对加添加进来
        url = addParamsMap(url, map, true);

        return url;
    }

    /**
     * Appends each element as "/" + its text, so [12, "a"] on "B" gives "B/12/a". A null or empty
     * list leaves the string unchanged apart from trimming.
     */
    private String addObjectParams(String host, List<Object> objectList) {

        //判断是否有值  有值者添加
        if (null != objectList && objectList.size() > 0) {

            for (Object para : objectList) {
                host += ("/" + para);
            }
        }
        return host.trim();
    }

    /**
     * 将map中的键值对加添加进来 只允许GET的请求 POST的请求要直接添加到Body
     *
     * @param host
     * @param map
     * @return
     */
    private String addParamsMap(String host, Map<String, Object> map, boolean encode) {
        //判断是否有值  有值者添加
        if (map != null && map.size() > 0) {
            // 添加一个判断
            if (!host.endsWith("&") && !host.endsWith("?")) {
                // A "?" is added only when the URL doesn't already end in "&" or "?", so the pairs
                // can continue a query that ends in a separator.
                host += "?";
            }

            Set<Map.Entry<String, Object>> entries = map.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                // Every pair leaves a trailing "&". Keys are trimmed; values are percent-encoded
                // unless the caller has encoded them already.
                Object value = encode ? android.net.Uri.encode(String.valueOf(entry.getValue())) : entry.getValue();
                // A null value is written as the text "null" in both modes. For example, {"q": "a
                // b"} with encode on appends "q=a%20b&".
                host += (entry.getKey().trim() + "=" + value + "&");
            }
        }
        return host.trim();
    }

    // ***************************************异步请求*******************************************************************************


    public void get(String host, List<Object> objectList, Map<String, Object> map,
                    boolean showProgress, OkHttpResponseCallback callback, String callName) {
        //判断网络是否可用
        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            // Offline callers get failure code 30500 with an empty message and nothing is sent;
            // post, postJson, postFile and delete report the same way.
            callback.getExtendCallback().onFailure(30500, "");
            return;
        }
        String url = null;
        // The host is resolved before the branch choice. Each branch then decides how the map
        // travels: as encoded query pairs, as one JSON parameter, or as pre-encoded pairs.
        String httpUrl = getHost(host);

        // The branch tests follow getHost's order, so a URL_RESTFUL key is treated as RESTFUL here
        // as well.
        if (host.contains("RESTFUL")) {
            url = createUrl(httpUrl, objectList, map);
        } else if (host.contains("URL")) {
            //构建好JSON对象
            JSONObject jsonObject = OkHttpManager.createJSONObject(map, callback);
            if (jsonObject == null) {
                return;
            }

            // For old-style keys the whole map becomes one jsonParams value, its JSON text
            // percent-encoded as a query value must be.
            url = httpUrl + "&jsonParams=" + android.net.Uri.encode(jsonObject.toString());
        } else if (host.equals("bury_url")) {
            // This branch takes its base URL straight from configuration and adds no path
            // segments.
            String UEBA_url = AppConfig.getContext().getValueByKey("bury_url").toString();
            // Its values come already encoded (UserInfoManager.sendBuryRequest encodes them as GBK).
            url = addParamsMap(UEBA_url, map, false);
        } else { // 传进来的是一个接口后缀 把它变为httpURl
            // Other keys are built like RESTFUL ones: path segments, then encoded query pairs.
            url = createUrl(httpUrl, objectList, map);
        }

        //去掉结尾的？或&
        if (url.endsWith("?") || url.endsWith("&")) {
            // Drops one trailing separator: "B?id=1&" becomes "B?id=1", and a bare "B?" becomes
            // "B".
            url = url.substring(0, url.length() - 1);
        }

        if (showProgress) {
            // onLoading runs on the calling thread before the lower-level get, so the loading
            // state shows even if the request later fails.
            callback.getExtendCallback().onLoading();
        }
        Log.i("TAG", "get: " + url);
        // The lower-level get enqueues under callName, so cancelCall(callName) can stop the
        // request.
        this.get(url, callback, callName);
    }


    /**
     * POST请求
     */
    public void post(String host, List<Object> objectList, Map<String, Object> map,
                     boolean showProgress, OkHttpResponseCallback callback, String callName) {

        //判断网络是否可用
        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            callback.getExtendCallback().onFailure(30500, "");
            return;
        }
        String url = null;
        String httpUrl = getHost(host);
        // For POST only the path segments go into the URL; the map travels as a form body built by
        // getBuilder.
        url = this.addObjectParams(httpUrl, objectList);

        //去掉结尾的？或&
        if (url.endsWith("?") || url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        if (showProgress) {
            callback.getExtendCallback().onLoading();
        }
        // OkHttpResponseCallback is passed where an okhttp3 Callback is expected, so it receives
        // the raw call outcome from OkHttp.
        this.post(url, callback, map, callName);
    }

    //提供postJson方法
    public void postJson(String host, Map<String, Object> params, boolean showProgress, OkHttpResponseCallback callback, String callName) {
        //判断网络是否可用
        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            callback.getExtendCallback().onFailure(30500, "");
            return;
        }
        String httpUrl = OkHttpManager.getHost(host);
        // Starts as an empty object, so a null or empty map still posts "{}".
        JSONObject jsonObject = new JSONObject();
        //获取将Map转换成的JSON对象
        if (params != null && params.size() != 0) {
            jsonObject = OkHttpManager.createJSONObject(params, callback);
            // Null here means createJSONObject has already reported failure 30610, so the method
            // stops before loading or sending.
            if (jsonObject == null) {
                return;
            }
        }

        if (httpUrl.endsWith("?") || httpUrl.endsWith("&")) {
            httpUrl = httpUrl.substring(0, httpUrl.length() - 1);
        }

        //显示加载
        if (showProgress) {
            callback.getExtendCallback().onLoading();
        }
        //执行请求
        this.postJson(httpUrl, callback, jsonObject, callName);
    }

    //提供postFILE方法
    public void postFile(String host, String filePath, Map<String, Object> params, boolean showProgress, OkHttpResponseCallback callback, String callName) {
        //判断网络是否可用
        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            callback.getExtendCallback().onFailure(30500, "");
            return;
        }
        String hostUrl = OkHttpManager.getHost(host);
        String httpUrl = hostUrl.endsWith("?") || hostUrl.endsWith("&") ? hostUrl.substring(0, hostUrl.length() - 1) : hostUrl;
        // Loading is shown only when the file exists, because the private postFile returns
        // silently for a missing file.
        if (showProgress && new File(filePath).exists()) {
            callback.getExtendCallback().onLoading();
        }
        this.postFile(httpUrl, filePath, params, callback, callName);
    }

    /**
     * **************************************同步请求************************************************************************
     */

    public JSONObject syncpostStream(String host, String filePath, ProgressListener progressListener) {
        // Returns null without sending when the running-model flag is false. Callers see the same
        // null for a missing file or a failed request.
        if (!GroupSpaceApplication.getInstanse().getRunningModel()) {
            return null;
        }
        String httpUrl = OkHttpManager.getHost(host);
        return this.syncPostWithProgress(httpUrl, filePath, progressListener);
    }

    ////////////////////////////////住Android特定请求，完全异步Start/////////////////////////////////////////////////

    public void get(String url, final Callback callback, String callName) {
        if (!GroupSpaceApplication.getInstanse().getRunningModel()) {
            return;
        }
        // The inner callback only forwards both outcomes; OkHttp runs it on its own worker thread,
        // not the main thread.
        OkHttpUtil.getInstance().enqueue(createBuilder().url(url).get().build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        }, callName);
    }

    public void post(String url, final Callback callback, Map<String, Object> params, String callName) {
        if (!GroupSpaceApplication.getInstanse().getRunningModel()) {
            return;
        }
        // The map becomes a URL-encoded form body, with null values sent as empty fields.
        OkHttpUtil.getInstance().enqueue(createBuilder().url(url).post(getBuilder(params).build()).build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        }, callName);
    }

    //----------------------------------------------------------------

    /**
     * DELETE请求
     *
     * @param url
     * @param callback
     * @param params
     * @param callName
     */
    private void delete(String url, final Callback callback, Map<String, Object> params, String callName) {
        if (!GroupSpaceApplication.getInstanse().getRunningModel()) {
            return;
        }
        // The map is sent as a form body on the DELETE method, and the caller's callback goes
        // straight to the client.
        OkHttpUtil.getInstance().enqueue(createBuilder().url(url).delete(getBuilder(params).build()).build(), callback, callName);
    }

    public void delete(final String host, final List<Object> objectList, final Map<String, Object> params,
                       final boolean showProgress, final OkHttpResponseCallback callback, String callName) {
        //判断网络是否可用
        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            callback.getExtendCallback().onFailure(30500, "");
            return;
        }
        String url = null;
        String httpUrl = OkHttpManager.getHost(host);
        // Path segments go into the URL; the params go into the DELETE form body.
        url = this.addObjectParams(httpUrl, objectList);

        if (showProgress) {
            callback.getExtendCallback().onLoading();
        }
        this.delete(url, callback, params, callName);
    }

    //---------------------------------------------------------------



    public void put(String url, final Callback callback, JSONObject jsonObject, String callName) {
        if (!GroupSpaceApplication.getInstanse().getRunningModel()) {
            return;
        }
        // The JSON object becomes the PUT body through createRequestBody, under the common
        // headers.
        OkHttpUtil.getInstance().enqueue(createBuilder().url(url).put(createRequestBody(jsonObject)).build(), callback, callName);
    }

    private void postJson(final String url, final Callback callback, JSONObject jsonObject, String callName) {
        if (!GroupSpaceApplication.getInstanse().getRunningModel()) {
            return;
        }
        OkHttpUtil.getInstance().enqueue(createBuilder().url(url).post(createRequestBody(jsonObject)).build(), callback, callName);
    }

    public void post(String url, Map<String, String> header, final Callback callback, Map<String, Object> params, String callName) {
        if (!GroupSpaceApplication.getInstanse().getRunningModel()) {
            return;
        }
        Request.Builder builder = createBuilder();
        // Caller headers are applied after the common ones with header(), which replaces a value
        // of the same name, so a caller can override Content-Type or Cookie.
        for (String key : header.keySet()) {
            builder.header(key, header.get(key));
        }

        OkHttpUtil.getInstance().enqueue(builder.url(url).post(getBuilder(params).build()).build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        }, callName);
    }

    private void postFile(String url, String filePath, Map<String, Object> params, final Callback callback, String callName) {
        if (!GroupSpaceApplication.getInstanse().getRunningModel()) {
            return;
        }
        File file = new File(filePath);
        //判断文件是否存在
        if (!file.exists()) {
            // A missing file ends the call silently: nothing is enqueued and the callback is never
            // invoked.
            return;
        }

        //创建RequestBody
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM).
                addFormDataPart("file", file.getName(), fileBody);
        if (params != null && !params.isEmpty()) {
            //遍历map中所有参数到builder
            for (String key : params.keySet()) {
                // Extra params become text parts through String.valueOf, so a null value is sent
                // as "null".
                bodyBuilder.addFormDataPart(key, String.valueOf(params.get(key)));
            }
        }
        Request request = new Request.Builder().
                headers(getCommonParameter())

                .url(url).post(bodyBuilder.build()).build();
        //开始请求
        OkHttpUtil.getInstance().enqueue(request, callback, callName);
    }

    //---------------------------异步结束----------------------------------------

    public void removeCall(Call call) {
        // Removes the first entry whose call has the same hashCode as the given one, then stops. A
        // null call matches nothing, so the list is left unchanged.
        synchronized (callLinkedList) {
            Iterator<NetworkCall> iterator = callLinkedList.iterator();
            while (iterator.hasNext()) {
                NetworkCall networkCall = iterator.next();
                if (networkCall == null || call == null) {
                    continue;
                }
                else if (networkCall.getCall().hashCode() == call.hashCode()) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public void addCall(Call call, String callName) {
        // The call is wrapped with its name before the lock is taken, so only the append is
        // synchronized.
        NetworkCall networkCall = new NetworkCall();
        networkCall.setCall(call);
        networkCall.setClassName(callName);
        synchronized (callLinkedList) {
            callLinkedList.add(networkCall);
        }
    }

    /**
     * 取消指定的某个请求
     *
     * @param callName
     */
    public void cancelCall(String callName) {
        // Cancels and removes every entry registered under callName, not just the first. A
        // cancelled OkHttp call reports to its callback's onFailure.
        synchronized (callLinkedList) {
            Iterator<NetworkCall> iterator = callLinkedList.iterator();
            while (iterator.hasNext()) {
                NetworkCall networkCall = iterator.next();
                if (networkCall == null) {
                    continue;
                }
                if (networkCall.getClassName().equals(callName)) {
                    //取消请求
                    networkCall.getCall().cancel();
                    //在队列中去除
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 清除移除所有请求
     */
    public void cancelAllCall() {
        // Cancels and removes every non-null entry; null entries are skipped and stay in the list.
        synchronized (callLinkedList) {
            Iterator<NetworkCall> iterator = callLinkedList.iterator();
            while (iterator.hasNext()) {
                NetworkCall networkCall = iterator.next();
                if (networkCall == null) {
                    continue;
                }
                //取消请求
                networkCall.getCall().cancel();
                //在队列中去除
                iterator.remove();
            }
        }
    }

    /**
     * 同步上传文件
     *
     * @param url
     * @param filePath
     * @param progressListener
     */
    public JSONObject syncPostWithProgress(String url, String filePath, final ProgressListener progressListener) {
        // Builds a multipart form with one "file" part whose body streams the file on demand, then
        // runs the request on the calling thread. The thread blocks until the response arrives, so
        // this must not be called on the main thread. The result is null when the file is missing
        // or sending fails.
        final File file = new File(filePath);
        //判断文件是否存在
        if (!file.exists()) {
            return null;
        }
        //创建一个自己的RequestBody，重写writeTo方法
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OkHttpManager.getOctetStreamType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    // The file is opened inside writeTo, so it is read only when OkHttp writes the
                    // body.
                    source = Okio.source(file);
                    Buffer buffer = new Buffer();
                    long readlength = 0;

                    // Each read moves up to 2048 bytes into the buffer and sink.write drains
                    // exactly that many, so the buffer stays small; -1 marks the end of the file.
                    while ((readlength = source.read(buffer, 2048)) != -1) {
                        sink.write(buffer, readlength);
                    }
                } catch (Exception e) {
                    logUtils.e(e.getMessage());
                    // Other exceptions are wrapped so the failure still leaves through the
                    // IOException that writeTo declares, which fails the call.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                } finally {
                    IOUtils.close(source);
                }
            }
        };

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request.Builder builder = new Request.Builder().headers(getCommonParameter());
        Request request = builder
                .url(url)
                .post(requestBody)
                .build();
        //同步执行
        JSONObject jsonObject = null;

        try {
            Response response = OkHttpUtil.getInstance().execute(request);
            // The whole body is read into a string and parsed by JsonUtils; an IOException while
            // sending or reading leaves the result null.
            String body = response.body().string();
            jsonObject = JsonUtils.jsonObjectFormat(body);
        } catch (IOException e) {
            logUtils.e(e.getMessage());
        }
        return jsonObject;
    }

    /**
     * 下载文件
     */
    public void downloadFile(String fileUrl, final String destFileDir, final String destFileName, final DownloadListener downloadListener, String callName) {
        // Built without createBuilder, so the download carries no session Cookie or other common
        // headers.
        final Request request = new Request.Builder().url(fileUrl).get().build();
        OkHttpUtil.getInstance().enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadListener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(destFileDir);
                // mkdirs creates missing parents. If the directory still doesn't exist, or the
                // server answers with an error status, the response is closed and failure is
                // reported.
                boolean isExist = dir.exists();
                if (!isExist) {
                    isExist = dir.mkdirs();
                }
                if (!isExist || !response.isSuccessful()) {
                    response.close();
                    downloadListener.onDownloadFailed();
                    return;
                }
                try {
                    is = response.body().byteStream();
                    // OkHttp gives -1 here when the server sends no length, and that value is
                    // passed on to onDownloadStart as is.
                    long total = response.body().contentLength();
                    downloadListener.onDownloadStart(total);
                    File file = new File(dir, destFileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes written so far, truncated to an int. With total 10000,
                        // sum 2048 gives 20, a multiple of 5 that is reported; sum 4096 gives 40.
                        // Several chunks can land on the same percentage, so onDownloading may
                        // repeat a value.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (progress % 5 == 0) {
                            downloadListener.onDownloading(progress, sum, total);
                        }
                    }
                    fos.flush();
                    // Success is reported after the flush but before the streams are closed in
                    // finally.
                    downloadListener.onDownloadSuccess();
                } catch (Exception e) {
                    // Any exception while reading or writing, even after onDownloadStart, ends in
                    // onDownloadFailed; this method does not delete the partly written file.
                    downloadListener.onDownloadFailed();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }, callName);
    }


    /**
     * Writes the JSON by hand, quoting every key and value as a string, in map iteration order.
     * For example {"a": "1"} goes out as {"a":"1"}, and a null value as "null". The last comma is
     * removed, and a null or empty map sends "{}".
     */
    public void postJson(String token, String url, Map<String, String> params, Callback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.append(JSONObject.quote(String.valueOf(key)) + ":" + JSONObject.quote(String.valueOf(params.get(key))) + ",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("}");

        // A fresh client is built for each call instead of the shared one. The call therefore uses
        // OkHttp's default timeouts, isn't recorded in callLinkedList and can't be stopped with
        // cancelCall.
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (token != null) {
            // The token is not sent up front. OkHttp calls the authenticator only after a 401
            // challenge, then repeats the request with the token as the Authorization header.
            client.authenticator(new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) throws IOException {
                    return response.request().newBuilder().header("Authorization", token).build();
                }
            });
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), builder.toString()))
                .build();
        Call call = client.build().newCall(request);
        call.enqueue(callback);
    }

    /**
     * 下载监听接口
     */
    public interface DownloadListener {
        /**
         * Called once, on OkHttp's worker thread like the other methods, with the body length
         * before any bytes are written; the value is -1 when the length is unknown.
         */
        void onDownloadStart(long length);

        /**
         * progress is a truncated percentage reported on multiples of 5, passed with the bytes
         * written so far and the same total given at start.
         */
        void onDownloading(int progress, long currentLength, long totalLength);

        void onDownloadSuccess();

        /**
         * Called on transport failure, an error status, a directory that can't be created, or an
         * exception while writing.
         */
        void onDownloadFailed();
    }

}

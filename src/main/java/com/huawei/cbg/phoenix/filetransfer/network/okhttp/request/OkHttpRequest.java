/*
 * Assembles an HTTP request from builder settings and pairs it with per-request timeouts. build
 * runs in a fixed order: dealHeaders fills in default headers and copies them onto the request,
 * and formatParams appends query parameters and may rewrite scheme and host from stored
 * preferences. The method branch then reads the timeout headers and, for POST, FORM and PUT, picks
 * a body. Several steps remove keys from the shared mHeaders map after they were already copied
 * onto the request: the timeouts, Content-Type, offset and length.
 */
package com.huawei.cbg.phoenix.filetransfer.network.okhttp.request;

import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxMetaData;
import app.picker.PrefsHelper;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkProgress;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkUtils;
import com.huawei.cbg.phoenix.filetransfer.network.callback.NetworkCallback;
import com.huawei.cbg.phoenix.log.PxTraceUtils;
import com.huawei.cbg.phoenix.util.PxDeviceInfo;
import app.picker.MapUtils;
import com.huawei.cbg.phoenix.util.PxStringUtils;

import app.net.call.FormBody;
import com.huawei.hms.framework.network.restclient.hwhttp.MediaType;
import app.net.call.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.MultipartBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters packaging class
 */
public final class OkHttpRequest {
    public static final String HEADER_PROTOCOL = "http";
    public static final String HEADER_DOMAIN = "domain";
    public static final String TAG = "OkHttpRequest";
    public final Request request;
    /**
     * Holds the keys connectTimeout, readTimeout and writeTimeout. Each is 0 when its header was
     * absent or not a number.
     */
    public Map<String, Long> httpTimeout;

    private OkHttpRequest(final Map<String, Long> httpTimeout, final Request request) {
        this.httpTimeout = httpTimeout;
        this.request = request;
    }

    public Map<String, Long> getHttpTimeout() {
        return httpTimeout;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * Request object builder
     */
    public static class Builder {
        public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
        public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        public static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded");
        public String mBody;
        public Map<String, String> mFormHeaders = new HashMap<>();
        public Map<String, String> mParams;
        public Map<String, String> mHeaders;
        /**
         * build sends POST and FORM alike as POST, DELETE_STR as DELETE and PUT as PUT. Any other
         * value, including a plain DELETE, becomes GET.
         */
        public String mMethod = "GET";
        public String mUrl;
        public File mFile;
        public List<File> mFiles = new ArrayList<>();
        public Map<String, File> mFilesMap = new HashMap<>();
        // part name -> JSON value
        public Map<String, String> mDatas = new HashMap<>();
        public NetworkProgress mNetworkProgress;

        /**
         * Creates mHeaders when it is absent, so later steps can read it without a null check.
         * Caller-supplied values win for every header except traceId and larkStartTime, which are
         * always replaced with a fresh trace id and the current time in milliseconds.
         */
        private void defaultHeaders() {
            if (mHeaders == null) {
                mHeaders = new HashMap<>();
            }

            if (!mHeaders.containsKey("osTarget")) {
                mHeaders.put("osTarget", "0");
            }

            mHeaders.remove("traceId");
            mHeaders.put("traceId", PxTraceUtils.getTraceId());

            if (!mHeaders.containsKey("lang")) {
                mHeaders.put("lang", PxDeviceInfo.getLanguage());
            }

            if (!mHeaders.containsKey("uuid")) {
                mHeaders.put("uuid", PxDeviceInfo.getDeviceId());
            }

            // If needCookie is not set, default value is true, can be specified by mHeaders
            if (!mHeaders.containsKey("needCookie")) {
                mHeaders.put("needCookie", "true");
            }

            getHeaderOfAppName();

            if (!mHeaders.containsKey("appVersion")) {
                mHeaders.put("appVersion", PxDeviceInfo.getVersionName(PhX.getApplicationContext()));
            }

            if (!mHeaders.containsKey("buildCode")) {
                mHeaders.put("buildCode", PxDeviceInfo.getVersionCode(PhX.getApplicationContext()));
            }

            if (!mHeaders.containsKey("deviceName")) {
                mHeaders.put("deviceName", PxDeviceInfo.getDeviceName());
            }

            mHeaders.put("larkStartTime", String.valueOf(System.currentTimeMillis()));
        }

        /**
         * Get timeout time
         */
        private Map<String, Long> getTimeout() {
            // Each call removes the three timeout keys from mHeaders. By then dealHeaders has
            // already copied them onto the request builder, so the removal only affects the map.
            // Example: readTimeout "15000" gives 15000L, while a missing or non-numeric value
            // gives 0L.
            Map<String, Long> timeout = new HashMap<>();

            timeout.put("connectTimeout",getValueAndRemoveFromMap(mHeaders, "connectTimeout", 0L));
            timeout.put("readTimeout",getValueAndRemoveFromMap(mHeaders, "readTimeout", 0L));
            timeout.put("writeTimeout",getValueAndRemoveFromMap(mHeaders, "writeTimeout", 0L));
            return timeout;
        }

        /**
         * Puts the app name header from the appAlias meta data or the app label,
         * unless an appAlias header is already set
         */
        private void getHeaderOfAppName() {
            // The check is on appAlias but the value is stored under appName, so a caller-supplied
            // appAlias header means no appName header is added.
            if (!mHeaders.containsKey("appAlias")) {
                String appName = PxMetaData.getMetaDataString("appAlias");
                if (TextUtils.isEmpty(appName)) {
                    appName = PxDeviceInfo.getAppName(PhX.getApplicationContext());
                }

                // URL-encoded as UTF-8
                try {
                    mHeaders.put("appName", URLEncoder.encode(appName, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    PhX.log().e(TAG, "", e);
                }
            }
        }

        /**
         * The key is removed before parsing. A value that fails to parse, such as "abc" or null,
         * is therefore dropped from the map and the default is returned.
         */
        private long getValueAndRemoveFromMap(Map<String, String> map, String key, long defaultValue) {
            if (map == null || map.isEmpty() || !map.containsKey(key)) {
                PhX.log().i(TAG, "values is null");
                return defaultValue;
            }

            try {
                String value = map.remove(key);
                return Long.parseLong(value);
            } catch (Exception e) {
                PhX.log().e(TAG, "", e);
            }
            return defaultValue;
        }

        /**
         * Unlike the long overload, this returns the raw stored value, which may itself be null if
         * the key maps to null.
         */
        private String getValueAndRemoveFromMap(Map<String, String> map, String key, String defaultValue) {
            if (map == null || map.isEmpty() || !map.containsKey(key)) {
                PhX.log().i(TAG, "values is null");
                return defaultValue;
            }
            return map.remove(key);
        }

        /**
         * Empty body; form requests carry the form media type
         */
        private RequestBody emptyRequestBody() {
            // An empty FORM body still carries the form media type. Every other method sends zero
            // bytes with no content type.
            if ("FORM".equals(mMethod)) {
                return RequestBody.create(MEDIA_TYPE_FORM.toString(), new byte[0]);
            } else {
                return RequestBody.create((String) null, new byte[0]);
            }
        }

        private MediaType getContentType(final Map<String, String> headers, final MediaType defaultType) {
            MediaType type = defaultType;
            // Removes Content-Type from mHeaders, so a caller's header overrides the JSON default
            // for a string body.
            String contentType = getValueAndRemoveFromMap(headers, "Content-Type", null);
            if (contentType != null) {
                type = MediaType.parse(contentType);
            }
            return type;
        }

        /**
         * Picks the body: multipart for the files map or datas, then the files list,
         * a single file, form fields, the string body (JSON unless a Content-Type header
         * is given), else an empty body. Wrapped for progress when a listener is set.
         */
        private RequestBody requestBody() {
            RequestBody requestBody;
            if (!MapUtils.isEmpty(mFilesMap) || !MapUtils.isEmpty(mDatas)) {
                requestBody = getRequestBodyFromFilesMap();
            } else if (mFiles != null && !mFiles.isEmpty()) {
                requestBody = getRequestBodyFromFiles();
            } else if (mFile != null) {
                requestBody = fileBody(mFile);
            } else if (mFormHeaders != null && !mFormHeaders.isEmpty()) {
                requestBody = getRequestBodyFromFormHeaders();
            } else if (mBody != null) {
                requestBody = RequestBody.create(getContentType(mHeaders, MEDIA_TYPE_JSON), mBody);
            } else {
                requestBody = emptyRequestBody();
            }

            // The chosen body is wrapped as a whole, multipart bodies included, so progress counts
            // every byte of the encoded request body.
            if (mNetworkProgress != null) {
                return new ProgressRequestBody(requestBody, mNetworkProgress);
            }
            return requestBody;
        }

        private RequestBody getRequestBodyFromFormHeaders() {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();

            // formBody is a form like body, such as var1=val1&var2=val2
            for (Map.Entry<String, String> entry : mFormHeaders.entrySet()) {
                formBodyBuilder
                        .add(PxStringUtils.null2String(entry.getKey()),
                                PxStringUtils.null2String(entry.getValue()));
            }
            return formBodyBuilder.build();
        }

        private RequestBody getRequestBodyFromFilesMap() {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            // Uses the mixed subtype. JSON data parts are added before file parts, and each group
            // follows HashMap iteration order.
            builder.setType(MultipartBody.MIXED);

            if (!MapUtils.isEmpty(mDatas)) {
                for (Map.Entry<String, String> entry : mDatas.entrySet()) {
                    builder.addPart(MultipartBody.Part.createFormData(entry.getKey(), null,
                            RequestBody.create(MediaType.parse("application/json"), entry.getValue())));
                }
            }

            if (!MapUtils.isEmpty(mFilesMap)) {
                for (Map.Entry<String, File> entry : mFilesMap.entrySet()) {
                    File file = entry.getValue();
                    // Each file goes through fileBody, which removes the offset and length headers
                    // on first use. Only the first file in iteration order can become a block; the
                    // rest are sent whole.
                    builder.addFormDataPart(entry.getKey(), file.getName(), fileBody(file));
                }
            }
            return builder.build();
        }

        private RequestBody getRequestBodyFromFiles() {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.MIXED);

            for (File file : mFiles) {
                // The file name serves as both part name and file name, so two files with the same
                // name produce two parts with identical names.
                builder.addFormDataPart(file.getName(), file.getName(), fileBody(file));
            }
            return builder.build();
        }

        private RequestBody fileBody(File mFile) {
            // A block upload needs both offset and length. With only one of them, the whole file
            // is sent and that header stays in the map.
            boolean isContainsOffsetKey = mHeaders != null && mHeaders.containsKey("offset");
            boolean isContainsLengthKey = mHeaders != null && mHeaders.containsKey("length");
            if (isContainsOffsetKey && isContainsLengthKey) {
                // Both keys are removed here, after dealHeaders has copied them to the request.
                // Example: offset "1048576" and length "524288" send bytes 1048576 to 1572863 of
                // the file.
                long offset = getValueAndRemoveFromMap(mHeaders, "offset", 0L);
                long length = getValueAndRemoveFromMap(mHeaders, "length", 0L);
                return new BlockRequestBody(mFile,offset, length,  MEDIA_TYPE_STREAM);
            }
            return new FileRequestBody(mFile, MEDIA_TYPE_STREAM);
        }

        /**
         * Appends the parameters to the url; for mag requests whose stored protocol is 2.0,
         * switches to https and replaces the host with the stored domain
         */
        private void formatParams(Request.RequestBuilder builder) {
            getUrl();
            // The group header selects which stored protocol and domain entries are read. Without
            // it, null is passed to buildKey.
            String group = mHeaders != null ? mHeaders.get("group") : null;
            String protocol = PrefsHelper
                    .getString(PhX.getApplicationContext(), NetworkUtils.buildKey(HEADER_PROTOCOL, group), null);

            final String domain = PrefsHelper
                    .getString(PhX.getApplicationContext(), NetworkUtils.buildKey(HEADER_DOMAIN, group), null);

            // set http2 for special mag request domain
            if (PxStringUtils.isNotEmpty(protocol, domain) && isFromMag(mUrl) && ("2.0".equals(protocol))) {
                setHttp2Url(domain);
            }

            builder.url(mUrl);
        }

        private String replaceHttp2Https(String url) {
            // filter host http -> https
            return url.replaceFirst("http://", "https://");
        }

        /**
         * Example: an http URL with host H and stored domain D becomes an https URL with D in
         * place of H, path and query unchanged. replaceFirst treats the host as a regular
         * expression and replaces its first match in the whole string. On a malformed URL, mUrl is
         * left unchanged.
         */
        private void setHttp2Url(String domain) {
            try {
                URL urlObject = new URL(mUrl);
                String host = urlObject.getHost();

                // if already https, ignored
                String urlTemp = urlObject.getProtocol().equalsIgnoreCase("https") ? mUrl : replaceHttp2Https(mUrl);

                // domain replace host
                mUrl = urlTemp.replaceFirst(host, domain);
            } catch (MalformedURLException e) {
                PhX.log().e(TAG, "", e);
            }
        }

        private boolean isFromMag(String url) {
            return url.contains("/mcloud/mag/") || url.contains("/mcloud/umag/");
        }

        /**
         * Append parameters to the url
         */
        private void getUrl() {
            if (mParams == null || mParams.isEmpty()) {
                return;
            }

            // Sets the separator for the first parameter only: "?" when the URL has no query yet,
            // "&" when it already has one.
            boolean firstParam = !mUrl.contains("?");
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                String and = "&";
                if (stringBuilder.length() == 0) {
                    and = firstParam ? "?" : "&";
                }

                // Keys and values are appended as given, without URL encoding, in HashMap order.
                // Example: a path with params a=1 and b=2 yields path?a=1&b=2 or path?b=2&a=1.
                stringBuilder.append(and).append(entry.getKey()).append("=").append(entry.getValue());
            }

            stringBuilder.insert(0, mUrl);
            mUrl = stringBuilder.toString();
        }

        private void dealHeaders(Request.RequestBuilder builder) {
            defaultHeaders();

            for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                // Every header present at this point is sent, including offset, length,
                // Content-Type and the timeout keys that later steps remove from the map.
                builder.addHeader(entry.getKey(), PxStringUtils.null2String(entry.getValue()));
            }
        }

        public Builder body(final String body) {
            mBody = body;
            return this;
        }

        /**
         * Sets the form fields. A null map is accepted, because requestBody checks for null before
         * using it.
         */
        public Builder body(final Map<String, String> formHeaders) {
            mFormHeaders = formHeaders;
            return this;
        }

        public OkHttpRequest build() {
            Request.RequestBuilder builder = new Request.RequestBuilder();
            dealHeaders(builder);
            formatParams(builder);

            // FORM differs from POST only in the media type of an empty body. Both build their
            // body with requestBody and are sent as POST.
            if ("POST".equals(mMethod) || "FORM".equals(mMethod)) {
                Map<String, Long> httpTimeout = getTimeout();
                builder.body(requestBody());
                builder.method("POST");
                Request request = builder.build();
                return new OkHttpRequest(httpTimeout, request);
            }

            if ("DELETE_STR".equals(mMethod)) {
                Map<String, Long> httpTimeout = getTimeout();
                builder.method("DELETE");
                // Ignores any file, form or string body set on the builder and always sends an
                // empty one.
                builder.body(emptyRequestBody());
                Request request = builder.build();
                return new OkHttpRequest(httpTimeout, request);
            }

            if ("PUT".equals(mMethod)) {
                Map<String, Long> httpTimeout = getTimeout();
                builder.method("PUT");
                builder.body(requestBody());
                Request request = builder.build();
                return new OkHttpRequest(httpTimeout, request);
            }

            // Every other method value ends up here as a GET with no body, so body settings are
            // ignored.
            Map<String, Long> httpTimeout = getTimeout();
            builder.method("GET");
            Request request = builder.build();
            return new OkHttpRequest(httpTimeout, request);
        }

        public Builder datas(final Map<String, String> datas) {
            mDatas = datas;
            return this;
        }

        public Builder delete() {
            // Uses the DELETE_STR marker, which build turns into a DELETE with an empty body.
            return method("DELETE_STR");
        }

        public Builder file(final File file) {
            mFile = file;
            return this;
        }

        public Builder files(final Map<String, File> filesMap) {
            mFilesMap = filesMap;
            return this;
        }

        public Builder files(final File[] files) {
            // Copies the array first, so later changes to the caller's array do not reach the
            // list. The resulting list has a fixed size.
            mFiles = Arrays.asList(Arrays.copyOf(files, files.length));
            return this;
        }

        public Builder form() {
            return method("FORM");
        }

        public Builder get() {
            return method("GET");
        }

        public Builder headers(final Map<String, String> headers) {
            mHeaders = headers;
            return this;
        }

        public Builder method(final String method) {
            mMethod = method;
            return this;
        }

        public Builder params(final Map<String, String> headers) {
            mParams = headers;
            return this;
        }

        public Builder post() {
            return method("POST");
        }

        public Builder progress(final NetworkProgress networkProgress) {
            mNetworkProgress = networkProgress;
            return this;
        }

        public Builder progress(final NetworkCallback networkCallback) {
            // A callback that does not implement NetworkProgress leaves any earlier progress
            // listener in place.
            if (networkCallback instanceof NetworkProgress) {
                mNetworkProgress = (NetworkProgress) networkCallback;
            }
            return this;
        }

        public Builder put() {
            return method("PUT");
        }

        public Builder url(final String url) {
            mUrl = url;
            return this;
        }
    }
}

/*
 * Builds GET requests for configuration data and runs them synchronously through the shared client
 * from HttpClientHolder. queryUpdateServer and downloadConfig both end in downloadConfigFile2.
 * That method joins the URL with a query string from buildQueryString, attaches headers from
 * buildHeaders when any are given, and turns an IOException into a null response.
 */
package app.network.config;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import com.huawei.hms.framework.network.restclient.hwhttp.Headers;
import app.net.call.HttpClientHolder;
import app.net.call.Request;
import app.net.call.Response2;

import java.io.IOException;
import java.util.Map;

public class ConfRequest {
    /**
     * Joins entries as key=value pairs separated by '&', trimming each key and value, so keys and
     * values must be non-null. Example: {a=" 1 ", b="2"} gives "a=1&b=2" in the map's iteration
     * order.
     */
    public final String buildQueryString(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey().trim()).append("=").append(entry.getValue().trim()).append("&");
        }
        // With a non-empty map the builder always ends in '&', and this removes that final
        // separator.
        if (!TextUtils.isEmpty(sb)) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public final String buildUrl(String url, Map<String, String> params) {
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(url);
        String qs = buildQueryString(params);
        // A null or empty map adds no '?', so the URL passes through unchanged.
        if (!TextUtils.isEmpty(qs)) {
            sbUrl.append("?").append(qs);
        }
        Logger.v("ConfRequest", "request conf url:%s", sbUrl);
        return sbUrl.toString();
    }

    public final Headers.Builder buildHeaders(Map<String, String> heders) {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : heders.entrySet()) {
            builder.add(entry.getKey().trim(), entry.getValue().trim());
        }

        return builder;
    }

    public Response2 downloadConfig(String url) {
        return downloadConfigFile2(url, null, null);
    }

    public Response2 queryUpdateServer(String server, String configKey, Map<String, String> heders, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (!server.startsWith("http")) {
            builder.append("https://");
        }
        builder.append(server);
        if (server.endsWith("/")) {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("/servicesupport/updateserver/data/").append(configKey);
        // The argument order changes here: query parameters come before headers.
        return downloadConfigFile2(builder.toString(), params, heders);
    }

    public Response2 downloadConfigFile2(String url, Map<String, String> params, Map<String, String> headers) {
        Response2 response;
        try {
            String realUrl = buildUrl(url, params);
            Request.RequestBuilder builder = new Request.RequestBuilder();
            builder.url(realUrl);
            builder.method("GET");
            if (headers != null && headers.size() > 0) {
                builder.headers(buildHeaders(headers));
            }

            Request request2 = builder.build();
            // Blocks the calling thread until the response arrives.
            response = HttpClientHolder.getInstance().getClient().newCall(request2).execute();
        } catch (IOException err) {
            // Callers treat null as a failed request, and only the exception's class name is
            // logged.
            response = null;
            Logger.w("ConfRequest", "ConfRequest downloadConfigFile() IOException：%s", err.getClass().getSimpleName());
        }
        return response;
    }
}

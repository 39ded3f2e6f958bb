/*
 * Sends the parameter map to a URL and returns the response stream. execute() encodes the
 * parameters with buildBuffer and appends them to the URL query. It configures the connection with
 * initConnSetting and also writes the same encoded string as the body. A 200 reply yields the
 * stream; a 301–399 reply goes to getResult, which repeats the request once against the Location
 * header only when isCommunityLocation accepts it. Any exception surfaces as ApiException 30609.
 */
package app.net.request;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;

import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;

public class HttpGetClient extends HttpClient {

    /** Debug logger */
    public LogUtils logUtil = LogUtils.getIns(HttpGetClient.class);

    /**
     * Writes each entry as key=URL-encoded value, joined by '&', in HashMap iteration order, which
     * is unspecified. Removing the trailing '&' needs at least one entry, and execute always puts
     * "vt" first. A null value makes URLEncoder throw, which execute turns into 30609.
     */
    private void buildBuffer(StringBuffer sb) throws UnsupportedEncodingException {
        Set<String> keys = params.keySet();

        for (String key : keys) {
            sb.append(key).append("=");
            String value = params.get(key);
            StringUtils.isNoBlank(value);
            // 服务端不能完全自动解码，需要自己转一次码
            String afterEncode = URLEncoder.encode(value, "UTF-8");
            sb.append(afterEncode);
            sb.append("&");
        }
        // 去除最后一个&
        sb.deleteCharAt(sb.length() - 1);
    }

    @Override
    public Response<InputStream> execute() throws ApiException {
        Response<InputStream> httpResponse = new Response<InputStream>();
        StringBuffer sb;
        InputStream in = null;
        OutputStream out = null;
        try {
            URL destUrl = null;
            HttpURLConnection connection = null;
            StringBuffer buffer = new StringBuffer();
            int contentLength = 0;
            // 构建参数
            params.put("vt", "gsMobile");
            buildBuffer(buffer);
            sb = buffer;

            String param = sb.toString();
            StringBuffer combineSb = new StringBuffer(url);
            // url is joined with '&', so it is expected to already carry a query. For example,
            // "h/p?a=1" with {vt=gsMobile} gives "h/p?a=1&vt=gsMobile&lang=<lang>&vt=gsMobile", so
            // vt appears twice.
            combineSb.append("&vt=gsMobile&lang=" + AppUtils.getSystemLanguageParam(GroupSpaceApplication.getCtx()))
                    .append("&").append(param);
            String path = filterPath(combineSb.toString());

            destUrl = new URL(path);
            connection = (HttpURLConnection) destUrl.openConnection();
            // Settings and headers are applied before getOutputStream, because HttpURLConnection
            // rejects request properties once it has connected.
            initConnSetting(connection);

            // Measured in UTF-8 bytes, because keys are not URL-encoded and may hold multi-byte
            // characters.
            contentLength = param.getBytes("UTF-8").length;

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", String.valueOf(contentLength));

            out = connection.getOutputStream();
            logUtil.d("HttpGetClient:" + param);
            // http正文部分写入参数数据
            out.write(param.getBytes(StandardCharsets.UTF_8));
            out.flush();
            logUtil.d("HttpPostClient getData:" + url + "&" + sb.toString());

            int status = connection.getResponseCode();
            httpResponse.setCode(status);
            // Only 200 attaches the stream. 301 to 399 try a redirect, with 300 itself excluded;
            // any other status returns with just the code.
            if (200 == status) {
                in = connection.getInputStream();
                httpResponse.setData(in);
            } else if (status > 300 && status < 400) {
                httpResponse = getResult(out, httpResponse, connection, sb, param, status, destUrl, contentLength);
            }

        } catch (Exception e) {
            // Every exception, parse or I/O, collapses into code 30609 with an empty message, so
            // the cause is not passed on.
            throw new ApiException(30609, "");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    logUtil.d("public class HttpPostClient:finally IOException ");
                }
            }
        }
        return httpResponse;
    }

    // 处理重定向：跳转到站点地址时重新发送请求
    private Response<InputStream> getResult(OutputStream out, Response<InputStream> httpResponse, HttpURLConnection connection, StringBuffer sb, String str, int status, URL destUrl, int contentLength)
            throws MalformedURLException, ProtocolException, UnsupportedEncodingException, SocketTimeoutException, IOException {
        InputStream in;
        String location = connection.getHeaderField("Location");
        // The Location is cleaned with checkLocation both for the check and for the URL that is
        // opened, so the two match. A blank or rejected Location returns httpResponse unchanged,
        // still holding the 3xx code.
        if (!StringUtils.isBlank(location) && isCommunityLocation(checkLocation(location))) {
            location = checkLocation(location);
            URL url = new URL(location.trim());
            connection = (HttpURLConnection) url.openConnection();
            initConnSetting(connection);

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", String.valueOf(contentLength));
            // The first connection's stream is closed before the new one is obtained. Only the
            // local reference is replaced, so the caller's finally closes the old stream again.
            out.close();
            out = connection.getOutputStream();
            try {
                // http正文部分写入参数数据
                out.write(str.toString().getBytes("UTF-8"));
                // 给运行时进行时间去写入。
                out.flush();
            } finally {
                out.close();
            }
            logUtil.d("HttpPostClient 重定向 getData:" + location + "&" + sb.toString());
            // Only a 200 from the target overwrites the code and attaches data. Any other reply
            // leaves the original 3xx, which RequestTask reports as a failure.
            int code = connection.getResponseCode();
            if (200 == code) {
                httpResponse.setCode(code);
                in = connection.getInputStream();
                httpResponse.setData(in);
            }
        }
        return httpResponse;
    }

    private static boolean isCommunityLocation(String location) {
        try {
            URL target = new URL(location.trim());
            String protocol = target.getProtocol();
            String host = target.getHost();
            String path = target.getPath();
            if (!"https".equalsIgnoreCase(protocol) && !"http".equalsIgnoreCase(protocol)) {
                return false;
            }
            if (host == null || path == null) {
                return false;
            }
            String lowerHost = host.toLowerCase(Locale.ROOT);
            boolean hostMatches = "support.vendor.example".equals(lowerHost)
                    || lowerHost.endsWith(".support.vendor.example");
            return hostMatches && path.startsWith("/community");
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Shared by the first request and the redirect, so both carry the same method, headers and
     * 30-second timeouts. The session cookie is added only while the session reports a login.
     */
    private void initConnSetting(HttpURLConnection connection) throws ProtocolException {
        // 连接设置
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("GET");
        if (SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).isLogin()) {
            connection.setRequestProperty("Cookie", SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId());
        }
        connection.setRequestProperty("vt", "gsMobile");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
    }

}

/*
 * Sends the parameter map as a form-encoded POST body and returns the response stream. execute()
 * builds the URL with buildPath, connects via initConnSetting, then encodes the parameters with
 * addParam and writes them. A 200 reply yields the stream; a 301–399 reply goes to getResult,
 * which resends the same body once to the Location only when isCommunityLocation accepts it. Any
 * exception becomes ApiException 30609 with an empty message.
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HttpPostClient extends HttpClient {

    /** Debug logger */
    public LogUtils logUtil = LogUtils.getIns(HttpPostClient.class);

    @Override
    public Response<InputStream> execute() throws ApiException {
        Response<InputStream> httpResponse = new Response<InputStream>();
        StringBuffer sb;
        InputStream in = null;
        OutputStream out = null;
        try {
            // 打开和URL之间的连接
            URL destUrl = null;
            HttpURLConnection connection = null;
            StringBuffer buffer = null;

            // vt, lang and version travel in the query string built here, while the map goes in
            // the body; filterPath then strips "./" and "../".
            String path = buildPath();
            destUrl = new URL(filterPath(path));
            connection = (HttpURLConnection) destUrl.openConnection();
            initConnSetting(connection);

            buffer = new StringBuffer();
            params.put("vt", "gsMobile");
            // addParam leaves a trailing '&' that is removed next. The map is never empty because
            // vt was just put, so the deletion always has a character to remove.
            addParam(params, buffer);

            // 去除最后一个&
            buffer.deleteCharAt(buffer.length() - 1);
            // 换行
            buffer.append('\r').append('\n');

            sb = buffer;

            String str = sb.toString();
            int contentLength = 0;
            // Counts the appended CRLF too: {vt=gsMobile} becomes "vt=gsMobile\r\n", which is 13
            // bytes.
            contentLength = str.getBytes("UTF-8").length;

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", String.valueOf(contentLength));
            out = connection.getOutputStream();
            // http正文部分写入参数数据
            out.write(str.getBytes("UTF-8"));
            // 给运行时进行时间去写入。
            out.flush();
            int status = connection.getResponseCode();
            httpResponse.setCode(status);
            // Only 200 attaches the stream, and 301 to 399 attempt a redirect. Any other status,
            // 300 included, returns with just the code and no data.
            if (200 == status) {
                in = connection.getInputStream();
                httpResponse.setData(in);
            } else if (status > 300 && status < 400) {
                httpResponse = getResult(out, httpResponse, connection, sb, str, status, destUrl, contentLength);
            }
        } catch (Exception e) {
            // Any parse, I/O or encoding exception is reported only as 30609; the cause and
            // message are dropped.
            throw new ApiException(30609, "");
        } finally {
            // On a redirect getResult has already closed this stream, so this close repeats it;
            // IOException here is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return httpResponse;

    }

    /**
     * Writes key=URL-encoded value followed by '&' for each entry, in unspecified HashMap order,
     * and leaves the last '&' for execute to remove. URLEncoder turns "a b" into "a+b"; a null
     * value throws.
     */
    private void addParam(Map<String, String> params, StringBuffer sb) throws UnsupportedEncodingException {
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
    }

    /**
     * url is joined with '&', so it is expected to already hold a query. For example, "h/p?a=1"
     * becomes "h/p?a=1&vt=gsMobile&lang=<lang>&version=<version>".
     */
    private String buildPath() {
        StringBuffer sb = new StringBuffer(url);
        sb.append("&vt=gsMobile&lang=" + AppUtils.getSystemLanguageParam(GroupSpaceApplication.getCtx())).append("&version=" + GroupSpaceApplication.getInstanse().getVersionName());
        return sb.toString();
    }

    // 处理重定向：跳转到站点地址时重新发送请求
    private Response<InputStream> getResult(OutputStream out, Response<InputStream> httpResponse, HttpURLConnection connection, StringBuffer sb, String str, int status, URL destUrl, int contentLength)
            throws MalformedURLException, ProtocolException, UnsupportedEncodingException, SocketTimeoutException, IOException {
        InputStream in;
        String location = connection.getHeaderField("Location");
        // The Location is cleaned with checkLocation for both the check and the opened URL. A
        // blank or rejected Location leaves httpResponse with its 3xx code.
        if (!StringUtils.isBlank(location) && isCommunityLocation(checkLocation(location))) {
            location = checkLocation(location);
            URL url = new URL(location.trim());
            connection = (HttpURLConnection) url.openConnection();
            initConnSetting(connection);

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", String.valueOf(contentLength));
            // Closes the first connection's stream before taking the new one; the caller still
            // holds the old reference and closes it again.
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
            // Only a 200 from the redirect target replaces the code and attaches data; otherwise
            // the original 3xx stays and RequestTask treats it as a failure.
            int code = connection.getResponseCode();
            if (200 == code) {
                httpResponse.setCode(code);
                in = connection.getInputStream();
                httpResponse.setData(in);
            }
        }
        return httpResponse;
    }

    /**
     * Applies the same rule as the GET client: http or https, a host equal to the fixed host or
     * ending in "." plus it, and a path starting with "/community". Malformed input returns false.
     */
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
     * Used for both the first request and the redirect, so both send the same headers, the session
     * cookie while logged in, and 30-second timeouts.
     */
    private void initConnSetting(HttpURLConnection connection) throws ProtocolException {
        // 发送POST请求
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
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

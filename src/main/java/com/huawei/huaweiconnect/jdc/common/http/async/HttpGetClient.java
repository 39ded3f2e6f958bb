/*
 * Sends a request built from the inherited url and params fields over HttpURLConnection using
 * method GET. It returns the status code and, on 200, the raw response stream. execute URL-encodes
 * the parameters into one key=value&... string, appends it together with vt and lang to url, and
 * also writes that string as a form-encoded body. A 301 to 399 status goes to getResult, which
 * follows the Location header once, only when isPortalLocation accepts it, and re-sends the same
 * body. initConnSetting gives both connections the same method, headers, session cookie and
 * timeouts, and caught Java network exceptions leave execute as HttpExecption codes 30608 or
 * 30609.
 */
package com.huawei.huaweiconnect.jdc.common.http.async;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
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

public class HttpGetClient extends HttpMethodClient
{
    
    private LogUtils logUtil = LogUtils.getIns(HttpGetClient.class);
    
    @Override
    public HttpResponeResult<InputStream> execute()
        throws HttpExecption
    {
        OutputStream httpGetURLoutput = null;
        HttpResponeResult<InputStream> responeResult = new HttpResponeResult<InputStream>();

        try
        {
            StringBuffer paramBuf = new StringBuffer();

            // Overwrites any caller value for vt, so the parameter string is never empty; since
            // the URL below also adds vt=gsMobile, the key appears twice in the final query.
            params.put("vt", "gsMobile");
            // Pairs follow the map's own key order; each value must be non-null for
            // URLEncoder.encode and becomes ASCII after encoding, e.g. "a b" becomes "a+b".
            for (String key : params.keySet())
            {
                paramBuf.append(key);
                paramBuf.append("=");
                String value = params.get(key);
                value = URLEncoder.encode(value, "UTF-8");
                paramBuf.append(value);
                paramBuf.append("&");
            }

            // Drops the trailing '&'; the buffer holds at least the vt pair here, so {vt=gsMobile}
            // yields "vt=gsMobile".
            paramBuf.deleteCharAt(paramBuf.length() - 1);

            String paramStr = paramBuf.toString();

            String path =
                url + "&vt=gsMobile&lang=" + Commons.getSystemLanguageParam(GroupSpaceApplication.getCtx()) + "&"
                    + paramStr;

            URL _url = new URL(filterPath(path));
            HttpURLConnection httpGetURLConnection = (HttpURLConnection)_url.openConnection();
            // Method and headers must be set before getOutputStream below, because
            // HttpURLConnection refuses request changes once it has connected.
            initConnSetting(httpGetURLConnection);
            // After URL encoding the string is ASCII, so its UTF-8 byte count equals its length;
            // dataLen is also reused as Content-Length for a redirected request.
            byte[] dataBuf = paramStr.getBytes("UTF-8");
            int dataLen = dataBuf.length;

            httpGetURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpGetURLConnection.setRequestProperty("Content-Length", String.valueOf(dataLen));
            httpGetURLoutput = httpGetURLConnection.getOutputStream();

            logUtil.d("HttpGetClient:" + paramStr);
            httpGetURLoutput.write(paramStr.toString().getBytes("UTF-8"));
            httpGetURLoutput.flush();

            logUtil.d("HttpPostClient getData:" + url + "&" + paramBuf.toString());
            // 取状态
            int statusCode = httpGetURLConnection.getResponseCode();
            // The status is stored whatever its value, so a status outside 200 and 301 to 399
            // returns with its code and no data.
            responeResult.setCode(statusCode);
            // 处理成功
            if (200 == statusCode)
            {
                responeResult.setData(httpGetURLConnection.getInputStream());
            }
            else if (statusCode > 300 && statusCode < 400)
            {
                // Only 301 to 399 are treated as redirects; 300 is not, because both bounds are
                // exclusive.
                responeResult = getResult(httpGetURLoutput, responeResult, httpGetURLConnection, paramBuf, paramStr, statusCode, _url, dataLen);
            }
        }
        catch (MalformedURLException e)
        {
            logUtil.d(" MalformedURLException ");
            throw new HttpExecption(30609, "");
        }
        catch (ProtocolException e)
        {
            logUtil.e(" ProtocolException ");
            throw new HttpExecption(30609, "");
        }
        catch (UnsupportedEncodingException e)
        {// 非法请求
            logUtil.e(" UnsupportedEncodingException ");
            throw new HttpExecption(30609, "");
        }
        catch (SocketTimeoutException e)
        {
            logUtil.e(" SocketTimeoutException ");
            throw new HttpExecption(30608, "");
        }
        catch (IOException e)
        {
            logUtil.e(" IOException ");
            throw new HttpExecption(30609, "");
        }
        finally
        {
            // Only the request body stream is closed; the connection and the returned input stream
            // stay open for the converter to read.
            if (httpGetURLoutput != null)
            {
                try
                {
                    httpGetURLoutput.close();
                }
                catch (IOException e)
                {
                    logUtil.d("public class HttpPostClient:finally IOException ");
                }
            }
        }
        
        return responeResult;
    }
    
    /**
     * 过滤URL路径
     */
    private String filterPath(String path)
    {
        // Strips every "./" and then every "../" from the whole URL, e.g. "h/a/./b" becomes
        // "h/a/b"; as "../" contains "./", the first replace already shortens it, so "a/../b"
        // becomes "a/.b".
        if (path.contains("./"))
        {
            path = path.replace("./", "");
        }
        
        if (path.contains("../"))
        {
            path = path.replace("../", "");
        }
        
        return path;
    }
    
    /**
     * 重定向处理
     */
    private HttpResponeResult<InputStream> getResult(OutputStream httpGetURLoutput,HttpResponeResult<InputStream> responeResult, HttpURLConnection httpGetURLConnection, StringBuffer paramBuf, String paramStr, int statusCode, URL _url, int dataLen)
        throws MalformedURLException,
        ProtocolException,
        UnsupportedEncodingException,
        SocketTimeoutException,
        IOException
    {
        // Follows a single redirect hop: a missing Location header gives null, which the blank
        // checks below tolerate, and a further redirect from the new target is not followed.
        String location = httpGetURLConnection.getHeaderField("Location");
        // The Location value gets the same "./" and "../" removal as filterPath before it is
        // checked.
        if (StringUtils.isNoBlank(location) && location.contains("./"))
        {
            location = location.replace("./", "");
        }
        if (StringUtils.isNoBlank(location) && location.contains("../"))
        {
            location = location.replace("../", "");
        }
        // A blank or non-portal Location leaves responeResult unchanged, so the caller gets the
        // 3xx code with no data.
        if (!StringUtils.isBlank(location) && isPortalLocation(location))
        {
            URL _url1 = new URL(location.trim());
            HttpURLConnection httpGetURLConnection1 = (HttpURLConnection)_url1.openConnection();
            // The new connection repeats the GET settings, cookie and timeouts, and sends the same
            // body and Content-Length as the first request.
            initConnSetting(httpGetURLConnection1);
            httpGetURLConnection1.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpGetURLConnection1.setRequestProperty("Content-Length", String.valueOf(dataLen));
            // The first connection's body stream is closed here before the new body is written;
            // execute's finally block closes it again.
            httpGetURLoutput.close();
            OutputStream outputStream = httpGetURLConnection1.getOutputStream();
            try
            {
                outputStream.write(paramStr.toString().getBytes("UTF-8"));
                outputStream.flush();
            }
            finally
            {
                outputStream.close();
            }

            logUtil.d("HttpPostClient 重定向 getData:" + location + "&" + paramBuf.toString());
            // 取状态
            int responseCode = httpGetURLConnection1.getResponseCode();
            // Only a 200 from the new target replaces code and data; any other status keeps the
            // original 3xx code with no data.
            if (200 == responseCode)
            {
                responeResult.setCode(responseCode);
                responeResult.setData(httpGetURLConnection1.getInputStream());
            }
        }
        return responeResult;
    }
    
    private boolean isPortalLocation(String location)
    {
        try
        {
            URL target = new URL(location.trim());
            String protocol = target.getProtocol();
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol))
            {
                return false;
            }
            // Locale.ROOT keeps lowercasing independent of the device locale, so host matching
            // does not change with language settings.
            String host = target.getHost() == null ? "" : target.getHost().toLowerCase(Locale.ROOT);
            boolean portalHost = "community.example".equals(host) || host.endsWith(".community.example");
            String targetPath = target.getPath();
            return portalHost && targetPath != null && targetPath.startsWith("/portal");
        }
        catch (MalformedURLException e)
        {
            return false;
        }
    }
    
    private void initConnSetting(HttpURLConnection httpGetURLConnection)
        throws ProtocolException
    {
        // Output must be enabled for the getOutputStream calls in execute and getResult, which
        // write the parameter string as a body.
        httpGetURLConnection.setDoOutput(true);
        httpGetURLConnection.setDoInput(true);
        httpGetURLConnection.setUseCaches(false);
        httpGetURLConnection.setRequestMethod("GET");
        // The session id is sent as the Cookie header only while SessionUtil reports a login;
        // otherwise no cookie is set.
        if (SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).isLogin())
        {
            httpGetURLConnection.setRequestProperty("Cookie", SessionUtil.getInstanse(GroupSpaceApplication.getCtx())
                .getSessionId());
        }

        httpGetURLConnection.setRequestProperty("vt", "gsMobile");
        httpGetURLConnection.setRequestProperty("Charset", "UTF-8");
        httpGetURLConnection.setRequestProperty("Connection", "Keep-Alive");
        // Both limits are 30 seconds; exceeding either surfaces as SocketTimeoutException, which
        // execute maps to 30608.
        httpGetURLConnection.setConnectTimeout(30000);
        httpGetURLConnection.setReadTimeout(30000);
    }
}

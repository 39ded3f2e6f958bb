/*
 * Sends a form-encoded POST over HttpURLConnection from the inherited url and params fields. It
 * returns the status code and, on 200, the raw response stream. execute puts vt, lang and version
 * on the URL, opens and configures the connection, then writes the URL-encoded parameters plus a
 * trailing CRLF as the body. A 301 to 399 status goes to getResult, which posts the same body once
 * more to the Location target only when isPortalLocation accepts it. initConnSetting gives both
 * connections the same method, headers, session cookie and timeouts, and caught Java network
 * exceptions leave execute as HttpExecption codes 30608 or 30609.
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

public class HttpPostClient extends HttpMethodClient
{
    private LogUtils logUtil = LogUtils.getIns(HttpPostClient.class);
    
    @Override
    public HttpResponeResult<InputStream> execute()
        throws HttpExecption
    {
        OutputStream httpURLoutput = null;
        HttpResponeResult<InputStream> responeResult = new HttpResponeResult<InputStream>();

        try
        {
            String path =
                url + "&vt=gsMobile&lang=" + Commons.getSystemLanguageParam(GroupSpaceApplication.getCtx())
                    + "&version=" + GroupSpaceApplication.getInstanse().getVersionName();
            URL _url = new URL(filterPath(path));
            HttpURLConnection httpURLConnection = (HttpURLConnection)_url.openConnection();
            // Connection settings are applied before the body is built; they must precede
            // getOutputStream, after which HttpURLConnection rejects header changes.
            initConnSetting(httpURLConnection);

            StringBuffer paramStrBuf = new StringBuffer();

            // Forces vt=gsMobile into the body, so the parameter string is never empty and the
            // later deleteCharAt always removes a real trailing '&'.
            params.put("vt", "gsMobile");
            for (String key : params.keySet())
            {
                paramStrBuf.append(key);
                paramStrBuf.append("=");
                // Values must be non-null for URLEncoder.encode; after encoding the body is ASCII,
                // e.g. "a b" becomes "a+b".
                String value = params.get(key);
                value = URLEncoder.encode(value, "UTF-8");
                paramStrBuf.append(value);
                paramStrBuf.append("&");
            }

            // Removes the final '&', after which CRLF is added as part of the body and of its
            // length: a body of only "vt=gsMobile" becomes 13 bytes.
            paramStrBuf.deleteCharAt(paramStrBuf.length() - 1);
            // 加上结束标记
            paramStrBuf.append('\r');
            paramStrBuf.append('\n');

            String paramStr = paramStrBuf.toString();
            byte[] dataBuf = paramStr.getBytes("UTF-8");
            int dataLen = dataBuf.length;
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length is the UTF-8 byte count, equal to the character count here because
            // the encoded body is ASCII, and it is reused unchanged for a redirected request.
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(dataLen));
            httpURLoutput = httpURLConnection.getOutputStream();
            httpURLoutput.write(paramStr.toString().getBytes("UTF-8"));
            httpURLoutput.flush();
            logUtil.d("HttpPostClient getData:" + url + "&" + paramStrBuf.toString());
            // 取状态
            int statusCode = httpURLConnection.getResponseCode();
            // The status is stored whatever its value, so codes other than 200 and 301 to 399
            // return with no data.
            responeResult.setCode(statusCode);
            // 处理成功
            if (statusCode == 200)
            {
                responeResult.setData(httpURLConnection.getInputStream());
            }
            // 考虑重定向情况
            else if (statusCode > 300 && statusCode < 400)
            {
                // The bounds are exclusive, so 300 is not treated as a redirect.
                responeResult = getResult(httpURLoutput, responeResult, httpURLConnection, paramStrBuf, paramStr, statusCode, _url, dataLen);
            }
        }
        catch (MalformedURLException e)
        {
            logUtil.d(" MalformedURLException ");
            throw new HttpExecption(30609, "");
        }
        catch (ProtocolException e)
        {
            logUtil.d(" ProtocolException ");
            throw new HttpExecption(30609, "");
        }
        catch (UnsupportedEncodingException e)
        {// 非法请求
            logUtil.d(" UnsupportedEncodingException ");
            throw new HttpExecption(30609, "");
        }
        catch (SocketTimeoutException e)
        {// 连接超时
            logUtil.d(" SocketTimeoutException ");
            throw new HttpExecption(30608, "");
            
        }
        catch (IOException e)
        { // IO错误
            logUtil.d(" IOException ");
            throw new HttpExecption(30609, "");
        }
        finally
        {
            // Only the request body stream is closed; the returned input stream stays open for the
            // converter in HttpAsyncTask to read.
            if (httpURLoutput != null)
            {
                try
                {
                    httpURLoutput.close();
                }
                catch (IOException e)
                {
                    logUtil.d("public class HttpPostClient:finally IOException ");
                }
            }
        }
        
        return responeResult;
    }
    
    private String filterPath(String path)
    {
        // Removes every "./" and then every "../"; because "../" contains "./", the first step
        // already changes it, so "a/../b" becomes "a/.b", while "h/a/./b" becomes "h/a/b".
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
     * 判断重定向
     */
    private HttpResponeResult<InputStream> getResult(OutputStream httpURLoutput,
        HttpResponeResult<InputStream> responeResult,
        HttpURLConnection httpURLConnection,
        StringBuffer paramStrBuf,
        String paramStr,
        int statusCode,
        URL _url,
        int dataLen)
        throws MalformedURLException,
        ProtocolException,
        UnsupportedEncodingException,
        SocketTimeoutException,
        IOException
    {
        // One hop only: a missing Location header gives null, which the blank checks below
        // tolerate, and the response from the new target is not checked for another redirect.
        String location = httpURLConnection.getHeaderField("Location");
        // The redirect target gets the same "./" and "../" removal as filterPath before it is
        // checked.
        if (StringUtils.isNoBlank(location) && location.contains("./"))
        {
            location = location.replace("./", "");
        }
        if (StringUtils.isNoBlank(location) && location.contains("../"))
        {
            location = location.replace("../", "");
        }
        // A blank or non-portal target leaves responeResult as execute built it, with the 3xx code
        // and no data.
        if (!StringUtils.isBlank(location) && isPortalLocation(location))
        {
            URL _url1 = new URL(location.trim());
            HttpURLConnection httpURLConnection1 = (HttpURLConnection)_url1.openConnection();
            // The second request repeats the POST settings, cookie, Content-Length and the exact
            // body bytes of the first, including the trailing CRLF.
            initConnSetting(httpURLConnection1);
            httpURLConnection1.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection1.setRequestProperty("Content-Length", String.valueOf(dataLen));
            // The first body stream is closed before writing to the new connection; execute's
            // finally block closes it a second time.
            httpURLoutput.close();
            OutputStream outputStream = httpURLConnection1.getOutputStream();
            try
            {
                outputStream.write(paramStr.toString().getBytes("UTF-8"));
                outputStream.flush();
            }
            finally
            {
                outputStream.close();
            }
            logUtil.d("HttpPostClient 重定向 getData:" + location + "&" + paramStrBuf.toString());
            // 取状态
            int responseCode = httpURLConnection1.getResponseCode();
            // Code and data change only on a 200 from the target; otherwise the caller sees the
            // original redirect status.
            if (200 == responseCode)
            {
                responeResult.setCode(responseCode);
                responeResult.setData(httpURLConnection1.getInputStream());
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
            // Locale.ROOT keeps lowercasing independent of the device language, so host matching
            // stays the same under any locale.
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
    
    private void initConnSetting(HttpURLConnection httpURLConnection)
        throws ProtocolException
    {
        // Output must be enabled for the getOutputStream calls in execute and getResult, which
        // write the form body.
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod("POST");
        // The session id becomes the Cookie header only while a login is reported; requests
        // without a login carry no cookie.
        if (SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).isLogin())
        {
            httpURLConnection.setRequestProperty("Cookie", SessionUtil.getInstanse(GroupSpaceApplication.getCtx())
                .getSessionId());
        }

        httpURLConnection.setRequestProperty("vt", "gsMobile");
        httpURLConnection.setRequestProperty("Charset", "UTF-8");
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        // Connect and read are each limited to 30 seconds; hitting either raises
        // SocketTimeoutException, which execute maps to 30608.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(30000);
    }
}

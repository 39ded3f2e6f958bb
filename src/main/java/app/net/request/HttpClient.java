/*
 * Holds the target URL and a string parameter map for the request clients, and offers helpers that
 * strip "./" and "../" from URLs before they are opened. Subclasses implement execute() to send
 * the request and return the response stream with its status code.
 */
package app.net.request;

import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpClient {

    // 请求URL
    public String url;

    /**
     * Filled through addParam before execute(); a repeated key replaces the earlier value.
     */
    public Map<String, String> params = new HashMap<>();

    /**
     * 添加请求参数.
     *
     * @param key
     * @param value
     */
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    // 去除跳转地址中的./和../
    public String checkLocation(String location) {
        if (StringUtils.isNoBlank(location) && location.contains("./")) {
            location = location.replace("./", "");
        }
        if (StringUtils.isNoBlank(location) && location.contains("../")) {
            location = location.replace("../", "");
        }

        return location;
    }

    // 去除请求路径中的./和../
    public String filterPath(String path) {
        // There is no null check here, so path must be non-null. "./" is stripped before "../", so
        // "a/../b" ends as "a/.b".
        if (path.contains("./")) {
            path = path.replace("./", "");
        }
        if (path.contains("../")) {
            path = path.replace("../", "");
        }

        return path;
    }

    /**
     * 执行请求,返回流
     * 
     * @return Response
     */
    public abstract Response<InputStream> execute() throws ApiException;

    public void setUrl(String url) {
        this.url = url;
    }

}

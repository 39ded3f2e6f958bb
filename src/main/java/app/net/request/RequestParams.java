/*
 * Holds what one request needs: the method, the URL and a map that RequestTask serializes to JSON.
 * A new instance starts as POST, and RequestTask sends anything other than POST as GET.
 */
package app.net.request;

import java.util.Map;

public class RequestParams {
    // 枚举类型
    public enum RequestType {
        GET, POST;
    }

    /**
     * If set to null, RequestTask's equality check against POST fails, so the request is sent as
     * GET.
     */
    public RequestType requestType;

    // 请求URL
    public String requestUrl;

    /**
     * Null by default; RequestTask then omits the jsonParams field entirely.
     */
    public Map<String, Object>  jsonParams;

    // 默认请求方式是POST
    public RequestParams() {
        requestType = RequestType.POST;
    }

    /**
     * get.
     *
     * @return Map
     */
    public Map<String, Object> getJsonParams() {
        return jsonParams;
    }

    /**
     * get.
     *
     * @return RequestType
     */
    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * get.
     *
     * @return String
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * set.
     *
     * @param jsonParams
     */
    public void setJsonParams(Map<String, Object>  jsonParams) {
        this.jsonParams = jsonParams;
    }

    /**
     * set.
     *
     * @param type
     */
    public void setRequestType(RequestType type) {
        this.requestType = type;
    }

    /**
     * set.
     *
     * @param requestUrl
     */
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}

/*
 * Describes one HTTP request as fields filled from RequestBuilder: method, address, headers, body,
 * redirect and keep-alive flags, a Timeouts set, a TLS flag, read-only tags and a
 * ConnectionHolder. The builder starts from defaults, its fluent and static setters change fields,
 * and build turns the header and timeout builders into the Request's values. toBuilder goes the
 * other way, so a request can be copied and altered. Cache-control directives are parsed from the
 * headers only when first asked for.
 */
package app.net.call;

import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;

import java.util.Collections;
import java.util.Map;

import app.net.call.url.HttpUrl;
import com.huawei.hms.framework.network.restclient.hwhttp.CacheControl;
import com.huawei.hms.framework.network.restclient.hwhttp.Headers;

public class Request {

    /**
     * Holds the HTTP method, not the address: the constructor fills it from builder.method and
     * getMethod returns it, while the address lives in urlValue.
     */
    public String url;
    public HttpUrl urlValue;
    public Headers headers;
    public RequestBody body;
    public CacheControl cacheControl;
    public boolean enableTls;
    public boolean keepAlive;
    public boolean followRedirects;
    public Timeouts timeout;
    /**
     * Either null or the read-only map stored by RequestBuilder.tags; the static setTags can also
     * place a map here exactly as given.
     */
    public final Map<String, String> tags;
    /**
     * Each new builder creates its own holder, while requests made through toBuilder share the
     * holder of the request they came from.
     */
    public ConnectionHolder connectionHolder;

    /**
     * Reads every builder field; headers and timeouts are built from their builders at this point,
     * and cacheControl stays null until getCacheControl parses it.
     */
    public Request(RequestBuilder builder) {
        url = builder.method;
        urlValue = builder.url;
        headers = builder.headersBuilder.build();
        body = builder.body;
        followRedirects = builder.followRedirects;
        keepAlive = builder.keepAlive;
        timeout = builder.timeoutBuilder.build();
        enableTls = builder.enableTls;
        tags = builder.tags;
        connectionHolder = builder.connectionHolder;
    }

    public RequestBody getBody() {
        return body;
    }

    public CacheControl getCacheControl() {
        // Parsed once and cached; because headers is a public field, replacing it later does not
        // refresh the cached value.
        if (cacheControl == null) {
            cacheControl = CacheControl.parse(headers);
        }
        return cacheControl;
    }

    public int getConnectTimeout() {
        // Each timeout getter delegates to the Timeouts built from the builder; units and defaults
        // come from that class.
        return timeout.getConnectTimeout();
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public int getReadTimeout() {
        return timeout.getReadTimeout();
    }

    public int getWriteTimeout() {
        return timeout.getWriteTimeout();
    }

    public Headers getHeaders() {
        return headers;
    }

    public String getMethod() {
        return url;
    }

    public int getPingTimeout (){
        return timeout.getPingTimeout();
    }

    public int getKeepAliveTimeout (){
        return timeout.getKeepAliveTimeout();
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public ConnectionHolder getConnectionHolder() {
        return connectionHolder;
    }

    public int getCallTimeout() {
        return timeout.getCallTimeout();
    }

    public HttpUrl getUrl() {
        return urlValue;
    }

    /**
     * Fields go back through the static setters. Headers and timeouts get new builders from
     * newBuilder, while body, tags and connectionHolder are passed as the same objects, so a
     * rebuilt request reports into the same ConnectionHolder. The cached cacheControl is not
     * carried over and will be parsed again.
     */
    public RequestBuilder toBuilder(){
        RequestBuilder builder = new RequestBuilder();
        RequestBuilder.setMethod(builder, url);
        RequestBuilder.setUrl(builder, urlValue);
        RequestBuilder.setHeadersBuilder(builder, headers.newBuilder());
        RequestBuilder.setBody(builder, body);
        RequestBuilder.setFollowRedirects(builder, followRedirects);
        RequestBuilder.setKeepAlive(builder, keepAlive);
        RequestBuilder.setTimeoutBuilder(builder, timeout.newBuilder());
        RequestBuilder.setEnableTls(builder, enableTls);
        RequestBuilder.setTags(builder, tags);
        RequestBuilder.setConnectionHolder(builder, connectionHolder);
        return builder;
    }

    public int getDnsTimeout() {
        return timeout.getDnsTimeout();
    }

    public boolean isEnableTls(){
        return enableTls;
    }
    public boolean isKeepAlive() {
        return keepAlive;
    }
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Defaults are method GET, redirects followed, keep-alive off, TLS flag off, no URL, body or
     * tags, and a new ConnectionHolder. Instance setters return the builder for chaining; the
     * static get and set pairs read or write a given builder, and each static setter returns the
     * value it wrote.
     */
    public static final class RequestBuilder {

        public String method;
        public HttpUrl url;
        public Headers.Builder headersBuilder;
        public RequestBody body;
        public boolean keepAlive;
        public boolean followRedirects;
        public Timeouts.Builder timeoutBuilder;
        public boolean enableTls = false;
        public Map<String, String> tags;
        public ConnectionHolder connectionHolder;

        public RequestBuilder() {
            this.followRedirects = true;
            method = "GET";
            timeoutBuilder = new Timeouts.Builder();
            headersBuilder = new Headers.Builder();
            connectionHolder = new ConnectionHolder();
        }

        public static String getMethod(RequestBuilder requestBuilder) {
            return requestBuilder.method;
        }

        public static String setMethod(RequestBuilder requestBuilder, String method) {
            requestBuilder.method = method;
            return method;
        }

        public static HttpUrl getUrl(RequestBuilder requestBuilder) {
            return requestBuilder.url;
        }

        public static HttpUrl setUrl(RequestBuilder requestBuilder, HttpUrl url) {
            requestBuilder.url = url;
            return url;
        }

        public static Headers.Builder getHeadersBuilder(RequestBuilder requestBuilder) {
            return requestBuilder.headersBuilder;
        }

        public static Headers.Builder setHeadersBuilder(RequestBuilder requestBuilder,
                                                         Headers.Builder builder) {
            requestBuilder.headersBuilder = builder;
            return builder;
        }

        public static RequestBody getBody(RequestBuilder requestBuilder) {
            return requestBuilder.body;
        }

        public static RequestBody setBody(RequestBuilder requestBuilder, RequestBody body) {
            requestBuilder.body = body;
            return body;
        }

        public static boolean isFollowRedirects(RequestBuilder requestBuilder) {
            return requestBuilder.followRedirects;
        }

        public static boolean setFollowRedirects(RequestBuilder requestBuilder,
                                                 boolean followRedirects) {
            requestBuilder.followRedirects = followRedirects;
            return followRedirects;
        }

        public static boolean isKeepAlive(RequestBuilder requestBuilder) {
            return requestBuilder.keepAlive;
        }

        public static boolean setKeepAlive(RequestBuilder requestBuilder, boolean keepAlive) {
            requestBuilder.keepAlive = keepAlive;
            return keepAlive;
        }

        public static Timeouts.Builder getTimeoutBuilder(RequestBuilder requestBuilder) {
            return requestBuilder.timeoutBuilder;
        }

        public static Timeouts.Builder setTimeoutBuilder(RequestBuilder requestBuilder,
                                                         Timeouts.Builder builder) {
            requestBuilder.timeoutBuilder = builder;
            return builder;
        }

        public static boolean isEnableTls(RequestBuilder requestBuilder) {
            return requestBuilder.enableTls;
        }

        public static boolean setEnableTls(RequestBuilder requestBuilder, boolean enableTls) {
            requestBuilder.enableTls = enableTls;
            return enableTls;
        }

        public static Map getTags(RequestBuilder requestBuilder) {
            return requestBuilder.tags;
        }

        /**
         * Stores the map exactly as given, without the read-only wrapping that the fluent tags
         * method applies.
         */
        public static Map setTags(RequestBuilder requestBuilder, Map map) {
            requestBuilder.tags = map;
            return map;
        }

        public static ConnectionHolder getConnectionHolder(RequestBuilder requestBuilder) {
            return requestBuilder.connectionHolder;
        }

        public static ConnectionHolder setConnectionHolder(RequestBuilder requestBuilder,
                                                           ConnectionHolder connectionHolder) {
            requestBuilder.connectionHolder = connectionHolder;
            return connectionHolder;
        }

        /**
         * Replaces the whole header builder, so headers added earlier with addHeader are dropped;
         * call this before addHeader and removeHeader, which act on whichever builder is current.
         */
        public RequestBuilder headers(Headers.Builder headers) {
            this.headersBuilder = headers;
            return this;
        }

        public RequestBuilder method(String method) {
            this.method = method;
            return this;
        }

        public RequestBuilder keepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public RequestBuilder tags(Map<String, String> tags) {
            // A null map is ignored and keeps any tags set before; otherwise a read-only view is
            // stored, so later changes to the caller's map still show through it.
            if (tags != null) {
                this.tags = Collections.unmodifiableMap(tags);
            }
            return this;
        }

        public RequestBuilder removeHeader(String headerName) {
            headersBuilder.remove(headerName);
            return this;
        }

        public RequestBuilder addHeader(String headerName, String value) {
            headersBuilder.add(headerName, value);
            return this;
        }

        public RequestBuilder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public RequestBuilder url(HttpUrl httpUrl) {
            this.url = httpUrl;
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = new HttpUrl(url);
            return this;
        }

        /**
         * This overload replaces all timeouts with those of the given Timeouts and turns enableTls
         * on, as every timeout setter below also does. Call setTls(false) after them if it must
         * stay off.
         */
        public RequestBuilder headers(Timeouts timeout) {
            this.timeoutBuilder = timeout.newBuilder();
            enableTls = true;
            return this;
        }

        /**
         * Order matters: setReadTimeout(5000).setTls(false) ends with the flag off, while
         * setTls(false).setReadTimeout(5000) ends with it on.
         */
        public RequestBuilder setTls(boolean tls){
            this.enableTls = tls;
            return this;
        }

        public RequestBuilder setConnectTimeout(int connectTimeout){
            timeoutBuilder.setConnectTimeout(connectTimeout);
            enableTls = true;
            return this;
        }

        public RequestBuilder setKeepAliveTimeout(int keepAliveTimeout){
            timeoutBuilder.setKeepAliveTimeout(keepAliveTimeout);
            enableTls = true;
            return this;
        }

        public RequestBuilder setCallTimeout(int callTimeout){
            timeoutBuilder.setCallTimeout(callTimeout);
            enableTls = true;
            return this;
        }

        public RequestBuilder setPingTimeout(int pingTimeout){
            timeoutBuilder.setPingTimeout(pingTimeout);
            enableTls = true;
            return this;
        }

        public RequestBuilder setWriteTimeout(int writeTimeout){
            timeoutBuilder.setWriteTimeout(writeTimeout);
            enableTls = true;
            return this;
        }

        public RequestBuilder setReadTimeout(int readTimeout){
            timeoutBuilder.setReadTimeout(readTimeout);
            enableTls = true;
            return this;
        }

        public RequestBuilder setDnsTimeout(int dnsTimeout){
            timeoutBuilder.setDnsTimeout(dnsTimeout);
            enableTls = true;
            return this;
        }

        /**
         * Each call makes a new Request from the builder's current state; the ConnectionHolder,
         * body and tags objects are shared by every Request built from this builder.
         */
        public Request build() {
            return new Request(this);
        }
    }
}

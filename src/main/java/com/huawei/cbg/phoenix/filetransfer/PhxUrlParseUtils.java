/*
 * Parses an address string into an android Uri and exposes its query parameters, authority and
 * scheme; Builder does the reverse and assembles such a string from a scheme, an authority and
 * query parameters. PhxFileTransferImpl builds a string with Builder and then parses it again with
 * this class. Every getter returns null when the constructor was given a null or empty string.
 */
package com.huawei.cbg.phoenix.filetransfer;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * url解析工具类
 *
 */
public class PhxUrlParseUtils {
    public Uri parseResult;

    /**
     * 构造
     *
     * @param url Url
     */
    public PhxUrlParseUtils(String url) {
        if (!TextUtils.isEmpty(url)) {
            parseResult = Uri.parse(url);
        }
    }

    /**
     * @return 查询参数，未解析时为null
     */
    public HashMap<String, String> getParams() {
        // Returns null rather than an empty map when nothing was parsed. For a key repeated in the
        // query, getQueryParameter keeps only the first value, so a=1&a=2 maps a to 1.
        HashMap<String, String> params = null;
        if (parseResult != null) {
            params = new HashMap<>();
            final Set<String> queryParameterNames =
                    parseResult.getQueryParameterNames();
            for (String name : queryParameterNames) {
                params.put(name, parseResult.getQueryParameter(name));
            }
        }
        return params;
    }

    /**
     * @return authority部分，未解析时为null
     */
    public String getUrl() {
        // Gives only the authority, such as host:8080 for an address with that host and port, and
        // never the path or the query.
        return parseResult != null ? parseResult.getAuthority() : null;
    }

    /**
     * @return scheme，未解析时为null
     */
    public String getScheme() {
        return parseResult != null ? parseResult.getScheme() : null;
    }

    /**
     * 文档服务Url的Builder类
     */
    public static class Builder {

        public String scheme = PhxFileTransferConstants.SCHEME_HTTPS;

        public String authority;

        public HashMap<String, String> params;

        /**
         * 设置scheme 只能是edm、http或者https
         *
         * @param scheme scheme
         * @return Builder
         */
        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        /**
         * 设置URL
         *
         * @param authority 文档服务域名
         * @return Builder
         */
        public Builder setUrl(String authority) {
            this.authority = authority;
            return this;
        }

        /**
         * 设置参数
         *
         * @param params 将会使用QUery的形式传输
         * @return Builder
         */
        public Builder setParams(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * @return urString
         */
        public String build() {
            // The null check must come before the switch, since switching on a null String throws
            // NullPointerException. The case labels are case sensitive, so HTTPS in capitals is
            // rejected.
            if (scheme == null) {
                throw new IllegalArgumentException("illegal scheme null");
            }
            switch (scheme) {
                case PhxFileTransferConstants.SCHEME_EDM:
                case PhxFileTransferConstants.SCHEME_HTTP:
                case PhxFileTransferConstants.SCHEME_HTTPS:
                    break;
                default:
                    throw new IllegalArgumentException(
                            "illegal scheme,set to edm or http or https");
            }
            if (TextUtils.isEmpty(authority)) {
                throw new IllegalArgumentException(
                        "illegal url, authority is empty");
            }
            Uri.Builder builder = new Uri.Builder().scheme(scheme)
                    .authority(authority);
            // Parameters are appended in HashMap iteration order, which is not insertion order, so
            // the order of the query in the built string can vary.
            if (params != null) {
                final Set<Map.Entry<String, String>> entries =
                        params.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    builder.appendQueryParameter(entry.getKey(),
                            entry.getValue());
                }
            }
            return builder.build().toString();
        }
    }
}

/*
 * Splits a URL string into the part before the first '?' and a map of its query parameters, with
 * no URL decoding. The constructor always throws, so callers use the static parse method and read
 * the result from the mutable UrlEntity holder.
 */
package com.huawei.cbg.phoenix.update.plugin.util;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    public UrlUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;

        public String getBaseUrl() {
            return baseUrl;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setBaseUrl(String url) {
            this.baseUrl = url;
        }

        public void setParams(Map<String, String> map) {
            this.params = map;
        }
    }

    public static UrlEntity parse(String url) {
        UrlEntity urlEntity = new UrlEntity();
        if (url == null) {
            return urlEntity;
        }
        url = url.trim();
        if (url.equals("")) {
            return urlEntity;
        }
        String[] urlStrings = url.split("\\?");
        if (urlStrings.length > 0) {
            urlEntity.setBaseUrl(urlStrings[0]);
            if (urlStrings.length == 1) {
                return urlEntity;
            }
            String param = urlStrings[1];
            String[] params = param.split("&");
            Map<String, String> paramsMap = new HashMap<>();
            urlEntity.setParams(paramsMap);
            for (String keyValueString : params) {
                // A pair is kept only if it has a non-empty value: "a=1&b&c=" keeps only a=1,
                // "c=2=3" keeps c=2, and a repeated key keeps its last value.
                String[] keyValueArray = keyValueString.split("=");
                if (keyValueArray.length > 1) {
                    paramsMap.put(keyValueArray[0], keyValueArray[1]);
                }
            }
        }
        return urlEntity;
    }
}

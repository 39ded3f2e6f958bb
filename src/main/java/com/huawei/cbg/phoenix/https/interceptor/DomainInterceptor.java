/*
 * Retries a request on a replacement host when the first attempt fails with UnknownHostException.
 * domainMap maps an old domain suffix to a new one; it is seeded from PhxCoreProperty's three
 * old/new pairs and extended through addDomain. Other exceptions propagate unchanged, as does any
 * failure of the retry.
 */
package com.huawei.cbg.phoenix.https.interceptor;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.https.common.PhxCoreProperty;

import app.net.call.Interceptor;
import app.net.call.Request;
import app.net.call.Response2;
import app.net.call.url.HttpUrl;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class DomainInterceptor implements Interceptor {
    public static final String TAG = "DomainInterceptor";

    /**
     * Static, so every instance and every addDomain call share one map.
     */
    public static final Map<String, String> domainMap = new HashMap<>();

    static {
        domainMap.put(PhxCoreProperty.getInstance().getMagSitOld(), PhxCoreProperty.getInstance().getMagSitNew());
        domainMap.put(PhxCoreProperty.getInstance().getMagUatOld(), PhxCoreProperty.getInstance().getMagUatNew());
        domainMap.put(PhxCoreProperty.getInstance().getMagProOld(), PhxCoreProperty.getInstance().getMagProNew());
    }

    public static void addDomain(String oldName, String newName) {
        domainMap.put(oldName, newName);
    }

    public static Map<String, String> getDomain() {
        return domainMap;
    }

    @Override
    public Response2 intercept(Chain chain) throws IOException {
        Response2 response;
        // Created from the original request; if no suffix matches, the retry sends that request
        // unchanged.
        Request.RequestBuilder builder = chain.request().toBuilder();
        try {
            return chain.proceed(chain.request());
        } catch (UnknownHostException e) {
            PhX.log().e(TAG, "域名解析错误", e);
            Request request = chain.request();
            String host = request.getUrl().host();
            // Example: host "api.old.com" with key "old.com" and value "new.com" becomes
            // "api.new.com", with the scheme, port and path kept. Each match rewrites the original
            // URL, so with several matching keys the last one in HashMap iteration order wins.
            for (Map.Entry<String, String> entry : domainMap.entrySet()) {
                if (host.endsWith(entry.getKey())) {
                    String oldUrl = request.getUrl().url();
                    int start = oldUrl.indexOf(host);
                    String url = oldUrl.substring(0, start)
                            + host.substring(0, host.length() - entry.getKey().length()) + entry.getValue()
                            + oldUrl.substring(start + host.length());
                    builder.url(new HttpUrl(url)) ;
                }
            }
            response = chain.proceed(builder.build());
        }
        return response;
    }
}

/*
 * Adds the gateway headers to each request passing through the client. A fresh trace id always
 * replaces any existing one, while the operation id and the device and app headers are added only
 * where the caller has not set them. Checks read the incoming request, edits go into a builder
 * copy, and the rebuilt request is passed down the chain.
 */
package com.huawei.cbg.phoenix.network.mag;

import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxMetaData;
import com.huawei.cbg.phoenix.log.PxOidManager;
import com.huawei.cbg.phoenix.log.PxTraceUtils;
import com.huawei.cbg.phoenix.util.PxDeviceInfo;

import app.net.call.Interceptor;
import app.net.call.Request;
import app.net.call.Response2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Adds the gateway's standard headers (trace id, operation id, device and app facts) that the
 * request does not carry yet, as the file transfer requests do.
 */
public class PxRequestInterceptor implements Interceptor {
    public static final String TAG = "PxRequestInterceptor";

    @Override
    public Response2 intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.RequestBuilder builder = request.toBuilder();
        // Removing first means a caller's own traceId never survives and the request ends up with
        // exactly one.
        builder.removeHeader("traceId");
        builder.addHeader("traceId", PxTraceUtils.getTraceId());
        // Uses the operation id bound to this thread if there is one. Otherwise it generates a new
        // id that is not stored, so the next request on the thread gets a different one.
        addIfAbsent(request, builder, "phoenixOid", PxOidManager.getInstance().get() != null
            ? PxOidManager.getInstance().get() : PxOidManager.getInstance().generateOid());
        addIfAbsent(request, builder, "osTarget", "0");
        addIfAbsent(request, builder, "lang", PxDeviceInfo.getLanguage());
        addIfAbsent(request, builder, "uuid", PxDeviceInfo.getDeviceId());
        addIfAbsent(request, builder, "appVersion", PxDeviceInfo.getVersionName(PhX.getApplicationContext()));
        addIfAbsent(request, builder, "buildCode", PxDeviceInfo.getVersionCode(PhX.getApplicationContext()));
        addIfAbsent(request, builder, "deviceName", PxDeviceInfo.getDeviceName());
        // An appAlias header on the request suppresses appName entirely. Otherwise the appAlias
        // meta-data, or the app label when that is empty, is URL-encoded, so "My App" is sent as
        // "My+App".
        if (request.getHeaders().get("appAlias") == null) {
            String appName = PxMetaData.getMetaDataString("appAlias");
            if (TextUtils.isEmpty(appName)) {
                appName = PxDeviceInfo.getAppName(PhX.getApplicationContext());
            }
            try {
                addIfAbsent(request, builder, "appName", URLEncoder.encode(appName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                PhX.log().e(TAG, "", e);
            }
        }
        return chain.proceed(builder.build());
    }

    private static void addIfAbsent(Request request, Request.RequestBuilder builder, String name, String value) {
        // Presence is checked on the original request, not the builder. A null value simply leaves
        // the header out.
        if (request.getHeaders().get(name) == null && value != null) {
            builder.addHeader(name, value);
        }
    }
}

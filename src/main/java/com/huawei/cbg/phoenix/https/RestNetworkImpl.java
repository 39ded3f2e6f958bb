/*
 * Implements the HTTP layer on RestClient. buildClient configures DNS, optional certificate trust,
 * the interceptors and the base URL. Each post method then serializes its request to JSON and
 * prepares a POST through IPxRestClientServices.postWithHeader. Every post method first checks
 * connectivity, and when offline it reports a 10001 error to the callback at once. Otherwise it
 * returns an unstarted RestHttpTask, so nothing is sent until start is called. The LiveData
 * overloads wrap the LiveData in a LiveDataCallback and follow the same path.
 */
package com.huawei.cbg.phoenix.https;

import android.content.Context;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.R;
import com.huawei.cbg.phoenix.cache.PxMetaData;
import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;
import com.huawei.cbg.phoenix.face.network.IPxHttpTask;
import com.huawei.cbg.phoenix.face.network.IPxNetwork;
import com.huawei.cbg.phoenix.face.network.IPxResponseParse;
import com.huawei.cbg.phoenix.face.network.IPxRestClientCb;
import com.huawei.cbg.phoenix.https.livedata.callback.LiveDataCallback;
import com.huawei.cbg.phoenix.https.callback.PxResultCallback;
import com.huawei.cbg.phoenix.https.common.PxNetworkUtils;
import com.huawei.cbg.phoenix.https.interceptor.CookieInterceptor;
import com.huawei.cbg.phoenix.https.interceptor.DomainInterceptor;
import com.huawei.cbg.phoenix.sitcompat.PhxNetworkUtils;
import com.huawei.hms.framework.network.grs.GrsManager;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.RestClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.converter.StringConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DnsConfig;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The version of network services based on restClient
 *
 */
public final class RestNetworkImpl<T, V> implements IPxNetwork<T, V> {

    /**
     * Http request client
     */
    public RestClient restClient;

    /**
     * Initialize rest network
     *
     * @param baseUrl Server address
     *
     */
    public final IPxNetwork buildClient(Context context, String baseUrl, IPxHttpsCookieProcess iPxHttpsCookieProcess) {

        // The global instance and DNS manager are initialised before any builder is created, and
        // DNS uses a timeout of 15000.
        RestClientGlobalInstance.getInstance().init(context);
        DNManager dnManager = DNManager.getInstance();
        DnsConfig dnsConfig = DnsConfig.create(context);
        dnsConfig.setTimeout(15000);
        dnManager.init(context, dnsConfig);
        HttpClient.Builder httpClientBuilder = new HttpClient.Builder();

        // When isProRunning is false, the builder is passed to tryTrustCerHttps. A
        // NoClassDefFoundError from it is logged, and the client is still built without that step.
        if (!PxMetaData.isProRunning()) {
            try {
                PhxNetworkUtils.tryTrustCerHttps(httpClientBuilder, PhX.getApplicationContext());
            } catch (NoClassDefFoundError e) {
                PhX.log().e("PxRestclientNetworkImpl", e.getMessage());
            }
        }

        RestClient.Builder builder = new RestClient.Builder();

        // DomainInterceptor is added before the GRS interceptor. The cookie handler is registered
        // as a network interceptor rather than a regular one.
        httpClientBuilder.addInterceptor(new DomainInterceptor());

        httpClientBuilder.addInterceptor(GrsManager.getInstance().getInterceptor());

        httpClientBuilder.addNetworkInterceptor(new CookieInterceptor(iPxHttpsCookieProcess));

        builder.httpClient(httpClientBuilder.build());

        // Handles bodies as plain strings, matching the Submit<String> return types and String
        // @Body parameters in IPxRestClientServices.
        builder.addConverterFactory(new StringConverterFactory());

        builder.baseUrl(baseUrl);
        restClient = builder.build();

        // restClient must be set here before any post method runs, since createServices
        // dereferences it.
        return this;
    }

    public static String toJson(Object data) {
        // A null request gives an empty body rather than "null". Serialization uses the runtime
        // class, so subclass fields are included.
        if (null == data) {
            return "";
        }
        return new Gson().toJson(data, data.getClass());
    }

    private IPxRestClientServices createServices() {
        return restClient.create(IPxRestClientServices.class);
    }

    public static boolean rejectIfNoNetwork(IPxRestClientCb callback) {
        Context context = PhX.getApplicationContext();

        // A null application context skips the check and lets the request proceed. Otherwise the
        // callback gets onResult with a null result and error 10001, with the localized no-network
        // text passed twice.
        if (context != null && !PxNetworkUtils.hasInternet(context)) {
            String errorMsg = context.getString(R.string.px_no_network);
            callback.onResult(null, PxResultCallback.buildError(10001, errorMsg, errorMsg));
            return true;
        }
        return false;
    }

    /**
     * initNetwork
     *
     * @param context : context
     * @param url : base url
     */
    @Override
    public final void initNetwork(Context context, String url, IPxHttpsCookieProcess iPxHttpsCookieProcess) {
        // Each call rebuilds the client and replaces restClient.
        buildClient(context, url, iPxHttpsCookieProcess);
    }

    @Override
    public final void setResponseParse(IPxResponseParse responseParse) {
    }

    /**
     * post request
     *
     * @param callback http api callback
     * @param request http api request model
     * @param api http api path
     * @param resultType Json parsing result type
     * @return IPxHttpTask
     */
    @Override
    public final IPxHttpTask postRequest(IPxRestClientCb callback, T request, String api, Class resultType) {

        // When offline, the callback has already been called, and the returned task has a null
        // call, so start does nothing.
        if (rejectIfNoNetwork(callback)) {
            return new RestHttpTask(null, new PxResultCallback(callback, resultType, api));
        }
        String body = toJson(request);
        IPxRestClientServices restClientServices = createServices();
        HashMap<String, String> localHashMap = new HashMap<>();
        // This overload always adds a needCookie header set to true. The postRequestWithHeader
        // overloads send only the caller's map and add nothing.
        localHashMap.put("needCookie", "true");
        Submit<String> call = restClientServices.postWithHeader(api, localHashMap, body);

        // The call is only prepared here. PxResultCallback gets the result type and api path to
        // use once start enqueues the call.
        return new RestHttpTask(call, new PxResultCallback(callback, resultType, api));
    }

    /**
     * post request
     *
     * @param liveData receives the http api result
     * @param request http api request model
     * @param api http api path
     * @param resultType Json parsing result type
     * @return IPxHttpTask
     */
    @Override
    public final IPxHttpTask postRequest(MutableLiveData<V> liveData, T request, String api, Class resultType) {

        // Both the offline error and the normal result reach the LiveData through this callback.
        IPxRestClientCb callback = new LiveDataCallback<>(liveData);

        if (rejectIfNoNetwork(callback)) {
            return new RestHttpTask(null, new PxResultCallback(callback, resultType, api));
        }
        String body = toJson(request);
        IPxRestClientServices restClientServices = createServices();
        HashMap<String, String> localHashMap = new HashMap<>();
        localHashMap.put("needCookie", "true");
        Submit<String> call = restClientServices.postWithHeader(api, localHashMap, body);

        return new RestHttpTask(call, new PxResultCallback(callback, resultType, api));
    }

    /**
     * post request
     *
     * @param callback http api callback
     * @param api http api path
     * @param resultType Json parsing result type
     * @param header request head
     * @param request http api request model
     * @return IPxHttpTask
     */
    @Override
    public final IPxHttpTask postRequestWithHeader(IPxRestClientCb callback, T request, HashMap<String, String> header,
                                                   String api, Class resultType) {

        if (rejectIfNoNetwork(callback)) {
            return new RestHttpTask(null, new PxResultCallback(callback, resultType, api));
        }
        String body = toJson(request);
        IPxRestClientServices restClientServices = createServices();
        // The caller's header map is sent unchanged, so needCookie is present only if the caller
        // put it there.
        Submit<String> call = restClientServices.postWithHeader(api, header, body);

        return new RestHttpTask(call, new PxResultCallback(callback, resultType, api));
    }


    @Override
    public final IPxHttpTask postRequestWithHeader(MutableLiveData<V> liveData, T request, HashMap<String, String> header,
                                                   String api, Class resultType) {

        // Same flow as the callback overload with a caller header map, but the LiveData receives
        // the outcome.
        IPxRestClientCb callback = new LiveDataCallback<>(liveData);

        if (rejectIfNoNetwork(callback)) {
            return new RestHttpTask(null, new PxResultCallback(callback, resultType, api));
        }
        String body = toJson(request);
        IPxRestClientServices restClientServices = createServices();
        Submit<String> call = restClientServices.postWithHeader(api, header, body);

        return new RestHttpTask(call, new PxResultCallback(callback, resultType, api));
    }
}

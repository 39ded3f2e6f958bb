package com.huawei.cbg.phoenix.https;

import android.content.Context;

import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;
import com.huawei.cbg.phoenix.face.network.IPxHttpTask;
import com.huawei.cbg.phoenix.face.network.IPxNetwork;
import com.huawei.cbg.phoenix.face.network.IPxResponseParse;
import com.huawei.cbg.phoenix.face.network.IPxRestClientCb;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

/**
 * Network services
 *
 */
public class PxRestclientNetwork<T, V> implements IPxNetwork<T, V> {

    /**
     * Every call is delegated to this instance. initNetwork must run before any post request,
     * because the client is only created in buildClient.
     */
    public RestNetworkImpl network = new RestNetworkImpl();

    /**
     * initNetWork
     *
     * @param context :context
     * @param url : base url
     */
    @Override
    public void initNetwork(Context context, String url, IPxHttpsCookieProcess iPxHttpsCookieProcess) {
        // Each call builds a new client that replaces the previous one.
        network.buildClient(context, url, iPxHttpsCookieProcess);
    }

    /**
     * post request
     *
     * @param callback Http request result processing interface
     * @param request Http request parameters
     * @param api Http request path
     * @param resultType Json parsing result type
     * @return IPxHttpTask
     */
    @Override
    public IPxHttpTask postRequest(IPxRestClientCb callback, T request, String api, Class resultType) {
        return network.postRequest(callback, request, api, resultType);
    }

    @Override
    public IPxHttpTask postRequest(MutableLiveData<V> liveData, T request, String api, Class resultType) {
        return network.postRequest(liveData, request, api, resultType);
    }

    @Override
    public IPxHttpTask postRequestWithHeader(IPxRestClientCb cb, T request, HashMap<String, String> header, String api,
                                             Class resultType) {
        return network.postRequestWithHeader(cb, request, header, api, resultType);
    }

    @Override
    public IPxHttpTask postRequestWithHeader(MutableLiveData<V> liveData, T request, HashMap<String, String> header,
                                             String api, Class resultType) {
        return network.postRequestWithHeader(liveData, request, header, api, resultType);
    }

    /**
     * Processing rules of respective business interface
     *
     * @param chainParse http request interface
     */
    @Override
    public void setResponseParse(IPxResponseParse chainParse) {
        // RestNetworkImpl.setResponseParse has an empty body, so the parser passed here is not
        // kept.
        network.setResponseParse(chainParse);
    }
}

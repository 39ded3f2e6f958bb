package com.huawei.cbg.phoenix.update.remoteconfig.network;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxMetaData;
import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.https.common.PhxCoreProperty;
import com.huawei.cbg.phoenix.update.remoteconfig.bean.PhxConfigDataBean;
import com.huawei.cbg.phoenix.update.remoteconfig.bean.PhxConfigItemBean;
import com.huawei.hms.framework.network.restclient.RestClient;

import f.f.g.a.b.d.i_2;
import f.f.g.a.b.d.k_2;
import app.net.call.g_2;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigClient {

    public RestClient restClient;

    /**
     * The SIT base URL is used unless PxMetaData reports a production run, so each instance is
     * bound to one environment when it is built.
     */
    public RemoteConfigClient() {
        String appBaseUrlPro = PhxCoreProperty.getInstance().getAppBaseUrlPro();
        String baseUrl = !PxMetaData.isProRunning() ? PhxCoreProperty.getInstance().getAppBaseUrlSit() : appBaseUrlPro;
        g_2.a clientBuilder = PhX.network().buildClient();
        RestClient.Builder builder = PhX.network().create(baseUrl, clientBuilder.p());
        builder.a(f.f.g.a.b.d.t.a.a.a(PhX.gson()));
        restClient = builder.d();
    }

    /**
     * Turns a config response into a key-to-value map for the callback. Every path through
     * onResponse and onFailure fires exactly one callback method.
     */
    public static final class ConfigResponseHandler implements k_2<PhxConfigDataBean> {
        public Callback<Map<String, String>> callback;

        public ConfigResponseHandler(Callback<Map<String, String>> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(i_2<PhxConfigDataBean> response) {
            if (null != response) {
                if (null != response.a()) {
                    PhxConfigDataBean body = response.a();

                    // Any code other than "200" is a failure. The code must be numeric text, since
                    // it goes through Integer.parseInt on both failure paths.
                    if (!body.getCode().equals("200")) {//SUCCESS
                        callback.onFailure(Integer.parseInt(body.getCode()), body.getMessage());
                    } else {
                        if (null != body.getData()) {
                            Map<String, String> map = new HashMap<>();
                            for (int i = 0; i < body.getData().size(); i++) {
                                PhxConfigItemBean itemBean = body.getData().get(i);
                                // With duplicate keys the later item overwrites the earlier one.
                                // An empty data list still reports success, with an empty map.
                                map.put(itemBean.getKey(), itemBean.getVal());
                            }
                            callback.onSuccess(map);
                        } else {
                            callback.onFailure(Integer.parseInt(body.getCode()), "data body is null!");
                        }
                    }
                } else {
                    // With no body, the failure is reported from the response's own values
                    // instead.
                    callback.onFailure(response.b(), response.c());
                }
            } else {
                // -1 marks failures that carry no server code, here and in onFailure.
                callback.onFailure(-1, "response is null!");
            }

        }

        @Override
        public void onFailure(Throwable t) {
            callback.onFailure(-1, t.getMessage());
        }
    }
}

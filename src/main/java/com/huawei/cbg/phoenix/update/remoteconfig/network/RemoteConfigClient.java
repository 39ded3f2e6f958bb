/*
 * Builds a REST client for the remote configuration service and turns its replies into a flat
 * key-to-value map for a caller's callback. The constructor picks a base URL and installs a Gson
 * converter, so replies arrive already parsed as PhxConfigDataBean. ConfigResponseHandler checks
 * the response, then the body, then the body code, then the data list, and reports the first
 * missing or failing piece through onFailure.
 */
package com.huawei.cbg.phoenix.update.remoteconfig.network;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxMetaData;
import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.https.common.PhxCoreProperty;
import com.huawei.cbg.phoenix.update.remoteconfig.bean.PhxConfigDataBean;
import com.huawei.cbg.phoenix.update.remoteconfig.bean.PhxConfigItemBean;
import com.huawei.hms.framework.network.restclient.RestClient;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.hms.framework.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigClient {

    public RestClient restClient;

    public RemoteConfigClient() {
        String appBaseUrlPro = PhxCoreProperty.getInstance().getAppBaseUrlPro();
        // The SIT URL is used unless PxMetaData reports a production run.
        String baseUrl = !PxMetaData.isProRunning() ? PhxCoreProperty.getInstance().getAppBaseUrlSit() : appBaseUrlPro;
        HttpClient.Builder clientBuilder = PhX.network().buildClient();
        RestClient.Builder builder = PhX.network().create(baseUrl, clientBuilder.build());
        builder.addConverterFactory(GsonConverterFactory.create(PhX.gson()));
        restClient = builder.build();
    }

    public static final class ConfigResponseHandler implements ResultCallback<PhxConfigDataBean> {
        public Callback<Map<String, String>> callback;

        public ConfigResponseHandler(Callback<Map<String, String>> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Response<PhxConfigDataBean> response) {
            if (null != response) {
                if (null != response.getBody()) {
                    PhxConfigDataBean body = response.getBody();

                    // The body code is compared as a string, and any value other than "200" is
                    // passed on as a numeric failure code, so a non-numeric code makes
                    // Integer.parseInt throw.
                    if (!body.getCode().equals("200")) {//SUCCESS
                        callback.onFailure(Integer.parseInt(body.getCode()), body.getMessage());
                    } else {
                        if (null != body.getData()) {
                            // Items are flattened by key, so a later item with a duplicate key
                            // replaces an earlier one; an empty data list yields an empty map and
                            // still counts as success.
                            Map<String, String> map = new HashMap<>();
                            for (int i = 0; i < body.getData().size(); i++) {
                                PhxConfigItemBean itemBean = body.getData().get(i);
                                map.put(itemBean.getKey(), itemBean.getVal());
                            }
                            callback.onSuccess(map);
                        } else {
                            callback.onFailure(Integer.parseInt(body.getCode()), "data body is null!");
                        }
                    }
                } else {
                    // With no parsed body, the HTTP status code and message are forwarded as they
                    // are.
                    callback.onFailure(response.getCode(), response.getMessage());
                }
            } else {
                callback.onFailure(-1, "response is null!");
            }

        }

        @Override
        public void onFailure(Throwable t) {
            // Transport errors carry no HTTP status, so -1 marks them, the same code used for a
            // null response.
            callback.onFailure(-1, t.getMessage());
        }
    }
}

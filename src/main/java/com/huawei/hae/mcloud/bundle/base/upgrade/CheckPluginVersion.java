/*
 * Asks the mam or welink store about the plugins installed with an app and returns each plugin's
 * status mapped to a version_status code. Both public methods fill the inherited fields, including
 * pluginList, and call request, which validates them, builds headers and reads the raw response
 * stream into a string. With storeType 2 the text goes to processMamResponse, which expects either
 * a JSON array or an error object; otherwise it goes to processWeLinkResponse, which parses a
 * wrapper holding a status and a result list. Failures reported to the callback carry 16001 or the
 * network's own error code.
 */
package com.huawei.hae.mcloud.bundle.base.upgrade;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.huawei.cbg.phoenix.filetransfer.network.common.Request;
import com.huawei.cbg.phoenix.filetransfer.network.Network;
import com.huawei.hae.mcloud.bundle.base.network.callback.InputStreamCallback;
import com.huawei.cbg.phoenix.update.wk.bean.MamPluginVersion;
import com.huawei.hae.mcloud.bundle.base.upgrade.bean.WeLinkPluginVersion;
import com.huawei.hae.mcloud.bundle.base.upgrade.callback.MamPluginCallback;
import com.huawei.hae.mcloud.bundle.base.upgrade.callback.WeLinkPluginCallback;
import com.huawei.hae.mcloud.bundle.base.util.IOUtils;
import com.huawei.hae.mcloud.bundle.base.util.UrlUtils;
import com.huawei.hae.mcloud.bundle.log.MLog;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CheckPluginVersion extends BaseCheckVersion {

    public void checkWeLinkPluginVersion(String appName, String appVersion, List<Map<String, String>> pluginList,
            String device, String lang, WeLinkPluginCallback callback) {
        // storeType 3 sends only structHeader's fields, including installParas.
        this.storeType = 3;
        this.appName = appName;
        this.appVersion = appVersion;
        this.pluginList = pluginList;
        this.device = device;
        this.lang = lang;
        this.callback = callback;

        request();
    }

    public void checkMamPluginVersion(String appName, String appVersion, List<Map<String, String>> pluginList,
            String device, String lang, MamPluginCallback callback) {
        // storeType 2 also adds the checkParams header built from each pluginList entry.
        this.storeType = 2;
        this.appName = appName;
        this.appVersion = appVersion;
        this.pluginList = pluginList;
        this.device = device;
        this.lang = lang;
        this.callback = callback;

        request();
    }

    @SuppressWarnings("unchecked")
    private void request() {
        // check param
        if (invalidArgument("CheckPluginVersion.request")) {
            return;
        }

        // Runs after invalidArgument, so a missing appName is reported ahead of an empty list.
        // Both null and empty are rejected, which structCheckParams depends on because it iterates
        // the list.
        if (pluginList == null || pluginList.isEmpty()) {
            failureCallback(callback, "CheckPluginVersion.request", 16001, "The params of pluginList can not be null");
            return;
        }
        // build request info
        Request request = buildRequest();
        // perform plugin upgrade callback
        Network.get(request.url(), request.headers(), request.bodies(), new InputStreamCallback() {

            @Override
            public void onSuccess(Map<String, String> responseHeaders, InputStream result) {
                // The body is read fully first so it can be logged and tested for emptiness before
                // either parser sees it.
                String response = IOUtils.streamToString(result);
                MLog.p("Upgrade", "CheckPluginVersion.request:" + response);

                if (TextUtils.isEmpty(response)) {
                    failureCallback(callback, "CheckPluginVersion.request", 16001, "response data is null.");
                } else {
                    // storeType is read when the response arrives, not when the request was sent.
                    if (storeType == 2) {
                        processMamResponse(response);
                    } else {
                        processWeLinkResponse(response);
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String message) {
                failureCallback(callback, "CheckPluginVersion.request", errorCode, message);
            }

        });
    }

    /**
     * update welink plugin
     */
    private void processWeLinkResponse(String response) {
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            WeLinkPluginVersion pluginVersions = gson.fromJson(response, WeLinkPluginVersion.class);
            // A top-level status other than "1" passes msg on as a 16001 failure. JSON errors, a
            // null result list and a non-numeric entry status all end in the catch below.
            if ("1".equals(pluginVersions.status)) {

                if (pluginVersions.result.size() > 0) {
                    for (int i = 0; i < pluginVersions.result.size(); i++) {
                        int status = Integer.parseInt(pluginVersions.result.get(i).status);
                        // Per plugin: 1, 0, -1, -2, 5 and 9 give 101, 2, 3 and 8 give 102, and 4
                        // gives 103. For example, entries with status "4" and "8" become 103 and
                        // 102. This table differs from the app check, where 3 and 8 give 103.
                        // Other values leave version_status unchanged.
                        switch (status) {
                            case 1:
                                pluginVersions.result.get(i).version_status = 101;
                                break;
                            case 2:
                            case 3:
                            case 8:
                                pluginVersions.result.get(i).version_status = 102;
                                break;
                            case 4:
                                pluginVersions.result.get(i).version_status = 103;
                                break;
                            case 0:
                            case -1:
                            case -2:
                            case 5:
                            case 9:
                                pluginVersions.result.get(i).version_status = 101;
                                break;
                        }
                    }
                    
                }
                // An empty result list still counts as success. Because this call sits inside the
                // try, an exception thrown by onSuccess is also reported as a 16001 failure.
                callback.onSuccess(pluginVersions);
            } else {
                failureCallback(callback, "CheckPluginVersion.processWeLinkResponse", 16001, pluginVersions.msg);
            }
        } catch (Exception e) {
            failureCallback(callback, "CheckPluginVersion.processWeLinkResponse", 16001, "response data is error.");
            MLog.w("Upgrade", "CheckPluginVersion.processWeLinkResponse", e);
        }
    }

    /**
     * update mam plugin
     */
    private void processMamResponse(String response) {
        // the response is either a JSON object carrying "errorInfo" or a JSON array of versions
        try {
            // nextValue reads only the first JSON value to learn its type. An object means the
            // store sent an error, and its errorInfo text, or an empty string if it is absent,
            // becomes the failure message.
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONObject) {
                JSONObject jsonObject = new JSONObject(response);
                failureCallback(callback, "CheckPluginVersion.processMamResponse", 16001, jsonObject.optString("errorInfo"));
            } else {
                Type type = new TypeToken<List<MamPluginVersion>>() {
                }.getType();
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                List<MamPluginVersion> pluginVersions = gson.fromJson(response, type);
                if (pluginVersions.size() > 0) {
                    for (int i = 0; i < pluginVersions.size(); i++) {
                        // bundleId is parsed as an integer: 0 and -2 give 101, -1 gives 104, 2
                        // gives 103, and any other number gives 102. For example, "2" gives 103
                        // and "7" gives 102. A non-numeric bundleId throws and fails the whole
                        // response.
                        int status = Integer.parseInt(pluginVersions.get(i).bundleId);
                        switch (status) {
                            case 0:
                                pluginVersions.get(i).version_status = 101;
                                break;
                            case -1:
                                pluginVersions.get(i).version_status = 104;
                                break;
                            case -2:
                                pluginVersions.get(i).version_status = 101;
                                break;
                            default:
                                pluginVersions.get(i).version_status = 102;
                                if (status == 2)
                                    pluginVersions.get(i).version_status = 103;
                                break;
                        }
                    }
                    callback.onSuccess(pluginVersions);
                } else {
                    // Unlike the welink path, an empty array is reported as a failure.
                    failureCallback(callback, "CheckPluginVersion.processMamResponse", 16001, "response data is error.");
                }
            }
        } catch (Exception e1) {
            failureCallback(callback, "CheckPluginVersion.processMamResponse", 16001, "response data is error.");
            MLog.w("Upgrade", "CheckPluginVersion.processMamResponse", e1);
        }
    }

    /**
     * build request info
     */
    private Request buildRequest() {
        Map<String, String> requestHeader = null;
        // storeType 2 adds checkParams on top of the common headers, and 3 uses the common headers
        // alone.
        switch (storeType) {
            case 2:
                requestHeader =  structCheckParams(structHeader());
                break;
            case 3:
                requestHeader = structHeader();
                break;
            default:
                break;
        }
        return new Request.Builder().headers(requestHeader).url(UrlUtils.upgradeUrl()).build();
    }

    /**
     * head info
     */
    private Map<String, String> structHeader() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("aliasName", appName);
        headers.put("reqStoreType", String.valueOf(storeType));
        headers.put("appVCode", appVersion);

        Map<String, Object> params = new HashMap<String, Object>();
        // For a pluginList of [{"aliasName":"p1","ver":"1.0"}], installParas is
        // {"paras":[{"aliasName":"p1","ver":"1.0"}]}. This Gson keeps its default HTML escaping,
        // while the response parsers turn it off.
        params.put("paras", pluginList);

        headers.put("installParas", new GsonBuilder().create().toJson(params));
        
        headers.put("os", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("device", TextUtils.isEmpty(device) ? "3" : device);
        headers.put("lang", TextUtils.isEmpty(lang) ? "zh" : lang);
        return headers;
    }

    private Map<String, String> structCheckParams(Map<String, String> headers) {
        // adds the "checkParams" header with the app and its plugin bundles
            String checkParams = "";
            JSONObject baseJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                baseJson.put("osTarget", "0");
                baseJson.put("appAlias", appName);
                baseJson.put("appVersionCode",appVersion);
                // Each plugin map's "aliasName" becomes bundleName, and its "ver" is sent as both
                // version and buildCode.
                for (int i = 0; i < pluginList.size(); i++) {
                    JSONObject jso = new JSONObject();
                    jso.put("bundleName", pluginList.get(i).get("aliasName"));
                    jso.put("version", pluginList.get(i).get("ver"));
                    jso.put("buildCode", pluginList.get(i).get("ver"));
                    jsonArray.put(jso);
                }
                baseJson.put("bundleVersionList", jsonArray);
            } catch (Exception e) {
                // On any exception, a warning is logged and the header still carries whatever was
                // built before the failure.
                MLog.w("Upgrade", "", e);
            }
            checkParams = baseJson.toString();
            headers.put("checkParams", checkParams);
            return headers;
     }
}

/*
 * Asks the MAM or WeLink store about the versions of a list of plugins. The public check methods
 * fill the inherited fields and a store type. requestPlugin then validates the input and sends the
 * headers from buildHeader through the shared PxRetrofit network rather than a per-instance
 * client. Every header describes the plugins as JSON in installParas, and the MAM variant also
 * adds a checkParams JSON with one bundle entry per plugin.
 */
package com.huawei.cbg.phoenix.update.wk;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.log.PxLog;
import com.huawei.cbg.phoenix.retrofit2.PxRetrofit;
import com.huawei.cbg.phoenix.update.wk.callback.MamPluginCallback;
import com.huawei.cbg.phoenix.update.wk.callback.WeLinkPluginCallback;
import com.huawei.cbg.phoenix.update.wk.service.IPxUpdateService;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * check plugin version
 *
 */
public class CheckPluginVersion extends BaseCheckVersion {
    public static final String CHECK_PLUGIN_VERSION_PROCESS_MAM_RESPONSE = "CheckPluginVersion.processMamResponse";
    public static final String CHECK_PLUGIN_VERSION_PROCESS_WE_LINK_RESPONSE = "CheckPluginVersion.processWeLinkResponse";
    public static final String LOGIN_CHECK_MAM_PLUGIN_VERSION = "Login.checkMamPluginVersion";
    public static final String CHECK_PLUGIN_VERSION_REQUEST = "CheckPluginVersion.request";
    public static final String RESPONSE_DATA_IS_ERROR = "response data is error.";
    public static final String RESPONSE_DATA_IS_NULL = "response data is null.";

    private Map<String, String> buildHeader() {
        // Only store types 2 and 3 produce a header; any other type returns null with no
        // phoenixOid added.
        Map<String, String> header = null;
        switch (storeType) {
            case 2:
                header = structHeader();
                header = structCheckParams(header);
                break;
            case 3:
                header = structHeader();
                break;
            default:
                break;
        }
        if (header != null) {
            header.put("phoenixOid", PxLog.getOid());
        }
        return header;
    }

    private Map<String, String> structHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("aliasName", appName);
        header.put("reqStoreType", String.valueOf(storeType));
        header.put("appVCode", appVersion);

        Map<String, List<Map<String, String>>> installParas = new HashMap<>();
        installParas.put("paras", pluginList);
        // installParas is the Gson form of a map with the single key "paras" holding pluginList,
        // so each plugin map is sent with all its keys.
        header.put("installParas", (new GsonBuilder()).create().toJson(installParas));
        header.put("os", String.valueOf(Build.VERSION.SDK_INT));
        header.put("device", TextUtils.isEmpty(device) ? "3" : device);
        header.put("lang", TextUtils.isEmpty(lang) ? "zh" : lang);
        return header;
    }

    /**
     * Each plugin map's aliasName becomes bundleName and its ver fills both version and buildCode,
     * so a plugin with aliasName a and ver 5 yields bundleName a, version 5, buildCode 5; a null
     * pluginList leaves the header without checkParams.
     */
    private Map<String, String> structCheckParams(Map<String, String> header) {
        JSONObject checkParams = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (pluginList == null) {
            return header;
        }
        try {
            checkParams.put("osTarget", "0");
            checkParams.put("appAlias", appName);
            checkParams.put("appVersionCode", appVersion);
            for (int i = 0; i < pluginList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bundleName", pluginList.get(i).get("aliasName"));
                jsonObject.put("version", pluginList.get(i).get("ver"));
                jsonObject.put("buildCode", pluginList.get(i).get("ver"));
                jsonArray.put(jsonObject);
            }
            checkParams.put("bundleVersionList", jsonArray);
        } catch (Exception e) {
            PhX.log().e("Upgrade", "", e);
        }

        header.put("checkParams", checkParams.toString());

        return header;
    }


    /**
     * check mam phx plugins version
     */
    public void checkMamPluginVersion(String appName, String appVersion, List<Map<String, String>> pluginList,
                                      String device, String lang, MamPluginCallback callback, String className, String methodName, long timeCost) {
        // Type 2 makes buildHeader add the MAM checkParams header.
        storeType = 2;
        this.appName = appName;
        this.appVersion = appVersion;
        this.pluginList = pluginList;
        this.device = device;
        this.lang = lang;
        this.callback = callback;
        requestPlugin(className, methodName, timeCost, true);
    }

    /**
     * check we link phx plugins version
     */
    public void checkWeLinkPluginVersion(String appName, String appVersion, List<Map<String, String>> pluginList,
                                         String device, String lang, WeLinkPluginCallback callback, String className, String methodName, long timeCost) {
        // Type 3 sends only the common header fields.
        storeType = 3;
        this.appName = appName;
        this.appVersion = appVersion;
        this.pluginList = pluginList;
        this.device = device;
        this.lang = lang;
        this.callback = callback;
        requestPlugin(className, methodName, timeCost, false);
    }

    private void requestPlugin(String className, String methodName, long timeCost, boolean isMyStore) {
        // Runs before the plugin-list check, so a failing generic argument check is what gets
        // acted on even when the list is also missing.
        if (invalidArgument(CHECK_PLUGIN_VERSION_REQUEST)) {
            return;
        }
        // A null or empty plugin list fails with 16001 before any request is sent.
        if (pluginList == null || pluginList.isEmpty()) {
            failureCallback(callback, CHECK_PLUGIN_VERSION_REQUEST, 16001,
                    "The params of pluginList can not be null");
            return;
        }
        PxRetrofit.network().request(IPxUpdateService.class)
                .requestPluginVersion(buildHeader())
                .start((error, response) -> {
                    if (error == null) {
                        PhX.log().e("xxx", response);
                    } else {
                        // Network errors go to the stored callback under the request tag.
                        failureCallback(callback, CHECK_PLUGIN_VERSION_REQUEST, error);
                    }
                });
    }
}

/*
 * Asks one of three stores whether an app has a newer version, maps the store's answer onto a
 * common version_status code, and hands the response bean to the caller's callback. Each public
 * check method copies its arguments into the inherited fields and sets storeType to 1, 2 or 3. Its
 * request method then validates them, builds headers from them and issues a GET to the upgrade
 * URL. The response handlers read callback and storeType from the fields when the response
 * arrives, so an instance should serve only one pending check at a time.
 */
package com.huawei.hae.mcloud.bundle.base.upgrade;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.filetransfer.network.common.Request;
import com.huawei.cbg.phoenix.filetransfer.network.Network;
import com.huawei.cbg.phoenix.filetransfer.network.callback.BeanCallback;
import com.huawei.cbg.phoenix.update.wk.bean.MamAppVersion;
import com.huawei.cbg.phoenix.update.wk.bean.W3AppVersion;
import com.huawei.cbg.phoenix.update.wk.bean.WeLinkAppVersion;
import com.huawei.hae.mcloud.bundle.base.upgrade.callback.MamAppCallback;
import com.huawei.hae.mcloud.bundle.base.upgrade.callback.W3AppCallback;
import com.huawei.hae.mcloud.bundle.base.upgrade.callback.WeLinkAppCallback;
import com.huawei.hae.mcloud.bundle.base.util.StringUtils;
import com.huawei.hae.mcloud.bundle.base.util.UrlUtils;
import com.huawei.hae.mcloud.bundle.log.MLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAppVersion extends BaseCheckVersion {

    /**
     * check w3 app version
     */
    public void checkW3AppVersion(String appName, String appVersion, String client, String device, String lang,
            W3AppCallback callback) {
        // storeType 1 makes buildRequest add the client header.
        this.storeType = 1;
        this.appName = appName;
        this.appVersion = appVersion;
        this.client = client;
        this.device = device;
        this.lang = lang;
        this.callback = callback;

        // requestW3Store checks client before the shared arguments.
        requestW3Store();
    }

    /**
     * check mam app version
     */
    public void checkMamAppVersion(String appName, String appVersion, String device, String lang,
            MamAppCallback callback) {
        // storeType 2 makes buildRequest add the checkParams JSON header; client is not set here,
        // so a value from an earlier w3 check stays in the field but is not sent.
        this.storeType = 2;
        this.appName = appName;
        this.appVersion = appVersion;
        this.device = device;
        this.lang = lang;
        this.callback = callback;

        requestMamStore();
    }

    /**
     * check welink app version
     */
    public void checkWeLinkAppVersion(String appName, String appVersion, String device, String lang,
            WeLinkAppCallback callback) {
        // storeType 3 takes the default branch of buildRequest and sends only the common headers.
        this.storeType = 3;
        this.appName = appName;
        this.appVersion = appVersion;
        this.device = device;
        this.lang = lang;
        this.callback = callback;

        requestWeStore();
    }

    /**
     * request welink upgrade
     */
    @SuppressWarnings("unchecked")
    private void requestWeStore() {
        // check param
        if (invalidArgument("CheckAppVersion.requestWeStore")) {
            // invalidArgument has already reported the failure, so no request is made.
            return;
        }
        // build request info
        Request request = buildRequest();
        // perform welink upgrade callback
        Network.get(request.url(), request.headers(), request.bodies(),
                new BeanCallback<WeLinkAppVersion>(WeLinkAppVersion.class) {
                    @Override
                    public void onSuccess(Map headers, WeLinkAppVersion result) {
                        // An exception here, such as a null result or a non-numeric result.status
                        // making parseInt throw, becomes a 16002 failure carrying the exception
                        // text.
                        try {
                            // after successful processing response
                            processWeLinkResponse(result);
                        } catch (Exception e) {
                            MLog.p("Upgrade", "requestWeStore version: " + result);
                            failureCallback(callback, "CheckAppVersion.requestWeStore", 16002, "response data is error. " + e);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        failureCallback(callback, "CheckAppVersion.requestWeStore", errorCode, message);
                    }
                });
    }

    /**
     * process welink response
     */
    private void processWeLinkResponse(WeLinkAppVersion appVersion) {
        // Only a top-level status of "1" counts as an answer; any other status passes the store's
        // msg on as a 16001 failure.
        if ("1".equals(appVersion.status)) {
            // get updating result
            int status = Integer.parseInt(appVersion.result.status);
            // Mapping: 1 gives 101, 2 gives 102, 3, 4 and 8 give 103, and 0, -1, -2, 5 and 9 give
            // 104. For example, a result.status of "8" gives 103. Any other value leaves
            // version_status as the bean already held it, and onSuccess is still called.
            switch (status) {
                case 1:
                    appVersion.version_status = 101;
                    break;
                case 2:
                    appVersion.version_status = 102;
                    break;
                case 3:
                case 8:
                case 4:
                    appVersion.version_status = 103;
                    break;
                case 0:
                case -1:
                case -2:
                case 5:
                case 9:
                    appVersion.version_status = 104;
                    break;
            }
            callback.onSuccess(appVersion);
        } else {
            failureCallback(callback, "CheckAppVersion.processWeLinkResponse", 16001, appVersion.msg);
        }
    }

    /**
     * request w3 upgrade, the client must be set
     */
    @SuppressWarnings("unchecked")
    private void requestW3Store() {
        // Because this check comes before invalidArgument, a missing client is reported even when
        // appName is also missing.
        if (StringUtils.isEmpty(client)) {
            failureCallback(callback, "CheckAppVersion.requestW3Store", 16001, "The params of client can not be null");
            return;
        }
        // check param
        if (invalidArgument("CheckAppVersion.requestW3Store")) {
            return;
        }
        // build request info
        Request request = buildRequest();
        // perform w3upgrade callback
        Network.get(request.url(), request.headers(), request.bodies(), new BeanCallback<W3AppVersion>(W3AppVersion.class) {
            @Override
            public void onSuccess(Map headers, W3AppVersion result) {
                // A null body is a 16002 failure; a non-null body always goes on to
                // processW3Response.
                if (result == null) {
                    failureCallback(callback, "CheckAppVersion.requestW3Store", 16002, "response data is null. ");
                } else {
                    processW3Response(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                failureCallback(callback, "CheckAppVersion.requestW3Store", errorCode, message);
            }
        });
    }

    private void requestMamStore() {
        // check param
        if (invalidArgument("CheckAppVersion.requestMamStore")) {
            return;
        }
        // build request info
        Request request = buildRequest();
        // perform mamupgrade callback
        Network.get(request.url(), request.headers(), request.bodies(), new BeanCallback<MamAppVersion[]>(MamAppVersion[].class) {
            @Override
            public void onSuccess(Map responseHeaders, MamAppVersion[] results) {
                // The store answers with an array and only its first element is used; a null or
                // empty array, or a null first element, is a 16002 failure.
                if (results == null || results.length == 0 || results[0] == null) {
                    failureCallback(callback, "CheckAppVersion.requestMamStore", 16002, "response data is null. ");
                } else {
                    processMamResponse(results[0]);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                failureCallback(callback, "CheckAppVersion.requestMamStore", errorCode, message);
            }
        });
    }

    /**
     * process mam app response results
     */
    private void processMamResponse(MamAppVersion mamAppVersion) {
        MLog.p("Upgrade", "CheckAppVersion.requestMamStore: " + mamAppVersion);
        // bundleId carries the status and is compared as a string: "0" and "-2" give 101, "-1"
        // gives 104, and anything else, including null or "00", gives 102.
        if ("0".equals(mamAppVersion.bundleId)) {
            mamAppVersion.version_status = 101;
        } else if ("-1".equals(mamAppVersion.bundleId)) {
            mamAppVersion.version_status = 104;
        } else if ("-2".equals(mamAppVersion.bundleId)) {
            mamAppVersion.version_status = 101;
        } else {
            mamAppVersion.version_status = 102;
        }
        callback.onSuccess(mamAppVersion);
    }

    private void processW3Response(W3AppVersion appVersion) {
        // map status and MS_LATEST_VERSION to version_status
        if ("1".equals(appVersion.status)) {
            if (appVersion.MS_LATEST_VERSION == 0) {
                appVersion.version_status = 102;
            } else if (appVersion.MS_LATEST_VERSION == 1) {
                appVersion.version_status = 101;
            }
        } else if ("0".equals(appVersion.status)) {
            if (appVersion.MS_LATEST_VERSION == 0) {
                appVersion.version_status = 103;
            } else if (appVersion.MS_LATEST_VERSION == 1) {
                appVersion.version_status = 104;
            }
        }
        callback.onSuccess(appVersion);
    }

    /**
     * build request info
     */
    private Request buildRequest() {
        Map<String, String> headers;
        // Each branch starts from a fresh map from structHeader, so no header from an earlier
        // request carries over. Only storeType 1 adds client and only 2 adds checkParams.
        switch (storeType) {
            case 1:
                headers = structHeader();
                headers.put("client", client);
                break;
            case 2:
                headers = structHeader();
                headers = generateMamAppInfo(headers);
                break;
            default:
                headers = structHeader();
                break;

        }

        return new Request.Builder().headers(headers).url(UrlUtils.upgradeUrl()).build();
    }

    /**
     * head info; device defaults to "3" and lang to "zh"
     */
    private Map<String, String> structHeader() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("aliasName", appName);
        headers.put("reqStoreType", String.valueOf(storeType));
        headers.put("appVCode", appVersion);
        // os is the Android API level as a decimal string, for example "29" on API 29.
        headers.put("os", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("device", TextUtils.isEmpty(device) ? "3" : device);
        headers.put("lang", TextUtils.isEmpty(lang) ? "zh" : lang);
        return headers;
    }

    /**
     * adds the "checkParams" header describing the app bundle for the mam store
     */
    private Map<String, String> generateMamAppInfo(Map<String, String> headers) {
        // For appName "demo" and appVersion "2.1", the header holds, in some key order,
        // {"osTarget":"0","bundleVersionList":[{"bundleName":"demo","version":"2.1","buildCode":"2.1"}]}.
        // appVersion is sent as both version and buildCode.
        String checkParams = "";
        JSONObject baseJson = new JSONObject();
        JSONObject checkJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            checkJson.put("bundleName", appName);
            checkJson.put("version", appVersion);
            checkJson.put("buildCode", appVersion);
            jsonArray.put(checkJson);
            baseJson.put("osTarget", "0");
            baseJson.put("bundleVersionList", jsonArray);
        } catch (JSONException e) {
            // If a put throws, only a warning is logged and the header is still added with
            // whatever was built before the failure.
            MLog.w("Upgrade", "CheckAppVersion.generateMamAppInfo", e);
        }

        checkParams = baseJson.toString();
        headers.put("checkParams", checkParams);
        return headers;
    }

}

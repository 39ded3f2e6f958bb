/*
 * Asks one of three app stores whether a newer app version exists and reports a normalized status
 * to the caller. A public check method stores the app name, version, device, language, callback
 * and a store type in fields inherited from BaseCheckVersion, then calls the matching request
 * method; buildHeader and structHeader read those fields to build the request headers. Each reply
 * is parsed with Gson, its store-specific status is translated into one of the version_status
 * codes 101 to 104, and the bean goes to callback.onResult, while validation, parse and network
 * errors go to failureCallback.
 */
package com.huawei.cbg.phoenix.update.wk;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.log.PxLog;
import com.huawei.cbg.phoenix.login.mag.PxLoginUtils;
import com.huawei.cbg.phoenix.retrofit2.PxConverterFactory;
import com.huawei.cbg.phoenix.retrofit2.PxRetrofitRequest;
import com.huawei.cbg.phoenix.update.wk.bean.MamAppVersion;
import com.huawei.cbg.phoenix.update.wk.bean.W3AppVersion;
import com.huawei.cbg.phoenix.update.wk.bean.WeLinkAppVersion;
import com.huawei.cbg.phoenix.update.wk.callback.MamAppCallback;
import com.huawei.cbg.phoenix.update.wk.callback.W3AppCallback;
import com.huawei.cbg.phoenix.update.wk.callback.WeLinkAppCallback;
import com.huawei.cbg.phoenix.update.wk.service.IPxUpdateService;
import com.huawei.cbg.phoenix.util.PxStringUtils;
import com.huawei.hms.framework.network.restclient.RestClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import f.f.g.a.b.d.l;
import f.f.g.a.b.d.m;
import app.net.call.g_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * check phoenix app version
 *
 */
public class CheckAppVersion extends BaseCheckVersion {
    public static final String CHECK_APP_VERSION_REQUEST_MAM_STORE = "CheckAppVersion.requestMamStore";
    public static final String CHECK_APP_VERSION_REQUEST_W3_STORE = "CheckAppVersion.requestW3Store";
    public static final String CHECK_APP_VERSION_REQUEST_WE_STORE = "CheckAppVersion.requestWeStore";
    public static final String LOGIN_CHECK_MAM_APP_VERSION = "Login.checkMamAppVersion";
    public static final String LOGIN_CHECK_W3_APP_VERSION = "Login.checkW3AppVersion";
    public static final String LOGIN_CHECK_WE_LINK_APP_VERSION = "Login.checkWeLinkAppVersion";
    /**
     * Client bound to the login host; every request method creates its IPxUpdateService proxy from
     * it.
     */
    public RestClient defaultNetwork;

    public CheckAppVersion() {
        String loginHostUrl = PxLoginUtils.getLoginHostUrl();
        g_2.a clientBuilder = PhX.network().buildClient();
        RestClient.Builder builder = PhX.network().create(loginHostUrl, clientBuilder.p());
        builder.addConverterFactory(new PxConverterFactory());
        // wraps every call in a PxRetrofitRequest typed with the call's single type argument
        builder.addCallAdapterFactory(new m.a() {
            @Override
            public m<?, ?> get(final Type returnType, Annotation[] annotations, RestClient retrofit) {
                // Stays null when the return type is not parameterized or has more than one type
                // argument, so the request is then given a null response type.
                Type responseType = null;
                if (returnType instanceof ParameterizedType) {
                    Type[] actualTypeArguments = ((ParameterizedType) returnType).getActualTypeArguments();
                    if (actualTypeArguments.length == 1) {
                        responseType = actualTypeArguments[0];
                    }
                }

                final Type elementType = responseType;
                return new m<Object, Object>() {
                    @Override
                    public Type responseType() {
                        // Reports the full declared return type, not the unwrapped element type
                        // given to the request.
                        return returnType;
                    }

                    @Override
                    public Object adapt(l call) {
                        PxRetrofitRequest request = new PxRetrofitRequest<>(call);
                        request.setResponseType(elementType);
                        return request;
                    }
                };
            }
        });
        defaultNetwork = builder.build();
    }

    private Map<String, String> buildHeader() {
        Map<String, String> header = null;
        // Store type 1 (W3) adds the client header, 2 (MAM) adds the JSON checkParams header, and
        // any other value, such as 3 for WeLink, sends only the common fields.
        switch (storeType) {
            case 1:
                header = structHeader();
                header.put("client", client);
                break;
            case 2:
                header = generateMamAppInfo(structHeader());
                break;
            default:
                header = structHeader();
                break;
        }
        // Every store request carries the current operation id under phoenixOid.
        header.put("phoenixOid", PxLog.getOid());

        return header;
    }

    /**
     * Adds a checkParams header whose JSON holds osTarget "0" and a one-entry bundleVersionList,
     * where the app version fills both version and buildCode.
     */
    private Map<String, String> generateMamAppInfo(Map<String, String> header) {
        JSONObject checkParams = new JSONObject();
        JSONObject mamAppJo = new JSONObject();
        JSONArray mamJa = new JSONArray();
        try {
            mamAppJo.put("bundleName", appName);
            mamAppJo.put("version", appVersion);
            mamAppJo.put("buildCode", appVersion);
            mamJa.put(mamAppJo);

            checkParams.put("osTarget", "0");
            checkParams.put("bundleVersionList", mamJa);
        } catch (JSONException e) {
            PhX.log().w("Upgrade", "CheckAppVersion.generateMamAppInfo", e);
        }
        header.put("checkParams", checkParams.toString());
        return header;
    }

    /**
     * Translates the WeLink result status into the shared codes, for example "8" becomes 103 and
     * "-2" becomes 104; a status outside the listed cases leaves version_status unchanged, and a
     * non-numeric status makes parseInt throw, which requestWeStore catches and reports as error
     * 16002.
     */
    private void getVersionStatus(WeLinkAppVersion x) {
        int status = Integer.parseInt(x.getResult().getStatus());
        switch (status) {
            case 1:
                x.setVersion_status(101);
                break;
            case 2:
                x.setVersion_status(102);
                break;
            case 3:
            case 4:
            case 8:
                x.setVersion_status(103);
                break;
            case -2:
            case -1:
            case 0:
            case 5:
            case 9:
                x.setVersion_status(104);
                break;
            default:
                break;
        }
    }

    /**
     * Logs the parsed reply and delivers it to onResult with a null first argument.
     */
    private void processMamResponse(MamAppVersion response, String className, String methodName, long timeCost) {
        PhX.log().i("Upgrade", "CheckAppVersion.requestMamStore: " + response);
        // The MAM bundleId decides the code: "0" and "-2" give 101, "-1" gives 104, and any other
        // value, including null, gives 102.
        if ("0".equals(response.getBundleId())) {
            response.setVersion_status(101);
        } else if ("-1".equals(response.getBundleId())) {
            response.setVersion_status(104);
        } else if ("-2".equals(response.getBundleId())) {
            response.setVersion_status(101);
        } else {
            response.setVersion_status(102);
        }
        if (callback != null) {
            callback.onResult(null, response);
        }
    }

    private void processW3Response(W3AppVersion response, String className, String methodName, long timeCost) {
        // Status and msLatestVersion together select the code: status "1" with 0 gives 102 and
        // with 1 gives 101, status "0" with 0 gives 103 and with 1 gives 104; any other pairing
        // still reaches the callback with version_status unchanged.
        if ("1".equals(response.getStatus())) {
            if (response.getMsLatestVersion() == 0) {
                response.setVersion_status(102);
            } else if (response.getMsLatestVersion() == 1) {
                response.setVersion_status(101);
            }
        } else if ("0".equals(response.getStatus())) {
            if (response.getMsLatestVersion() == 0) {
                response.setVersion_status(103);
            } else if (response.getMsLatestVersion() == 1) {
                response.setVersion_status(104);
            }
        }

        if (callback != null) {
            callback.onResult(null, response);
        }
    }

    private void processWeLinkResponse(WeLinkAppVersion x, String className, String methodName, long timeCost) {
        // Only a WeLink status of "1" counts as an answer; anything else is reported as error
        // 16001 with the store's msg.
        if ("1".equals(x.getStatus())) {
            getVersionStatus(x);
            if (callback != null) {
                callback.onResult(null, x);
            }
        } else {
            failureCallback(callback, "CheckAppVersion.processWeLinkResponse", 16001, x.getMsg());
        }
    }

    private void requestMamStore(String className, String methodName, long timeCost) {
        // Stops before any network call when invalidArgument returns true.
        if (invalidArgument(CHECK_APP_VERSION_REQUEST_MAM_STORE)) {
            return;
        }
        defaultNetwork.create(IPxUpdateService.class)
                .requestMamStore(buildHeader())
                .start((error, response) -> {
                    if (error == null) {
                        // The MAM reply is read as a JSON array and only its first element is
                        // processed; a null or empty list is reported as 16002.
                        List<MamAppVersion> resData = new Gson().fromJson(response,
                                new TypeToken<List<MamAppVersion>>() {
                                }.getType());
                        if (resData == null || resData.isEmpty()) {
                            failureCallback(callback, "CheckAppVersion.requestMamStore", 16002,
                                    "response data is null. ");
                        } else {
                            // Unlike the W3 and WeLink paths, this passes the elapsed milliseconds
                            // rather than the start timestamp.
                            processMamResponse(resData.get(0), className, methodName, System.currentTimeMillis() - timeCost);
                        }
                    } else {
                        failureCallback(callback, "CheckAppVersion.requestMamStore", error);
                    }
                });
    }

    private void requestW3Store(String className, String methodName, long timeCost) {
        // The client value is checked first because buildHeader puts it into the W3 header; a
        // missing one fails with 16001 before invalidArgument runs.
        if (PxStringUtils.isEmpty(client)) {
            failureCallback(callback, "CheckAppVersion.requestW3Store",
                    16001, "The params of client can not be null");
            return;
        }
        if (invalidArgument(CHECK_APP_VERSION_REQUEST_W3_STORE)) {
            return;
        }

        defaultNetwork.create(IPxUpdateService.class)
                .requestW3Store(buildHeader())
                .start((error, response) -> {
                    if (error == null) {
                        if (response == null) {
                            failureCallback(callback, "CheckAppVersion.requestW3Store", 16002,
                                    "response data is null. ");
                        } else {
                            W3AppVersion x = new Gson().fromJson(response, W3AppVersion.class);
                            processW3Response(x, className, methodName, timeCost);
                        }
                    } else {
                        failureCallback(callback, "CheckAppVersion.requestW3Store", error);
                    }
                });
    }

    private void requestWeStore(String className, String methodName, long timeCost) {
        if (invalidArgument(CHECK_APP_VERSION_REQUEST_WE_STORE)) {
            return;
        }

        defaultNetwork.create(IPxUpdateService.class)
                .requestWeStore(buildHeader())
                .start((error, response) -> {
                    if (error == null) {
                        // The try also covers processWeLinkResponse, so a malformed reply or an
                        // exception while mapping its status becomes a 16002 failure instead of
                        // escaping the network callback.
                        try {
                            WeLinkAppVersion x = new Gson().fromJson(response, WeLinkAppVersion.class);
                            processWeLinkResponse(x, className, methodName, timeCost);
                        } catch (Exception e) {
                            PhX.log().i("Upgrade", "requestWeStore version: " + e.getMessage());
                            failureCallback(callback, CHECK_APP_VERSION_REQUEST_WE_STORE,
                                    16002, "response data is error. " + e);
                        }
                    } else {
                        failureCallback(callback, "CheckAppVersion.requestWeStore", error);
                    }
                });
    }

    private Map<String, String> structHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("aliasName", appName);
        header.put("reqStoreType", String.valueOf(storeType));
        header.put("appVCode", appVersion);
        header.put("os", String.valueOf(Build.VERSION.SDK_INT));
        // An empty or null device falls back to "3" and an empty or null lang to "zh"; os carries
        // the Android SDK level as a string.
        header.put("device", TextUtils.isEmpty(device) ? "3" : device);
        header.put("lang", TextUtils.isEmpty(lang) ? "zh" : lang);
        return header;
    }

    /**
     * check mam store version
     */
    public void checkMamAppVersion(String appName, String appVersion, String device,
                                   String lang, MamAppCallback callback, String className, String methodName, long timeCost) {
        // The store type must be set before the request because buildHeader and structHeader read
        // it; 2 selects the MAM header layout.
        storeType = 2;
        this.appName = appName;
        this.appVersion = appVersion;
        this.device = device;
        this.lang = lang;
        this.callback = callback;
        requestMamStore(className, methodName, timeCost);
    }

    /**
     * check w3 store version
     */
    public void checkW3AppVersion(String appName, String appVersion, String client, String device,
                                  String lang, W3AppCallback callback, String className, String methodName, long timeCost) {
        // Type 1 selects the W3 layout, which also sends client.
        storeType = 1;
        this.appName = appName;
        this.appVersion = appVersion;
        this.client = client;
        this.device = device;
        this.lang = lang;
        this.callback = callback;
        requestW3Store(className, methodName, timeCost);
    }

    /**
     * check welink store version
     */
    public void checkWeLinkAppVersion(String appName, String appVersion, String device,
                                      String lang, WeLinkAppCallback callback, String className, String methodName, long timeCost) {
        // Type 3 falls to the default header branch, so no client or checkParams are added.
        storeType = 3;
        this.appName = appName;
        this.appVersion = appVersion;
        this.device = device;
        this.lang = lang;
        this.callback = callback;
        requestWeStore(className, methodName, timeCost);
    }
}

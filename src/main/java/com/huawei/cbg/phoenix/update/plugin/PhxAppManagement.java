/*
 * Checks the update server for new versions of the host app, mini apps and dynamic pages, and
 * fetches the mini app list. Each public check validates its input and builds a parameter map of
 * id, type and versionCode. checkUpdate then adds the language, serializes a fresh PhxConfigHeader
 * to JSON as a header string, and enqueues an asynchronous call on the RestClient.
 * BundleUpdateCallback and BundleListCallback unwrap the response envelope into success or failure
 * on the caller's Callback. For dynamic pages, DynamicPageResultCallback may also download the
 * package into the cache directory. It then hands back the update info with the description
 * replaced by the local file path.
 */
package com.huawei.cbg.phoenix.update.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxMetaData;
import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.filetransfer.download.DownloadCallback;
import com.huawei.cbg.phoenix.https.common.PhxCoreProperty;
import com.huawei.cbg.phoenix.modules.IPhxAppManagement;
import com.huawei.cbg.phoenix.update.PhxConfigHeader;
import com.huawei.cbg.phoenix.update.plugin.bean.BundleListResponse;
import com.huawei.cbg.phoenix.update.plugin.bean.BundleUpdateResponse;
import com.huawei.cbg.phoenix.update.plugin.service.PhxAppManagerService;
import com.huawei.cbg.phoenix.util.PxDeviceInfo;
import com.huawei.hms.framework.network.restclient.RestClient;

import com.google.gson.Gson;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.hms.framework.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks for app, mini app and dynamic page updates and lists mini apps.
 *
 */
public class PhxAppManagement implements IPhxAppManagement {

    public static final String TAG = "PhxAppManagement";

    public static final String TYPE_APP = "apk";

    public static final String TYPE_MINI_APP = "miniapp";

    public static final String TYPE_DYNAMIC_PAGE = "page";

    public static final String PARAMS_KEY_TYPE = "type";

    public static final String PARAMS_KEY_VERSION = "versionCode";

    public static final String PARAMS_KEY_ID = "id";

    public static final String PARAMS_KEY_LANG = "lang";

    public static final int ERROR_CODE_ID_NULL = 40000;

    public static final String ERROR_MSG_ID_NULL = "id is null, please check";

    public static final int ERROR_CODE_VERSION_NULL = 40001;

    public static final String ERROR_MSG_VERSION_NULL = "version code < 0, please check";

    public static final int ERROR_CODE_PARAMS_NULL = 40002;

    public static final String ERROR_MSG_PARAMS_NULL = "params error, please check";

    public static final int ERROR_CODE_NO_DATA = 40003;

    public static final String ERROR_MSG_NO_DATA = "response data is null";

    public static final int SUCCESS_CODE = 200;

    public static final String CALLBACK_IS_NULL = "callback is null";

    /**
     * Built in the constructor and rebuilt by setAppBaseUrl; every request creates its service
     * from whichever client is current.
     */
    public RestClient restClient;

    /**
     * An empty value means buildClient falls back to the production or test URL from
     * PhxCoreProperty.
     */
    public String appBaseUrl = "";

    /**
     * Read on each request, so a class set through setAppManagerService applies to the next call.
     */
    public Class<? extends PhxAppManagerService> appManagerServiceClz = PhxAppManagerService.class;

    /**
     * Field initializers run before this body, so appBaseUrl is still empty and the default URL is
     * chosen.
     */
    public PhxAppManagement(Context context) {
        this.restClient = buildClient();
    }

    private RestClient buildClient() {
        HttpClient.Builder clientConfig = PhX.network().buildClient();
        String proPhxUrl = PhxCoreProperty.getInstance().getAppBaseUrlPro();
        // PxMetaData.isProRunning selects the production base URL; otherwise the test one is used.
        String baseUrl = PxMetaData.isProRunning() ? proPhxUrl : PhxCoreProperty.getInstance().getAppBaseUrlSit();
        // A non-empty override from setAppBaseUrl takes precedence over both defaults;
        // TextUtils.isEmpty also treats null as empty.
        String url = TextUtils.isEmpty(appBaseUrl) ? baseUrl : appBaseUrl;
        RestClient.Builder builder = PhX.network().create(url, clientConfig.build());
        Gson wrapper = new Gson();
        // The Gson converter is what turns response bodies into BundleListResponse and
        // BundleUpdateResponse.
        builder.addConverterFactory(GsonConverterFactory.create(wrapper));
        return builder.build();
    }

    public static final class BundleListCallback implements ResultCallback<BundleListResponse> {

        public Callback<List<PhxApplicationInfo>> callback;

        public BundleListCallback(Callback<List<PhxApplicationInfo>> callback) {
            this.callback = callback;
        }

        @Override
        public final void onFailure(Throwable e) {
            // Transport-level failures are reported with the fixed code 10004 and the exception's
            // message, not a server code.
            callback.onFailure(10004, e.getMessage());
        }

        @Override
        public final void onResponse(Response<BundleListResponse> httpResponse) {
            // A missing response or body becomes ERROR_CODE_NO_DATA (40003), so callers never
            // receive a null envelope.
            if (httpResponse == null || httpResponse.getBody() == null) {
                callback.onFailure(ERROR_CODE_NO_DATA, ERROR_MSG_NO_DATA);
                return;
            }
            BundleListResponse response = httpResponse.getBody();
            // The envelope's own code must be exactly 200. Any other value, for example 404, is
            // passed through unchanged with the server message.
            if (response.getCode() != SUCCESS_CODE) {
                callback.onFailure(response.getCode(), response.getMessage());
                return;
            }
            // The data list is forwarded as deserialized, without copying or null filtering.
            List<PhxApplicationInfo> list = response.getData();
            callback.onSuccess(list);
        }
    }

    public static final class BundleUpdateCallback implements ResultCallback<BundleUpdateResponse> {

        public Callback<PhxUpdateInfo> callback;

        public BundleUpdateCallback(Callback<PhxUpdateInfo> callback) {
            this.callback = callback;
        }

        @Override
        public final void onFailure(Throwable e) {
            callback.onFailure(10004, e.getMessage());
        }

        @Override
        public final void onResponse(Response<BundleUpdateResponse> httpResponse) {
            if (httpResponse == null || httpResponse.getBody() == null) {
                callback.onFailure(ERROR_CODE_NO_DATA, ERROR_MSG_NO_DATA);
                return;
            }
            BundleUpdateResponse response = httpResponse.getBody();
            if (response.getCode() != SUCCESS_CODE) {
                callback.onFailure(response.getCode(), response.getMessage());
                return;
            }
            callback.onSuccess(response.getData());
        }
    }

    /**
     * Sits between BundleUpdateCallback and the caller for dynamic pages, turning a positive
     * update answer into a download before reporting success.
     */
    public static class DynamicPageResultCallback implements Callback<PhxUpdateInfo> {
        public Callback<PhxUpdateInfo> callback;

        public DynamicPageResultCallback(Callback<PhxUpdateInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(int code, String message) {
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }

        @Override
        public void onSuccess(PhxUpdateInfo response) {
            if (callback == null) {
                return;
            }
            // An updateSuggest of "0" is answered immediately with the server response and nothing
            // is downloaded. Any other value, such as "1", starts a download of the application's
            // URL.
            if (response.getRule().getUpdateSuggest().equals("0")) {
                callback.onSuccess(response);
                return;
            }
            DownloadCallback downloadCallback = new DynamicPageDownloadCallback(callback, response);
            String url = response.getApplication().getDownloadUrl();
            // The file goes into the app cache directory. The caller's callback is then driven by
            // DynamicPageDownloadCallback rather than here.
            PhX.fileTransfer().downloadFile(url, PhX.getApplicationContext().getCacheDir(), downloadCallback);
        }
    }

    public static class DynamicPageDownloadCallback implements DownloadCallback {
        public Callback<PhxUpdateInfo> callback;

        public PhxUpdateInfo phxUpdateInfo;

        public DynamicPageDownloadCallback(Callback<PhxUpdateInfo> callback, PhxUpdateInfo phxUpdateInfo) {
            this.callback = callback;
            this.phxUpdateInfo = phxUpdateInfo;
        }

        @Override
        public void onFailure(int code, String msg) {
            PhX.log().i(TAG, "downloadDynamicPage onFailure..." + code + " : " + msg);
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }

        @Override
        public void onProgress(int percent) {
            // Progress is only logged; the caller's callback has no progress method here.
            PhX.log().w(TAG, "downloadDynamicPage..." + percent + "%");
        }

        @Override
        public void onSuccess(File file) {
            try {
                // If either the callback or the update info is null, a finished download produces
                // no notification.
                if (callback != null && phxUpdateInfo != null) {
                    // The update description is overwritten with the file's canonical path, so the
                    // caller learns where the page was saved. If resolving the path throws
                    // IOException, only a log entry is written and the callback is not called.
                    phxUpdateInfo.getRule().setUpdateDescription(file.getCanonicalPath());
                    callback.onSuccess(phxUpdateInfo);
                    PhX.log().i(TAG, "downloadDynamicPage success...file " + file.getPath());
                }
            } catch (IOException e) {
                PhX.log().e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Shared by the app, mini app and dynamic page checks. A null callback is only logged, because
     * there is nothing to report to.
     */
    private void checkUpdate(final Map<String, Object> params, final Callback<PhxUpdateInfo> callback) {
        if (callback == null) {
            PhX.log().e(TAG, CALLBACK_IS_NULL);
            return;
        }

        if (params == null || params.isEmpty()) {
            PhX.log().e(TAG, "params is null");
            callback.onFailure(ERROR_CODE_PARAMS_NULL, ERROR_MSG_PARAMS_NULL);
            return;
        }

        // A new header is built per request, so current locale, device data and the logged-in user
        // are read at call time.
        PhxConfigHeader configHeader = new PhxConfigHeader();
        String headerStr = new Gson().toJson(configHeader);
        PhX.log().i("RemoteConfig", "header = " + headerStr);
        // The caller's map is modified in place by adding the language taken from the same header.
        params.put(PARAMS_KEY_LANG, configHeader.getLang());

        // A service proxy is created per call from the current client and interface class.
        PhxAppManagerService service = restClient.create(appManagerServiceClz);
        service.checkUpdate(params, headerStr).enqueue(new BundleUpdateCallback(callback));

    }

    /**
     * Validation shared by the mini app and dynamic page checks, returning false once a failure
     * has been reported. The callback is checked first so later errors have somewhere to go. For
     * example, versionCode -1 yields 40001, and an empty id yields 40000.
     */
    private boolean checkUpdateParams(String pluginId, int versionCode, Callback callback) {
        if (callback == null) {
            PhX.log().e(TAG, CALLBACK_IS_NULL);
            return false;
        }
        if (TextUtils.isEmpty(pluginId)) {
            PhX.log().e(TAG, "pluginId is null");
            callback.onFailure(ERROR_CODE_ID_NULL, ERROR_MSG_ID_NULL);
            return false;
        }

        if (versionCode < 0) {
            PhX.log().e(TAG, "version low zero");
            callback.onFailure(ERROR_CODE_VERSION_NULL, ERROR_MSG_VERSION_NULL);
            return false;
        }
        return true;
    }

    @Override
    public void checkAppUpdate(Callback<PhxUpdateInfo> callback) {
        if (callback == null) {
            PhX.log().e(TAG, CALLBACK_IS_NULL);
            return;
        }
        String appId = PhX.getAppId();
        if (TextUtils.isEmpty(appId)) {
            PhX.log().e(TAG, "appId is null");
            callback.onFailure(ERROR_CODE_ID_NULL, ERROR_MSG_ID_NULL);
            return;
        }

        // Integer.parseInt throws NumberFormatException on a non-numeric version string, and that
        // exception propagates instead of reaching the callback.
        int versionCode = Integer.parseInt(PxDeviceInfo.getVersionCode(PhX.getApplicationContext()));
        if (versionCode < 0) {
            PhX.log().e(TAG, "versionCode low zero");
            callback.onFailure(ERROR_CODE_VERSION_NULL, ERROR_MSG_VERSION_NULL);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAMS_KEY_ID, appId);
        params.put(PARAMS_KEY_TYPE, TYPE_APP);
        params.put(PARAMS_KEY_VERSION, versionCode);
        checkUpdate(params, callback);
    }

    @Override
    public void checkDynamicPageUpdate(String pluginId, int versionCode, Callback<PhxUpdateInfo> callback) {
        if (!checkUpdateParams(pluginId, versionCode, callback)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(PARAMS_KEY_ID, pluginId);
        params.put(PARAMS_KEY_TYPE, TYPE_DYNAMIC_PAGE);
        params.put(PARAMS_KEY_VERSION, versionCode);
        // Wrapping the callback makes a dynamic page check download the page when an update is
        // suggested.
        checkUpdate(params, new DynamicPageResultCallback(callback));
    }

    @Override
    public void checkMiniAppUpdate(String appId, int versionCode, Callback<PhxUpdateInfo> callback) {
        if (!checkUpdateParams(appId, versionCode, callback)) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAMS_KEY_ID, appId);
        params.put(PARAMS_KEY_TYPE, TYPE_MINI_APP);
        params.put(PARAMS_KEY_VERSION, versionCode);
        checkUpdate(params, callback);
    }

    @Override
    public void setAppBaseUrl(String url) {
        appBaseUrl = url;
        // Rebuilding is required because the URL is fixed into the RestClient when it is built.
        // Passing null or an empty string restores the default URL.
        restClient = buildClient();
    }

    @Override
    public void setAppManagerService(Class<? extends PhxAppManagerService> clz) {
        appManagerServiceClz = clz;
    }

    @Override
    public void getMiniAppList(Callback<List<PhxApplicationInfo>> callback) {
        if (callback == null) {
            PhX.log().e(TAG, CALLBACK_IS_NULL);
            return;
        }
        String appId = PhX.getAppId();
        if (TextUtils.isEmpty(appId)) {
            callback.onFailure(ERROR_CODE_ID_NULL, ERROR_MSG_ID_NULL);
            return;
        }
        // Unlike the update checks, this request sends only the app id, with no type, version or
        // language entry.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAMS_KEY_ID, appId);
        PhxConfigHeader configHeader = new PhxConfigHeader();
        String headerStr = new Gson().toJson(configHeader);
        PhX.log().i("RemoteConfig", "header = " + headerStr);
        PhxAppManagerService service = restClient.create(appManagerServiceClz);
        // Results arrive asynchronously through BundleListCallback, which applies the same 40003
        // and non-200 handling as update checks.
        service.getBundleList(params, headerStr).enqueue(new BundleListCallback(callback));
    }

}

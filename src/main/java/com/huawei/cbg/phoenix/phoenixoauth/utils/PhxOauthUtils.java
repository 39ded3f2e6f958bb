/*
 * Loads URL templates from an asset properties file into a shared map once, when the class is
 * first used. It builds OAuth login, token-exchange and redirect URLs from those templates using
 * String.format with the app id, the device id and, for the token exchange, an authorization code.
 * It also turns a token JSON into cookie strings, checks that manifest meta data and the global
 * route asset agree, checks a token's age against a start time read through PrefsHelper, and sends
 * an mtoken to the OAuth base URL through a client it builds itself. The URL methods depend on the
 * static map being filled, so a missing or unreadable asset makes them return empty or null
 * results.
 */
package com.huawei.cbg.phoenix.phoenixoauth.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxMetaData;
import app.picker.PrefsHelper;
import com.huawei.cbg.phoenix.https.common.PxNetworkUtils;
import com.huawei.cbg.phoenix.https.interceptor.DomainInterceptor;
import com.huawei.cbg.phoenix.https.interceptor.PxLoggingInterceptor;
import com.huawei.cbg.phoenix.network.mag.PxRequestInterceptor;
import com.huawei.cbg.phoenix.phoenixoauth.beans.MtokenAuthParams;
import com.huawei.cbg.phoenix.phoenixoauth.beans.MtokenAuthResult;
import com.huawei.cbg.phoenix.phoenixoauth.exceptions.PhxOauthConfigException;
import com.huawei.cbg.phoenix.phoenixoauth.model.MtokenAuth;
import com.huawei.cbg.phoenix.sitcompat.PhxNetworkUtils;
import com.huawei.cbg.phoenix.util.PxDeviceInfo;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.GrsManager;
import com.huawei.hms.framework.network.restclient.RestClient;

import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.hms.framework.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhxOauthUtils {
    public static final String TAG = PhxOauthUtils.class.getSimpleName();

    /**
     * Prepended to the device id sent in mtokenAuth, so an id "abc" is sent as "plaintext~abc".
     */
    public static final String PREFIX_DEVICEID = "plaintext~";

    /**
     * Fixed device type written into every getDeviceInfo result.
     */
    public static final int DEVICE_TYPE_UUID = 6;

    public static final String NAME_UNIPORTAL_PROPERTIES = "uniportal.properties";

    public static final String KEY_OAUTH_BASE_URL = "oauth_base_url";

    public static final String KEY_LOGIN_URL = "login_url";

    public static final String KEY_DEVICE_TYPE = "deviceType";

    public static final String KEY_DEVICE_ID = "deviceID";

    public static final String KEY_DEVICE_INFO = "deviceInfo";

    public static final String KEY_REDIRECT_URI = "redirect_uri";

    public static final String KEY_CODE_FOR_AT_URL = "code_for_at_url";

    /**
     * Filled only by the static block below, and every key comes from the properties asset.
     */
    public static final Map<String, String> MAP_UNIPORTAL = new HashMap<>(16);

    static {
        // Runs once when the class is initialized, so the application context must already be
        // available before any member of this class is touched.
        Context context = PhX.getApplicationContext();
        try (InputStream inputStream = context.getAssets().open(NAME_UNIPORTAL_PROPERTIES)) {
            Properties properties = new Properties();
            properties.load(inputStream);
            Set<String> set = properties.stringPropertyNames();
            // When the app is not debuggable, only the length of each value is logged, so a
            // 42-character URL is logged as 42 and full URLs appear only on debug builds.
            int flags = context.getApplicationInfo().flags;
            boolean isDebuggable = (0 != (flags & ApplicationInfo.FLAG_DEBUGGABLE));
            for (String key : set) {
                String var = properties.getProperty(key, "");
                PhX.log().i(TAG, "uni url: " + key + " = " + (isDebuggable ? var : var.length()));
                MAP_UNIPORTAL.put(key, var);
            }
        } catch (IOException e) {
            PhX.log().e(TAG, e.getMessage());
        }
    }

    public static String getUrlFromMap(
            String key,
            Object... args) {
        // A missing key becomes "", and String.format("", args) returns "", so an unknown key
        // gives an empty URL rather than an exception. Extra args are ignored, but a template with
        // more placeholders than args throws MissingFormatArgumentException.
        String urlFormat = MAP_UNIPORTAL.get(key);
        if (null == urlFormat) {
            urlFormat = "";
        }
        return String.format(urlFormat, args);
    }

    public static String tokenToCookie(String tokenJson) {
        StringBuilder cookie = new StringBuilder();
        List<String> cookies = tokenToCookies(tokenJson);
        // Joins the pairs from tokenToCookies with ";" and adds no trailing separator, so
        // {"a":"1","b":"2"} becomes "a=1;b=2". An unparsable token gives an empty string.
        for (Iterator<String> iterator = cookies.iterator(); iterator.hasNext(); ) {
            cookie.append(iterator.next());
            if (iterator.hasNext()) {
                cookie.append(";");
            }
        }
        return cookie.toString();
    }

    public static List<String> tokenToCookies(String tokenJson) {
        List<String> cookies = new ArrayList<String>();
        try {
            // Each top-level key becomes one "key=value" entry, in the order keys() yields them,
            // and non-string values are turned into text by optString. Only this constructor can
            // throw here, so a JSONException always leaves an empty list.
            JSONObject object = new JSONObject(tokenJson);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = object.optString(key, "");
                cookies.add(key + "=" + value);
            }
        } catch (JSONException e) {
            PhX.log().w(TAG, "parse token failed");
        }
        return cookies;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own code: an
     * empty GRS app name gives 20001, an empty country source 20002, an empty uniportal_app_id
     * -10003, an app id without the "uniportal_app_id=" prefix 20005, an unreadable or invalid
     * route asset 20003, and a first application name that differs from the GRS app name 20004.
     */
    public static void checkPhxOauthConfig() throws PhxOauthConfigException {
        // check grs
        String appName = PxMetaData.getMetaDataString("phxGrsAppName");
        if (TextUtils.isEmpty(appName)) {
            throw new PhxOauthConfigException(20001);
        }
        String countrySource = PxMetaData.getMetaDataString("phxGrsCountrySource");
        if (TextUtils.isEmpty(countrySource)) {
            throw new PhxOauthConfigException(20002);
        }
        String appId = PxMetaData.getStringFromMetaData("uniportal_app_id");
        if (TextUtils.isEmpty(appId)) {
            throw new PhxOauthConfigException(-10003);
        }
        // The meta-data string must carry the key as its own prefix, so "uniportal_app_id=123"
        // passes while "123" fails with 20005.
        if (!appId.startsWith("uniportal_app_id=")) {
            throw new PhxOauthConfigException(20005);
        }
        AssetManager assetManager = PhX.getApplicationContext().getAssets();
        JSONObject object;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open("grs_app_global_route_config.json")))) {
            StringBuilder buffer = new StringBuilder();
            String line = null;
            // Lines are joined without newlines, which the JSON parser does not need.
            while (null != (line = reader.readLine())) {
                buffer.append(line);
            }
            object = new JSONObject(buffer.toString());
        } catch (IOException | JSONException e) {
            throw new PhxOauthConfigException(20003);
        }
        // Only the first entry of "applications" is compared. A missing or empty array, or a first
        // entry that is not an object, leaves the name as "" and so fails with 20004, since
        // appName is already known to be non-empty.
        JSONArray array = object.optJSONArray("applications");
        String oauthAppName = "";
        if (null != array && array.length() > 0) {
            JSONObject oauthApp = array.optJSONObject(0);
            if (null != oauthApp) {
                oauthAppName = oauthApp.optString("name");
            }
        }
        if (!appName.equals(oauthAppName)) {
            throw new PhxOauthConfigException(20004);
        }
    }

    /**
     * 鉴权参数
     */
    public static String getDeviceInfo() {
        // Produces {"deviceInfo":[{"deviceType":6,"deviceID":<device id>}]}. If a put fails, the
        // error is logged and whatever was built so far is returned, at worst "{}".
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();

        JSONObject subObject = new JSONObject();
        try {
            subObject.put(KEY_DEVICE_TYPE, DEVICE_TYPE_UUID);
            subObject.put(KEY_DEVICE_ID, PxDeviceInfo.getDeviceId());
            array.put(subObject);
            object.put(KEY_DEVICE_INFO, array);
        } catch (JSONException e) {
            PhX.log().w(TAG, e.getMessage());
        }
        return object.toString();
    }

    /**
     * 获取登录页面URL
     *
     * @param appId appid
     */
    public static String getLoginUrl(String appId) {
        // The login template receives the app id first and the device id second, so its
        // placeholders must take them in that order.
        String deviceInfo = PxDeviceInfo.getDeviceId();
        return getUrlFromMap(KEY_LOGIN_URL, appId, deviceInfo);
    }

    /**
     * 获取换取access token的URL
     *
     * @param code authorization code
     */
    public static String getCodeForAtUrl(String appId, String code) {
        // Arguments reach the template in the order app id, device id, code.
        String deviceInfo = PxDeviceInfo.getDeviceId();
        return getUrlFromMap(KEY_CODE_FOR_AT_URL, appId, deviceInfo, code);
    }

    /**
     * 获取回调Uri
     */
    public static String getRedirectUri() {
        // Returns the raw map value with no formatting, or null when the properties asset lacked
        // the key or failed to load.
        return MAP_UNIPORTAL.get(KEY_REDIRECT_URI);
    }

    /**
     * 判断appId是否过期
     *
     * @param appId       appid
     * @param validPeriod valid period
     */
    public static boolean isTokenValid(String appId, String token, long validPeriod) {
        // The app id is only checked for emptiness, and the start time is looked up under the
        // token itself.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        // The stored value must be a whole number of milliseconds, since a non-numeric value makes
        // Long.parseLong throw NumberFormatException. For example, start 1000, now 61000 and
        // validPeriod 60000 give 60000 < 60000, which is false, so a token exactly one period old
        // is already invalid.
        Object timeObj = PrefsHelper.get(token, "");
        String timeStr = timeObj.toString();
        if (!TextUtils.isEmpty(timeStr)) {
            long startTime = Long.parseLong(timeStr);
            long nowTime = System.currentTimeMillis();
            return ((nowTime - startTime) < validPeriod);
        }
        // An empty stored value counts as invalid.
        return false;
    }

    /**
     * Builds a fresh HTTP client for each call and enqueues the request, so the result or failure
     * arrives only through responseCallback.
     */
    public static void mtokenAuth(String oauthToken, final ResultCallback<MtokenAuthResult> responseCallback) {
        HttpClient.Builder builder = new HttpClient.Builder();
        // The same 15000 ms is applied to connect, read and write.
        int timeOutMill = 15000;
        builder.addInterceptor(new DomainInterceptor());
        builder.addInterceptor(GrsManager.getInstance().getInterceptor());
        builder.addInterceptor(new PxRequestInterceptor());
        builder.connectTimeout(timeOutMill);
        builder.readTimeout(timeOutMill);
        builder.writeTimeout(timeOutMill);
        // Request logging is added only when the environment reports debug.
        if (PhX.environment().isDebug()) {
            builder.addNetworkInterceptor(new PxLoggingInterceptor());
        }

        // Outside production, the builder is passed to PhxNetworkUtils.tryTrustCerHttps. A
        // NoClassDefFoundError from that helper is only logged, and the request still proceeds.
        if (!PxMetaData.isProRunning()) {
            PhX.log().e(TAG, "sit running is true");
            try {
                PhxNetworkUtils.tryTrustCerHttps(builder, PhX.getApplicationContext());
            } catch (NoClassDefFoundError e) {
                PhX.log().e(TAG, e.getMessage());
            }
        }

        // The base URL comes from the "oauth_base_url" property, and responses are converted with
        // the shared PhX.gson() instance.
        RestClient.Builder restClientBuilder = PhX.network().create(MAP_UNIPORTAL.get(KEY_OAUTH_BASE_URL), builder.build());
        restClientBuilder.addConverterFactory(GsonConverterFactory.create(PhX.gson()));
        RestClient restClient = restClientBuilder.build();

        MtokenAuthParams mtokenAuthParams = new MtokenAuthParams();
        mtokenAuthParams.setMtoken(oauthToken);
        String deviceId = PREFIX_DEVICEID + PxDeviceInfo.getDeviceId();
        mtokenAuthParams.setDeviceId(deviceId);
        restClient.create(MtokenAuth.class).getToken(mtokenAuthParams).enqueue(responseCallback);
    }

    /**
     * 判断GRS配置是否有问题
     */
    public static void vertifyGrsConfig() {
        // Only logs its findings: the URL the GRS client returns for the given service and key,
        // and whether the device is online. It returns nothing and throws nothing of its own, and
        // the country is fixed to "CN".
        String appName = PxMetaData.getMetaDataString("phxGrsAppName");
        GrsBaseInfo info = new GrsBaseInfo();
        info.setAppName(appName);
        info.setSerCountry("CN");
        GrsClient grsClient = new GrsClient(PhX.getApplicationContext(), info);
        String url = grsClient.synGetGrsUrl("com.huawei.cloud.hwid", "Root");
        boolean isOnline = PxNetworkUtils.hasInternet(PhX.getApplicationContext());
        PhX.log().i(TAG, isOnline ? "test grs online" : "test grs offline");

        PhX.log().i(TAG, "get url is " + url);
    }


}

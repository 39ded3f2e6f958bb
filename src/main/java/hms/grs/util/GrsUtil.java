package hms.grs.util;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

/**
 * <p> GrsUtil is the class for grs and it provides functions for getting url via
 * synGetGrsUrl by Common grs interface</p>
 */
public class GrsUtil {

    /**
     * sanitizeInfo copies the GRS params with all whitespace removed
     *
     * @param grsBaseInfo GrsBaseInfo instance
     * @return GrsBaseInfo
     */
    public static GrsBaseInfo sanitizeInfo(GrsBaseInfo grsBaseInfo) {
        // Builds a new object, so the caller's info is left unchanged. Only these nine fields are
        // copied, and a null field becomes "".
        GrsBaseInfo baseInfo = new GrsBaseInfo();
        baseInfo.setAndroidVersion(stripWhitespace(grsBaseInfo.getAndroidVersion()));
        baseInfo.setAppName(stripWhitespace(grsBaseInfo.getAppName()));
        baseInfo.setDeviceModel(stripWhitespace(grsBaseInfo.getDeviceModel()));
        baseInfo.setIssueCountry(stripWhitespace(grsBaseInfo.getIssueCountry()));
        baseInfo.setRegCountry(stripWhitespace(grsBaseInfo.getRegCountry()));
        baseInfo.setRomVersion(stripWhitespace(grsBaseInfo.getRomVersion()));
        baseInfo.setSerCountry(stripWhitespace(grsBaseInfo.getSerCountry()));
        baseInfo.setUid(stripWhitespace(grsBaseInfo.getUid()));
        baseInfo.setVersionName(stripWhitespace(grsBaseInfo.getVersionName()));
        return baseInfo;
    }

    /**
     * Initializes grs with the given params and synchronously gets the url.
     *
     * @param ctx      Context instance
     * @param baseInfo GrsBaseInfo instance
     * @param service  the service name
     * @param routekey routekey
     * @return the url, or "" if none was found
     */
    public static String synGetUrl(Context ctx, GrsBaseInfo baseInfo, String service, String routekey) {
        // The SDK is initialised again on every call, with this request's params, before the
        // lookup runs.
        String url;
        synchronized (GrsUtil.class) {
            GrsApi.grsSdkInit(ctx, baseInfo);
            url = GrsApi.synGetGrsUrl(service, routekey);
        }
        // Null and empty results both become "", so callers never receive null.
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            return url;
        }
    }

    /**
     * Description: removes all whitespace characters from the given string.
     *
     * @param string the input, null gives ""
     * @return String
     */
    public static String stripWhitespace(String string) {
        if (string == null) {
            return "";
        } else {
            // "\\s" matches space, tab, newline, carriage return, form feed and vertical tab; for
            // example " C N\n" becomes "CN".
            return string.replaceAll("\\s", "");
        }
    }

    /**
     * getServiceUrl
     *
     * @param mContext mContext instance
     * @param info     GrsBaseInfo instance
     * @param service  the service name
     * @param routekey routekey
     * @return String
     */
    public String getServiceUrl(Context mContext, GrsBaseInfo info, String service, String routekey) {
        // the grs lookup blocks, so it must not run on the UI thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("must not be called on the UI thread");
        }
        // mContext is not checked here and is passed straight to the SDK.
        if (info == null || service == null || routekey == null) {
            throw new IllegalArgumentException("params, service, key must not be null");
        }
        // The default is written into the caller's info object, so the caller sees appName set to
        // "hms" after the call.
        if (TextUtils.isEmpty(info.getAppName())) {
            // default appName is "hms"
            info.setAppName("hms");
        }
        // GRS params strip white characters
        GrsBaseInfo grsBaseInfo = sanitizeInfo(info);
        return synGetUrl(mContext, grsBaseInfo, service, routekey);
    }

    /**
     * getHmsUrl
     *
     * @param ctx        ctx instance
     * @param country_tp the service country, "CN" if empty
     * @param service    the service name
     * @param routekey   routekey
     * @param rom_ver    rom_ver
     * @param apk_ver    apk_ver
     * @return String
     */
    public String getHmsUrl(Context ctx, String country_tp, String service, String routekey, String rom_ver,
                             String apk_ver) {
        // appName is fixed to "hms"; all other handling is the same as in buildAndGetUrl.
        return buildAndGetUrl(ctx, "hms", country_tp, service, routekey, rom_ver, apk_ver);
    }

    /**
     * buildAndGetUrl
     *
     * @param ctx        ctx instance
     * @param appName    appName
     * @param country_tp the service country, "CN" if empty
     * @param service    the service name
     * @param routekey   routekey
     * @param rom_ver    rom_ver
     * @param apk_ver    apk_ver
     * @return String
     */
    public String buildAndGetUrl(Context ctx, String appName, String country_tp, String service, String routekey,
                                  String rom_ver, String apk_ver) {
        // Checked here as well as in getServiceUrl, so a UI-thread call fails before any
        // GrsBaseInfo is built.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("must not be called on the UI thread");
        }
        if (service == null || routekey == null) {
            throw new IllegalArgumentException("service, key must not be null");
        }
        String country = country_tp;
        GrsBaseInfo baseInfo = new GrsBaseInfo();
        // rom_ver and apk_ver may be null; sanitizeInfo later turns them into "".
        baseInfo.setAndroidVersion(Build.VERSION.RELEASE);
        baseInfo.setDeviceModel(Build.MODEL);
        baseInfo.setRomVersion(rom_ver);
        baseInfo.setAppName(appName);
        // Only null or "" falls back to "CN". A whitespace-only country such as " " passes this
        // check and becomes "" after sanitizeInfo.
        if (TextUtils.isEmpty(country)) {
            country = "CN";
        }
        baseInfo.setSerCountry(country);
        baseInfo.setVersionName(apk_ver);
        return getServiceUrl(ctx, baseInfo, service, routekey);
    }
}

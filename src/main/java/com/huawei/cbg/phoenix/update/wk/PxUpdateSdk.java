/*
 * Static entry points for app and plugin version checks. Each method records the start time,
 * stores a freshly generated oid in PxOidManager, creates a new checker and passes along its own
 * class name, method name and that start time. Because checker state lives in instance fields, a
 * fresh CheckAppVersion or CheckPluginVersion per call keeps separate checks from sharing those
 * fields.
 */
package com.huawei.cbg.phoenix.update.wk;

import com.huawei.cbg.phoenix.log.PxOidManager;
import com.huawei.cbg.phoenix.update.wk.callback.MamAppCallback;
import com.huawei.cbg.phoenix.update.wk.callback.MamPluginCallback;
import com.huawei.cbg.phoenix.update.wk.callback.W3AppCallback;
import com.huawei.cbg.phoenix.update.wk.callback.WeLinkAppCallback;
import com.huawei.cbg.phoenix.update.wk.callback.WeLinkPluginCallback;

import java.util.List;
import java.util.Map;

public class PxUpdateSdk {
    /**
     * Constructing it always throws, so only the static methods are usable.
     */
    public PxUpdateSdk() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * check mam store version
     */
    public static void checkMamAppVersion(String appName, String appVersion, String device, String lang, MamAppCallback callback) {
        // Start timestamp in milliseconds; the MAM app path in CheckAppVersion later subtracts it
        // from the current time.
        long timeCost = System.currentTimeMillis();
        // A new oid is generated and stored for every check before any request header is built.
        PxOidManager.getInstance().put(PxOidManager.getInstance().generateOid());
        // A fresh checker also builds its own RestClient against the login host.
        CheckAppVersion checkVersion = new CheckAppVersion();
        checkVersion.checkMamAppVersion(appName, appVersion, device, lang, callback, PxUpdateSdk.class.getName(),
                "checkMamAppVersion", timeCost);
    }

    /**
     * check w3 store version
     */
    public static void checkW3AppVersion(String appName, String appVersion, String client, String device,
            String lang, W3AppCallback callback) {
        long timeCost = System.currentTimeMillis();
        PxOidManager.getInstance().put(PxOidManager.getInstance().generateOid());
        CheckAppVersion checkVersion = new CheckAppVersion();
        checkVersion.checkW3AppVersion(appName, appVersion, client, device, lang, callback, PxUpdateSdk.class.getName(),
                "checkW3AppVersion", timeCost);
    }

    /**
     * check welink store version
     */
    public static void checkWeLinkAppVersion(String appName, String appVersion, String device,
            String lang, WeLinkAppCallback callback) {
        long timeCost = System.currentTimeMillis();
        PxOidManager.getInstance().put(PxOidManager.getInstance().generateOid());
        CheckAppVersion checkVersion = new CheckAppVersion();
        checkVersion.checkWeLinkAppVersion(appName, appVersion, device, lang, callback, PxUpdateSdk.class.getName(),
                "checkWeLinkAppVersion", timeCost);
    }

    /**
     * check mam phx plugins version
     */
    public static void checkMamPluginVersion(String appName, String appVersion, List<Map<String, String>> pluginList,
            String device, String lang, MamPluginCallback callback) {
        long timeCost = System.currentTimeMillis();
        PxOidManager.getInstance().put(PxOidManager.getInstance().generateOid());
        // Plugin checks use CheckPluginVersion, which sends through PxRetrofit instead of a
        // per-instance client.
        CheckPluginVersion checkVersion = new CheckPluginVersion();
        checkVersion.checkMamPluginVersion(appName, appVersion, pluginList, device, lang, callback, PxUpdateSdk.class.getName(),
                "checkMamPluginVersion", timeCost);
    }

    /**
     * check welink phx plugins version
     */
    public static void checkWeLinkPluginVersion(String appName, String appVersion, List<Map<String, String>> pluginList,
            String device, String lang, WeLinkPluginCallback callback) {
        long timeCost = System.currentTimeMillis();
        PxOidManager.getInstance().put(PxOidManager.getInstance().generateOid());
        CheckPluginVersion checkVersion = new CheckPluginVersion();
        checkVersion.checkWeLinkPluginVersion(appName, appVersion, pluginList, device, lang, callback, PxUpdateSdk.class.getName(),
                "checkWeLinkPluginVersion", timeCost);
    }
}

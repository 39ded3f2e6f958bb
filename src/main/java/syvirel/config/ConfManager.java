package syvirel.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.network.config.FetchConfHandler;

import com.huawei.hms.framework.common.CheckParamUtils;
import com.huawei.hms.framework.common.CreateFileUtil;
import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

/**
 * The ConfManager manages configurations. You can use this class to obtain cloud-side configuration information.
 */
public class ConfManager {
    private static final String TAG = "ConfManager";

    /**
     * Cache lifetime in hours: 168 h is seven days. It is used when the stored duration is
     * missing, non-numeric or outside 1..99999.
     */
    private static final long DEFAULT_DURATION = 168L;

    // default value when lastModified is missing or invalid.
    private static final long DEFAULT_LAST_MODIFIED = 0L;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile ConfManager INSTANCE;

    public Headers headers;

    public String appId;

    public String authKey;

    public String packageNameOverride;// overriding config package

    public Context context;

    public PrefsStore prefs;

    public ExecutorService executor;

    /**
     * In-flight fetches keyed by cache key, so concurrent loadConfig calls for one key share a
     * single network request.
     */
    public ConcurrentHashMap<String, Future<String>> pendingRequests = new ConcurrentHashMap<>(8);
    /**
     * Guards the check-then-submit on pendingRequests so two threads cannot both start a fetch for
     * the same key.
     */
    public final Object lock = new Object();

    public String fixedUuid;

    /**
     * Only the executor and headers are set here; prefs, context and appId stay null until
     * assigned, and loadConfig returns "" while prefs is null.
     */
    public ConfManager() {
        executor = ExecutorsUtils.newCachedThreadPool("Conf_" + TAG);
        headers = new Headers();
    }

    /**
     * Obtain the SharedPreferences name.
     *
     * @param context The context parameter.
     * @return String : The SharedPreferences name.
     */
    public static String getPrefsName(Context context) {
        // For package "a.b" this gives "a.b_syvirel_config".
        return context.getPackageName() + "_syvirel_config";
    }

    /**
     * Obtain a 36-character random UUID string, in the format XXXXXXXX-XXXX-4XXX-yXXX-XXXXXXXXXXXX.
     *
     * @return generate Uuid.
     */
    public static String generateUuid() {
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * Obtains the object instance.
     *
     * @return return ConfManager instance.
     */
    public static ConfManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ConfManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clear cache according to the key.
     *
     * @param key Remove the value specified by key from SharePreference.
     */
    public final void clearCache(String key) {
        // With a null editor nothing is cleared. All four metadata entries are dropped together so
        // no partial state remains.
        SharedPreferences.Editor editor = prefs.getEditor();
        if (editor != null) {
            editor.remove(key + "_duration")
                .remove(key + "_lastModified")
                .remove(key + "_ifNoneMatch")
                .remove(key + "_fileVersion")
                .apply();
        }
    }

    /**
     * An empty path is ignored, and a failed delete is not reported.
     */
    public final void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (CreateFileUtil.newFile(filePath).delete()) {
                Logger.v(TAG, "old config file has been deleted.");
            }
        }
    }

    /**
     * Obtain the package name of the configuration.
     *
     * @return String The package name.
     */
    public String getConfigPackage() {
        // assigned package or default package
        return packageNameOverride == null ? context.getPackageName() : packageNameOverride;
    }

    /**
     * When an asynchronous configuration request is made, this method passes in the {@code callback} parameter to process
     * the obtained configuration information.
     *
     * @param request Configure request parameters.
     * @param callback Interface to interact after the fetchAsync configuration delivers the obtained result.
     */
    public void fetchAsync(final ConfigRequest request, final Callback callback) {
        CheckParamUtils.checkNotNull(callback, "callback is null");
        // The callback runs on an executor thread, not the caller's. An exception from loadConfig
        // or the callback stays inside this Future, which is only logged.
        Future future = executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String filePath = loadConfig(request);
                callback.onResult(filePath);
                return filePath;
            }
        });
        Logger.v(TAG, "future=" + future);
    }

    /**
     * Loading the configuration includes fetching the remote configuration when the local cache is expired and
     * replacing the old configuration with the new one.
     *
     * @param request Configure request parameters.
     * @return String : Return the configuration path.
     */
    public String loadConfig(final ConfigRequest request) {
        // Without prefs there is no cache to consult, so an empty path is returned rather than
        // null.
        if (prefs == null) {
            Logger.e(TAG, "fail get config SharePreference");
            return "";

        }
        String key = request.getCacheKey();
        Logger.v(TAG, "key:" + key);
        Logger.v(TAG, "confParams:" + request.toString());
        String filePath = prefs.getString(key, "storagePath");
        Logger.v(TAG, "local file :" + (filePath != null ? filePath : ""));
        String confPath = null;
        // A fresh cache is served directly with no network call.
        if (!isCacheExpired(key, filePath)) {
            confPath = filePath;
        } else {
            String jsonRet;
            ConfigRequest configRequest = request;
            // Without an appId no fetch is made, and the cached path is returned even if it has
            // expired.
            if (!TextUtils.isEmpty(appId)) {
                Future<String> future;
                synchronized (lock) {
                    // If a request with the same identifcation  is not in the deduplication table, submit this request.
                    future = pendingRequests.get(key);
                    if (future == null) {
                        Logger.v(TAG, "Thread id:" + Thread.currentThread().getId() + " create request");
                        Future<String> fetchFuture = executor.submit(new Callable<String>() {
                            @Override
                            public String call() {
                                FetchConfHandler handler = new FetchConfHandler(appId, configRequest,
                                    authKey);
                                return handler.queryConfig();
                            }
                        });
                        // If another entry got in first, its future is shared and this task's
                        // result is ignored.
                        future = pendingRequests.putIfAbsent(key, fetchFuture);
                        if (future == null) {
                            future = fetchFuture;
                        }
                    } else {
                        Logger.v(TAG, "Thread id:" + Thread.currentThread().getId() + " exist request");
                    }
                }

                // Wait for the network return with a timeout.
                try {
                    try {
                        // Waits at most 10000 ms, since TIMEOUT_UNIT is milliseconds. A timeout,
                        // interrupt or fetch failure yields null, so the old path is kept.
                        jsonRet = future.get(10000L,
                            TimeoutConfig.TIMEOUT_UNIT);
                    } catch (InterruptedException | TimeoutException | ExecutionException
                        | CancellationException e) {
                        Logger.e(TAG, "fetch remote config exception:" + e.getClass().getSimpleName());
                        jsonRet = null;
                    }
                } finally {
                    future.cancel(false);
                }
                // Removing the entry lets the next expired check start a new fetch.
                pendingRequests.remove(key);

            } else {
                jsonRet = null;
            }

            // A non-empty result is taken as the new config path, and the previous file is
            // deleted.
            if (!TextUtils.isEmpty(jsonRet)) {
                confPath = jsonRet;
                Logger.v(TAG, "Thread id:" + Thread.currentThread().getId()
                    + "fetch remote config success, replace the local cache config");
                deleteFile(filePath);
            }

        }
        // Falls back to the cached path, which may be expired, so stale config is preferred over
        // none.
        return confPath != null ? confPath : filePath;
    }



    /**
     * Get headers.
     *
     * @return return headers.
     */
    public Headers getHeaders() {
        return headers;
    }

    /**
     * Obtain the gray ID. If none is stored, a UUID is generated, stored and returned.
     *
     * @return String : Get gray Id.
     */
    public String getGrayId() {
        // Returns "" when prefs is not set. Otherwise the ID is created once and persisted, so
        // later calls return the same value.
        String grayId = "";
        if (prefs != null) {
            grayId = prefs.getString("config", "grayid");
            if (TextUtils.isEmpty(grayId)) {
                grayId = getUuid();
                prefs.putString("config", "grayid", grayId);
            }
        }
        return grayId;
    }

    /**
     * Obtain Last Modified.
     *
     * @param key Key.
     * @return long : Get last modified.
     */
    public final long getLastModified(String key) {

        // Only pure digit strings are parsed. Twenty digits overflow long and fall back to 0,
        // which isCacheExpired treats as expired.
        String lastModifiedStr = prefs.getString(key, "lastModified");
        long lastModified = DEFAULT_LAST_MODIFIED;
        if (!TextUtils.isEmpty(lastModifiedStr) && lastModifiedStr.matches("\\d+")) {
            try {
                lastModified = Long.parseLong(lastModifiedStr);
            } catch (NumberFormatException e) {
                Logger.w(TAG, "convert lastModified from String to Long catch NumberFormatException.", e);
                return lastModified;
            }
        }
        return lastModified;
    }

    /**
     * Obtain prefs.
     *
     * @return PrefsStore : Obtain PrefsStore.
     */
    public PrefsStore getPrefs() {
        return prefs;
    }

    /**
     * Obtain the fixed UUID if one is set, otherwise a newly generated one.
     *
     * @return String : Get uuid.
     */
    public String getUuid() {
        return fixedUuid != null ? fixedUuid : generateUuid();
    }

    /**
     * An empty path counts as existing, so only lastModified can expire such an entry.
     */
    public final boolean isFileExisting(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return CreateFileUtil.newFile(filePath).exists();
        }
        return true;
    }

    /**
     * Check whether the cached file exists and whether the cache contains the update interval condition.
     *
     * @param key cache key
     * @param filePath cache file path
     * @return whether the cache file is invalid
     */
    public final boolean isCacheExpired(String key, String filePath) {
        long lastModified = getLastModified(key);
        // A zero lastModified or a missing file drops all cached metadata for the key before
        // reporting it expired.
        if (lastModified == DEFAULT_LAST_MODIFIED || !isFileExisting(filePath)) {
            clearCache(key);
            Logger.v(TAG, "file isn't exists.");
            return true;
        }
        String durationStr = prefs.getString(key, "duration");
        long duration = DEFAULT_DURATION;
        // The duration is in hours and accepted only in 1..99999; anything else falls back to 168.
        if (!TextUtils.isEmpty(durationStr) && durationStr.matches("\\d+")) {
            try {
                duration = Long.parseLong(durationStr);
                if (duration < 1L || duration > 99999L) {
                    duration = DEFAULT_DURATION;
                    Logger.v(TAG, "duration's value out of range");
                }
            } catch (NumberFormatException e) {
                duration = DEFAULT_DURATION;
                Logger.w(TAG, "convert duration from String to Long catch NumberFormatException.", e);
            }

        }
        // Largest case: 99999 h * 3,600,000 = 359,996,400,000 ms, which fits a long. Math.abs also
        // treats a future lastModified as age.
        Logger.v(TAG, "checkDuration: " + duration);
        // The default value is 168 hours, which is seven days.
        return Math.abs(System.currentTimeMillis() - lastModified) > (duration * 3600L
            * 1000L);

    }

}

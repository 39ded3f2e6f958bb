/*
 * Keeps a process-wide map of remote configuration strings, filled either from a local cache kept
 * through PrefsHelper or from a network request. Typed lookups read that map first and fall back
 * to per-instance defaults. fetch chooses cache or network by the age of the last successful
 * fetch, then starts a Timer that refetches from the network every mPeriod milliseconds. Each
 * successful network response is persisted with its time and replaces the shared map, so every
 * instance reads the values last fetched by any of them. fetchNow fetches once without touching
 * the timer.
 */
package com.huawei.cbg.phoenix.update.remoteconfig;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.cbg.phoenix.PhX;
import app.picker.PrefsHelper;
import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.modules.IPhxRemoteConfig;
import com.huawei.cbg.phoenix.update.PhxConfigHeader;
import com.huawei.cbg.phoenix.update.remoteconfig.network.IPhxConfigInterface;
import com.huawei.cbg.phoenix.update.remoteconfig.network.RemoteConfigClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>远程配置接口的默认实现</p>
 * <p />
 * <p>
 * <ol>
 * <li>在{@link PhxRemoteConfig}类的{@link #fetch(long, Callback)}方法中开启定时器。</li>
 * <li>执行{@link #doFetch(long, Callback)}方法，如果满足条件则获取本地数据，否则获取远程数据。
 * 1.远程失败，调用onFailure。
 * 2.本地缓存成功，调用onSuccess(map)，并且将值赋给成员mConfigMap。
 * 3.远程成功，调用onSuccess(map)，并且将值赋给成员mConfigMap。</li>
 * <li>调用{@link #startTimer(Callback)}方法，开启定时器，定时器到达时间后会重新获取远程数据</li>
 * </ol>
 * </p>
 */
public class PhxRemoteConfig implements IPhxRemoteConfig {
    public static final String VALUE_STR = "value="; // value=

    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, the timer period used until fetch receives a positive
     * interval.
     */
    public static final Long DEFAULT_INTERVAL = 12 * 60 * 60 * 1000L; // default interval time(ms)，表示默认间隔时间

    /**
     * Static and shared by all instances; doGetRemoteConfig sends nothing when its restClient is
     * null.
     */
    public static RemoteConfigClient mConfigNetwork = new RemoteConfigClient(); // mConfigNetwork 静态变量，表示配置远程

    /**
     * Static, so it is shared across instances and the timer thread; each successful fetch
     * replaces it with a new map rather than changing it in place.
     */
    public static HashMap<String, String> mConfigMap = new HashMap<>(); //  mConfigMap 静态变量，表示远程配置的值

    public Timer mTimer; // Timer对象

    public RemoteConfigTask mTimerTask;

    /**
     * Per-instance fallback for the getters, filled only through setDefault.
     */
    public HashMap<String, String> mDefaultConfigMap = new HashMap<>(); // 自己设置的默认值

    /**
     * Used as both the first delay and the repeat period of the timer; fetch overwrites it only
     * for a positive interval.
     */
    public long mPeriod = DEFAULT_INTERVAL; // 定时刷新间隔(ms)

    /**
     * The context is not kept; all state comes from the field initializers.
     */
    public PhxRemoteConfig(Context context) {
    }

    /**
     * A cancelled Timer cannot schedule again, so both references are nulled and startTimer builds
     * new ones.
     */
    private void cancelTimer() {
        PhX.log().i("RemoteConfig",
            "cancelTimer:  [" + hashCode() + "] ");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Example: last fetch at 1,000,000 ms, now 1,000,500, timeSegment 1000 gives 500 <= 1000, so
     * the cached map is used. On first use the stored time defaults to 0, so the age exceeds any
     * realistic segment and the network is asked. With timeSegment <= 0, only an age of exactly 0
     * ms reads the cache.
     */
    private void doFetch(long timeSegment, Callback<Map<String,String>> callback) {
        PhX.log().i("RemoteConfig",
            "doFetch--> timeSegment=" + timeSegment);
        long mLastRequestTimestamp = (long) PrefsHelper
            .get("RemoteConfig", // key 使用了本地缓存
                "KEY_LAST_FETCH_TIME", 0L);
        long current = System.currentTimeMillis();
        /*
         * 如果本地缓存没有过期，直接调用成功回调返回。（添加了一个条件，防止当前时间调整时造成一直不走remote get）
         */
        if ((current - mLastRequestTimestamp <= timeSegment) && (current >= mLastRequestTimestamp)) {
            // The local path calls back synchronously, on the caller's thread.
            mConfigMap = PrefsHelper
                .getHashMapData("RemoteConfig",
                    "KEY_REMOTE_CONFIG", String.class);
            callback.onSuccess(mConfigMap);
            PhX.log().i("RemoteConfig",
                "doFetch--> local data=" + mConfigMap.toString());
        } else {
            doGetRemoteConfig(callback);
        }
    }

    /**
     * Called from doFetch, fetchNow and the timer task, so the caller's callback may run on the
     * Timer thread.
     */
    public static void doGetRemoteConfig(Callback<Map<String, String>> callback) {
        PhX.log().i("RemoteConfig",
            "timer run--> start getConfigFromRemote");
        final Callback<Map<String, String>> callbackTemp = callback;
        Callback<Map<String,String>> configCallback = new Callback<Map<String, String>>() {
            @Override
            public final void onFailure(int errorCode, String errorMessage) {
                PhX.log().e("RemoteConfig",
                    "timer run--> end getConfigFromRemote errorCode=" + errorCode
                        + " errorMessage=" + errorMessage);
                callbackTemp.onFailure(errorCode, errorMessage);
            }

            @Override
            public final void onSuccess(Map<String,String> response) {
                // The map is stored before the timestamp, and only on success. After a failure,
                // the next doFetch still finds the old time and goes to the network again.
                PrefsHelper.putHashMapData("RemoteConfig",
                    "KEY_REMOTE_CONFIG", response);
                PrefsHelper.put("RemoteConfig",
                    "KEY_LAST_FETCH_TIME", System.currentTimeMillis());
                // The response is copied, so the shared map no longer depends on the response
                // object; callers receive that copy.
                mConfigMap = new HashMap<>(response);
                callbackTemp.onSuccess(mConfigMap);
                PhX.log().i("RemoteConfig",
                    "timer run--> end getConfigFromRemote configMap=" + mConfigMap.toString());
            }
        };

        // Exceptions thrown while building or enqueuing the request are turned into onFailure with
        // code -1, so the caller still gets a failure.
        try {
            // When restClient is null no request is sent and onFailure is called with error code -1.
            if (mConfigNetwork.restClient != null) {
                PhxConfigHeader header = new PhxConfigHeader();
                String headerEncode = new Gson().toJson(header);
                PhX.log().i("RemoteConfig",
                    "header = " + headerEncode);
                // The handler is given configCallback rather than the caller's callback, so
                // results reaching it pass through the persisting step above.
                mConfigNetwork.restClient.create(IPhxConfigInterface.class)
                        .getConfigFromRemote(headerEncode,10 * 1000).enqueue(
                        new RemoteConfigClient.ConfigResponseHandler(configCallback));
            } else {
                configCallback.onFailure(-1, "restClient is null");
            }
        } catch (Exception e) {
            PhX.log().e("RemoteConfig", e.getMessage());
            configCallback.onFailure(-1, e.getMessage());
        }
    }

    /**
     * Returns null when the map is null or lacks the key. parseBoolean never throws: "yes" or a
     * null value give false, not null, so a present but non-boolean remote value hides the
     * default.
     */
    private Boolean doGetValueAsBoolean(HashMap<String, String> configMap, String configName) {
        Boolean value = null;
        try {
            if (configMap != null) {
                if (configMap.containsKey(configName)) {
                    value = Boolean.parseBoolean(configMap.get(configName));
                }
            }
        } catch (Exception ex) {
            PhX.log().e("RemoteConfig",
                "doGetValueAsBoolean--> configName=" + configName + " ex=" + ex.getMessage());
        }
        return value;
    }

    /**
     * Example: "abc" throws NumberFormatException and a null value throws NullPointerException;
     * both are caught and give null, so the getter falls back to the default.
     */
    private Double doGetValueAsDouble(HashMap<String, String> configMap, String configName) {
        Double value = null;
        try {
            if (configMap != null) {
                if (configMap.containsKey(configName)) {
                    value = Double.parseDouble(configMap.get(configName));
                }
            }
        } catch (Exception ex) {
            PhX.log().e("RemoteConfig",
                "doGetValueAsDouble--> configName=" + configName + " ex=" + ex.getMessage());
        }
        return value;
    }

    /**
     * Example: "12.5" or "2147483648" throws and gives null, so the default map is tried next.
     */
    private Integer doGetValueAsInteger(HashMap<String, String> configMap, String configName) {
        Integer value = null;
        try {
            if (configMap != null) {
                if (configMap.containsKey(configName)) {
                    value = Integer.parseInt(configMap.get(configName));
                }
            }
        } catch (Exception ex) {
            PhX.log().e("RemoteConfig",
                "doGetValueAsInteger--> configName=" + configName + " ex=" + ex.getMessage());
        }
        return value;
    }

    /**
     * Same rules as the integer case, over the long range.
     */
    private Long doGetValueAsLong(HashMap<String, String> configMap, String configName) {
        Long value = null;
        try {
            if (configMap != null) {
                if (configMap.containsKey(configName)) {
                    value = Long.parseLong(configMap.get(configName));
                }
            }
        } catch (Exception ex) {
            PhX.log().e("RemoteConfig",
                "doGetValueAsLong--> configName=" + configName + " ex=" + ex.getMessage());
        }
        return value;
    }

    /**
     * A key mapped to a null value also gives null, which sends the getter to the default map.
     */
    private String doGetValueAsString(HashMap<String, String> configMap, String configName) {
        String value = null;
        try {
            if (configMap != null) {
                if (configMap.containsKey(configName)) {
                    value = configMap.get(configName);
                }
            }
        } catch (Exception ex) {
            PhX.log().e("RemoteConfig",
                "doGetValueAsString--> configName=" + configName + " ex=" + ex.getMessage());
        }
        return value;
    }

    /**
     * Any earlier timer is cancelled first, so repeated fetch calls leave one timer.
     * Timer.schedule(task, delay, period) is fixed-delay: the first run comes mPeriod ms after
     * this call, and each later run mPeriod ms after the previous run.
     */
    private void startTimer(Callback<Map<String, String>> callback) {
        cancelTimer();
        PhX.log().i("RemoteConfig",
            "startTimer:  [" + hashCode() + "] ");
        mTimer = new Timer();
        // Build a TimerTask
        mTimerTask = new RemoteConfigTask(callback);
        mTimer.schedule(mTimerTask, mPeriod, mPeriod);
    }

    /**
     * 访问远程配置，并在指定的间隔后自动更新数据。缓存未过期时使用本地缓存的配置值，否则获取远程服务的最新配置值。
     *
     * @param timeSegment 获取配置数据的间隔，单位：毫秒，取值大于0。不大于0时定时器采用默认值。
     * @param callback    获取配置数据是否成功的回调。
     */
    @Override
    public void fetch(long timeSegment, Callback<Map<String,String>> callback) {
        // Example: fetch(60000) uses a 60 s cache window and a 60 s timer. fetch(-1) keeps the
        // earlier period, but the cache check sees a window of -1 and goes to the network.
        if (timeSegment > 0) {
            mPeriod = timeSegment;
        }
        // The callback can fire from this first fetch and again from every timer run. The network
        // path answers later through enqueue.
        doFetch(timeSegment, callback);
        startTimer(callback);
    }

    /**
     * 立即访问远程配置，忽略本地缓存，获取远程服务的最新配置值。
     *
     * @param callback 获取配置数据是否成功的回调。
     */
    @Override
    public void fetchNow(Callback<Map<String,String>> callback) {
        // Skips the cache check but still persists the result and replaces the shared map.
        doGetRemoteConfig(callback);
    }

    /**
     * 获取远程配置的布尔型值，按以下顺序取值：
     * 1.获取本地缓存最后次从服务器获取到的配置值
     * 2.如果都未获取到值，则通过setDefault设置或默认值
     *
     * @param configName 配置项的名称
     */
    @Override
    public Boolean getValueAsBoolean(String configName) {
        // The same order holds for every getter: remote value, then this instance's default, else
        // null.
        Boolean value = doGetValueAsBoolean(mConfigMap, configName);
        if (value == null) {
            value = doGetValueAsBoolean(mDefaultConfigMap, configName);
        }
        PhX.log().i("RemoteConfig",
            "getValueAsBoolean--> configName=" + configName + " value=" + value);
        return value;
    }

    /**
     * 获取远程配置的浮点型值，按以下顺序取值：
     * 1.获取本地缓存最后次从服务器获取到的配置值
     * 2.如果都未获取到值，则通过setDefault设置或默认值
     *
     * @param configName 配置项的名称
     */
    @Override
    public Double getValueAsDouble(String configName) {
        Double value = doGetValueAsDouble(mConfigMap, configName);
        if (value == null) {
            value = doGetValueAsDouble(mDefaultConfigMap, configName);
        }
        PhX.log().i("RemoteConfig",
            "getValueAsDouble--> configName=" + configName + " value=" + value);
        return value;
    }

    /**
     * 获取远程配置的整型值，按以下顺序取值：
     * 1.获取本地缓存最后次从服务器获取到的配置值
     * 2.如果都未获取到值，则通过setDefault设置或默认值
     *
     * @param configName 配置项的名称
     */
    @Override
    public Integer getValueAsInteger(String configName) {
        Integer value = doGetValueAsInteger(mConfigMap, configName);
        if (value == null) {
            value = doGetValueAsInteger(mDefaultConfigMap, configName);
        }
        PhX.log().i("RemoteConfig",
            "getValueAsInteger--> configName=" + configName + " value=" + value);
        return value;
    }

    /**
     * 获取远程配置的长整型值，按以下顺序取值：
     * 1.获取本地缓存最后次从服务器获取到的配置值
     * 2.如果都未获取到值，则通过setDefault设置或默认值
     *
     * @param configName 配置项的名称
     */
    @Override
    public Long getValueAsLong(String configName) {
        Long value = doGetValueAsLong(mConfigMap, configName);
        if (value == null) {
            value = doGetValueAsLong(mDefaultConfigMap, configName);
        }
        PhX.log().i("RemoteConfig",
            "getValueAsLong--> configName=" + configName + " value=" + value);
        return value;
    }

    /**
     * 获取远程配置的字符串值，按以下顺序取值：
     * 1.获取本地缓存最后次从服务器获取到的配置值
     * 2.如果都未获取到值，则通过setDefault设置或默认值
     *
     * @param configName 配置项的名称
     */
    @Override
    public String getValueAsString(String configName) {
        String value = doGetValueAsString(mConfigMap, configName);
        if (value == null) {
            value = doGetValueAsString(mDefaultConfigMap, configName);
        }
        PhX.log().i("RemoteConfig",
            "getValueAsString--> configName=" + configName + " value=" + value);
        return value;
    }

    @Override
    public IPhxRemoteConfig setDefault(String configName,String configValue) {
        // A repeated name overwrites its default. The whole default map is stored each call, and
        // the instance is returned so calls can be chained.
        mDefaultConfigMap.put(configName, configValue);

        // Save default config to local
        PrefsHelper.putHashMapData("RemoteConfig",
            "KEY_DEFAULT_CONFIG", mDefaultConfigMap);

        return PhxRemoteConfig.this;
    }

    /**
     * Static, so it holds only the callback and no reference to the owning instance.
     */
    public static final class RemoteConfigTask extends TimerTask {

        public Callback<Map<String, String>> callback;

        public RemoteConfigTask(Callback<Map<String, String>> _callback) {
            callback = _callback;
        }

        /**
         * Each tick goes to the network directly, ignoring the cache window.
         */
        public final void run() {
            PhxRemoteConfig.doGetRemoteConfig(callback);
        }
    }
}

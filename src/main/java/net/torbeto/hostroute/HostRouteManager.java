/*
 * Keeps per-host connect timeout choices and lists of used hosts, shared through one lazily built
 * instance. Delays fed to updateHostDelay pick a short or long timeout per host, which
 * applyHostDelay then writes into requests for that host. Up to five distinct hosts are kept in
 * launchUsed and saved to preferences on each addition, while recent hosts are only read from
 * preferences into a bounded queue; both lists are handed out as copies.
 */
package net.torbeto.hostroute;

import android.text.TextUtils;

import com.huawei.hms.framework.common.ContainerUtils;
import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;

import app.net.call.Request;
import com.huawei.hms.framework.common.ContextHolder;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manage All delays of hosts and the most recently host in use.
 */
public class HostRouteManager {
    public static final String TAG = "HostRoute";
    private static final String KEY_LAUNCH_USED_DOMAIN = "launch_used_domain";
    private static final String KEY_RECENT_USED_DOMAIN = "recent_used_domain";
    private static final String SPLIT_MARK = "&";
    private static final int DEFAULT_TIMEOUT = 500;
    private static final int DEFAULT_SHOR_TIMEOUT = 1000;
    /**
     * Volatile together with the double check in getInstance ensures a thread sees a fully built
     * instance.
     */
    public static volatile HostRouteManager instance;
    private static final int maxDomainSize = 5;
    public final Object lock = new Object();
    public LimitQueue<String> recentDomains;
    public String[] launchDomains;
    public PLSharedPreferences prefs = new PLSharedPreferences(ContextHolder.getAppContext(), "airoute_conf");
    /**
     * Keeps insertion order and drops duplicates, so adding a host already present leaves the set
     * unchanged.
     */
    public final LinkedHashSet<String> launchUsed = new LinkedHashSet<String>(maxDomainSize);

    public ConcurrentHashMap<String, HostDelay> hostDelays = new ConcurrentHashMap<>();

    public static HostRouteManager getInstance() {
        if (instance == null) {
            synchronized (HostRouteManager.class) {
                if (instance == null) {
                    instance = new HostRouteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Preferences are read only on the first call; hosts added later go to launchUsed and
     * preferences, not to this cached array. A clone is returned so callers cannot alter the
     * cache.
     */
    public String[] getLaunchUsedDomains() {
        if (launchDomains == null) {
            if (prefs != null) {
                String saved = prefs.getString(KEY_LAUNCH_USED_DOMAIN, "");
                launchDomains = TextUtils.isEmpty(saved) ? new String[0] : saved.split(SPLIT_MARK);
            }
        }
        return (launchDomains == null || launchDomains.length == 0) ? new String[0]
                : launchDomains.clone();
    }

    /**
     * Builds the queue from preferences on first use and returns a copy each time.
     */
    public List<String> getRecentUsedDomains() {
        if (recentDomains != null) {
            return new LinkedList<>(recentDomains);
        }
        initRecentUsedDomains();
        return new LinkedList<>(recentDomains);
    }

    public final void initRecentUsedDomains() {
        recentDomains = new LimitQueue<>(10, true);
        if (prefs != null) {
            String recent = prefs.getString(KEY_RECENT_USED_DOMAIN, "");
            if (!TextUtils.isEmpty(recent)) {
                recentDomains.addAll(Arrays.asList(recent.split(SPLIT_MARK)));
            }
        }
        Logger.v(TAG, "instantiateRecentUsedDomain:" + recentDomains);
    }

    public final void saveLaunchUsedDomains() {
        if (prefs == null) {
            Logger.e(TAG, "fail to get valid SharedPreferences");
            return;
        }
        prefs.edit()
                .putString(KEY_LAUNCH_USED_DOMAIN, ContainerUtils.toString(new LinkedList<String>(launchUsed)))
                .apply();
    }

    // first few hosts
    public void addLaunchUsedDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        addLaunchDomain(host);
    }

    // 5 hosts
    public final void addLaunchDomain(String host) {
        // Once five hosts are stored, later hosts are ignored; each accepted addition rewrites the
        // whole stored list.
        synchronized (lock) {
            if (launchUsed.size() < maxDomainSize) {
                launchUsed.add(host);
                saveLaunchUsedDomains();
            }
        }
    }

    public Request applyHostDelay(Request request) {
        String host = request.getUrl().getHost();
        HostDelay hostDelay = hostDelays.get(host);
        // Returns the same request when no delay is known for the host or the stored value equals
        // the request's write timeout; otherwise builds a copy whose connect timeout is the stored
        // value.
        if (hostDelay == null || hostDelay.delayTime == request.getWriteTimeout()) {
            Logger.v(TAG, "request not change: ");
            return request;
        } else {
            Logger.v(TAG, "  old delay time = " + request.getWriteTimeout() + " new delay time " + hostDelay.delayTime);
            Request.RequestBuilder builder = request.toBuilder();
            builder.setConnectTimeout(hostDelay.delayTime);
            return builder.build();
        }
    }

    // A delay over 400 ms switches the host to the longer timeout; after three more fast responses it falls back.
    public void updateHostDelay(long delay, String url) {
        if (delay <= 0 || null == url) {
            return;
        }
        // putIfAbsent keeps one shared entry if two threads create one for the same key at once.
        if (hostDelays.get(url) == null) {
            HostDelay hostDelay = new HostDelay();
            hostDelays.putIfAbsent(url, hostDelay);
        }

        HostDelay hostDelay = hostDelays.get(url);
        // Example: a 600 ms delay sets 1000 with attempts 1; two 100 ms delays raise attempts to 2
        // and 3; the next 100 ms delay falls to the else branch and restores 500.
        if (delay > 400) {
            hostDelay.delayTime = DEFAULT_SHOR_TIMEOUT;
            hostDelay.attempts = 1;
        } else if (hostDelay.delayTime == DEFAULT_SHOR_TIMEOUT && hostDelay.attempts < 3) {
            hostDelay.attempts = hostDelay.attempts + 1;
        } else {
            hostDelay.attempts = 1;
            hostDelay.delayTime = DEFAULT_TIMEOUT;
        }
    }

    public static class HostDelay {
        public int delayTime;
        public int attempts;

        public HostDelay() {
            delayTime = DEFAULT_TIMEOUT;
            attempts = 1;
        }
    }
}

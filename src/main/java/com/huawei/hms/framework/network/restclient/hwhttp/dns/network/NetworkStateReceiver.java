package com.huawei.hms.framework.network.restclient.hwhttp.dns.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import com.huawei.hms.framework.common.ContextHolder;
import dns.netinfo.FileCache;

/**
 * Netwock State Change Broadcast Receiver
 */
public class NetworkStateReceiver extends SafeBroadcastReceiver {

    private static final String TAG = "NetworkStateReceiver";

    /**
     * Baseline for change detection. It is replaced on every event, so a disconnect is recorded
     * and a later reconnect is detected.
     */
    public NetworkInfo lastNetworkInfo;

    public NetworkStateReceiver() {
        // Seeded with the state at construction so a broadcast reporting that same state is not
        // treated as a change.
        lastNetworkInfo = NetworkUtil.getNetworkInfo(ContextHolder.getAppContext());
        Logger.v(TAG, "lastActivityNetInfo: %s", lastNetworkInfo == null ? "null" : lastNetworkInfo.toString());
    }

    /**
     * Register network state change listener
     *
     * @param context application context
     */
    public static void registerListener(Context context) {
        if (context == null) {
            Logger.w(TAG, "invalid parameter");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        context.registerReceiver(receiver, filter);
        Logger.v(TAG, "Register Network State Listen Success!");
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.v(TAG, "Capture network state change");
        NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(context);
        // No active network: the event is ignored and the baseline is cleared.
        if (networkInfo == null) {
            Logger.v(TAG, "Get NetworkInfo failed");
            lastNetworkInfo = null;
            return;
        }
        Logger.v(TAG, "networkInfo: %s", networkInfo);
        if (!hasNetworkStateChanged(lastNetworkInfo, networkInfo)) {
            lastNetworkInfo = networkInfo;
            return;
        }
        // Which path runs depends on DNManager.getInstance().isInitialized(); only the first clears
        // FileCache before passing on the new info.
        if (DNManager.getInstance().isInitialized()) {
            FileCache.clear();
            DNManager.getInstance().onNetworkChanged(networkInfo);
        } else {
            FileCache.updateNetworkInfo(networkInfo);
        }
        // The baseline advances only after the change has been handled.
        lastNetworkInfo = networkInfo;
    }

    /**
     * Network type transform: wifi maps to 1, mobile types 2 to 4 map to 2, others to 0
     *
     * @param networkInfo netWorkInfo
     * @return NetowrkType
     */
    public final int getNetworkTypeCode(NetworkInfo networkInfo) {
        // Switching between mobile types 2, 3 and 4 all map to code 2, so e.g. 2 to 3 is not
        // counted as a network change.
        switch (NetworkUtil.getNetworkType(networkInfo)) {
            case 1:
                return 1;
            case 2:
            case 3:
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Judge whether the changes from others network states to connected state
     *
     * @param lastActivityNetInfo the previous network state information record
     * @param currentNetInfo      the current network state information record
     * @return true when changes happen, false otherwise
     */
    public final boolean isNewlyConnected(NetworkInfo lastActivityNetInfo, NetworkInfo currentNetInfo) {
        // A null previous record counts as not connected; currentNetInfo must be non-null.
        if ((lastActivityNetInfo == null || !lastActivityNetInfo.isConnected()) &&
                currentNetInfo.isConnected()) {
            Logger.v(TAG, "Find network state changed to connected");
            return true;
        }
        return false;
    }

    /**
     * Judge whether there is any changes in connected state
     *
     * @param lastActivityNetInfo the previous network state information record
     * @param currentNetInfo      the current network state information record
     * @return true when changes happen, false otherwise
     */
    public final boolean isActiveNetworkChanged(NetworkInfo lastActivityNetInfo, NetworkInfo currentNetInfo) {
        // True only when both records are connected and their type codes differ, e.g. wifi (1) to
        // mobile (2).
        if ((lastActivityNetInfo != null && lastActivityNetInfo.isConnected()) && currentNetInfo.isConnected() &&
                (getNetworkTypeCode(lastActivityNetInfo) != getNetworkTypeCode(currentNetInfo))) {
            Logger.v(TAG, "Find activity network changed");
            return true;
        }
        return false;
    }

    /**
     * Judge whether the network status has undergone the above two situations:
     * 1. Network state changed to connected
     * 2. is network switched between connected state
     *
     * @param lastActivityNetInfo the previous network state information record
     * @param currentNetInfo      the current network state information record
     * @return true when changes happen, false otherwise
     */
    public final boolean hasNetworkStateChanged(NetworkInfo lastActivityNetInfo, NetworkInfo currentNetInfo) {
        return isNewlyConnected(lastActivityNetInfo, currentNetInfo) ||
                isActiveNetworkChanged(lastActivityNetInfo, currentNetInfo);
    }
}

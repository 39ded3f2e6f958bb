/*
 * Records network-state snapshots built from NetworkUtil type and status readings, and keeps only
 * those that mark a change. update takes a fresh snapshot on each call. It stores the snapshot if
 * the queue holds fewer than two entries, or if isNetworkChanged reports a new connection or a
 * type switch against lastState. It then always makes that snapshot lastState. getInfosSince lets
 * callers read the stored history back by time.
 */
package evrovia.cache;

import android.net.NetworkInfo;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;

import evrovia.data.NetworkInfo2;
import evrovia.data.NetworkState;
import evrovia.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class NetworkInfoCache extends InfoCache<NetworkState,String> {

    private static final String TAG = "NetworkInfoCache";

    public static volatile NetworkInfoCache instance = new NetworkInfoCache();

    public static NetworkInfoCache getInstance() {
        return instance;
    }

    public LimitQueue<NetworkState> queue = new LimitQueue<>(16);

    /** The last snapshot taken, kept or not, so that a reconnect after a disconnect is seen. */
    private NetworkState lastState;

    /**
     * Builds a fresh snapshot stamped with the current time rather than reading the queue.
     */
    public NetworkState getCurrentInfo(boolean useCache) {
        return createNetworkInfo(System.currentTimeMillis());
    }

    public NetworkInfo2 createNetworkInfo(long timeStamp) {

        NetworkInfo2 networkInfo = new NetworkInfo2();
        networkInfo.setNetworkType(NetworkUtil.getNetworkType(AppContext.getContext()));
        networkInfo.setNetworkStatus(NetworkUtil.getNetworkStatus(AppContext.getContext()));
        networkInfo.setTimestamp(timeStamp);
        return networkInfo;
    }

    public final boolean isNewlyConnected(NetworkState lastState, NetworkState curState) {
        boolean flag = false;

        // A null or not-yet-connected previous state counts as disconnected, so the first
        // CONNECTED snapshot reports true.
        if (lastState == null || lastState.getDetailedState() != NetworkInfo.DetailedState.CONNECTED) {
            if (curState != null && curState.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                flag = true;
                Logger.v(TAG, "Find network state changed to connected");
            }
        }
        return flag;
    }

    public final boolean isNetworkTypeChanged(NetworkState lastState, NetworkState curState) {
        boolean result = false;
        // Only a pair in which both states are CONNECTED is compared here, and differing
        // getNetworkType values give true; any transition through a non-connected state is left to
        // isNewlyConnected.
        if (lastState != null && lastState.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            if (curState != null && curState.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                if (lastState.getNetworkType() != curState.getNetworkType()) {
                    result = true;
                    Logger.v(TAG, "Find network type changed");
                }
            }
        }
        return result;
    }

    public final boolean isNetworkChanged(NetworkState lastState, NetworkState curState) {

        return isNewlyConnected(lastState, curState) || isNetworkTypeChanged(lastState, curState);
    }

    /**
     * 从指定时间开始获取网络状态变化的快照
     */
    public List<NetworkState> getInfosSince(long timeStamp) {

        List<NetworkState> networkStates = new ArrayList<>();
        if (queue == null) {
            return networkStates;
        }
        // Iterates in the queue's own order and keeps entries at or after timeStamp, so an entry
        // with an equal timestamp is included.
        for (NetworkState networkState : queue) {
            if (networkState.getTimestamp() >= timeStamp) {
                networkStates.add(networkState);
            }
        }
        return networkStates;
    }

    @Override
    public void update(String parameter) {
        NetworkInfo2 networkInfo = createNetworkInfo(System.currentTimeMillis());
        // 队列不足两条时直接缓存
        if (queue.size() < 2) {
            queue.add(networkInfo);
        } else {
            //根据网络状态的变化，触发状态的缓存机制
            if (isNetworkChanged(lastState, networkInfo)) {
                queue.add(networkInfo);
            }
        }
        // lastState moves on even when the snapshot is not stored, so each check compares against
        // the previous sample. For example, after a CONNECTED sample, a DISCONNECTED sample is not
        // stored, but the next CONNECTED one is, because it is compared with the disconnected
        // sample.
        lastState = networkInfo;
    }
}

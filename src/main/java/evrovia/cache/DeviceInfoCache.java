/*
 * Keeps recent device-info snapshots in a LimitQueue created with limit 5 and serves the newest
 * one. update re-appends an entry at the tail, so peekLast in getLatestInfo sees the last one
 * pushed. An EmptyDeviceInfo is returned when no entry qualifies.
 */
package evrovia.cache;

import com.huawei.hms.framework.common.LimitQueue;

import evrovia.data.DeviceInfo2;
import evrovia.data.EmptyDeviceInfo;

public class DeviceInfoCache extends InfoCache<DeviceInfo2, DeviceInfo2> {

    public static DeviceInfoCache instance = new DeviceInfoCache();

    public static DeviceInfoCache getInstance() {
        return instance;
    }

    public LimitQueue<DeviceInfo2> queue = new LimitQueue<>(2 + 3, false);

    public DeviceInfo2 getLatestInfo(boolean useCache) {
        DeviceInfo2 info = queue.peekLast();
        if (info == null) {
            return new EmptyDeviceInfo();
        } else {
            if (useCache) {
                return info;
            } else {
                // use cache which age is < 5min
                long timestamp = info.getTimestamp();
                // The window is 5 * 60 * 1000 = 300000 ms, and Math.abs also accepts a timestamp
                // up to that far ahead of the clock.
                if (Math.abs(System.currentTimeMillis() - timestamp) < 5 * 60 * 1000) {
                    return info;
                } else {
                    return new EmptyDeviceInfo();
                }
            }
        }
    }

    @Override
    public void update(DeviceInfo2 deviceInfo) {
        queue.remove(deviceInfo);
        queue.add(deviceInfo);
    }
}

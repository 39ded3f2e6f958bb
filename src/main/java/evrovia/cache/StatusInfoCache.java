/*
 * Records device-status snapshots. Each one combines battery level, power state, screen state,
 * brightness and charge state, read through DeviceInfoUtils, with a timestamp and a current flag.
 * Unlike the network and signal caches, update stores every snapshot without a change check.
 * getInfosSince returns the stored snapshots at or after a given time.
 */
package evrovia.cache;

import com.huawei.hms.framework.common.LimitQueue;

import evrovia.data.StatusInfo;
import evrovia.data.StatusRecord;
import evrovia.util.AppContext;
import evrovia.util.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class StatusInfoCache extends InfoCache<StatusRecord,Boolean> {

    public static StatusInfoCache instance = new StatusInfoCache();

    public static StatusInfoCache getInstance() {
        return instance;
    }

    public LimitQueue<StatusRecord> queue = new LimitQueue<>(16);

    /**
     * Builds a new snapshot stamped now with the current flag false, without touching the queue.
     */
    public StatusRecord getCurrentInfo(boolean useCache) {
        return createStatusInfo(System.currentTimeMillis(), false);
    }

    public StatusInfo createStatusInfo(long timeStamp, boolean isCurrent) {

        StatusInfo statusInfo = new StatusInfo();
        statusInfo.setCurrent(isCurrent);
        statusInfo.setBatteryLevel(DeviceInfoUtils.getBatteryLevel(AppContext.getContext()));
        statusInfo.setPowerState(DeviceInfoUtils.getPowerState(AppContext.getContext()));
        statusInfo.setScreenState(DeviceInfoUtils.getScreenState(AppContext.getContext()));
        statusInfo.setBrightness(DeviceInfoUtils.getBrightness(AppContext.getContext()));
        statusInfo.setChargeState(DeviceInfoUtils.getChargeState(AppContext.getContext()));
        statusInfo.setTimestamp(timeStamp);
        return statusInfo;
    }

    public List<StatusRecord> getInfosSince(long timeStamp) {
        List<StatusRecord> statusStates = new ArrayList<>();
        if (queue == null) {
            return statusStates;
        }
        for (StatusRecord statusState : queue) {
            if (statusState.getTimestamp() >= timeStamp) {
                statusStates.add(statusState);
            }
        }
        return statusStates;
    }

    @Override
    public void update(Boolean isCurrent) {
        // isCurrent is unboxed when passed on, so null throws NullPointerException; each call
        // appends one entry.
        queue.add(createStatusInfo(System.currentTimeMillis(), isCurrent));
    }
}

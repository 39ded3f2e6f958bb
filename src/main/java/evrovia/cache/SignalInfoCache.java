/*
 * Tracks Wi-Fi RSSI and mobile RSRP, storing a signal snapshot only when the reading for the
 * active network type moves by more than 10 from the last one seen. update drives this: it calls
 * isSignalChanged, which also refreshes lastWifiRssi or lastMobileRsrp, and appends a snapshot on
 * a change. It then sends a message to handler when the given start time lies far enough in the
 * past. getInfosSince reads stored snapshots back by time.
 */
package evrovia.cache;

import android.os.Handler;
import android.os.Message;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;

import evrovia.data.SignalRecord;
import evrovia.data.SignalStrengthInfo;
import evrovia.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class SignalInfoCache extends InfoCache<SignalRecord,Long> {

    private static final String TAG = "SignalInfoCache";

    public static volatile SignalInfoCache instance = new SignalInfoCache();

    public static SignalInfoCache getInstance() {
        return instance;
    }

    public LimitQueue<SignalRecord> queue = new LimitQueue<>(16);

    public Handler handler;

    // 上一次记录的信号强度，初始为 -90
    public int lastMobileRsrp = -90;
    public int lastWifiRssi = -90;

    /**
     * Returns a new snapshot stamped now instead of a queued entry.
     */
    public SignalRecord getCurrentInfo(boolean useCache) {
        return createSignalInfo(System.currentTimeMillis());
    }

    public SignalStrengthInfo createSignalInfo(long timeStamp) {

        SignalStrengthInfo signalInfo = new SignalStrengthInfo();
        signalInfo.setWifiRssi(NetworkUtil.getWifiRssi(AppContext.getContext()));
        signalInfo.setMobileRsrp(NetworkUtil.getMobileRsrp(AppContext.getContext()));
        signalInfo.setTimestamp(timeStamp);
        return signalInfo;
    }

    /**
     * 计算是否需要更新网络质量
     */
    public final boolean isSignalChanged() {

        final int networkType = NetworkUtil.getNetworkType(AppContext.getContext());
        boolean wifiChange = false;
        boolean mobileChange = false;
        // 1 为 Wi-Fi，2、3、4 为移动网络
        switch (networkType) {
            case 1:
                int wifiRssi = NetworkUtil.getWifiRssi(AppContext.getContext());
                // A reading of 0 never counts as a change but is still saved, so the next non-zero
                // reading is compared with 0: for example, 0 then -70 differs by 70 and reports a
                // change.
                if (wifiRssi != 0) {
                    // The test is strictly greater than 10: a last value of -90 and a new one of
                    // -79 differ by 11 and count, while -80 differs by 10 and does not.
                    if (Math.abs(wifiRssi - lastWifiRssi) > 10) {
                        wifiChange = true;
                    }
                }
                lastWifiRssi = wifiRssi;
                break;
            case 2:
            case 3:
            case 4:
                int mobileRsrp = NetworkUtil.getMobileRsrp(AppContext.getContext());
                if (mobileRsrp != 0) {
                    if (Math.abs(mobileRsrp - lastMobileRsrp) > 10) {
                        mobileChange = true;
                    }
                }
                lastMobileRsrp = mobileRsrp;
                break;
            // Other network types leave both last values untouched and report no change.
            default:
                break;
        }
        // 网络质量不同，代表需要更新
        return mobileChange || wifiChange;
    }

    public List<SignalRecord> getInfosSince(long timeStamp) {

        List<SignalRecord> signalStates = new ArrayList<>();
        if (queue == null) {
            return signalStates;
        }
        for (SignalRecord signalState : queue) {
            if (signalState.getTimestamp() >= timeStamp) {
                signalStates.add(signalState);
            }
        }
        return signalStates;
    }

    @Override
    public void update(Long parameter) {
        long now = System.currentTimeMillis();
        // 更新网络质量
        if (isSignalChanged()) {
            // 更新缓存
            queue.add(createSignalInfo(now));
        } else {
            Logger.v(TAG, "is not need to update SignalInfoCache");
        }
        // parameter is unboxed here, so a null Long throws NullPointerException; elapsed is
        // measured from it to now.
        long elapsed = now - parameter;
        Logger.i(TAG, "now - timeStamp: " + elapsed);
        // 3000 * 20 + 100 = 60100 ms. At or past that, and only with a handler set, message 1000
        // carrying Boolean.TRUE is sent.
        if (elapsed >= (3000 * 20 + 100) && handler != null) {
            Message msg = Message.obtain();
            msg.what = 1000;
            msg.obj = Boolean.TRUE;
            handler.sendMessage(msg);
        }
    }
}

/*
 * Defines the public entry points for signal information, signal level and per-request traces,
 * with a lazily created shared instance. getInstance uses double-checked locking on the volatile
 * field, so concurrent first calls build only one EvroViaManagerImpl between them.
 */
package evrovia.core;

import evrovia.data.SignalInfo;

public abstract class EvroViaManager {
    public static volatile EvroViaManager instance;

    public static EvroViaManager getInstance() {
        if (instance == null) {
            synchronized (EvroViaManager.class) {
                if (instance == null) {
                    instance = new EvroViaManagerImpl();
                }
            }
        }

        return instance;
    }

    /**
     * @return 获取网络信号信息。
     */
    public abstract SignalInfo getSignalInfo();

    /**
     * @return 获取网络质量状态。
     */
    public abstract int getSignalLevel();

    /**
     * @param traceId 标识ID
     * @param beginTime 开始时间
     *
     */
    public abstract void beginTrace(String traceId, long beginTime);

    /**
     * @param traceId 标识ID
     * @param success 是否成功
     */
    public abstract void endTrace(String traceId, boolean success);


}

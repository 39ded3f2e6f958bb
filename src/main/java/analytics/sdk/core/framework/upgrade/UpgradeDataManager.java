/*
 * Holds pending instance data keyed by spKey and hands it off for asynchronous upgrade processing.
 * setUpgradeData must run first; otherwise upgradeConfig only logs a warning and returns.
 * upgradeConfig derives one or more keys from spKey, and upgradeInstances queues an
 * UpgradeEventsTask for each key that has data, then removes that key. The task later starts one
 * UpgradeTask per inner-map entry.
 */
package analytics.sdk.core.framework.upgrade;

import app.sdk.config.api.GlobalConfig;
import analytics.sdk.core.concurrent.Task;
import analytics.sdk.core.framework.data.InstanceData;
import analytics.sdk.core.framework.task.TaskExecutor;
import analytics.sdk.core.log.Logger2;
import java.util.List;
import java.util.Map;

public class UpgradeDataManager {

    private static final String TAG = "UpgradeDataManager";

    public static UpgradeDataManager instance = null;

    public String appKey;

    public Map<String, Map<String, List<InstanceData>>> upgradeData;

    /**
     * The first null check runs without the lock. createInstance repeats it under the class lock,
     * so a caller arriving after creation keeps the existing instance.
     */
    public static UpgradeDataManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public synchronized static void createInstance() {
        if (instance == null) {
            instance = new UpgradeDataManager();
        }
    }

    public synchronized void upgradeConfig(String spKey) {
        if (upgradeData == null) {
            Logger2.warn(TAG, "upgradeData is null");
            return;
        }
        // Example: spKey "abc" processes "abc-oper", "abc-maint" and then "abc-diffprivacy". The
        // default tag is processed only under its own name.
        if (!"_default_config_tag".equals(spKey)) {
            // 非默认配置：依次处理oper、maint和diffprivacy数据
            upgradeInstances(spKey + "-oper");
            upgradeInstances(spKey + "-maint");
            spKey = spKey + "-diffprivacy";
        }
        upgradeInstances(spKey);
    }

    /**
     * 设置待更新的数据
     *
     * @param frontEventData  events
     * @param appKey          ak
     */
    public void setUpgradeData(Map<String, Map<String, List<InstanceData>>> frontEventData, String appKey) {
        // The map is kept by reference, so later removals also change the caller's map. A null map
        // is stored and then throws on the size call.
        this.upgradeData = frontEventData;
        Logger2.debug(TAG, "upgradeData size: " + frontEventData.size());
        this.appKey = appKey;
    }

    /**
     * Unlike upgradeConfig, this method does not check upgradeData for null. Removing the key
     * after queuing means a repeated call for the same key only logs.
     */
    public final void upgradeInstances(String spKey) {
        Map<String, List<InstanceData>> instanceData = upgradeData.get(spKey);
        if (instanceData != null && instanceData.size() > 0) {
            // 更新前台消息到数据上报
            TaskExecutor.execute(new UpgradeEventsTask(instanceData, spKey, appKey));
            // 移除已经更新的数据
            Logger2.debug(TAG, "remove instance data , spkey: " + spKey);
            upgradeData.remove(spKey);
        } else {
            Logger2.debug(TAG, "instanceData is null，not have this spKey data,or instanceData size == 0," + spKey);
        }
    }

    public static class UpgradeEventsTask implements Task {
        public Map<String, List<InstanceData>> instanceData;
        public String spKey;
        public String appKey;

        public UpgradeEventsTask(Map<String, List<InstanceData>> data, String spKey, String appKey) {
            this.instanceData = data;
            this.spKey = spKey;
            this.appKey = appKey;
        }

        @Override
        public void run() {
            Logger2.debug(TAG, "UpgradeEventsTask is running");
            for (Map.Entry<String, List<InstanceData>> entry : instanceData.entrySet()) {
                // The array is sized to the list so that toArray fills it in place.
                InstanceData[] datas = new InstanceData[entry.getValue().size()];
                new UpgradeTask(GlobalConfig.getContext(), spKey, entry.getValue().toArray(datas), appKey, "").execute();
            }
        }
    }
}

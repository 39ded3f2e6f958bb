package com.huawei.cbg.phoenix.modules;

import com.huawei.cbg.phoenix.environment.DeviceInfo;

/**
 * Description 运行环境
 */
public interface IPhxEnvironment extends IPhxModule {

    /**
     * 设备信息
     *
     * @return DeviceInfo
     */
    DeviceInfo getDeviceInfo();

    /**
     * App当前环境
     *
     * @return DevEnvironment
     */
    DevEnvironment getDevEnvironment();

    /**
     * 是否Debug模式
     *
     * @return isDebug
     */
    boolean isDebug();

    /**
     * 开发环境类型
     */
    enum DevEnvironment {
        /**
         * Declared in this order, so ordinal() and values() follow SIT, UAT, PRO; reordering
         * changes them.
         */
        SIT, UAT, PRO
    }
}

package com.huawei.cbg.phoenix.environment;

import com.huawei.cbg.phoenix.util.PxDeviceInfo;

/**
 * Facts about the device the app runs on (IPhxEnvironment.getDeviceInfo()).
 */
public class DeviceInfo {
    public final String deviceId = PxDeviceInfo.getDeviceId();
    public final String brand = PxDeviceInfo.getDeViceBrand();
    public final String model = PxDeviceInfo.getDeviceModel();
    public final String osVersion = PxDeviceInfo.getAndroidVersion();
}

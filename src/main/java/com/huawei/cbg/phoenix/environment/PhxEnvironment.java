/*
 * Tells the SDK which deployment stage the app runs against and whether it is a debug build. The
 * stage comes from the running-environment meta-data, the debug flag comes from the installed
 * app's flags, and each getDeviceInfo call returns a new object.
 */
package com.huawei.cbg.phoenix.environment;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.huawei.cbg.phoenix.cache.PxMetaData;
import com.huawei.cbg.phoenix.modules.IPhxEnvironment;

/**
 * Default environment module: debug flag from the app's build, SIT/UAT/PRO from the phoenix_env
 * meta-data.
 */
public class PhxEnvironment implements IPhxEnvironment {
    public final Context mContext;

    public PhxEnvironment(Context context) {
        mContext = context;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    @Override
    public DevEnvironment getDevEnvironment() {
        String env = PxMetaData.getRunningEnv();
        if ("sit".equals(env)) {
            return DevEnvironment.SIT;
        }
        if ("uat".equals(env)) {
            return DevEnvironment.UAT;
        }
        // Any other value falls through to PRO, including null and "SIT" in capitals, because the
        // checks are exact and case-sensitive.
        return DevEnvironment.PRO;
    }

    @Override
    public boolean isDebug() {
        // Tests the FLAG_DEBUGGABLE bit of the installed package's flags, so the answer follows
        // how the app was built.
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

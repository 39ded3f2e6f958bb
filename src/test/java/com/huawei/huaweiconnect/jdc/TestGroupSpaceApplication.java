package com.huawei.huaweiconnect.jdc;

import com.huawei.cbg.phoenix.PhX;

import standin.AndroidKeyStoreStandIn;

/**
 * The app's Application as the tests run it: Robolectric makes a new Application for each test in
 * one class loader, while PhX.init may run once a process.
 */
public class TestGroupSpaceApplication extends GroupSpaceApplication {
    @Override
    public void onCreate() {
        PhX.mContext = null;
        AndroidKeyStoreStandIn.install();
        super.onCreate();
    }
}

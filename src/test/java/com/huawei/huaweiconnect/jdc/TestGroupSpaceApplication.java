package com.huawei.huaweiconnect.jdc;

import android.os.Environment;

import com.huawei.cbg.phoenix.PhX;

import org.robolectric.shadows.ShadowEnvironment;

import app.login.HomeNewsManager;
import standin.AndroidKeyStoreStandIn;

/**
 * The app's Application as the tests run it: Robolectric makes a new Application for each test in
 * one class loader, while PhX.init may run once a process; the signed-in user's profile that
 * HomeNewsManager keeps for the process starts empty, as in a new process. The external storage
 * is mounted, as on a device (the host reports none).
 */
public class TestGroupSpaceApplication extends GroupSpaceApplication {
    @Override
    public void onCreate() {
        PhX.mContext = null;
        HomeNewsManager.instance = null;
        HomeNewsManager.NOTICE_NEWS_MAP.clear();
        AndroidKeyStoreStandIn.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}

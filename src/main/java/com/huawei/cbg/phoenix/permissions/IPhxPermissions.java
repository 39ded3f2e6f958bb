package com.huawei.cbg.phoenix.permissions;

import android.app.Activity;

import com.huawei.cbg.phoenix.modules.IPhxModule;

import java.util.List;

/**
 * Runtime permissions module (PhX.permissions()).
 */
public interface IPhxPermissions extends IPhxModule {
    /**
     * Requests the permissions not yet granted and reports the outcome to result.
     */
    void checkAndRequestPermissions(Activity activity, PermissionResult result, String... permissions);

    /**
     * Opens the app's page in the system settings.
     */
    void getAppDetailSettingIntent(Activity activity);

    interface PermissionResult {
        void grantedAll();

        /**
         * @param forevers permissions denied with "don't ask again"
         */
        void closedForeverByUser(List<String> forevers);

        void refused(List<String> rejects);
    }
}

/*
 * Checks permission request results: true only if the array is non-empty and every entry is
 * PERMISSION_GRANTED.
 */
package com.huawei.huaweiconnect.jdc.permission;

import android.content.pm.PackageManager;

public abstract class Permissions {

    /**
     * 权限校验
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // Empty input returns false instead of passing the loop vacuously.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

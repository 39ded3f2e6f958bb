package com.huawei.huaweiconnect.jdc.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests several runtime permissions at once. When all are held the callback runs at once;
 * otherwise the missing ones are requested from the system, and the caller acts on a later try.
 */
public class PermissionUtils {
    public static final int CODE_MULTI_PERMISSION = 100;

    /**
     * Told when every requested permission is held.
     */
    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestMultiPermissions(Activity activity, String[] permissions, PermissionGrant grant) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
    }
}

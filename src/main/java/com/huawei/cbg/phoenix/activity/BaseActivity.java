/*
 * Abstract FragmentActivity base offering a static permission helper. requestPermissions hands the
 * permissions to the PhX permissions module and forwards grants and refusals straight to the
 * caller's callback. Permanent denials go through showNeedPermission, which shows a dialog before
 * reporting them.
 */
package com.huawei.cbg.phoenix.activity;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.R;
import com.huawei.cbg.phoenix.permissions.IPhxPermissions;

import java.util.List;

/**
 * base activity to provide some common logics
 */
@Keep
public abstract class BaseActivity extends FragmentActivity {

    /**
     * check and request the given permissions
     *
     * @param activity activity
     * @param result result for the permission request
     * @param permissions permissions
     */
    @Keep
    public static void requestPermissions(final Activity activity, final IPhxPermissions.PermissionResult result, String... permissions) {
        // The anonymous callback lets a null result be passed, because each branch checks it
        // before forwarding. With null, the dialog still appears for permanent denials.
        PhX.permissions().checkAndRequestPermissions(activity, new IPhxPermissions.PermissionResult() {
            @Override
            public void grantedAll() {
                if (result != null) {
                    result.grantedAll();
                }
            }

            @Override
            public void closedForeverByUser(List<String> forevers) {
                // The caller is told about a permanent denial only after a dialog button is
                // tapped or the dialog is cancelled.
                showNeedPermission(activity, result, forevers);
            }

            @Override
            public void refused(List<String> rejects) {
                if (result != null) {
                    result.refused(rejects);
                }
            }
        }, permissions);
    }

    /**
     * Each of the three ways the dialog can close reports the same denieds list once through
     * closedForeverByUser: OK, Cancel, or cancelling by back or an outside touch.
     */
    public static void showNeedPermission(final Activity activity, final IPhxPermissions.PermissionResult result, final List<String> denieds) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.title_settings_dialog));
        builder.setMessage(activity.getString(R.string.rationale_ask_again));
        builder.setPositiveButton(activity.getString(android.R.string.ok), (dialog, which) -> {
            if (result != null) {
                result.closedForeverByUser(denieds);
            }
            // Only the OK path goes on to the permissions module's app detail settings call, and
            // only after the caller has been told. Cancel and cancel-by-back just report.
            PhX.permissions().getAppDetailSettingIntent(activity);
        });
        builder.setNegativeButton(activity.getString(android.R.string.cancel), (dialog, which) -> {
            if (result != null) {
                result.closedForeverByUser(denieds);
            }
        });
        builder.setOnCancelListener(dialog -> {
            if (result != null) {
                result.closedForeverByUser(denieds);
            }
        });
        builder.show();
    }
}

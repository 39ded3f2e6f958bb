/*
 * Finds which of the requested runtime permissions the activity lacks and, if any, adds a fragment
 * with no view that asks for them. The fragment asks on its first start, sorts the answers and
 * reports exactly one outcome to the PermissionResult, then removes itself. The
 * permission-checking APIs used here need Android 6.0 (API 23); on older devices every call
 * reports grantedAll at once.
 */
package com.huawei.cbg.phoenix.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Default permissions module: asks for the missing permissions through a headless fragment and
 * sorts the answer into granted, refused and refused for good.
 */
public class PhxPermissionsImpl implements IPhxPermissions {
    public static final String FRAGMENT_TAG = "PhxPermissionsFragment";

    public static final int REQUEST_CODE = 0x5058;

    public final Context mContext;

    public PhxPermissionsImpl(Context context) {
        mContext = context;
    }

    @Override
    public void checkAndRequestPermissions(Activity activity, PermissionResult result, String... permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        // A null permissions array, an all-granted list and API levels below 23 all end here with
        // grantedAll. A null result just returns.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (result != null) {
                result.grantedAll();
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.result = result;
        fragment.permissions = missing.toArray(new String[0]);
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    public void getAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Asks once when attached, reports, then removes itself.
     */
    public static class RequestFragment extends Fragment {
        public PermissionResult result;
        public String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            // Clearing the names after asking stops a later onStart, such as the one after the
            // permission dialog closes, from asking again.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> refused = new ArrayList<>();
            List<String> forevers = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                // A denial for which the system would still show a rationale counts as refused.
                // One without a rationale, as after "don't ask again", counts as forever. A name
                // with no matching grant result is treated as denied.
                if (shouldShowRequestPermissionRationale(names[i])) {
                    refused.add(names[i]);
                } else {
                    forevers.add(names[i]);
                }
            }
            if (result != null) {
                // Forever wins. For example, one refused and one forever denial report only
                // closedForeverByUser with the forever list, and the refused name goes unreported.
                if (!forevers.isEmpty()) {
                    result.closedForeverByUser(forevers);
                } else if (!refused.isEmpty()) {
                    result.refused(refused);
                } else {
                    result.grantedAll();
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

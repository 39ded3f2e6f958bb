/*
 * Opens the scanner screen through the fragment's context once camera permission is granted;
 * rejection and never-ask results do nothing.
 */
package app.discovery;

import com.huawei.huaweiconnect.jdc.sdk.scanner.CaptureActivity;

import app.common.AppUtils;
import app.picker.PermissionUtils;

public class ScanPermissionCallback implements PermissionUtils.PermissionCallback {
    public final DiscoveryFragment fragment;

    public ScanPermissionCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionAccept() {
        // Reads the fragment's context field, set in its onCreate.
        AppUtils.changeActivity(fragment.context, CaptureActivity.class);
    }

    @Override
    public void onPermissionReject() {

    }

    @Override
    public void onRejectNeverAsk(boolean onlyAlert) {

    }
}

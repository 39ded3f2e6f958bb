/*
 * Stands in for the finish listener of the scanner client that the app vendored (not served by a
 * registry): closes the scanner screen when the camera error dialog is confirmed or cancelled.
 */
package lib.shared.core.app.scan.scanner;

import android.app.Activity;
import android.content.DialogInterface;

public final class FrameworkBugListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public FrameworkBugListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activityToFinish.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activityToFinish.finish();
    }
}

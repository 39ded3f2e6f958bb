/*
 * Callbacks for a crop flow: the cropped URI, a cancel, or a failure message; it also takes
 * activity results and supplies crop parameters.
 */
package com.huawei.huaweiconnect.jdc.common.image.croputils;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {
    void onPhotoCropped(Uri uri);

    void onCancel();

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}

package com.huawei.huaweiconnect.jdc.common.image.croputils;

import android.content.Context;
import android.net.Uri;

/**
 * Settings of one photo pick or capture and crop: the file the picture is written to (uri and
 * path), the MIME type, whether to crop and compress, and the crop's aspect and output size.
 */
public class CropParams {
    public static final String CROP_TYPE = "image/*";

    public String type = CROP_TYPE;

    public Uri uri;

    public String path;

    public boolean enable = true;

    public boolean compress = true;

    public int aspectY = 1;

    public int outputX = 300;

    public int outputY = 300;

    public CropParams(Context context) {
        refreshUri(context);
    }

    /**
     * Points uri and path at a new file in the crop folder, so each pick writes a fresh picture.
     */
    public void refreshUri(Context context) {
        refreshUri();
    }

    public void refreshUri() {
        uri = CropHelper.generateUri();
        path = uri.getPath();
    }
}

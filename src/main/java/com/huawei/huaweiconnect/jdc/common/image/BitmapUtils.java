package com.huawei.huaweiconnect.jdc.common.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Bitmap helpers for shared images.
 */
public class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Returns a copy of the bitmap on a white background, so transparent parts do not turn black
     * once it is stored without alpha (e.g. as JPEG).
     */
    public static Bitmap changeColor(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }
}

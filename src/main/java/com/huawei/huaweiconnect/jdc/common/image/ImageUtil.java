/*
 * Static helpers for checking, recycling and decoding bitmaps. isBitmapValid is the shared
 * usability test, used by recyleBitmap here and in ImageCompressTask's cleanup. The two getBitmap
 * overloads decode from a file path or a resource ID, and return null when inputs are missing,
 * decoding fails or memory runs out.
 */
package com.huawei.huaweiconnect.jdc.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

/**
 * 图片的工具类
 */
class ImageUtil {
    /**
     * log
     */
    private static LogUtils logUtil = LogUtils.getIns(ImageCompressTask.class);

    /**
     * 判断图片是否有效,是否已经回收
     * @param bitmap 图片的bitmap
     * @return 有效返回true
     * 否则返回false
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        return !(bitmap == null || bitmap.isRecycled());
    }

    /**
     * 回收图片
     * @param bitmap 图片的bitmap
     */
    public static void recyleBitmap(Bitmap bitmap) {


        if (isBitmapValid(bitmap)) {
            bitmap.recycle();
        }

    }

    /**
     * 获得图片
     * @param filePath 图片路径
     * @return 图片的bitmap
     */
    public static Bitmap getBitmap(Context context, String filePath) {
        Bitmap bitmap = null;
        // A null context or empty path skips decoding, even though decodeFile itself does not use
        // the context.
        if (context != null && !TextUtils.isEmpty(filePath)) {
            try {
                bitmap = BitmapFactory.decodeFile(filePath);
            } catch (OutOfMemoryError e) {
                logUtil.d(" OutOfMemoryError ");
            }
        }
        return bitmap;
    }

    /**
     * 获得固定图片
     * @param pictureId 图片的资源ID
     * @return 图片的bitmap
     */
    public static Bitmap getBitmap(Context context, int pictureId) {
        Bitmap bitmap = null;

        if (context != null) {

            try {

                // The context supplies the resources for the lookup; an out-of-memory error is
                // logged and null is returned.
                bitmap = BitmapFactory.decodeResource(
                        context.getResources(), pictureId);
            } catch (OutOfMemoryError e) {
                logUtil.d(" OutOfMemoryError ");
            }
        }

        return bitmap;
    }
}

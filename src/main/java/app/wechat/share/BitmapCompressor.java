/*
 * Turns Android bitmaps into byte arrays for sharing: one method writes a lossless PNG at the
 * bitmap's own size, and the other shrinks a JPEG step by step until it fits in 32768 bytes. Both
 * methods are static and keep no state between calls.
 */
package app.wechat.share;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapCompressor {

    public static final int MAX_DECODE_PICTURE_KB = 30;
    /**
     * 30 KB in bytes: 30 * 1024 = 30720.
     */
    public static final int MAX_DECODE_PICTURE_SIZE = MAX_DECODE_PICTURE_KB * 1024;

    /**
     * 无损压缩
     */
    public static byte[] bitmapToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality argument of 100 has no effect here and the output
            // size depends only on the pixels.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

            if (needRecycle) {
                // Recycling is safe at this point because the encoded bytes already sit in the
                // stream; the caller must not use the bitmap afterwards.
                bmp.recycle();
            }

            return output.toByteArray();
        } finally {
            try {
                // A failure to close is only logged, so the bytes from the try block are still
                // returned.
                output.close();
            } catch (IOException e) {
                LogUtils.getIns(BitmapCompressor.class).e(e.getMessage());
            }
        }
    }

    /**
     * 缩小bitmap，直到JPEG数据不超过32KB
     */
    public static byte[] weChatBitmapToByteArray(Bitmap bitmap, boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        float mScale = 0.9f;
        // Picks a first scale from the ratio of bytes, on the view that JPEG size follows pixel
        // area. For example, a first encoding of 131072 bytes gives sqrt(32768 / 131072) = 0.5,
        // which halves each side and so cuts the area to a quarter.
        float sqrt = (float) Math.sqrt(32768.0f / output.toByteArray().length);
        Matrix mMatrix = new Matrix();
        mMatrix.setScale(sqrt,sqrt);
        Bitmap mNewBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);
        output.reset();
        mNewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // The first guess can still miss, so each pass shrinks the bitmap by another 0.9 per side
        // (about 0.81 of the area) and encodes it again until the JPEG is at most 32768 bytes.
        while(output.toByteArray().length > 32768){
            mMatrix.setScale(mScale,mScale);
            mNewBitmap = Bitmap.createBitmap(mNewBitmap, 0, 0, mNewBitmap.getWidth(), mNewBitmap.getHeight(), mMatrix, true);
            output.reset();
            mNewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        }
        return output.toByteArray();
    }
}

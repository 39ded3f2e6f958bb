/*
 * Holds one MultiFormatReader, set up for UTF-8 text and the slower try-harder search, and reuses
 * it for each picture. After release() drops the reader, getRawResult returns null for any bitmap.
 */
package com.huawei.huaweiconnect.jdc.sdk.scanner.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a barcode from a picture (an image picked from the album).
 */
public class BitmapDecoder {

    public MultiFormatReader multiFormatReader;

    public BitmapDecoder(Context context) {
        multiFormatReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        multiFormatReader.setHints(hints);
    }

    /**
     * Returns the decoded result, or null when the bitmap is null or holds no readable code.
     */
    public Result getRawResult(Bitmap bitmap) {
        if (bitmap == null || multiFormatReader == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Copies the bitmap's ARGB pixels row by row (stride = width) into one array for
        // RGBLuminanceSource; a 1000 by 1000 picture needs a million ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // decodeWithState keeps the hints set in the constructor instead of taking new ones
            // per call. A ReaderException covers no code found, a bad checksum and format errors
            // alike.
            return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return null;
        } finally {
            // The reader is reset after every attempt, found or not, so no state carries into the
            // next picture.
            multiFormatReader.reset();
        }
    }

    public void release() {
        multiFormatReader = null;
    }
}

package lib.shared.core.app.scan.scanner.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a picture from a file path scaled down for decoding.
 */
public class BitmapUtils {

    public static final int MAX_SIDE = 1024;

    /**
     * Decodes the file with a power-of-two sample size that keeps both sides at most MAX_SIDE;
     * returns null when the file is not a readable image.
     */
    public static Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}

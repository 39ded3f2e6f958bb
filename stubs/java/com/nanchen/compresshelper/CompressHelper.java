/*
 * Stands in for CompressHelper of the nanchen CompressHelper library (served only by JCenter,
 * which is gone): compresses an image file into a smaller JPEG in the app's cache directory.
 */
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {
    private static final int MAX_WIDTH = 720;

    private static final int MAX_HEIGHT = 960;

    private static final int QUALITY = 80;

    private static volatile CompressHelper defaultInstance;

    private final File destinationDir;

    private CompressHelper(Context context) {
        destinationDir = new File(context.getCacheDir(), "compressed_images");
    }

    public static CompressHelper getDefault(Context context) {
        if (defaultInstance == null) {
            synchronized (CompressHelper.class) {
                if (defaultInstance == null) {
                    defaultInstance = new CompressHelper(context.getApplicationContext());
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Scales the image down to fit 720x960 and writes it as JPEG (quality 80) under the cache
     * directory with the source's name.
     *
     * @return the compressed file, or the source file when it cannot be decoded or written
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        if (!destinationDir.exists() && !destinationDir.mkdirs()) {
            bitmap.recycle();
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(destinationDir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return target;
        } catch (IOException e) {
            return file;
        } finally {
            bitmap.recycle();
        }
    }
}

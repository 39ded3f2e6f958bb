/*
 * Glide transformation that turns a bitmap grayscale. It draws the source onto a bitmap of the
 * same size through a colour matrix with zero saturation. The target bitmap is taken from the
 * bitmap pool when one is available and otherwise allocated. The result is wrapped so that Glide
 * returns it to that pool when it is released. The cache key is the class name, so all instances
 * share cached results.
 */
package com.huawei.huaweiconnect.jdc.common.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideGrayTransformation implements Transformation<Bitmap> {
    public BitmapPool mBitmapPool;

    public GlideGrayTransformation(Context context) {
        // Uses the pool of the Glide instance for this context, so output bitmaps recycle into
        // Glide's shared pool.
        this(Glide.get(context).getBitmapPool());
    }

    public GlideGrayTransformation(BitmapPool bitmapPool) {
        this.mBitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        int width = source.getWidth();
        int height = source.getHeight();

        // Some bitmaps report a null config; ARGB_8888 is used then so createBitmap always gets a
        // valid one.
        Bitmap.Config config =
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        // The output keeps the source size; outWidth and outHeight are not applied here.
        Bitmap result = mBitmapPool.get(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, config);
        }

        Canvas canvas = new Canvas(result);
        ColorMatrix saturation = new ColorMatrix();
        // Saturation 0 collapses each pixel's colour to its luminance while keeping alpha.
        saturation.setSaturation(0f);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        canvas.drawBitmap(source, 0.f, 0.f, paint);
        // Binding the result to mBitmapPool lets Glide recycle it into the pool once no longer
        // needed.
        return BitmapResource.obtain(result, mBitmapPool);
    }

    public String getId() {
        return "Transformation()";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(Charset.forName("UTF-8")));
    }
}

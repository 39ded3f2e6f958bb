/*
 * Glide bitmap transformation that blurs an image through BitmapUtils.BlurImages with the
 * application context. The bitmap pool and target size are not used. The disk cache key is the
 * class name, so every instance shares one cache entry.
 */
package com.huawei.huaweiconnect.jdc.common.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import app.image.crop.BitmapUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideBlurTransformation extends BitmapTransformation {

    public GlideBlurTransformation(Context context) {
        super();
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapUtils.BlurImages(GroupSpaceApplication.getCtx(), toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Returns the same class-name identifier that updateDiskCacheKey hashes.
     */
    public String getId() {
        return GlideBlurTransformation.class.getName();
    }
}

/*
 * Wraps Glide to load local or remote images into views, custom targets or files, with shape and
 * effect transforms and a fallback default image. Every load builds its request through
 * getRequest. That method passes non-http strings to Glide as they are and wraps http URLs with
 * getGlideUrl, so requests to the app's own server carry the session cookie. The loadImage
 * overloads fill in defaults and reach one of three workers: one draws into the view itself, one
 * lets Glide own the view, and one hands results to a caller's target. The cache checks open
 * Glide's photo cache folder directly.
 */
package com.huawei.huaweiconnect.jdc.common.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import app.groupspace.image.ImageUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.File;

public class GlideUtils {

    public static void loadImage(final Context ctx, final String url, final ImageView imageView, final int defaultImg) {
        loadImage(ctx, url, imageView, defaultImg, false, BITMAP_TYPE.NORMAL);
    }

    public static void loadImage(final Context ctx, final String url, final ImageView imageView, final Drawable defaultDrawable) {
        loadImage(ctx, url, imageView, defaultDrawable, false, BITMAP_TYPE.NORMAL);
    }


    public static void loadImage(final Context ctx, final String url, final ImageView imageView, final int defaultImg, boolean isThumbnail) {
        loadImage(ctx, url, imageView, defaultImg, isThumbnail, BITMAP_TYPE.NORMAL);
    }

    public static void loadImage(final Context ctx, final String url, final ImageView imageView, final int defaultImg, @NonNull final BITMAP_TYPE type) {
        loadImage(ctx, url, imageView, defaultImg, false, type);
    }

    /**
     * Passes isSetStartedBitmap as true, so the default image shows while the load runs.
     */
    public static void loadImage(final Context ctx, final String url, final ImageView imageView, final int defaultImg, boolean isThumbnail, @NonNull final BITMAP_TYPE type) {
        loadImage(ctx, url, imageView, defaultImg, true, isThumbnail, type);
    }

    /**
     * Loads into a SimpleTarget instead of the view, so Glide does not manage the view. The
     * default image is decoded and shaped here when the load starts and when it fails, and a
     * loaded bitmap is set only if the view's String tag, when it has one, still equals url.
     */
    public static void loadImage(final Context ctx, final String url, final ImageView imageView, final int defaultImg, final boolean isSetStartedBitmap, boolean isThumbnail, @NonNull final BITMAP_TYPE type) {
        // With a null ctx or a blank url, the default is set at once and no request is made.
        if (ctx != null && StringUtils.isNoBlank(url)) {
            RequestBuilder request = getRequest(ctx, url);
            if (request != null) {
                RequestOptions options = new RequestOptions().centerCrop().error(defaultImg);
                options = optionsTransform(ctx, options, type);
                request = request.apply(options);

                if (isThumbnail) {
                    // Also requests a copy at one tenth of the main size. onResourceReady can then
                    // run twice, first with the small bitmap and then with the full one.
                    request = request.thumbnail(0.1f);
                }
                request.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        if (isSetStartedBitmap) {
                            setDefaultImage(ctx, imageView, defaultImg, type);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        setDefaultImage(ctx, imageView, defaultImg, type);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (ctx != null && imageView != null) {
                            // A recycled view tagged with a newer url keeps its image when an
                            // older load finishes late.
                            if (imageView.getTag() != null && imageView.getTag() instanceof String) {
                                String targetUrl = (String) imageView.getTag();
                                if (targetUrl.equals(url)) {
                                    imageView.setImageBitmap(resource);
                                }
                            } else {
                                // An untagged view accepts whatever result arrives.
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
            }
        } else {
            if (imageView != null) {
                setDefaultImage(ctx, imageView, defaultImg, type);
            }
        }
    }

    /**
     * Decodes the resource on every call and expects a non-null imageView. Only CIRCLE_CROP and
     * ROUNDED_CORNERS are reshaped, so BLUR and GRAY show the plain default.
     */
    private static void setDefaultImage(Context ctx, ImageView imageView, int defaultImageId, @NonNull BITMAP_TYPE type) {
        if (ctx != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), defaultImageId);
            switch (type) {
                case CIRCLE_CROP:
                    bitmap = ImageUtils.getCircleBitmap(bitmap);
                    break;
                case ROUNDED_CORNERS:
                    bitmap = ImageUtils.getRoundBitmap(bitmap);
                    break;
                default:
                    break;
            }
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Glide sets the view itself and uses defaultDrawable as both placeholder and error image.
     * There is no tag check here, and the type transform applies only to the loaded image, not to
     * the default drawable.
     */
    public static void loadImage(final Context ctx, final String url, final ImageView imageView, final Drawable defaultDrawable, boolean isThumbnail, @NonNull final BITMAP_TYPE type) {
        if (ctx != null && StringUtils.isNoBlank(url)) {
            RequestBuilder<Drawable> requestBuilder = getRequest(ctx, url);
            if (requestBuilder != null) {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(defaultDrawable).error(defaultDrawable);
                options = optionsTransform(ctx, options, type);

                requestBuilder = requestBuilder.apply(options);
                if (isThumbnail) {
                    requestBuilder = requestBuilder.thumbnail(0.1f);
                }
                requestBuilder.into(imageView);
            }
        } else {
            if (imageView != null) {
                // The fallback drawable is shown without the type's shape.
                imageView.setImageDrawable(defaultDrawable);
            }
        }
    }

    private static RequestOptions optionsTransform(Context ctx, RequestOptions options, @NonNull final BITMAP_TYPE type) {
        switch (type) {
            case CIRCLE_CROP:
                options = options.transform(new CircleCrop());
                break;
            case ROUNDED_CORNERS:
                // 20 is the corner radius in pixels.
                options = options.transform(new RoundedCorners(20));
                break;
            case BLUR:
                options = options.transform(new GlideBlurTransformation(ctx));
                break;
            case GRAY:
                options = options.transform(new GlideGrayTransformation(ctx));
                break;
            default:
                break;
        }
        return options;
    }

    /**
     * Defaults isThumbnail to false.
     */
    public static void loadImage(final Context ctx, final String url, ImageView imageView, int defaultImg, SimpleTarget<Bitmap> target) {
        loadImage(ctx, url, imageView, false, defaultImg, target);
    }

    /**
     * Results go only to target. imageView is used only to show defaultImg when ctx is null or url
     * is blank.
     */
    public static void loadImage(final Context ctx, final String url, ImageView imageView, boolean isThumbnail, int defaultImg, Target target) {
        if (ctx != null && StringUtils.isNoBlank(url)) {
            RequestBuilder request = getRequest(ctx, url);
            if (request != null) {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(defaultImg).error(defaultImg);
                request = request.apply(options);

                if (isThumbnail) {
                    request = request.thumbnail(0.1f);
                }
                request.into(target);
            }
        } else {
            if (imageView != null) {
                imageView.setImageResource(defaultImg);
            }
        }

    }

    public static void savePicture(final String url) {
        // There is no view, so a blank url does nothing. The application context ties the load to
        // the app's lifetime instead of an activity's. On success the bitmap is written out
        // through ImageUtils.
        loadImage(GroupSpaceApplication.getCtx(), url, null, R.drawable.ic_default_img, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ImageUtils.saveBitmap2Local(resource, GroupSpaceApplication.getCtx());
            }
        });
    }

    public static void getBitmap(final Context ctx, final String url, SimpleTarget<Bitmap> target) {
        // url must not be null, since getRequest calls startsWith on it. Nothing happens when ctx
        // is null.
        RequestBuilder request = getRequest(ctx, url);
        if (request != null) {
            request.into(target);
        }
    }

    public static void getBitmapFile(final Context ctx, final String url, SimpleTarget<File> target){
        if (ctx != null) {
            // Every url, http or not, is wrapped as a GlideUrl here. The target receives the
            // downloaded file from Glide's cache.
            GlideUrl glideUrl = getGlideUrl(ctx, url);
            if(glideUrl != null) {
                RequestBuilder<File> request = Glide.with(ctx)
                        .asFile()
                        .load(glideUrl);
                request.downloadOnly(target);
            }
        }
    }

    private static RequestBuilder getRequest(final Context ctx, final String url) {
        RequestBuilder request = null;
        if (ctx != null) {
            RequestManager reqManager = Glide.with(ctx);
            // The "http" prefix also covers https. Other strings, such as file paths, load as
            // plain models with no headers.
            if (!url.startsWith("http")) {
                request = reqManager.asBitmap().load(url);
            } else {
                GlideUrl glideUrl = getGlideUrl(ctx, url);
                if (glideUrl != null) {
                    request = reqManager.asBitmap().load(glideUrl);
                }
            }
        }
        return request;
    }

    public static GlideUrl getGlideUrl(final Context ctx, final String url){
        GlideUrl glideUrl = null;
        if (ctx != null) {
            // The cookie value is the session id, then ;lang= with the system language parameter,
            // then ;version= with the app's version name.
            String cookie = SessionUtil.getInstanse(ctx).getSessionId() + ";lang=" + Commons.getSystemLanguageParam(ctx) + ";version=" + GroupSpaceApplication.getInstanse().getVersionName();
            LazyHeaders.Builder headers = new LazyHeaders.Builder().addHeader("Content-Type", "application/x-www-form-urlencoded");
            // The session goes only to the app's own server, over the scheme of its base URL.
            Uri server = Uri.parse(HttpContext.getContext().getEnvUrl().trim());
            Uri target = Uri.parse(url);
            // String.valueOf turns a missing server scheme or host into "null", so the comparison
            // cannot throw. A target URL with no scheme or host never matches. For example, a
            // server base on https and an image on http at the same host gets no cookie.
            if (String.valueOf(server.getScheme()).equalsIgnoreCase(target.getScheme())
                    && String.valueOf(server.getHost()).equalsIgnoreCase(target.getHost())) {
                headers.addHeader("Cookie", cookie);
            }
            // The Content-Type header is sent with every URL. The Cookie header is sent only when
            // the scheme and host match.
            glideUrl = new GlideUrl(url, headers.build());
        }
        return glideUrl;
    }

    public static boolean isDiskCacheExist(String url) {
        boolean isExist = false;
        // 1048576 bytes is 1024 × 1024, or 1 MiB, passed as the cache's maximum size. An entry
        // counts only when its key maps to a file that still exists on disk.
        DiskCache cache = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(GroupSpaceApplication.getCtx(), "glide"), 1048576L);
        File file = cache.get(new ObjectKey(url));
        if (file != null && file.exists()) {
            isExist = true;
        }
        return isExist;
    }

    public static File getCacheFile(String url) {
        DiskCache cache = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(GroupSpaceApplication.getCtx(), "glide"), 1048576L);
        // Returns null when no entry exists for the url's key.
        File file = cache.get(new ObjectKey(url));
        return file;
    }

    /**
     * NORMAL applies no transform. The others pick a transform in optionsTransform, and
     * CIRCLE_CROP and ROUNDED_CORNERS also shape the default image in setDefaultImage.
     */
    public enum BITMAP_TYPE {
        NORMAL, CIRCLE_CROP, ROUNDED_CORNERS, BLUR, GRAY
    }
}

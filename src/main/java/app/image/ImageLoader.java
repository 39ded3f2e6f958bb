/*
 * Wraps Glide to load images from URLs or local paths into ImageViews or caller targets, with a
 * fallback resource image and an optional shape or filter. Every load starts in getRequest, which
 * sends http and https URLs through getGlideUrl so they carry request headers, plus the session
 * cookie when the host matches the configured server; other strings load as given.
 * optionsTransform maps ImageTransform to a Glide transformation for network images, while
 * setDefaultImage shapes the fallback bitmap itself. The loadImage overloads funnel into three
 * workers: an int-resource one that writes the view from its own SimpleTarget and checks the
 * view's tag, a Drawable one that lets Glide fill the view, and one that hands the bitmap to a
 * caller's Target.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideBlurTransformation;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideGrayTransformation;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;

import app.base.AppConfig;
import app.groupspace.image.ImageUtils;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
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

import java.io.File;

public class ImageLoader {
    /**
     * 默认显示图片的形式
     */
    public enum ImageTransform {
        /**
         * NORMAL leaves the image unchanged; the others map to Glide transformations in
         * optionsTransform, but setDefaultImage shapes the fallback only for CIRCLE_CROP and
         * ROUNDED_CORNERS.
         */
        NORMAL, CIRCLE_CROP, ROUNDED_CORNERS, BLUR, GRAY
    }

    /**
     * 显示默认图片
     *
     * @param context
     * @param imageView
     * @param defaultImageId
     * @param imageTransform 图片形式
     */
    public static void loadDefaultImage(Context context, ImageView imageView, int defaultImageId, ImageTransform imageTransform) {
        // The SimpleTarget in the main loadImage calls this both when a load starts and when it
        // fails.
        setDefaultImage(context, imageView, defaultImageId, imageTransform);
    }

    /**
     * 获取Request
     *
     * @param context 上下文
     * @param url     图片地址
     * @return Request
     */
    public static RequestBuilder getRequest(Context context, String url) {
        // Returns null without a context, and every caller treats null as "skip the load".
        if (null != context) {
            RequestBuilder requestBuilder;
            RequestManager requestManager = Glide.with(context);
            // The prefix test matches both http and https, so both get the header-carrying
            // GlideUrl; anything else, such as a local path, is loaded as a plain string. url must
            // be non-null here.
            if (url.startsWith("http")) {
                GlideUrl glideUrl = getGlideUrl(context, url);
                if (null == glideUrl) {
                    return null;
                }
                // asBitmap makes the target receive a decoded Bitmap rather than a Drawable, which
                // is what the SimpleTarget<Bitmap> callers expect.
                requestBuilder = requestManager.asBitmap();
                requestBuilder.load(glideUrl);
            } else {
                requestBuilder = requestManager.asBitmap();
                requestBuilder.load(url);
            }
            return requestBuilder;
        }
        return null;
    }

    /**
     * 根据Uri获取Bitmap
     *
     * @param context
     * @param url
     * @param target
     */
    public static void getBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        RequestBuilder requestBuilder = getRequest(context, url);
        if (null == requestBuilder) {
            return;
        }
        requestBuilder.into(target);
    }

    /**
     * 获取从服务器下载下来的图片地址
     *
     * @param url 资源地址
     * @return
     */
    public static File getCacheFile(String url) {
        // Opens Glide's photo cache directory named "glide" with a 1048576-byte (1 MiB) limit and
        // looks up the entry keyed by ObjectKey(url); null when no entry has that key.
        return DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(GroupSpaceApplication.getCtx(), "glide"), 1048576L)
                .get(new ObjectKey(url));
    }

    /**
     * 从服务器下载图片
     *
     * @param url 资源地址
     * @param target 图片回调监听器
     */
    public static void getBitmapFile(Context context, String url, SimpleTarget<File> target) {
        // Without a context, or when getGlideUrl returns null for a blank URL, nothing is
        // downloaded and target is never called.
        if (context == null) {
            return;
        }

        GlideUrl glideUrl = getGlideUrl(context, url);
        if (null == glideUrl) {
            return;
        }

        // downloadOnly hands the downloaded data to target as a File rather than as a decoded
        // bitmap.
        RequestBuilder<File> requestBuilder = Glide.with(context).asFile();
        requestBuilder.load(glideUrl);
        requestBuilder.downloadOnly(target);
    }

    /**
     * 获取Glide的Url对象
     *
     * @param context
     * @param url
     * @return null without a context or a URL (a user without an avatar)
     */
    public static GlideUrl getGlideUrl(Context context, String url) {
        if (null != context && StringUtils.isNoBlank(url)) {
            // The cookie value is the session id followed by language and app version; for
            // example, session id s1 and language parameter en give "s1;lang=en;version=" followed
            // by the version name.
            StringBuilder stringBuilder = new StringBuilder().append(SessionUtil.getInstanse(context).getSessionId());
            stringBuilder.append(";lang=").append(AppUtils.getSystemLanguageParam(context));
            stringBuilder.append(";version=").append(GroupSpaceApplication.getInstanse().getVersionName());
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            // Content-Type is added for every URL, whatever its host.
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            // The session goes only to the app's own server, over the scheme of its base URL.
            Uri server = Uri.parse(AppConfig.getContext().getEnvUrl().trim());
            Uri target = Uri.parse(url);
            // String.valueOf turns a missing scheme or host on the base URL into "null", so it
            // matches no real image URL and no cookie is sent. An image on the same host but over
            // http while the base URL uses https differs in scheme and also gets no cookie.
            if (String.valueOf(server.getScheme()).equalsIgnoreCase(target.getScheme())
                    && String.valueOf(server.getHost()).equalsIgnoreCase(target.getHost())) {
                builder.addHeader("Cookie", stringBuilder.toString());
            }
            LazyHeaders headers = builder.build();
            return new GlideUrl(url, headers);
        }
        return null;
    }

    /**
     * 是否存在磁盘缓存
     *
     * @param url
     * @return
     */
    public static boolean isDiskCacheExist(String url) {
        // Same lookup as getCacheFile; a missing entry and an entry whose file is gone from disk
        // both give false.
        File file = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(GroupSpaceApplication.getCtx(), "glide"), 1048576L)
                .get(new ObjectKey(url));
        return file != null && file.exists();
    }


    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url 网络链接
     * @param imageView ImageView
     * @param defaultImageId
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultImageId) {
        // Shortest form: no thumbnail, NORMAL shape, and the fallback shown while loading.
        loadImage(context, url, imageView, defaultImageId, false, ImageTransform.NORMAL);
    }

    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url 网络链接
     * @param imageView ImageView
     * @param defaultImageId
     * @param imageTransform 图片形式
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultImageId, ImageTransform imageTransform) {
        loadImage(context, url, imageView, defaultImageId, false, imageTransform);
    }

    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url 网络链接
     * @param imageView ImageView
     * @param defaultImageId
     * @param animate 是否需要动画效果
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultImageId, boolean animate) {
        loadImage(context, url, imageView, defaultImageId, animate, ImageTransform.NORMAL);
    }

    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url 网络链接
     * @param imageView ImageView
     * @param defaultImageId
     * @param imageTransform 图片形式
     * @param animate 是否需要动画效果
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultImageId,
                                 boolean animate, ImageTransform imageTransform) {
        // Passes showDefaultImage as true, so the fallback is shown as soon as the load starts.
        loadImage(context, url, imageView, defaultImageId,  true, animate, imageTransform);
    }

    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url 网络链接
     * @param imageView ImageView
     * @param defaultImageId
     * @param showDefaultImage 是否设置默认图片
     * @param animate 是否需要动画效果
     */
    public static void loadImage(final Context context, final String url, final ImageView imageView, final int defaultImageId,
                                 boolean showDefaultImage, boolean animate, final ImageTransform imageTransform) {
        // setDefaultImage itself returns at once when context is null, so this fallback only shows
        // for a blank URL with a valid context.
        if (null == context || false == StringUtils.isNoBlank(url)) {
            if (null != imageView) {
                setDefaultImage(context, imageView, defaultImageId, imageTransform);
            }
            return;
        }
        RequestBuilder requestBuilder = getRequest(context, url);
        if (null == requestBuilder) {
            return;
        }

        // error(defaultImageId) is set, but into() gets a SimpleTarget rather than the view, so
        // the visible fallback comes from onLoadFailed below.
        RequestOptions requestOptions = new RequestOptions().centerCrop().error(defaultImageId);

        // 根据图片显示形式设置
        requestOptions = optionsTransform(context, requestOptions, imageTransform);

        if (animate) {
            // thumbnail(0.1F) also loads a copy at 10% of the full request's size, for example 80
            // pixels wide for an 800-pixel image, and the target gets it through onResourceReady
            // before the full bitmap.
            requestBuilder.thumbnail(0.1F);
        }

        requestBuilder.apply(requestOptions);
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // The fallback goes up at load start and is replaced when onResourceReady sets the
                // bitmap.
                if (showDefaultImage) {
                    loadDefaultImage(context, imageView, defaultImageId, imageTransform);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                loadDefaultImage(context, imageView, defaultImageId, imageTransform);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (null != context && null != imageView) {
                    Object object = imageView.getTag();
                    // A view without a String tag always gets the bitmap. A String tag names the
                    // URL the view currently expects; if a reused view has since been tagged with
                    // another URL, this late result is dropped so it does not overwrite the newer
                    // image.
                    if (null == object || false == (object instanceof String)) {
                        imageView.setImageBitmap(resource);
                        return;
                    }
                    String imgUrl = (String) object;
                    if (imgUrl.equals(url)) {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url 网络链接
     * @param imageView ImageView
     * @param defaultDrawable
     */
    public static void loadImage(Context context, String url, ImageView imageView, Drawable defaultDrawable) {
        loadImage(context, url, imageView, defaultDrawable, false, ImageTransform.NORMAL);
    }

    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url 网络链接
     * @param imageView ImageView
     * @param defaultDrawable
     * @param animate 是否需要动画效果
     * @param imageTransform 图片形式
     */
    public static void loadImage(Context context, String url, ImageView imageView, Drawable defaultDrawable, boolean animate,
                                 ImageTransform imageTransform) {
        // Unlike the resource-id worker, this one hands the view to Glide, which shows
        // defaultDrawable as placeholder and on error, applies the transform to the network image
        // only, and does no tag check.
        if (null == context || false == StringUtils.isNoBlank(url)) {
            if (null != imageView) {
                imageView.setImageDrawable(defaultDrawable);
            }
            return;
        }
        RequestBuilder requestBuilder = getRequest(context, url);
        if (null == requestBuilder) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(defaultDrawable);
        requestOptions.error(defaultDrawable);

        // 根据图片显示形式设置
        requestOptions = optionsTransform(context, requestOptions, imageTransform);
        if (animate) {
            requestBuilder.thumbnail(0.1F);
        }

        requestBuilder.apply(requestOptions);
        requestBuilder.into(imageView);
    }

    /**
     * 根据图片显示形式修饰原形
     *
     * @param context
     * @param requestOptions
     * @param imageTransform
     * @return
     */
    public static RequestOptions optionsTransform(Context context, RequestOptions requestOptions, ImageTransform imageTransform) {
        // The returned options carry the chosen transformation; NORMAL returns them unchanged, so
        // only centerCrop applies. RoundedCorners(20) rounds with a 20-pixel radius.
        switch (imageTransform) {
            case CIRCLE_CROP:
                requestOptions = requestOptions.transform(new CircleCrop());
                break;
            case ROUNDED_CORNERS:
                requestOptions = requestOptions.transform(new RoundedCorners(20));
                break;
            case GRAY:
                requestOptions = requestOptions.transform(new GlideGrayTransformation(context));
                break;
            case BLUR:
                requestOptions = requestOptions.transform(new GlideBlurTransformation(context));
                break;
            case NORMAL:
            default:
                break;
        }

        return requestOptions;
    }

    /**
     * 设置默认图片
     *
     * @param context 上下文
     * @param imageView ImageView
     * @param errorId 图片id
     * @param imageTransform 图片形式
     */
    public static void setDefaultImage(Context context, ImageView imageView, int errorId, ImageTransform imageTransform) {
        // Without a context nothing is set, leaving the view's current image in place.
        if (null == context) {
            return;
        }
        // The resource is decoded again on each call. GRAY and BLUR fall through to the plain
        // bitmap, so a fallback never gets those filters even though network images do.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), errorId);
        switch (imageTransform) {
            case CIRCLE_CROP:
                imageView.setImageBitmap(ImageUtils.getCircleBitmap(defaultBitmap));
                break;
            case ROUNDED_CORNERS:
                imageView.setImageBitmap(ImageUtils.getRoundBitmap(defaultBitmap));
                break;
            case GRAY:
            case BLUR:
            case NORMAL:
            default:
                imageView.setImageBitmap(defaultBitmap);
                break;
        }
    }

    /**
     * 将图片保存到本地
     *
     * @param url 图片链接
     */
    public static void savePicture(String url) {
        // Goes through the five-argument loadImage to the Target worker with the application
        // context and a null ImageView, so a blank URL just returns; otherwise the loaded bitmap
        // is written out by ImageUtils.saveBitmap2Local once ready.
        loadImage(GroupSpaceApplication.getCtx(), url, null, R.drawable.ic_default_img, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ImageUtils.saveBitmap2Local(resource, GroupSpaceApplication.getCtx());
            }
        });
    }

    /**
     * 加载图片
     *
     * @param context 上下文
     * @param url 网络链接
     * @param imageView ImageView
     * @param defaultImageId
     * @param bitmapTarget 图片回调监听器
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultImageId, SimpleTarget<Bitmap> bitmapTarget) {
        // The worker takes animate before defaultImageId, the reverse of this overload's order.
        loadImage(context, url, imageView, false, defaultImageId, bitmapTarget);
    }

    /**
     * 加载图片
     *
     * @param context 上下文
     * @param url 网络链接
     * @param imageView ImageView
     * @param animate 是否需要动画效果
     * @param defaultImageId
     * @param target 图片回调监听器
     */
    public static void loadImage(Context context, String url, ImageView imageView, boolean animate, int defaultImageId,
                                 Target target) {
        // Here the fallback is set with setImageResource, without circle or rounded shaping, and
        // the view is used only in this blank-URL case; otherwise results reach only target.
        if (null == context || false == StringUtils.isNoBlank(url)) {
            if (null != imageView) {
                imageView.setImageResource(defaultImageId);
            }
            return;
        }
        RequestBuilder requestBuilder = getRequest(context, url);
        if (null == requestBuilder) {
            return;
        }
        // placeholder and error sit in the options, but they reach the screen only if target
        // displays the drawables it is given.
        requestBuilder.apply(new RequestOptions().centerCrop().placeholder(defaultImageId).error(defaultImageId));
        if (animate) {
            requestBuilder.thumbnail(0.1F);
        }
        requestBuilder.into(target);
    }
}

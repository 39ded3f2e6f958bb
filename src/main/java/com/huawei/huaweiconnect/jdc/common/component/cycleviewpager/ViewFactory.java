/*
 * Builds a banner ImageView from a url. Addresses with a scheme starting with http load remotely
 * with a bundled asset as placeholder. Anything else is read as an asset path and decoded
 * directly.
 */
package com.huawei.huaweiconnect.jdc.common.component.cycleviewpager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.R;
import app.groupspace.image.ImageUtils;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * CycleViewPager广告栏view工厂
 */
public class ViewFactory {
    public static ImageView getImageView(Context context,String url) {
        ImageView imgView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);

        // A null url is treated as an empty asset path.
        if (url == null) {
            url = "";
        }

        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
            // 网络图片，加载时使用本地占位图
            String fileName = "banner/banner_cn.png";
            Drawable placeHolder = ImageUtils.loadImageFromAsserts(context, fileName);
            ImageLoader.loadImage(context, url, imgView, placeHolder);
        } else {
            // If the asset cannot be opened, the error is logged and the view is returned without
            // a bitmap set.
            try (InputStream is = context.getAssets().open(url)) {
                // 加载本地图片
                imgView.setImageBitmap(BitmapFactory.decodeStream(is));
            } catch (IOException e) {
                LogUtils.getIns(ViewFactory.class).e(" IOException imgView.setImageBitmap is error");
            }
        }
        return imgView;
    }
}

/*
 * Builds a banner ImageView from the view_banner layout and fills it from a web URL or an asset
 * path.
 */
package banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.R;

import app.groupspace.image.ImageUtils;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class BannerViews {
    public static ImageView getImageView(Context mContext,String imageUrl) {
        ImageView imgView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.view_banner, null);
        // Null becomes an empty string, so Uri.parse and the asset lookup both receive a string.
        if(imageUrl==null) imageUrl="";
        Uri uri=Uri.parse(imageUrl);
        // Any scheme starting with "http", including https, loads remotely with the bundled
        // banner_cn.png as placeholder. Everything else, including paths with no scheme, is opened
        // as an asset.
        if(uri.getScheme()!=null&&uri.getScheme().startsWith("http")){
            ImageLoader.loadImage(mContext, imageUrl, imgView, ImageUtils.loadImageFromAsserts(mContext,"banner/banner_cn.png"));
        }else{
            try (InputStream is = mContext.getAssets().open(imageUrl)) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                imgView.setImageBitmap(bitmap);
            }catch (IOException e){
                LogUtils.getIns(BannerViews.class).e(" IOException imgView.setImageBitmap is error");
            }
        }

        return imgView;
    }
}

/*
 * Puts a downloaded bitmap on a TextView as its right-hand compound drawable. setBag loads the
 * image from an http(s) URL through ImageLoader with a Glide target. Once the bitmap is ready,
 * comBitImage sizes it and attaches it with 3 px padding. A blank or non-http URL, or a null
 * context, clears the view's compound drawables instead.
 */
package app.ui.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.common.AppUtils;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

public class SpanImageHelper {
	
	public static void showBitImage(final Context context,final String imageUrl,final View view,final Bitmap imageBitmap) {
		comBitImage(context, imageUrl, view, imageBitmap);
	}
	
	/**
	 * The view must be a TextView, and for scaled images the context must be an Activity, because
	 * both are cast.
	 */
	public static void comBitImage(Context context,final String imageUrl,final View view,final Bitmap imageBitmap) {
		Drawable imageDrawable = new BitmapDrawable(imageBitmap);
		// URLs containing "m_H.png" keep the bitmap's own size; all others are scaled.
		if (imageUrl.contains("m_H.png")) {
			imageDrawable.setBounds(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
			((TextView) view).setCompoundDrawables(null, null, imageDrawable, null);
			((TextView) view).setCompoundDrawablePadding(3);
		} else {
			int width;
			int height;
			
			// 按屏幕高度相对 800 像素的比例缩放图片
			width = (int)(imageBitmap.getWidth() * (AppUtils.getHeightPixels((Activity)context)/800f));
			height = (int) (imageBitmap.getHeight() * (AppUtils.getHeightPixels((Activity)context)/800f));
			
			// Example: on a 1600 px tall screen the factor is 2, so a 40x20 bitmap gets 80x40
			// bounds; setCompoundDrawables needs these bounds to be set.
			imageDrawable.setBounds(0, 0, width, height);
			((TextView) view).setCompoundDrawables(null, null, imageDrawable, null);
			((TextView) view).setCompoundDrawablePadding(3);
		}
	}
	
	public static void setBag(final Context context,final View rllBagLeft,final String url0){
		if(StringUtils.isBlank(url0) || !url0.startsWith("http") || context == null){
			((TextView) rllBagLeft).setCompoundDrawables(null, null, null, null);
		}else{
			ImageLoader.getBitmap(rllBagLeft.getContext(), url0, new SimpleTarget<Bitmap>() {

				@Override
				public void onResourceReady(final Bitmap resource,
						final Transition<? super Bitmap> glideAnimation) {
					showBitImage(context, url0, rllBagLeft, resource);
				}
				
			});
		}
	}
}

/*
 * Shows a remotely loaded badge image at the right end of a TextView. setBag fetches the bitmap
 * through Glide and hands it to comBitImage, which sizes and attaches it; a blank or non-http URL,
 * or a null context, clears the compound drawables instead. The view must be a TextView on both
 * paths.
 */
package com.huawei.huaweiconnect.jdc.common.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

public class UserRightImageUtils {
	public static void setBag(final Context ctx, final View view, final String url) {
		if (!StringUtils.isBlank(url) && url.startsWith("http") && ctx != null) {
			GlideUtils.getBitmap(view.getContext(), url, new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(@Nullable Bitmap bitmap,
                                            @Nullable Transition<? super Bitmap> transition) {
					comBitImage(ctx, url, view, bitmap);
				}
			});
		} else {
			((TextView) view).setCompoundDrawables(null, null, null, null);
		}
	}

	private static void comBitImage(final Context ctx, final String url, final View view, Bitmap bitmap) {
		Drawable d = new BitmapDrawable(bitmap);
		// URLs containing "m_H.png" keep the bitmap's own size; others scale both sides by screen
		// height / 800, e.g. a 40x20 bitmap on a 1600 px tall screen becomes 80x40. ctx must be an
		// Activity for that cast.
		if (url.contains("m_H.png")) {
			d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			((TextView) view).setCompoundDrawables(null, null, d, null);
			((TextView) view).setCompoundDrawablePadding(3);
		} else {
			float wi = bitmap.getWidth();
			d.setBounds(0, 0, (int) (wi * (Commons.getHeightPixels((Activity) ctx) / 800f)), (int) (bitmap.getHeight() * (Commons
					.getHeightPixels((Activity) ctx) / 800f)));
			((TextView) view).setCompoundDrawables(null, null, d, null);
			((TextView) view).setCompoundDrawablePadding(3);
		}
	}
}

/*
 * Supplies drawables for images in HTML shown in a TextView. Each image gets an empty placeholder
 * at once, and the placeholder is filled when the asynchronous Glide-style load delivers a bitmap.
 * Each requested URL is also recorded in request order, and getSource returns that list.
 */
package app.groupspace.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HtmlImageGetter implements Html.ImageGetter {
    public Context context;
    public TextView textView;
    public List<String> source;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        this.source = new ArrayList();
    }

    @Override
    public Drawable getDrawable(String url) {
        final HtmlBitmapDrawable bitmapDrawable = new HtmlBitmapDrawable();
        // Duplicates are kept, so a URL that appears twice in the HTML is recorded twice.
        source.add(url);
        ImageLoader.loadImage(context, url, null, R.drawable.ic_default_img, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource != null) {
                    // Fills the placeholder that the text already holds and sizes it to the
                    // bitmap. Re-setting the same text makes the TextView lay out again with the
                    // new bounds; until then the placeholder has zero size. A null resource or a
                    // failed load leaves the placeholder empty.
                    bitmapDrawable.bitmap = resource;
                    bitmapDrawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                    textView.invalidate();
                    textView.setText(textView.getText());
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });

        return bitmapDrawable;
    }

    public List<String> getSource() {
        return source;
    }

    /**
     * Draws its own bitmap at the origin over whatever the base drawable draws, so it stays blank
     * until onResourceReady assigns bitmap.
     */
    public class HtmlBitmapDrawable extends BitmapDrawable {
        public Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}

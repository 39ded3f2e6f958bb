/*
 * Makes a text span clickable. An image span opens the image viewer showing only its own source,
 * and a URL span does nothing when clicked here. The span is drawn with a reset paint, so it looks
 * like plain text.
 */
package app.bbs.topic.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.huaweiconnect.jdc.common.component.viewimage.ImageViewPager;

public class AttachSpan extends ClickableSpan {

    public static enum SpanType {
        URL, IMAGE
    }

    /** Span类型 */
    public SpanType spanType;


    public String source;
    public int type = 0;
    public Context ctx;

    public AttachSpan(Context ctx, SpanType spanType, String source) {
        super();
        this.ctx = ctx;
        this.source = source;
        this.spanType = spanType;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skipping super and resetting the paint drops the link colour and underline that
        // ClickableSpan would otherwise apply.
        ds.reset();
    }

    @Override
    public void onClick(View widget) {
        if (spanType == SpanType.IMAGE) {
            Intent intent = new Intent(ctx, ImageViewPager.class);
            Bundle bundle = new Bundle();
            bundle.putInt("imageIndex", 0);
            // The viewer gets a one-element array with index 0, so it never pages beyond this
            // single image.
            bundle.putStringArray("imageAttchData", new String[] { source });
            intent.putExtras(bundle);
            ctx.startActivity(intent);
        }
    }
}

/*
 * Image span whose subclasses supply onClick, which SpanLinkMovementMethod calls when a touch is
 * released over the image.
 */
package app.bbs.topic.detail;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public abstract class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Drawable drawable) {
        super(drawable);
    }

    public abstract void onClick(View view);

}

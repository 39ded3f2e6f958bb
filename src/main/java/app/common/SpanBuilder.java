package app.common;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * Builds styled text piece by piece: the first piece comes from TextSpanUtils.getBuilder, each
 * append adds one more, and the set methods style the piece added last. create() returns the
 * whole text.
 */
public class SpanBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private int start;

    private int end;

    public SpanBuilder(CharSequence text) {
        append(text);
    }

    public SpanBuilder append(CharSequence text) {
        start = builder.length();
        builder.append(text == null ? "" : text);
        end = builder.length();
        return this;
    }

    /**
     * Shows the drawable, vertically centred, in place of the last piece; a null drawable leaves
     * the text.
     */
    public SpanBuilder setDrawable(Drawable drawable) {
        if (drawable != null && end > start) {
            builder.setSpan(new TextSpanUtils.VerticalImageSpan(drawable, 0), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanBuilder setClickSpan(ClickableSpan clickSpan) {
        builder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}

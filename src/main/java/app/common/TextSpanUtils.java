/*
 * Static text-span helpers: VerticalImageSpan draws an image inline, centred on the text line, and
 * getFontHeight measures a TextView's font. getBuilder passes text to a new SpanBuilder. The
 * public constructor throws, so only the static members are usable.
 */
package app.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

public final class TextSpanUtils {

    public TextSpanUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static SpanBuilder getBuilder(CharSequence text) {
        return new SpanBuilder(text);
    }

    /**
     * 垂直居中图文混排
     */
    public static class VerticalImageSpan extends ImageSpan {
        public int lineSpace;

        public VerticalImageSpan(Drawable drawable, int lineSpace) {
            super(drawable);
            this.lineSpace = lineSpace;
        }

        public VerticalImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {

            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // Sizes the line box to the drawable: ascent is -(h/2 + f/4) and descent is h/2 -
                // f/4, which together span h. Example: a 40 px drawable with a 32 px font gives
                // top 12 and bottom 28, so ascent -28 and descent 12.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The width is the drawable's right edge plus a 10 px gap, matching the x + 10 shift
            // in draw.
            return rect.right + 10;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();

            canvas.save();
            // Centres the drawable between the line's top and bottom, then lifts it by lineSpace.
            // Example: top 0, bottom 50 and drawable height 40 give 5. The resource constructor
            // leaves lineSpace at 0.
            int transY = (bottom - top - d.getBounds().bottom) / 2 + top - lineSpace;

            canvas.translate(x + 10, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }

    public static int getFontHeight(TextView view) {
        Paint paint = new Paint();
        paint.setTextSize(view.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Uses a new Paint carrying only the view's text size, so the view's typeface is not
        // applied. A height of 30.4 px rounds up to 31.
        return (int) Math.ceil(fm.bottom - fm.top);
    }
}

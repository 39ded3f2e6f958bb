/*
 * Draws a badge near the top right of the view: a red dot, a count, or "..." for counts above 99.
 * It can follow a text label (badgeType 1) and sit over a background bitmap cropped to a circle or
 * rounded corners. Attributes come from the BadgeView styleable; a view with a tag registers with
 * BadgeViewManager, and show and hide report to it by tag. Each onDraw runs drawBadge, which sizes
 * the badge from number and hands off to drawTextContent or drawContent. These share the paint,
 * bounds and viewWidth fields, so drawTextContent must set viewWidth before drawContent places the
 * badge.
 */
package com.huawei.badgeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.badgeview.base.BadgeActivity;

import com.huawei.huaweiconnect.jdc.R;
import app.badge.manager.BadgeViewManager;
import app.badge.storage.StringUtils;

public class BadgeView extends View {

    public Context context;
    public Bitmap backgroundBitmap;
    public Drawable backgroundDrawable;
    public Rect textBounds;
    public Rect numberBounds;
    public Paint paint;
    public String contentText;
    public int textColor;
    public int textSize;
    public String badgeTag;
    public String parentTag;
    public int badgeType = 0;
    public int backgroundType = 0;
    public Drawable badgeImage;
    public int number;
    /**
     * The defaults of 28 matter only to onMeasure before the first draw; drawBadge overwrites both
     * on every draw.
     */
    public int badgeWidth = 28;
    public int badgeHeight = 28;
    /**
     * Set by onMeasure when the width spec is exact, then overwritten by drawTextContent with the
     * drawn text's width, which becomes the x origin of the badge in text mode.
     */
    public int viewWidth;
    public int viewHeight;
    public int numberTextSize;
    public boolean isShow = false;
    /**
     * Defaults to this view; bindClickListener can point it at another view, whose listener is
     * then set during drawing.
     */
    public View anchorView;
    public boolean clickable = false;
    public OnClickListener clickListener;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs, defStyleAttr);
    }

    public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // The attribute set may be null when the view is built from code; each read then falls
        // back to its default, e.g. a 20sp text size.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BadgeView, defStyleAttr, 0);

        try {
            badgeType = a.getInt(R.styleable.BadgeView_badgeViewType, 0);
            contentText = a.getString(R.styleable.BadgeView_badgeViewTextContent);
            textSize = a.getDimensionPixelOffset(R.styleable.BadgeView_badgeViewTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
            textColor = a.getInt(R.styleable.BadgeView_badgeViewTextColor, ContextCompat.getColor(context, R.color.badgeview_text_color));
            badgeTag = a.getString(R.styleable.BadgeView_badgeViewTag);
            parentTag = a.getString(R.styleable.BadgeView_badgeViewParentTag);
            badgeImage = a.getDrawable(R.styleable.BadgeView_badgeViewImage);
            number = a.getInt(R.styleable.BadgeView_badgeViewNumber, 0);
            clickable = a.getBoolean(R.styleable.BadgeView_badgeViewClickable, false);
            backgroundDrawable = a.getDrawable(R.styleable.BadgeView_badgeViewBackgroundResId);
            backgroundType = a.getInt(R.styleable.BadgeView_badgeViewBackgroundType, 0);
        } finally {
            a.recycle();
        }

        paint = new Paint();
        textBounds = new Rect();
        anchorView = this;
        // Registration happens only here, so a tag set later with setmTag is not registered.
        if (StringUtils.isNotEmpty(badgeTag)) {
            BadgeViewManager.getInstance().register(this);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        // Sizes are recorded only when the parent gives an exact size; other modes keep the
        // earlier values.
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthsize;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightsize;
        } else if (badgeType == 1) {
            paint.setTextSize(textSize);
            paint.getTextBounds(contentText == null ? "" : contentText, 0, contentText == null ? 0 : contentText.length(), textBounds);
            // Height is the padded text plus one badge height; e.g. 20px text, no padding and the
            // default badgeHeight of 28 give 48.
            viewHeight = getPaddingTop() + textBounds.height() + getPaddingBottom();
            viewHeight = badgeHeight + viewHeight;
            // The width holds the text and the two badge widths that drawTextContent leaves after it.
            setMeasuredDimension(resolveSize(getPaddingLeft() + textBounds.width() + getPaddingRight() + badgeWidth * 2, widthMeasureSpec), viewHeight);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBadge(canvas);
    }


    public final void drawBadge(Canvas canvas) {
        // Badge size by count: 0 gives a 24x24 dot, 1 to 9 a 40x40 circle with 25px text, and 10
        // upward or any negative count a 50x40 badge whose text is 30px above 99, else 25px.
        if (number <= 0 || number >= 10) {
            if (number == 0) {
                badgeWidth = 24;
                badgeHeight = 24;
                numberBounds = new Rect(0, 0, badgeWidth, badgeHeight);
                // A default image is loaded only while badgeImage is null, so the image picked for
                // the first count is kept when the count changes; only setBadgeImage replaces it.
                if (badgeImage == null) {
                    badgeImage = ContextCompat.getDrawable(context, R.drawable.icon_number_bg_red_circle);
                }
            } else {
                badgeWidth = 50;
                badgeHeight = 40;
                numberTextSize = number > 99 ? 30 : 25;
                numberBounds = new Rect(0, 0, badgeWidth, badgeHeight);
                if (badgeImage == null) {
                    badgeImage = ContextCompat.getDrawable(context, number > 99 ? R.drawable.icon_number_bg_red : R.drawable.icon_number_bg_red_circle);
                }
            }
        } else {
            badgeWidth = 40;
            badgeHeight = 40;
            numberTextSize = 25;
            numberBounds = new Rect(0, 0, badgeWidth, badgeHeight);
            if (badgeImage == null) {
                badgeImage = ContextCompat.getDrawable(context, R.drawable.icon_number_bg_red_circle);
            }
        }

        if (badgeType == 1) {
            drawTextContent(canvas);
        } else {
            drawContent(canvas);
        }

        // The listener is reset on every draw; with clickable set, a click hides this badge
        // through the manager by tag and a listener from bindClickListener is not used.
        if (clickable) {
            anchorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BadgeViewManager.getInstance().hideBadge(badgeTag);
                }
            });
        } else if (anchorView != null && clickListener != null) {
            anchorView.setOnClickListener(clickListener);
        }

    }

    public final void drawBackground(Canvas canvas) {
        // Skipped only in text mode with neither a bitmap nor a drawable; otherwise a drawable is
        // turned into a bitmap of the view's size, preferring the exact measured size over
        // getWidth and getHeight.
        if (badgeType != 1 || backgroundBitmap != null || backgroundDrawable != null) {
            if (backgroundBitmap == null && backgroundDrawable != null) {
                backgroundBitmap = drawableToBitmap(backgroundDrawable, new Rect(0, 0, viewWidth > 0 ? viewWidth : getWidth(), viewHeight > 0 ? viewHeight : getHeight()));
            }

            if (backgroundType == 1) {
                // The shaped bitmap is stored back in backgroundBitmap, so each later draw shapes
                // the already shaped bitmap again.
                backgroundBitmap = circleCrop(backgroundBitmap);
            } else if (backgroundType == 2) {
                backgroundBitmap = roundCorners(backgroundBitmap, 10.0F);
            }

            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, paint);
            }

        }
    }

    public final void drawContent(Canvas canvas) {
        drawBackground(canvas);
        if (isShow) {
            // Counts 1 to 9 draw the digit, 0 draws the image alone, and any other count draws its
            // number or "..." above 99; e.g. 150 shows "..." and -3 shows "-3".
            if (number > 0 && number < 10) {
                drawTextBadge(canvas, String.valueOf(number), numberTextSize);
            } else if (number == 0) {
                paint.reset();
                Bitmap bitmap = drawableToBitmap(badgeImage, numberBounds);
                if (badgeType == 1) {
                    // In text mode the dot starts one dot width past the end of the text;
                    // otherwise its right edge lines up with viewWidth.
                    canvas.drawBitmap(bitmap, viewWidth + numberBounds.right, 0, paint);
                } else {
                    canvas.drawBitmap(bitmap, viewWidth - numberBounds.right, 0, paint);
                }
                paint.reset();
            } else {
                drawTextBadge(canvas, number > 99 ? "..." : String.valueOf(number), numberTextSize);
            }

        }
    }

    public final void drawTextContent(Canvas canvas) {
        // With no text nothing is drawn, not even the badge.
        if (!StringUtils.isEmpty(contentText)) {
            paint.setTextSize(textSize);
            paint.getTextBounds(contentText, 0, contentText.length(), textBounds);
            // Two badge widths are kept free to the right of the text; wider text is cut with an
            // ellipsis to fit the width less padding and those two badges.
            if (textBounds.width() > getRight() - getLeft() - badgeWidth * 2) {
                paint.setColor(textColor);
                TextPaint textPaint = new TextPaint(paint);
                CharSequence charSequence = TextUtils.ellipsize(contentText, textPaint, getRight() - getLeft() - getPaddingLeft() - getPaddingRight() - badgeWidth * 2,
                        TextUtils.TruncateAt.END);
                canvas.drawText(charSequence.toString(), getPaddingLeft(), viewHeight / 2 - getPaddingTop() + textBounds.height() / 2, paint);
                paint.reset();
                paint.setTextSize(textSize);
                paint.getTextBounds(charSequence.toString(), 0, charSequence.toString().length(), textBounds);
                // viewWidth becomes the drawn text width so drawContent places the badge right
                // after it.
                viewWidth = textBounds.width();
                drawContent(canvas);
            } else {
                paint.setColor(textColor);
                // E.g. viewHeight 48, badgeHeight 40 (count 5), text height 20 and no padding put
                // the baseline at 4 - 10 + 20 = 14.
                canvas.drawText(contentText, getPaddingLeft(), (viewHeight - badgeHeight) / 2 - textBounds.height() / 2 + textBounds.height() - getPaddingBottom(), paint);
                paint.reset();
                viewWidth = textBounds.width();
                drawContent(canvas);
            }

        }
    }


    public final void drawTextBadge(Canvas canvas, String text, int textSize) {
        Rect textRect = new Rect();
        paint.reset();
        Bitmap bitmap = drawableToBitmap(badgeImage, numberBounds);
        if (badgeType == 1) {
            // In text mode the badge starts half a badge width past the text; otherwise it is
            // right-aligned to the measured width.
            canvas.drawBitmap(bitmap, viewWidth + (numberBounds.width() / 2), 0, paint);
        } else {
            canvas.drawBitmap(bitmap, getMeasuredWidth() - numberBounds.right, 0, paint);
        }

        paint.reset();
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.getTextBounds(text, 0, text.length(), textRect);
        if (badgeType == 1) {
            // The text is centred in the badge: x adds half the spare width, and the baseline
            // (badgeHeight + text height) / 2 centres it vertically, e.g. 40 and 18 give 29.
            canvas.drawText(text, viewWidth + (numberBounds.width() / 2) + (badgeWidth - textRect.width()) / 2, (badgeHeight + textRect.height()) / 2, paint);
        } else {
            canvas.drawText(text, getMeasuredWidth() - badgeWidth + (badgeWidth - textRect.width()) / 2, (badgeHeight + textRect.height()) / 2, paint);
        }

    }

    /**
     * Draws an opaque rounded rectangle, then the bitmap with SRC_IN, so only its pixels inside
     * the rectangle remain, giving corners of radius roundPx.
     */
    public final void drawRoundedBitmap(Paint paint, Canvas canvas, Bitmap bitmap, float roundPx) {
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
    }

    public final Bitmap drawableToBitmap(Drawable drawable, Rect rect) {
        // The size comes from rect.right and rect.bottom, so the rect is taken to start at the
        // origin; an opaque drawable gets RGB_565, any other ARGB_8888 to keep transparency.
        Bitmap bitmap = Bitmap.createBitmap(rect.right, rect.bottom, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, rect.right, rect.bottom);
        drawable.draw(canvas);
        return bitmap;
    }

    public final Bitmap circleCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            // A bitmap larger than the view in either direction is first scaled to a square of the
            // view's shorter side; a smaller one keeps its shape, so a non-square one is cut to an
            // ellipse.
            if (bitmap.getWidth() > getWidth() || bitmap.getHeight() > getHeight()) {
                int width = getWidth() >= getHeight() ? getHeight() : getWidth();
                bitmap = scaleBitmap(bitmap, width, width);
            }

            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            canvas.drawARGB(0, 0, 0, 0);
            this.setupPaint(paint);
            canvas.drawOval(rectF, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        }
    }

    public final Bitmap roundCorners(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            return null;
        } else {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            drawRoundedBitmap(paint, canvas, bitmap, roundPx);
            return output;
        }
    }

    public final void setupPaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(0xff424242);
    }


    public final Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width;
        int height;
        // A null bitmap or a non-positive target returns the input unchanged; otherwise e.g.
        // 200x100 to 50x50 scales by 0.25 and 0.5.
        if (null != bitmap && newWidth > 0 && newHeight > 0) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) newWidth / (float) width, (float) newHeight / (float) height);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        return bitmap;
    }


    public void setBadgeImage(Drawable drawable) {
        badgeImage = drawable;
        invalidate();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        // A null bitmap is ignored; a new one replaces any drawable, so drawBackground uses it as
        // it is.
        if (bitmap != null) {
            backgroundDrawable = null;
            backgroundBitmap = bitmap;
            invalidate();
        }

    }

    public void setBackgroundResId(int resId) {
        // Clearing the bitmap makes drawBackground rebuild it from the new drawable at the next
        // draw.
        backgroundBitmap = null;
        backgroundDrawable = ContextCompat.getDrawable(context, resId);
        invalidate();
    }

    public void setContentText(String text) {
        contentText = text;
        invalidate();
    }

    public void setNumber(int count) {
        number = count;
        invalidate();
    }

    public int getNumber() {
        return number;
    }


    /**
     * Unlike show and hide, this only sets the flag: no manager call and no redraw.
     */
    public void setIsShow(boolean show) {
        isShow = show;
    }

    public void show() {
        // Acts only on a change of state, so repeated calls do not notify the manager again.
        if (!isShow) {
            isShow = true;
            if (context instanceof BadgeActivity) {
                ((BadgeActivity) context).parentTag = parentTag;
            }

            if (StringUtils.isNotEmpty(badgeTag)) {
                BadgeViewManager.getInstance().showBadge(badgeTag);
            }

            invalidate();
        }
    }

    public void hide() {
        if (isShow) {
            isShow = false;
            if (StringUtils.isNotEmpty(badgeTag)) {
                BadgeViewManager.getInstance().hideBadge(badgeTag);
            }

            invalidate();
        }
    }

    public void bindClickListener(View anchorView, OnClickListener clickListener) {
        // The listener is applied at the next draw and only while clickable is false.
        this.anchorView = anchorView;
        this.clickListener = clickListener;
        this.invalidate();
    }

    public boolean isShow() {
        return isShow;
    }

    public void setmTag(String tag) {
        this.badgeTag = tag;
    }

    public String getmTag() {
        return this.badgeTag;
    }

    public void setParentTag(String parentTag) {
        this.parentTag = parentTag;
    }

    public String getParentTag() {
        return this.parentTag;
    }
}

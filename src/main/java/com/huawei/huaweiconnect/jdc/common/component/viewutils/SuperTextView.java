/*
 * Draws text itself, splitting it into word units over at most maxLines lines, ending the last
 * line with an ellipsis on overflow and optionally adding a fixed suffix text and a bitmap scaled
 * to the text height after the last line. Setters store state and call refresh, which posts
 * refreshViewContent; that runs generateContent, calculateEllipsize and drawLine to rebuild
 * targetText, then invalidates. onDraw paints targetText, centring it vertically when fewer than
 * maxLines lines are used. width and height come from onMeasure and onLayout, and nothing is drawn
 * while either is zero.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.huaweiconnect.jdc.R;

import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;
import app.common.AppUtils;
import app.groupspace.image.ImageUtils;

import java.util.ArrayList;

public class SuperTextView extends View {
    /**
     * fromValue maps the integer read from the attributes: 2 gives END, every other value gives
     * NONE.
     */
    public enum DrawablePosition {
        NONE,
        END;

        public static DrawablePosition fromValue(int value) {
            switch (value) {
                case 2:
                    return END;
                default:
                    return NONE;
            }
        }
    }

    public static final String TAG = SuperTextView.class.getSimpleName();

    public Context mContext;
    // 从左向右取数据，从上向下依次放置
    public ArrayList<String> targetText = new ArrayList<String>(5);
    /**
     * Suffix text added whole after the last line, or on a line of its own when it does not fit
     * and a line is left; it is never cut with an ellipsis.
     */
    public String mFreezesText;
    public String mText;
    public float textSize = 12;
    public int textColor = Color.BLACK;
    public int maxLines = 1;
    public float lineSpace = 0;
    /**
     * Set by onMeasure, then by onLayout to the content size without padding; zero before the
     * first measure.
     */
    public float width, height;
    public int screenWidth = 480;

    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;

    public float ascent = 0.0f;
    public float descent = 0.0f;

    public Bitmap bitmap;
    public int drawableId = -1;
    public DrawablePosition drawablePosition = DrawablePosition.NONE;

    public TextPaint paint;

    /**
     * Characters here end a word unit in getWord; after a letter or CJK character one suffix mark
     * is taken into the same unit.
     */
    public static final String PREFIX_PUNCTUATION_EN = "@#$%^&*(-_=+{[\\|</";
    public static final String PREFIX_PUNCTUATION_ZH = "＠＃￥％＆×（－＝＋｛【＼｜《、";
    public static final String SUFFIX_PUNCTUATION_EN = "!)]};:>?.,";
    public static final String SUFFIX_PUNCTUATION_ZH = "！）】｝；：》？。，";
    public static final String ELLIPSIS = "...";

    /**
     * 刷新显示内容
     *
     * @param view 实例
     */
    public static void refreshView(SuperTextView view) {
        view.refreshViewContent();
    }

    /**
     * Padding is set before the padding fields are copied at the end, replacing any XML padding;
     * attributes are parsed before the paint is built so their size and colour reach it; ascent
     * and descent are read before initBitmap because the bitmap is scaled to the text height.
     */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int)getResources().getDimension(R.dimen.normall_2_dp);
        setPadding(padding, padding, padding, padding);
        mContext = context;
        textSize = DensityUtil.dp2px(context, 16);
        parseAttrs(attrs);
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        ascent = paint.ascent();
        descent = paint.descent();
        initBitmap(false);
        screenWidth = AppUtils.getWidthPixels(context);
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
    }

    /**
     * 计算显示内容
     */
    private void calculateEllipsize() {
        targetText.clear();
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        float freezesTextWidth = 0.0f;
        if (!TextUtils.isEmpty(mFreezesText)) {
            freezesTextWidth = paint.measureText(mFreezesText);
        }
        // Adding 0.5 before rounding pushes the width up: a measured 11.2 gives round(11.7) = 12,
        // and an exact 11.0 also gives 12.
        int ellipsisWidth = (int) Math.round(paint.measureText(ELLIPSIS) + 0.5);
        int bitmapWidth = 0;
        if (ImageUtils.isBitmapValid(bitmap)) {
            bitmapWidth = bitmap.getWidth();
        }
        // Example: width 200, one line, no bitmap or fixed text, ellipsis 12 gives 188, so a 150
        // px text takes the fast path and a 195 px one goes to drawLine.
        int maxWidth = (int) width * maxLines - bitmapWidth - (int) freezesTextWidth - ellipsisWidth;
        float words = paint.measureText(mText);
        if (maxLines == 1 && words <= maxWidth) {
            targetText.add(mText + mFreezesText);
            return;
        }
        drawLine(freezesTextWidth, bitmapWidth, ellipsisWidth);
        // 最后一行宽度不足以显示固定文字，直接移动到下一行
        if (freezesTextWidth > 0) {
            // drawLine adds at least one entry when maxLines is one or more, so the last index is
            // valid; if every line is used the fixed text is dropped.
            if (paint.measureText(targetText.get(targetText.size() - 1)) + freezesTextWidth > width) {
                if (targetText.size() < maxLines) {
                    targetText.add(mFreezesText);
                }
            } else {
                int index = targetText.size() - 1;
                targetText.set(index, targetText.get(targetText.size() - 1) + mFreezesText);
            }
        }
    }

    /**
     * Line i has its baseline at startY + i * (lineHeight + lineSpace) + abs(ascent); with startY
     * 2, lineHeight 20, lineSpace 4 and ascent -15 the first two baselines are 17 and 41.
     */
    private void drawBimap(Canvas canvas, int startY, float lineHeight) {
        for (int i = 0; i < targetText.size(); i++) {
            int startX = paddingLeft;
            int baseLine = (int)(startY + i * (lineHeight + lineSpace) + Math.abs(ascent));
            canvas.drawText(targetText.get(i), startX, baseLine, paint);
            // The bitmap is drawn once, after the last line's text with its bottom on that line's
            // baseline (at the start of the next line if it does not fit and one is left), and only
            // for END with a valid bitmap.
            if (i == targetText.size() - 1) {
                int length = (int)(paint.measureText(targetText.get(i)));
                if (drawablePosition == DrawablePosition.END && ImageUtils.isBitmapValid(bitmap)) {
                    int drawablePaddingLeft = startX + length;
                    int drawablePaddingTop = (int)(startY + i * (lineHeight + lineSpace) + Math.abs(ascent) - bitmap.getHeight());
                    if (width - drawablePaddingLeft < bitmap.getWidth() && i + 1 < maxLines) {
                        drawablePaddingLeft = paddingLeft;
                        drawablePaddingTop = drawablePaddingTop + (int)(lineHeight + lineSpace);
                    }
                    canvas.drawBitmap(bitmap, drawablePaddingLeft, drawablePaddingTop, paint);
                }
            }
        }
    }

    /**
     * 解析content为n行
     *
     * @param freezesTextWidth 固定文字显示的宽度
     * @param bitmapWidth      picture的宽度
     * @param ellipsisWidth    省略号的宽度
     */
    private void drawLine(float freezesTextWidth, int bitmapWidth, int ellipsisWidth) {
        char[] charCache = mText.toCharArray();
        int charIndex = 0;
        int charSize = charCache.length;
        StringBuffer strBuffer = new StringBuffer();
        boolean isTheEndText = false;
        for (int i = 1; i <= maxLines; i++) {
            boolean isLastLine = (i == maxLines);
            int totalLength = (int)width;
            strBuffer.delete(0, strBuffer.length());
            if (isLastLine) {
                totalLength = (int)(totalLength - (freezesTextWidth + bitmapWidth));
            }
            int lineCurrentLength = 0;
            while (true) {
                String word = getWord(charCache, charIndex);
                int perWordLength = (int)paint.measureText(word);
                int currentLength = lineCurrentLength + perWordLength;
                // 当前行已经超过了全部长度
                if (currentLength >= totalLength) {
                    // 只有最后一行才需要截取并携带省略号
                    if (isLastLine) {
                        // Example: totalLength 200, 170 used, ellipsis 12 leaves 18 px, so
                        // breakText keeps the leading characters that fit in 18 px before the
                        // ellipsis.
                        int remain = totalLength - lineCurrentLength - ellipsisWidth;
                        int count = paint.breakText(word, true, remain, null);
                        String lastWord = count > 0 ? word.substring(0, count) : "";
                        lastWord = lastWord + ELLIPSIS;
                        strBuffer.append(lastWord);
                        charIndex = charIndex + lastWord.length();
                    }
                    break;
                }
                boolean darwOutline = false;
                // A unit that fits but leaves no room for the ellipsis is cut the same way and
                // ends the line, unless it starts at the final character: with 200 total, 150
                // used, unit 40 and ellipsis 12, 190 fits but 202 does not, so it is cut to 38 px.
                if (isLastLine && charIndex < charSize - 1 && currentLength + ellipsisWidth > totalLength) {
                    int remain = totalLength - lineCurrentLength - ellipsisWidth;
                    int count = paint.breakText(word, true, remain, null);
                    String lastWord = count > 0 ? word.substring(0, count) : "";
                    word = lastWord + ELLIPSIS;
                    perWordLength = (int)paint.measureText(word);
                    darwOutline = true;
                }
                strBuffer.append(word);
                lineCurrentLength = lineCurrentLength + perWordLength;
                charIndex = charIndex + word.length();
                if (darwOutline) {
                    break;
                }
                isTheEndText = charIndex >= charSize;
                if (lineCurrentLength >= totalLength || isTheEndText) {
                    break;
                }
            }
            targetText.add(strBuffer.toString());
            if (isTheEndText) {
                return;
            }
        }
    }

    /**
     * 生成显示内容，此过程仅仅是对content内容的加工显示
     */
    private void generateContent() {
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        initBitmap(true);
        if (width <= 0) {
            width = screenWidth;
        }
        calculateEllipsize();
    }

    private Bitmap getCacheBitmap(int resourceId) {
        return BitmapFactory.decodeResource(mContext.getResources(), resourceId);
    }

    /**
     * 为确保读取的word为完整的单词，即通过单词判断规则读取单词
     *
     * @param chars content字符串转换的char数组
     * @param start 开始位置
     * @return 返回截取的单词
     */
    private String getWord(char[] chars, int start) {
        if (chars == null) {
            return "";
        }
        if (chars.length <= 0 || start < 0 || start >= chars.length) {
            return "";
        }
        StringBuffer strBuffer = new StringBuffer();
        for (int i = start; i < chars.length; ++i) {
            char c = chars[i];
            strBuffer.append(c);
            if (isChinese(c)) {
                i++;
                if (i < chars.length && isSuffixPunctuation(chars[i])) {
                    strBuffer.append(chars[i]);
                }
                break;
            }
            if (isLetter(c)) {
                if (i + 1 < chars.length) {
                    char peek = chars[i + 1];
                    if (isBlank(peek) || isChinese(peek)) {
                        break;
                    }
                    if (isSuffixPunctuation(peek)) {
                        strBuffer.append(chars[i + 1]);
                        break;
                    }
                }
            } else {
                if (isPrefixPunctuation(c) || isSuffixPunctuation(c) || isBlank(c)) {
                    break;
                }
            }
        }
        strBuffer.trimToSize();
        return strBuffer.toString();
    }

    /**
     * 判断是否为空格
     */
    private boolean isBlank(char c) {
        return c == ' ';
    }

    /**
     * 判断是否为字符
     */
    private boolean isLetter(char c) {
        // Printable ASCII except the space, so digits and ASCII punctuation join the run they
        // touch.
        return c <= '~' && c >= '!';
    }

    /**
     * 当传递的图片时，对图片的大小进行转化，图片大小转化为字体的高度比率
     */
    private void initBitmap(boolean isLoadBitmap) {
        // 如果已经初始化bitmap则不需要再次传递
        if (!isLoadBitmap && (drawablePosition == DrawablePosition.NONE || ImageUtils.isBitmapValid(bitmap))) {
            return;
        }
        bitmap = getCacheBitmap(drawableId);
        if (ImageUtils.isBitmapValid(bitmap)) {
            int textHeight = (int)(Math.abs(ascent) + descent);
            int size = (int)(textHeight * 0.8);
            int size1 = Math.max(1, (int) ((float) bitmap.getWidth() / bitmap.getHeight() * size));
            bitmap = Bitmap.createScaledBitmap(bitmap, size1, size, false);
        }
    }

    /**
     * 判断是否为中文字符
     */
    private boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return isChineseIdeograph(ub) || isChineseSymbol(ub);
    }

    /**
     * 中文汉字
     */
    private boolean isChineseIdeograph(Character.UnicodeBlock ub) {
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
    }

    /**
     * 中文扩展汉字及标点
     */
    private boolean isChineseSymbol(Character.UnicodeBlock ub) {
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    private boolean isPrefixPunctuation(char c) {
        return PREFIX_PUNCTUATION_EN.contains(String.valueOf(c)) || PREFIX_PUNCTUATION_ZH.contains(String.valueOf(c));
    }

    private boolean isSuffixPunctuation(char c) {
        return SUFFIX_PUNCTUATION_EN.contains(String.valueOf(c)) || SUFFIX_PUNCTUATION_ZH.contains(String.valueOf(c));
    }

    /**
     * Each index is read with the current field as default, so unset attributes keep 16dp, black,
     * no spacing, one line and no drawable; dimensions come back in pixels.
     */
    private void parseAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SuperTextView, 0, 0);
        textSize = ta.getDimension(6, textSize);
        textColor = ta.getColor(5, textColor);
        lineSpace = ta.getDimension(2, lineSpace);
        maxLines = ta.getInt(3, maxLines);
        int position = ta.getInt(1, 0);
        drawablePosition = DrawablePosition.fromValue(position);
        drawableId = ta.getResourceId(0, drawableId);
        ta.recycle();
    }

    /**
     * Each call posts one runnable, so several setters in a row queue several rebuilds, each run
     * on the UI thread after the current pass.
     */
    private void refresh() {
        this.post(new Runnable() {
            @Override
            public void run() {
                SuperTextView.refreshView(SuperTextView.this);
            }
        });
    }

    private void refreshViewContent() {
        generateContent();
        invalidate();
    }

    public int getMaxLines() {
        return maxLines;
    }

    public Paint getPaint() {
        return paint;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Lines are centred by moving startY down by half the unused height: maxLines 3, one line,
        // lineHeight 20, lineSpace 4 gives (2 * 24 - 4) / 2 = 22 px.
        float lineHeight = Math.abs(ascent) + descent;
        if (width <= 0 || height <= 0) {
            return;
        }
        super.onDraw(canvas);
        canvas.save();
        synchronized (targetText) {
            if (targetText.isEmpty()) {
                canvas.restore();
                return;
            }
            int startY = paddingTop;
            int bitmapWidth = (int)paint.measureText(targetText.get(targetText.size() - 1));
            if (targetText.size() < maxLines) {
                int verticalPadding = maxLines - targetText.size();
                if (drawablePosition == DrawablePosition.NONE) {
                    startY = (int)(startY + (verticalPadding * (lineHeight + lineSpace) - lineSpace) / 2);
                } else if (!ImageUtils.isBitmapValid(bitmap) || bitmapWidth + bitmap.getWidth() >= width) {
                    verticalPadding = verticalPadding - 1;
                    if (verticalPadding > 0) {
                        startY = (int)(startY + (verticalPadding * (lineHeight + lineSpace) - lineSpace) / 2);
                    }
                } else {
                    startY = (int)(startY + (verticalPadding * (lineHeight + lineSpace) - lineSpace) / 2);
                }
            }
            drawBimap(canvas, startY, lineHeight);
        }
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            if (contentWidth > 0) {
                int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                height = contentHeight;
                if (width != contentWidth) {
                    width = contentWidth;
                }
                refresh();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (height <= 0) {
            float lineHeight = Math.abs(ascent) + descent;
            height = (int)(maxLines * (lineHeight + lineSpace) - lineSpace + paddingBottom + paddingTop);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        refresh();
    }

    /**
     * Values below 1 become 1; a rebuild and redraw follow, but no new measure is requested.
     */
    public void setMaxLines(int maxLines) {
        if (maxLines < 1) {
            maxLines = 1;
        }
        this.maxLines = maxLines;
        refresh();
    }

    public void setText(String text) {
        setTextWithDrawable(text, -1, DrawablePosition.NONE);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(this.textColor);
        invalidate();
    }

    /**
     * The field keeps the argument while the paint gets it cast to int and passed through dp2px;
     * ascent and descent are re-read so line height and bitmap scale follow.
     */
    public void setTextSize(float pixelSize) {
        this.textSize = pixelSize;
        paint.setTextSize(DensityUtil.dp2px(mContext, (int)this.textSize));
        ascent = paint.ascent();
        descent = paint.descent();
        refresh();
    }

    public void setTextWithDrawable(String text, int drawableId, DrawablePosition drawablePosition) {
        setTextWithDrawable(text, drawableId, "", drawablePosition);
    }

    /**
     * Stores all four values and posts one rebuild, where initBitmap(true) decodes the drawable
     * again.
     */
    public void setTextWithDrawable(String text, int drawableId, String freezesText, DrawablePosition drawablePosition) {
        this.mText = text;
        this.mFreezesText = freezesText;
        this.drawablePosition = drawablePosition;
        this.drawableId = drawableId;
        refresh();
    }
}

/*
 * Provides the bitmap helpers of the watermark feature: decoding an image file at a reduced sample
 * size, drawing watermark text into a bitmap, scaling a bitmap against a background width,
 * encoding bitmaps to bytes, and writing a PNG to a resolved file path. Save results and errors
 * reach a WatermarkCallback by being posted to a caller's Handler, so the callbacks run on that
 * handler's thread, not the caller's. processFileName builds on processFilePath for its directory,
 * and textAsBitmap sizes its bitmap from getLongestSubtextBound. Logging goes through LogUtils and
 * PhX.log().
 */
package com.huawei.cbg.phoenix.security.watermark.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.security.watermark.WatermarkCallback;
import com.huawei.cbg.phoenix.security.watermark.bean.Result;
import com.huawei.cbg.phoenix.security.watermark.bean.WatermarkText;
import com.huawei.cbg.phoenix.util.PxResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

public class BitmapUtils {
    /**
     * Quality passed to compress in bitmapToByteArray; PNG is lossless, so the value does not
     * change its output.
     */
    public static final int BITMAP_COMPRESS_MAX = 100;
    public static final int SIZE_BOUNDARY = 2048;//水印最大尺寸
    /**
     * Upper bound of the alpha range that textAsBitmap accepts from the watermark text.
     */
    public static final int MAX_ALPHA = 255;
    public static final int WATER_TEXT_EXTRA_WIDTH = 20; //用于处理绘制文字剪切的问题
    public static final int WATER_TEXT_EXTRA_HEIGHT = 3; //用于处理绘制文字剪切的问题
    /**
     * Extra line spacing in pixels handed to StaticLayout in textAsBitmap; the bitmap height there
     * is computed separately and does not include it.
     */
    public static final float SPACING_ADD = 2.0f;
    /**
     * These two match the type codes of bmpToByteArray, where 1 is PNG and any unknown code also
     * gives JPEG.
     */
    public static final int TYPE_JPEG= 2;
    public static final int TYPE_WEBP= 3;
    /**
     * Stroke width only shows when the text style includes stroking.
     */
    public static final int WATER_TEXT_STROKE_WIDTH = 5;
    public static final String TAG = "BitmapUtils";
    /**
     * Every member is static, and calling this constructor always throws.
     */
    public BitmapUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Returns null if the file cannot be opened or read, or if the second decode fails.
     */
    public static Bitmap decodeFile(String file) {
        FileInputStream in = null;
        Bitmap bitmap = null;
        try {
            in = new FileInputStream(file);

            //Decode image size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With only bounds requested, this first decode reads the size into options and
            // returns no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // The first stream has been read past the header, so it is closed here and a new one
            // is opened for the real decode.
            closeSilently(in);

            //Find the power-of-two sample size for which the longer side, divided by scale, fits within SIZE_BOUNDARY.
            int maxValue = Math.max(options.outHeight, options.outWidth);
            int scale = 1;
            // Double the sample size until the longer side, divided by scale and rounded up, fits
            // within SIZE_BOUNDARY. Example: 5000 gives 5000 > 2048 at scale 1, then 2500 > 2048
            // at scale 2, then 1250 at scale 4, so scale is 4. An unreadable file reports -1 sizes
            // and keeps scale at 1.
            while ((maxValue - 1) / scale >= SIZE_BOUNDARY) {
                scale *= 2;
            }

            // A new Options object is used so that inJustDecodeBounds is false and pixels are
            // decoded at the chosen sample size.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = scale;
            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, option);

        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            closeSilently(in);
        }

        return bitmap;
    }

    /**
     * Close {@link Closeable} object silently.
     *
     * @param c Object to close.
     */
    public static void closeSilently(Closeable c) {
        // A null argument is ignored, and an IOException from close is logged instead of thrown.
        if (c != null) {
            try {
                c.close();
            } catch (IOException t) {
                LogUtils.e(t);
            }
        }
    }

    /**
     * Encodes the whole bitmap as PNG into memory; the bitmap is not recycled.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, BITMAP_COMPRESS_MAX, out);
        return out.toByteArray();
    }

    /**
     * compress the bitmap
     * @param bitmap bitmap to compress
     * @param needRecycle whether to recycle the bitmap after compressing
     * @param type 1 png, 2 jpeg, 3 webp, otherwise jpeg
     * @param quality compress quality
     * @return compressed bytes
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle, int type, int quality) {
        Log.e("HwShareDemo", " bmpToByteArray  origin size :"+bitmap.getByteCount()+" origin :"+bitmap.getRowBytes());
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Any type other than 1, 2 or 3 falls through to JPEG, so 2 and unknown codes give the
        // same output.
        if(type ==1){
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, output);
        }else if (type ==2){
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }else if (type ==3){
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, output);
        }else{
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        // After recycling, the caller must not draw or compress this bitmap again; the compressed
        // bytes are already in output.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            PhX.log().e("bmpToByteArray", e.getMessage());
        }
        Log.e("HwShareDemo", "bmpToByteArray compress size :"+result.length + " type is :"+type+" quailty:"+quality);


        return result;
    }

    /**
     * get the content rect.
     *
     * @param paint Paint object.
     * @param text  Text to get
     *
     * @return Rect.
     */
    public static Rect getLongestSubtextBound(TextPaint paint, String text) {
        // The text must not be null, since split is called on it directly.
        Rect r = new Rect();
        String longestLine = "";
        String tText = text;
        try {
            int w = 0;
            // The line separator is used as a regex; on Android it is a plain newline, so each
            // line of the text is measured separately.
            for (String subText : tText.split(System.lineSeparator())) {
                paint.getTextBounds(subText, 0, subText.length(), r);
                // Only a strictly wider line replaces the current pick, so of equally wide lines
                // the first is kept. Example: "ab\nabcd" keeps "abcd".
                if (w < r.width()) {
                    w = r.width();
                    longestLine = subText;
                }
            }
        } catch (PatternSyntaxException e) {
            PhX.log().e("BitmapUtils", "", e);
        }
        // If no line measured wider than zero, for example empty text or only blank lines, the
        // whole text is measured instead.
        if (longestLine == null || longestLine.isEmpty()) {
            longestLine = tText;
        }
        // Measuring again is needed because r still holds the bounds of the last line in the loop,
        // not of the widest one.
        paint.getTextBounds(longestLine, 0, longestLine.length(), r);

        return r;
    }

    /**
     * Does nothing when callback is null; otherwise onFailure runs later on the handler's thread,
     * not inside this call.
     */
    public static void onFailureCallback(final Handler handler, final WatermarkCallback callback, final int errorCode, final String message) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errorCode, message);
                }
            });
        }
    }

    public static void saveAsPng(final Handler handler, final Bitmap bitmap, String filePath, final WatermarkCallback callback) {
        FileOutputStream out = null;

        // The storage check comes first, so nothing is written when external storage is not
        // mounted; 30001 with this message matches the SD card constants in WatermarkConstant.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String errorMsg = "SD card is not available/writable right now.";
            LogUtils.e(errorMsg);
            onFailureCallback(handler, callback, 30001, errorMsg);
            return;
        }

        try {
            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The stream is flushed before success is posted; the Result holds the same bitmap
            // object that was written, not a copy.
            out.flush();
            if (null != callback) {
                final Result result = new Result();
                result.setBitmap(bitmap);
                result.setSavePath(filePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        } catch (IOException e) {
            LogUtils.e(e);
            onFailureCallback(handler, callback, 30001, String.valueOf(e));
        } finally {
            closeSilently(out);
        }
    }

    public static Bitmap textAsBitmap(Context context, WatermarkText wText) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(wText.getTextColor());
        textPaint.setStyle(wText.getTextStyle());
        // Alpha outside 0 to 255 is ignored, leaving the alpha that comes with the text color.
        if (wText.getTextAlpha() >= 0 && wText.getTextAlpha() <= MAX_ALPHA) {
            textPaint.setAlpha(wText.getTextAlpha());
        }
        // The size is given in sp and converted to pixels for the current display, then truncated
        // to a whole number.
        textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wText.getTextSize(), context.getResources().getDisplayMetrics()));

        // A shadow is set only when the blur radius or either offset is not zero; the shadow color
        // alone is not enough.
        if (!(wText.getTextShadowBlurRadius() == 0 && wText.getTextShadowXOffset() == 0 && wText.getTextShadowYOffset() == 0)) {
            textPaint.setShadowLayer(wText.getTextShadowBlurRadius(), wText.getTextShadowXOffset(), wText.getTextShadowYOffset(), wText.getTextShadowColor());
        }
        // A font resource id of 0 keeps the default typeface.
        if (wText.getTextFont() != 0) {
            textPaint.setTypeface(ResourcesCompat.getFont(context, wText.getTextFont()));
        }
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStrokeWidth(WATER_TEXT_STROKE_WIDTH);
        String text = wText.getText();

        if (!TextUtils.isEmpty(wText.getLocationAddress())) {
            text = text + "  " + wText.getLocationAddress();
        }

        Rect r = BitmapUtils.getLongestSubtextBound(textPaint, text);
        // The extra 20 pixels keep glyph edges from being cut; the width is then capped at the
        // display width so StaticLayout wraps longer lines.
        int width = (r.width() + WATER_TEXT_EXTRA_WIDTH);

        int surfaceWidth = (int) PxResourceUtil.getDisplayWidth(context);
        if (width > surfaceWidth) {
            width = surfaceWidth;
        }

        StaticLayout layout = new StaticLayout(text, 0, text.length(),
                textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, SPACING_ADD, false);

        final int lineCount = layout.getLineCount();
        //Calculate line height.
        final float fTextHeight = (int) (1.0f - textPaint.ascent());
        final int h = (int) (fTextHeight + textPaint.descent() + WATER_TEXT_EXTRA_HEIGHT);
        final int height = h * lineCount;

        // A 1x1 bitmap stands in when width or height is not positive, since createBitmap needs
        // both above zero.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The background color is filled first so the text is drawn over it.
        canvas.drawColor(wText.getBackgroundColor());
        layout.draw(canvas);
        return bitmap;
    }

    public static String processFileName(String filePath, String fileName) {
        // The names below are appended directly, so a caller-given directory must end with a
        // separator; the default one does.
        filePath = processFilePath(filePath);
        File dirFile = new File(filePath);
        // If the directory is missing and cannot be created, the directory path is returned
        // without any file name.
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            return filePath;
        }
        if (TextUtils.isEmpty(fileName)) {
            // An empty name becomes a 17-digit timestamp from the current time plus ".png".
            SimpleDateFormat sdf = new SimpleDateFormat(WatermarkConstant.KEY_FILE_NAME_FORM, Locale.ENGLISH);
            String format = sdf.format(Calendar.getInstance().getTime());
            format += ".png";
            filePath += format;
        } else if (fileName.contains(".")) {
            filePath += fileName;
        } else {
            filePath += fileName;
            filePath += ".png";
        }

        return filePath;
    }

    public static String processFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            // Null or empty input is replaced by a fixed folder under the external storage root,
            // ending with a separator.
            filePath = Environment.getExternalStorageDirectory() + File.separator + "HuaweiSystem" + File.separator + "ITFramework" + File.separator;
        }
        return filePath;
    }

    /**
     * Resize bitmap.
     *
     * @param bitmap             Bitmap which need to resize.
     * @param radio              Ratio of the resized width to the background width.
     * @param background         Bitmap whose width the ratio refers to.
     *
     * @return Resized bitmap.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, float radio, Bitmap background) {
        int sWidth = bitmap.getWidth();
        int sHeight = bitmap.getHeight();
        // One factor is used for both axes, so the aspect ratio is kept. Example: background width
        // 1000, ratio 0.2 and source width 400 give 0.5, so a 400x100 bitmap becomes 200x50.
        float scaleXY = (background.getWidth() * radio) / sWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleXY, scaleXY);
        // Filtering is on for smoother scaling; the result is a new bitmap and the input is not
        // recycled.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, sWidth, sHeight, matrix, true);
        return bitmap;
    }
}

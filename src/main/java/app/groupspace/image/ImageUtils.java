/*
 * Static helpers for decoding, sizing, reshaping and saving bitmaps. To save, saveBitmap2Local
 * builds a handler that holds the caller's context, and submit then writes a PNG on the shared
 * single-thread executor. submit posts begin, success or failure messages to that handler.
 * handlerMsg turns each message into progress-dialog changes, a user message and the save
 * callback. The decode helpers first read only the image bounds, then pick a sample size from
 * either the screen size or a requested size, and then decode the pixels.
 */
package app.groupspace.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import app.common.AppUtils;
import app.common.GroupSpaceConstants;
import app.download.DownloadImageListener;
import app.image.callback.WeakHandler;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUtils {
    public static final int MSG_SAVE_BEGIN = 1;
    public static final int MSG_SAVE_SUCCEED = 2;
    public static final int MSG_SAVE_FAIL = 3;
    /**
     * A single worker thread, so saves run one at a time in submission order.
     */
    public static ExecutorService executorService = Executors.newSingleThreadExecutor();
    public static LogUtils logUtil = LogUtils.getIns(ImageUtils.class);
    public static boolean isUnitTest = false;

    public static final String SAVE_DIR = GroupSpaceConstants.SD_PIC_DIR;

    /**
     * Receives the canonical path of the saved PNG; it is called only on the success message.
     */
    public interface SaveCallback {
        void imageSaveCallback(String path);
    }

    /**
     * These overloads always show the dialog and messages; the two-argument form also passes no
     * callback.
     */
    public static void saveBitmap2Local(Bitmap bitmap, Context context, SaveCallback callback) {
        saveBitmap2Local(bitmap, context, callback, true);
    }

    public static void saveBitmap2Local(Bitmap bitmap, Context context) {
        saveBitmap2Local(bitmap, context, null, true);
    }

    /**
     * Returns at once, with no message or callback, when bitmap is null. Otherwise the write runs
     * on the executor and the results come back as messages to this handler. The handler reads the
     * context through a weak reference, so it may be null by the time a message arrives;
     * handlerMsg checks for that.
     */
    @SuppressWarnings("deprecation")
    public static void saveBitmap2Local(final Bitmap bitmap, final Context context, final SaveCallback callback, final boolean showDialog) {
        if (bitmap == null) {
            return;
        }
        final android.os.Handler handler = new WeakHandler(new WeakReference<Context>(context)) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handlerMsg(this.context.get(), callback, showDialog, msg);
            }
        };

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                submit(context, handler, bitmap);
            }
        });
    }

    public static void setIsUnitTest(boolean isUnitTest) {
        ImageUtils.isUnitTest = isUnitTest;
    }

    /**
     * Byte count of the pixel data. Before API 12 it is row bytes times height; for example, a
     * 100x50 ARGB_8888 bitmap gives 400 * 50 = 20000.
     */
    public static long getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Draws the circle first, then SRC_IN keeps only the bitmap pixels that land on it. The
     * circle's diameter is the shorter side, and the whole source is drawn into that square at the
     * top-left. For example, a 200x100 input gives a 100-pixel circle inside a 200x100 output.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int roundPx = (width > height) ? height : width;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, roundPx, roundPx);
        canvas.drawRoundRect(rectF, roundPx / 2, roundPx / 2, paint);
        // Must be set after the mask and before the bitmap; otherwise the bitmap would be drawn
        // unmasked over the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }

    public static Drawable getDefaultDrable(Context context, String tag) {
        int resId = getDefaultImgSrcId(tag);
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Unknown tags fall back to the same placeholder as logo. tag must not be null, because equals
     * is called on it.
     */
    public static int getDefaultImgSrcId(String tag) {
        int id;
        if (tag.equals("logo")) {
            id = R.drawable.ic_default_img;
        } else if (tag.equals("blur") || tag.equals("photo") || tag.equals("image_circular")) {
            id = R.drawable.default_user_2;
        } else if (tag.equals("task")) {
            id = R.drawable.tasks_defaul;
        } else {
            id = R.drawable.ic_default_img;
        }
        return id;
    }

    /**
     * Rounds the corners with a 5-pixel radius using the same mask-then-SRC_IN steps, keeping the
     * source size. Returns null for a null input.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        if (roundBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(roundBitmap);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = 5;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);

        rectF.bottom = rectF.bottom - 1;
        rectF.right = rectF.right - 1;
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        return roundBitmap;
    }

    /**
     * Same computation as getBitmapSize, but returned as an int.
     */
    @SuppressLint("NewApi")
    public static int getSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Returns null if the asset cannot be opened or decoded. The inner finally closes the stream
     * even when decoding throws.
     */
    @SuppressWarnings({"deprecation", "resource"})
    public static Drawable loadImageFromAsserts(Context context, String fileName) {
        InputStream is;
        Drawable d = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            try {
                d = Drawable.createFromStream(is, null);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            logUtil.e(e.getMessage());
        }
        return d;
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * Renders the drawable at its intrinsic size. Translucent or transparent drawables get
     * ARGB_8888 so alpha survives; opaque ones use the smaller RGB_565. createBitmap needs a
     * positive intrinsic width and height. setBounds changes the passed drawable, and the new
     * bounds stay after the call.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The listener is told only when decoding returns a bitmap; a null result notifies nothing.
     */
    public static Bitmap getBitmap(String path, DownloadImageListener listener) {
        Bitmap bitmap = getBitmap(path);
        if (bitmap != null) {
            listener.finshDownloadImage(true);
        }
        return bitmap;
    }

    /**
     * Removes every "./" and then every "../" from the path before resolving it. Returns null for
     * a blank path, a missing file, an IOException, or an out-of-memory error while decoding.
     */
    public static Bitmap getBitmap(final String path) {
        if (StringUtils.isBlank(path)) {
            return null;
        }

        Bitmap bit = null;
        try {
            String fileStr = path;
            if (path.contains("./")) {
                fileStr = path.replace("./", "");
            }
            if (fileStr.contains("../")) {
                fileStr = fileStr.replace("../", "");
            }
            File file = new File(new File(fileStr).getCanonicalPath());
            if (file.exists()) {
                Options options = new Options();
                // Leaves options set up for a real decode at screen-scaled size, with
                // inJustDecodeBounds already switched back to false.
                setOptions(file, options);
                try {
                    bit = BitmapFactory.decodeFile(file.getCanonicalPath(), options);
                } catch (OutOfMemoryError e) {
                    logUtil.e(" ImageUtils getBitmap OutOfMemoryError : ");
                }
            }
        } catch (IOException e) {
            logUtil.e("public static Bitmap getBitmap: IOException ");
        }
        return bit;
    }

    /**
     * Reads only the bounds first, then measures how many screens tall and wide the image is.
     * Sampling starts only above 1.3 screens, and the sample size is ceil of the larger ratio
     * minus one. For example, a 3000-pixel-tall image on a 1000-pixel screen gives ratio 3.0, then
     * ceil 3, minus 1, so inSampleSize is 2. A ratio of 1.5 gives 2 - 1 = 1, which means no
     * reduction. Pixels decode as RGB_565 without alpha.
     */
    public static void setOptions(File file, Options options) throws IOException {
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getCanonicalPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        float widthScreen = GroupSpaceApplication.getCtx().getResources().getDisplayMetrics().widthPixels;
        float heightScreen = GroupSpaceApplication.getCtx().getResources().getDisplayMetrics().heightPixels;
        float heightRatio = Math.abs(height / heightScreen);
        float widthRatio = Math.abs(width / widthScreen);
        if (heightRatio > 1.3 || widthRatio > 1.3) {
            options.inSampleSize = (int) (Math.ceil(heightRatio > widthRatio ? heightRatio : widthRatio) - 1);
        }
        options.inPreferredConfig = Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inDither = false;
    }

    /**
     * Decodes a resource sampled so that it fits within width by height. The sample size is the
     * larger of the two ratios, rounded up. For example, a 1200x800 resource with a 400x400 target
     * gives ratios 3.0 and 2.0, so inSampleSize is 3. Returns null for resId 0 or when the decode
     * runs out of memory.
     */
    @SuppressWarnings("deprecation")
    public static Bitmap getBitmap(int resId, int width, int height) {
        if (resId == 0) {
            return null;
        }
        Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(GroupSpaceApplication.getCtx().getResources(), resId, options);
        int bWidth = options.outWidth;
        int bheight = options.outHeight;
        float barevel = Math.abs(bheight / (float) height);
        float bWatioble = Math.abs(bWidth / (float) width);
        if (barevel > 1 || bWatioble > 1) {
            options.inSampleSize = (int) Math.ceil(bWatioble > barevel ? bWatioble : barevel);
        }
        // Bounds mode must be switched off again, or the second decode would fill options but
        // return no bitmap.
        options.inJustDecodeBounds = false;
        options.inDither = false;
        Bitmap bitMap = null;
        try {
            bitMap = BitmapFactory.decodeResource(GroupSpaceApplication.getCtx().getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            logUtil.e("OutOfMemoryError : ");
        }
        return bitMap;
    }

    /**
     * Returns a grayscale copy drawn through a zero-saturation color matrix. The input is
     * recycled, so callers must not use bmp afterwards.
     */
    public static Bitmap transformBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBmp);
        Paint paint = new Paint();

        ColorMatrix matrix = new ColorMatrix();

        matrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bmp, 0, 0, paint);
        bmp.recycle();
        return newBmp;
    }

    /**
     * Handles each message posted by submit. The dialog is shown or hidden only when showDialog is
     * set and the context is an EditableActivity. The user messages need only showDialog and a
     * non-null context. The callback gets the path on success whatever showDialog is. Any other
     * what value is ignored.
     */
    public static void handlerMsg(Context con, SaveCallback callback, boolean showDialog, Message msg) {
        String path;
        switch (msg.what) {
            case MSG_SAVE_BEGIN:
                if (showDialog && con instanceof EditableActivity) {
                    ((EditableActivity) con).showProgressDialog();
                }
                break;
            case MSG_SAVE_SUCCEED:
                if (showDialog && con instanceof EditableActivity) {
                    ((EditableActivity) con).cancelProgressDialog();
                }
                path = (String) msg.obj;
                if (showDialog && con != null) {
                    AppUtils.showMsg(String.format(con.getResources().getString(R.string.groupspace_common_file_saved), path));
                }
                if (callback != null) {
                    callback.imageSaveCallback(path);
                }
                break;
            case MSG_SAVE_FAIL:
                if (showDialog && con instanceof EditableActivity) {
                    ((EditableActivity) con).cancelProgressDialog();
                }
                if (showDialog && con != null) {
                    AppUtils.showMsg(con, con.getResources().getString(R.string.groupspace_common_file_save_error));
                }
                break;
        }
    }

    /**
     * Runs on the executor thread. It posts BEGIN, writes the bitmap as a PNG named from the
     * current time in milliseconds into SAVE_DIR, and has FileUtils scan the new file. It then
     * posts SUCCEED with the canonical path. Any exception, including one from the scan, posts
     * FAIL instead, and no path is sent.
     */
    public static void submit(Context con, Handler handler, Bitmap bitmap) {
        Message msg;
        BufferedOutputStream outputStream = null;
        try {
            msg = handler.obtainMessage();
            msg.what = MSG_SAVE_BEGIN;
            msg.sendToTarget();
            final File picFile = new File(FileUtils.mkDir(SAVE_DIR), "down_" + System.currentTimeMillis() + ".png");
            outputStream = new BufferedOutputStream(new FileOutputStream(picFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // Closing here makes sure the file is fully written before the scan; the finally block
            // also closes the stream so it is released when an earlier step throws.
            outputStream.close();
            FileUtils.scanPhotos(picFile, con);
            msg = handler.obtainMessage();
            msg.what = MSG_SAVE_SUCCEED;
            // The path travels in msg.obj, and handlerMsg casts it back to a String.
            msg.obj = picFile.getCanonicalPath();
            msg.sendToTarget();
        } catch (Exception e) {
            msg = handler.obtainMessage();
            msg.what = MSG_SAVE_FAIL;
            msg.sendToTarget();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e1) {
                logUtil.e(e1.getMessage());
            }
        }
    }

}

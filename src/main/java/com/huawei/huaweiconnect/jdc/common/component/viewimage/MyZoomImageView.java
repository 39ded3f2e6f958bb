/*
 * A zoomable single-image View for a full-screen image viewer: it spins a loading indicator until
 * a bitmap arrives, then fits the image to the view and supports drag, pinch zoom and double-tap
 * zoom. currentStatus is the shared state: loading callbacks, onLayout, setters and touch handlers
 * set it and call invalidate, and onDraw dispatches on it to loading, initBitmap, zoom or move.
 * Touch handlers compute offsetX/offsetY, totalRatio and scaledRatio, and the draw methods turn
 * them into the shared matrix. Image loading starts in startLoadingImg, which decodes locally or
 * downloads through getImage, whose Glide callback posts LOADING_SUCCESS or LOADING_ERROR to
 * imageHander. A quick single tap finishes the hosting Activity unless isPhoto is set.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewimage;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import com.huawei.huaweiconnect.jdc.R;
import app.groupspace.image.ImageUtils;
import app.common.ErrorCode;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.image.ImageLoader;
import app.download.DownloadImageListener;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

/**
 * Only the XML constructor is present, so the view must be inflated with CycleProgressBar
 * attributes, and its Context must be an Activity because closeTask casts it to one.
 */
public class MyZoomImageView extends View {
    public static LogUtils logUtil = LogUtils.getIns(MyZoomImageView.class);

    public Context mContext;

    public Paint mPaint;

    /**
     * Factor applied to totalRatio on a zooming double tap; its inverse is stored in scaledRatio
     * on the double tap that zooms back.
     */
    public static final float DOUBLE_CLICK_RADIO = 2.0f;

    public static final int CYCLE_ANGLE = 360;

    /**
     * With a 10 degree step and a 10 ms frame interval, the spinner needs 36 frames, at least 360
     * ms, per turn.
     */
    public static final int DELTA_ANGLE = 10;

    public static final long INTERVAL = 10;

    /**
     * STATUS_NULL matches no case in onDraw, so the default branch redraws with the matrix as last
     * set.
     */
    public static final int STATUS_NULL = -1;

    public static final int STATUS_LOADING = 0;

    public static final int STATUS_INIT = 1;

    public static final int STATUS_ZOOM_OUT = 2;

    public static final int STATUS_ZOOM_IN = 3;

    public static final int STATUS_MOVE = 4;

    public static final int STATUS_ERROR = -100;

    public static final int LOADING_SUCCESS = 0x1001;

    public static final int LOADING_ERROR = 0x1002;

    public boolean isLoadingSuc = false;

    public int currentStatus;

    public int height;

    public int width;

    public float centerPointX;

    public float centerPointY;

    public Bitmap mBitmap;

    /**
     * Fit scale from initBitmap; zoom limits are multiples of it, but motionActionUp resets it to
     * 1.0 on every release.
     */
    public float initRatio;

    public float totalRatio;

    /**
     * Factor by which totalRatio changed in the last step; zoom uses it to keep the point under
     * the fingers in place.
     */
    public float scaledRatio;

    /**
     * -1 in both lastXMove and lastYMove marks that no previous drag point exists yet.
     */
    public float lastXMove = -1;

    public float lastYMove = -1;

    public float movedDistanceX;

    public float movedDistanceY;

    /**
     * Release time of the previous tap, 0 when no tap is pending; two releases under 300 ms apart
     * form a double tap.
     */
    public long lastdowntime = 0;

    /**
     * Flips on each double tap, so double taps alternate between zooming in and returning to scale
     * 1.
     */
    public boolean doubleClickOut = true;

    public double lastFingerDis;

    /**
     * Displayed bitmap size, set by initBitmap and zoom and read by checkBorder to clamp drags.
     */
    public float currentBitmapWidth;

    public float currentBitmapHeight;

    public long interval = INTERVAL;

    public int angle = 0;

    public Bitmap backgroundBitmap;

    public Bitmap cycleBitmap;

    public Matrix matrix;

    public Paint paint;

    public boolean isPhoto = false;

    public boolean isHead = false;

    public int bitmapWidth = 0;

    public int bitmapHeight = 0;

    public float widthRatio = 0;

    public float heightRatio = 0;

    /**
     * Top-left translation of the drawn bitmap; it is 0 or negative on an axis where the bitmap is
     * larger than the view.
     */
    public float offsetX = 0;

    public float offsetY = 0;

    public String localPath;

    public String httpUrl;

    /**
     * Time of the last ACTION_DOWN; a release within 300 ms of it counts as a tap.
     */
    public long clickdowntime = 0;

    public Handler hander = new Handler();

    public boolean canClose = true;

    // 单击后关闭图片页面
    public TimerTask closeTask = new TimerTask() {
        // Runs on the thread of hander, 300 ms after a tap; an ImageViewPager host gets sendIntent
        // before the Activity finishes.
        @Override
        public void run() {
            if (mContext instanceof ImageViewPager) {
                ((ImageViewPager) mContext).sendIntent();
            }
            ((Activity) mContext).finish();
        }
    };

    /**
     * Midpoint of the first two pointers, e.g. (100,200) and (300,400) give (200,300).
     */
    private void centerPointBetweenFingers(MotionEvent event) {
        float xPoint0 = event.getX(0);
        float yPoint0 = event.getY(0);
        float xPoint1 = event.getX(1);
        float yPoint1 = event.getY(1);
        centerPointX = (xPoint0 + xPoint1) / 2;
        centerPointY = (yPoint0 + yPoint1) / 2;
    }

    // 限制图片移动不超出边界
    private void checkBorder() {
        // Moving would pull the left edge inside the view, so the delta is cut to land offsetX on
        // 0 and the parent may intercept again, letting it take the swipe.
        if (offsetX + movedDistanceX > 0) {
            movedDistanceX = -offsetX;
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (width - (offsetX + movedDistanceX) > currentBitmapWidth) {
            movedDistanceX = 0;
            movedDistanceX = width - currentBitmapWidth - offsetX;
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        // The vertical clamp does not hand touches back to the parent.
        if (offsetY + movedDistanceY > 0) {
            movedDistanceY = -offsetY;
        } else if (height - (offsetY + movedDistanceY) > currentBitmapHeight) {
            movedDistanceY = height - currentBitmapHeight - offsetY;
        }
    }

    private void checkScale(double fingerDis) {
        // Scaling only proceeds while growing below 4 × initRatio or shrinking above initRatio /
        // 4.
        if ((currentStatus == STATUS_ZOOM_OUT && totalRatio < 4 * initRatio)
                || (currentStatus == STATUS_ZOOM_IN && totalRatio > initRatio / 4)) {
            // Ratio of finger distances since the last event, e.g. 200 px to 220 px gives 1.1.
            scaledRatio = (float) (fingerDis / lastFingerDis);
            totalRatio = totalRatio * scaledRatio;
            if (totalRatio > 4 * initRatio) {
                totalRatio = 4 * initRatio;
            } else if (totalRatio < initRatio) {
                // Below initRatio the result is multiplied again: by 2 × initRatio when growing,
                // or by 2 if initRatio is under 0.5, and by initRatio when shrinking.
                if (currentStatus == STATUS_ZOOM_OUT) {
                    if (2 * initRatio * totalRatio < totalRatio) {
                        totalRatio = 2 * totalRatio;
                    } else {
                        totalRatio = 2 * initRatio * totalRatio;
                    }
                } else
                    totalRatio = initRatio * totalRatio;
            }
            // Storing the distance makes the next ratio relative to this event, not to the start
            // of the pinch.
            lastFingerDis = fingerDis;
            invalidate();
        }
    }

    /**
     * Euclidean distance between the first two pointers; callers must ensure at least two pointers
     * exist.
     */
    private double distanceBetweenFingers(MotionEvent event) {
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * Bound to the looper of the thread that constructs the view, so loading results change status
     * and redraw on that thread; any message other than LOADING_SUCCESS is treated as failure.
     */
    public Handler imageHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOADING_SUCCESS) {
                isLoadingSuc = true;
                currentStatus = STATUS_INIT;
                invalidate();
            } else {
                isLoadingSuc = false;
                loadImgError();
            }
        }
    };

    public MyZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.paint = new Paint();
        this.matrix = new Matrix();
        // Must run before the first draw, because loading() dereferences backgroundBitmap and
        // cycleBitmap.
        parseAttrs(attrs);
    }

    private void initBitmap(Canvas canvas) {
        if (mBitmap != null) {
            matrix.reset();
            bitmapWidth = mBitmap.getWidth();
            bitmapHeight = mBitmap.getHeight();
            // A bitmap smaller than the view on both axes gets a fixed scale of 2.5, e.g. 100×100
            // is drawn as 250×250.
            if (bitmapWidth < width && bitmapHeight < height) {
                totalRatio = 2.5f;
                initRatio = 2.5f;
            } else {
                widthRatio = width / (float) bitmapWidth;
                heightRatio = height / (float) bitmapHeight;
                // In STATUS_INIT the smaller ratio fits the whole image; otherwise (STATUS_ERROR)
                // it is drawn at scale 1. Example: view 1080×1920 and bitmap 2160×1920 give ratios
                // 0.5 and 1, so scale 0.5 and a 1080×960 image centered at y 480.
                if (currentStatus == STATUS_INIT) {
                    initRatio = widthRatio > heightRatio ? heightRatio : widthRatio;
                    totalRatio = widthRatio > heightRatio ? heightRatio : widthRatio;
                } else {
                    totalRatio = 1f;
                }
            }
            matrix.postScale(totalRatio, totalRatio);
            // The displayed size is truncated to whole pixels; offsetX and offsetY are not updated
            // here, so later drags and zooms start from their current values.
            currentBitmapWidth = (int) (bitmapWidth * totalRatio);
            currentBitmapHeight = (int) (bitmapHeight * totalRatio);
            float translateX = (width - currentBitmapWidth) / 2f;
            float translateY = (height - currentBitmapHeight) / 2f;
            matrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(mBitmap, matrix, null);
        }
    }

    /**
     * Draws the background centered, then the cycle image rotated about its own center and
     * centered on it, then schedules the next frame, so the animation loops as long as status
     * stays STATUS_LOADING.
     */
    private void loading(Canvas canvas) {
        float centerBgBitmapX = (float) (getWidth() / 2.0);
        float centerBgBitmapY = (float) (getHeight() / 2.0);
        float originLeftBgBitmapX = centerBgBitmapX - (float) (backgroundBitmap.getWidth() / 2.0);
        float originTopBgBitmapY = centerBgBitmapY - (float) (backgroundBitmap.getHeight() / 2.0);
        canvas.save();
        matrix.postTranslate(originLeftBgBitmapX, originTopBgBitmapY);
        canvas.drawBitmap(backgroundBitmap, matrix, mPaint);
        // Resetting after each draw keeps the shared matrix at identity for the next bitmap.
        matrix.reset();
        canvas.restore();
        float centerCycleBitmapX = (float) (cycleBitmap.getWidth() / 2.0);
        float centerCycleBitmapY = (float) (cycleBitmap.getHeight() / 2.0);
        float originLeftCycleBitmapX = centerBgBitmapX - (float) (cycleBitmap.getWidth() / 2.0);
        float originTopCycleBitmapY = centerBgBitmapY - (float) (cycleBitmap.getHeight() / 2.0);
        canvas.save();
        matrix.postRotate(angle, centerCycleBitmapX, centerCycleBitmapY);
        matrix.postTranslate(originLeftCycleBitmapX, originTopCycleBitmapY);
        canvas.drawBitmap(cycleBitmap, matrix, mPaint);
        matrix.reset();
        canvas.restore();
        angle += DELTA_ANGLE;
        angle = angle % CYCLE_ANGLE;
        postInvalidateDelayed(interval);
    }

    /**
     * Outside loading and error the status becomes STATUS_NULL, so the next draw reuses the
     * current matrix; clearing the last point makes the next drag start fresh.
     */
    private void motionActionCancel() {
        if (currentStatus != STATUS_LOADING && currentStatus != STATUS_ERROR) {
            currentStatus = STATUS_NULL;
        } else {
            currentStatus = currentStatus;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        lastXMove = -1;
        lastYMove = -1;
    }

    private void motionActionMove(MotionEvent event) {
        // Two pointers pinch: the direction is chosen by comparing the new distance with the last
        // one.
        if (event.getPointerCount() == 2) {
            canClose = false;
            centerPointBetweenFingers(event);
            double fingerDis = distanceBetweenFingers(event);
            if (fingerDis > lastFingerDis)
                currentStatus = STATUS_ZOOM_OUT;
            else
                currentStatus = STATUS_ZOOM_IN;
            checkScale(fingerDis);
        } else if (event.getPointerCount() == 1) {
            currentStatus = STATUS_MOVE;
            float xMove = event.getX();
            float yMove = event.getY();
            // The first move event only records the position, so its delta is 0.
            if (lastXMove == -1 && lastYMove == -1) {
                lastXMove = xMove;
                lastYMove = yMove;
            } else {
                canClose = true;
            }
            movedDistanceX = xMove - lastXMove;
            movedDistanceY = yMove - lastYMove;
            // The delta is clamped before the redraw, and the last point is updated afterwards so
            // the next delta is relative to this event.
            checkBorder();
            invalidate();
            lastXMove = xMove;
            lastYMove = yMove;
        }
    }

    private void motionActionUp(MotionEvent event) {
        lastXMove = -1;
        lastYMove = -1;
        initRatio = 1.0f;
        // A quick release with canClose still set schedules closeTask, unless isPhoto is set.
        if (System.currentTimeMillis() - clickdowntime < 300 && canClose) {
            if (!isPhoto) {
                hander.postDelayed(closeTask, 300);
            }
        }
        // The first release only records its time; a second release under 300 ms later is a double
        // tap.
        if (lastdowntime == 0) {
            lastdowntime = System.currentTimeMillis();
            return;
        } else if (System.currentTimeMillis() - lastdowntime < 300) {
            // The double tap cancels the close scheduled by the single tap it completes.
            hander.removeCallbacks(closeTask);
            lastdowntime = 0;
            if (currentStatus == STATUS_LOADING || currentStatus == STATUS_ERROR) {
                return;
            }
            currentStatus = doubleClickOut ? STATUS_ZOOM_OUT : STATUS_ZOOM_IN;
            scaledRatio = doubleClickOut ? DOUBLE_CLICK_RADIO : 1 / DOUBLE_CLICK_RADIO;
            // Example: totalRatio 1.5 doubles to 3.0, which stays within [1, 4] since initRatio
            // was just set to 1.0; zooming back always returns to 1.
            totalRatio = doubleClickOut ? DOUBLE_CLICK_RADIO * totalRatio : 1f;
            doubleClickOut = !doubleClickOut;
            // The tap position becomes the fixed point of the zoom step that zoom performs.
            centerPointX = event.getX();
            centerPointY = event.getY();
            if (totalRatio > 4 * initRatio) {
                totalRatio = 4 * initRatio;
            } else if (totalRatio <= initRatio) {
                totalRatio = initRatio;
            }
            invalidate();
        } else {
            // A release too late to pair becomes the first tap of a new pair.
            lastdowntime = System.currentTimeMillis();
        }
    }

    private void move(Canvas canvas) {
        // After a drawn drag, a release no longer closes the page until the next ACTION_DOWN.
        canClose = false;
        matrix.reset();
        offsetX += movedDistanceX;
        offsetY += movedDistanceY;
        float translateScaledWidth = mBitmap.getWidth() * totalRatio;
        float translateScaledHeight = mBitmap.getHeight() * totalRatio;
        // An axis narrower than the view is recentered, overriding the drag on that axis.
        if (translateScaledWidth < width)
            offsetX = (width - translateScaledWidth) / 2;
        if (translateScaledHeight < height)
            offsetY = (height - translateScaledHeight) / 2;
        matrix.postScale(totalRatio, totalRatio);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(mBitmap, matrix, null);
    }

    /**
     * Attribute 0 of CycleProgressBar is the spinner background and attribute 1 the rotating
     * cycle; both are dereferenced, so both must be set.
     */
    private void parseAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CycleProgressBar, 0, 0);
        Drawable backgroundDrawable = ta.getDrawable(0);
        Drawable cycleDrawable = ta.getDrawable(1);
        backgroundBitmap = drawableToBitmap(backgroundDrawable.getCurrent());
        cycleBitmap = drawableToBitmap(cycleDrawable.getCurrent());
        ta.recycle();
    }

    /**
     * Draws a pinch or double-tap zoom step: each axis becomes offset * scaledRatio + centerPoint *
     * (1 - scaledRatio) and is then clamped so no gap opens at an edge; e.g. offsetX 0, centerPointX 500
     * and scaledRatio 1.1 give offsetX -50. An axis narrower than the view is centered instead.
     */
    private void zoom(Canvas canvas) {
        matrix.reset();
        matrix.postScale(totalRatio, totalRatio);
        float scaledWidth = mBitmap.getWidth() * totalRatio;
        float scaledHeight = mBitmap.getHeight() * totalRatio;
        if (scaledWidth < width) {
            offsetX = (width - scaledWidth) / 2;
        } else {
            offsetX = offsetX * scaledRatio + centerPointX * (1 - scaledRatio);
            if (offsetX > 0)
                offsetX = 0;
            else if (width - offsetX > scaledWidth)
                offsetX = width - scaledWidth;
        }
        if (scaledHeight < height) {
            offsetY = (height - scaledHeight) / 2;
        } else {
            offsetY = offsetY * scaledRatio + centerPointY * (1 - scaledRatio);
            if (offsetY > 0)
                offsetY = 0;
            else if (height - offsetY > scaledHeight)
                offsetY = height - scaledHeight;
        }
        matrix.postTranslate(offsetX, offsetY);

        // Stores the zoomed size so checkBorder clamps later drags against it.
        currentBitmapWidth = scaledWidth;
        currentBitmapHeight = scaledHeight;

        canvas.drawBitmap(mBitmap, matrix, null);
    }

    /**
     * Once recycled the bitmap cannot be drawn; nulling it makes onDraw skip unless loading and
     * lets startLoadingImg load again.
     */
    public void clearBitmap() {
        if (mBitmap != null)
            mBitmap.recycle();
        mBitmap = null;
    }

    /**
     * Renders the drawable at its intrinsic size, which must be positive because createBitmap
     * rejects zero or negative sizes.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void getImage(final DownloadImageListener finshDownloadImage) {
        // Glide downloads httpUrl to a file; both callbacks report back only through imageHander
        // messages.
        ImageLoader.getBitmapFile(mContext, httpUrl, new SimpleTarget<File>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                imageHander.sendEmptyMessage(LOADING_ERROR);
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                if (FileUtils.existsSdcard() && null != resource) {
                    GroupSpaceApplication.downloadQue.remove(httpUrl);

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // 只缓冲出宽，高的信息。
                    opts.inJustDecodeBounds = true;
                    try {
                        BitmapFactory.decodeFile(resource.getCanonicalPath(), opts);
                        int w = opts.outWidth; // 获取bitmap的宽和高
                        int h = opts.outHeight;
                        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                        int screenHight = dm.heightPixels;
                        int screenWidth = dm.widthPixels;
                        float n_h = Math.abs((float) h / screenHight);
                        float n_w = Math.abs((float) w / screenWidth);
                        // Example: 3000×6000 on a 1080×1920 screen gives n_w 2.78 and n_h 3.125;
                        // the smaller, 2.78, rounds up to 3, so inSampleSize is 2.
                        if (n_h > 1.3 && n_w > 1.3) {// 如果原始图片的宽高与屏幕宽高之比都大于1.3，对图片进行宽高值缩放。
                            n_h = n_h > n_w ? n_w : n_h;
                            int sizel = (int) Math.ceil(n_h);
                            opts.inSampleSize = sizel - 1;
                        }
                        opts.inPreferredConfig = Bitmap.Config.RGB_565; // 设置RGB_565减少内存消耗
                        opts.inJustDecodeBounds = false;
                        opts.inDither = false;

                        // A failed decode or IOException leaves mBitmap null, which the check
                        // below turns into an error message.
                        mBitmap = BitmapFactory.decodeFile(resource.getCanonicalPath(), opts);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (getmBitmap() != null) {
                        // The listener is notified only on success, before the status change is
                        // posted.
                        finshDownloadImage.finshDownloadImage(true);
                        imageHander.sendEmptyMessage(LOADING_SUCCESS);
                    } else {
                        imageHander.sendEmptyMessage(LOADING_ERROR);
                    }

                } else {
                    ErrorCode.toastMsg(getContext(), ErrorCode.FILE_NO_DISCARD);
                    imageHander.sendEmptyMessage(LOADING_ERROR);
                }
            }
        });
    }

    public String getUrl() {
        return this.localPath;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public boolean isLoadingSuc() {
        return isLoadingSuc;
    }

    /**
     * Shows a bundled placeholder, the user avatar one when isHead is set; STATUS_ERROR then draws
     * it through initBitmap and blocks drag handling.
     */
    public void loadImgError() {
        isLoadingSuc = false;
        mBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                isHead ? com.huawei.huaweiconnect.jdc.R.drawable.default_user_2
                        : com.huawei.huaweiconnect.jdc.R.drawable.ic_default_img);
        currentStatus = STATUS_ERROR;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a bitmap only the loading spinner can draw.
        if (mBitmap == null && currentStatus != STATUS_LOADING)
            return;
        switch (currentStatus) {
        case STATUS_LOADING:
            loading(canvas);
            break;
        case STATUS_ERROR:
        case STATUS_INIT:
            initBitmap(canvas);
            break;
        case STATUS_ZOOM_OUT:
        case STATUS_ZOOM_IN:
            zoom(canvas);
            break;
        case STATUS_MOVE:
            move(canvas);
            break;
        default:
            canvas.drawBitmap(mBitmap, matrix, paint);
            break;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Captures the view size after it changes; with no bitmap yet, status becomes
        // STATUS_LOADING, which starts the spinner loop.
        if (changed) {
            width = getWidth();
            height = getHeight();
            currentStatus = mBitmap != null ? (currentStatus != STATUS_ERROR ? STATUS_INIT : STATUS_ERROR)
                    : STATUS_LOADING;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            canClose = true;
            clickdowntime = System.currentTimeMillis();
            // The parent is asked not to intercept, so the gesture stays here until checkBorder
            // reaches an edge and releases it.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            if (event.getPointerCount() == 2)
                lastFingerDis = distanceBetweenFingers(event);
            break;
        case MotionEvent.ACTION_MOVE:
            // While loading or showing the error image, moves go to the parent and to View's
            // default handling.
            if (currentStatus == STATUS_LOADING || currentStatus == STATUS_ERROR) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.onTouchEvent(event);
            } else {
                motionActionMove(event);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            motionActionCancel();
            break;
        case MotionEvent.ACTION_UP:
            motionActionUp(event);
            break;
        default:
            break;
        }
        // Every other event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void reSetmBitmap() {
        // Returns to the fitted view with zeroed offsets, keeping STATUS_ERROR for the
        // placeholder.
        currentStatus = currentStatus != STATUS_ERROR ? STATUS_INIT : STATUS_ERROR;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    public void setDefaultHead(boolean isheadImg) {
        isHead = isheadImg;
    }

    public void setIsPhoto(boolean isphoto) {
        this.isPhoto = isphoto;
    }

    /**
     * Only stores the URL and starts the spinner; the fetch itself begins in startLoadingImg.
     */
    public void setLoading(boolean isLoading, String httpUrl) {
        this.httpUrl = httpUrl;
        currentStatus = STATUS_LOADING;
        invalidate();
    }

    public void setUrl(String url) {
        this.localPath = url;
    }

    public void setmBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        // STATUS_INIT makes the next draw fit and center the new bitmap.
        currentStatus = STATUS_INIT;
        invalidate();
    }

    /**
     * Does nothing once a bitmap exists. A localPath starting with "http" is downloaded; other
     * paths are decoded locally and downloaded from httpUrl if that fails. Of httpUrl, only the
     * schemes "http" and "https", in any case, download; anything else shows the placeholder.
     */
    public void startLoadingImg(DownloadImageListener downloadListener) {
        if (mBitmap != null)
            return;
        if (StringUtils.isNoBlankAndNullStr(localPath)) {
            // An http localPath becomes httpUrl and leaves mBitmap null, so the branch below
            // downloads it.
            if (localPath.startsWith("http"))
                this.httpUrl = localPath;
            else
                mBitmap = ImageUtils.getBitmap(localPath, downloadListener);

            if (mBitmap != null) {
                imageHander.sendEmptyMessage(LOADING_SUCCESS);
            } else {
                this.getImage(downloadListener);
            }
        } else if (StringUtils.isNoBlankAndNullStr(httpUrl)) {
            Uri uri = Uri.parse(httpUrl);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                getImage(downloadListener);
            } else {
                loadImgError();
            }
        } else {
            loadImgError();
        }
    }
}

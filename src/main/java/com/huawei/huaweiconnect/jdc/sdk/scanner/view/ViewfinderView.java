/*
 * Takes its rectangle from the CameraManager given to setCameraManager and draws nothing until one
 * is set. addPossibleResultPoint keeps only the newest MAX_RESULT_POINTS and requests a redraw
 * that works from any thread; drawViewfinder clears the points and redraws. The point list is
 * locked in these methods and in onDraw, so adding and drawing on different threads do not clash.
 */
package com.huawei.huaweiconnect.jdc.sdk.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.huawei.huaweiconnect.jdc.sdk.scanner.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: dims everything outside the framing rectangle, outlines it and
 * marks the points the decoder reports as possible code positions.
 */
public final class ViewfinderView extends View {

    /**
     * Colours are ARGB: the mask is black at alpha 0x60, so the preview still shows through, only
     * dimmed.
     */
    public static final int MASK_COLOR = 0x60000000;

    public static final int FRAME_COLOR = 0xFF25B0F0;

    public static final int POINT_COLOR = 0xC0FFBD21;

    public static final int MAX_RESULT_POINTS = 20;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraManager cameraManager;

    public List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four rectangles cover the areas above, left of, right of and below the frame, so the
        // frame itself stays undimmed.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(POINT_COLOR);
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                // Scales each point by frame size over view size. Example: with a view 1080 wide
                // and a frame 675 wide at left 202, a point at x 540 lands at 202 + 540*675/1080 =
                // 539.5; the dot has a radius of 6 pixels.
                canvas.drawCircle(frame.left + point.getX() * frame.width() / width,
                        frame.top + point.getY() * frame.height() / height, 6, paint);
            }
        }
    }

    public void drawViewfinder() {
        synchronized (possibleResultPoints) {
            possibleResultPoints.clear();
        }
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            // Once the list passes 20 points the oldest is dropped, so it always holds the newest
            // ones.
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        // postInvalidate can be called from any thread, unlike the invalidate used in
        // drawViewfinder.
        postInvalidate();
    }
}

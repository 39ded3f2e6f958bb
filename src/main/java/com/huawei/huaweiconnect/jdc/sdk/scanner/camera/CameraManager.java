/*
 * The calls must come in order: openDriver with the preview surface, then startPreview, then
 * requestPreviewFrame each time a frame is wanted, and stopPreview and closeDriver on the way out.
 * Methods that touch the camera do nothing while it is closed. All public camera methods are
 * synchronized on this instance, so calls from different threads never interleave.
 */
package com.huawei.huaweiconnect.jdc.sdk.scanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for the scanner, shows its preview on the surface and hands single
 * preview frames to the decoder. The framing rectangle is the square that the viewfinder draws.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    public final Context context;

    public Camera camera;

    public boolean previewing;

    public Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused, so a second call only moves the preview to the new
        // holder; Camera.open() returns null when there is no back camera, which becomes an
        // IOException.
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera could be opened");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Reset so that startPreview works again after the next openDriver.
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Drops any pending one-shot callback, so no frame arrives after the preview has
            // stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame width and height as
     * arg1 and arg2 and the YUV data as obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // The callback fires for a single frame and is then removed, so the decoder must ask
            // again for each later frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera theCamera) {
                    // The size is read at delivery time, so arg1 and arg2 match the dimensions of
                    // this data.
                    Camera.Size size = theCamera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Uses the whole frame, from 0,0 to width by height, not just the framing rectangle, and
        // does not mirror it.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    /**
     * A centred square of five eighths of the shorter screen side.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            Point screen = new Point(metrics.widthPixels, metrics.heightPixels);
            // Example: a 1080 by 1920 screen gives side 1080*5/8 = 675, left (1080-675)/2 = 202
            // and top (1920-675)/2 = 622. The rectangle is computed once and cached, so a later
            // change of screen size keeps the old one.
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // Set only when the device lists the mode, so on a device without flash the call does
        // nothing.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public synchronized void zoomIn() {
        zoom(1);
    }

    public synchronized void zoomOut() {
        zoom(-1);
    }

    private void zoom(int step) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Called only from the synchronized zoomIn and zoomOut, so it runs under the instance
            // lock. The level is clamped to 0..getMaxZoom(); for example, at zoom 10 with a
            // maximum of 10, zoomIn computes min(10, 11) = 10 and nothing changes.
            int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + step));
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }
}

/*
 * Stands in for the capture handler of the scanner client that the app vendored (not served by a
 * registry): runs the preview-frame decode loop of CaptureActivity on a decode thread with
 * ZXing's MultiFormatReader and hands each decoded result back to the activity.
 */
package lib.shared.core.app.scan.scanner.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.sdk.scanner.CaptureActivity;
import com.huawei.huaweiconnect.jdc.sdk.scanner.camera.CameraManager;

import app.scanner.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;

    private static final int DECODE_FAILED = 2;

    private static final int QUIT = 3;

    private final CaptureActivity activity;

    private final CameraManager cameraManager;

    private final DecodeThread decodeThread;

    private boolean running;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
            Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback(activity.getViewfinderView()));
        decodeThread = new DecodeThread(hints);
        decodeThread.start();
        running = true;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            activity.handleDecode((Result) message.obj, null, 1.0f);
        } else if (message.what == DECODE_FAILED) {
            requestFrame();
        }
    }

    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        release();
        removeMessages(R.id.decode_succeeded);
        removeMessages(DECODE_FAILED);
    }

    public void release() {
        Handler decodeHandler = decodeThread.getHandler();
        if (decodeHandler != null) {
            decodeHandler.obtainMessage(QUIT).sendToTarget();
        }
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void restartPreviewAndDecode() {
        if (running) {
            requestFrame();
            activity.drawViewfinder();
        }
    }

    private void requestFrame() {
        Handler decodeHandler = decodeThread.getHandler();
        if (running && decodeHandler != null) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Decodes the frames it is handed on its own looper; a result goes back as decode_succeeded,
     * a frame without a code as a request for the next frame.
     */
    private final class DecodeThread extends Thread {

        private final MultiFormatReader reader = new MultiFormatReader();

        private volatile Handler handler;

        DecodeThread(Map<DecodeHintType, Object> hints) {
            reader.setHints(hints);
        }

        Handler getHandler() {
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == DECODE) {
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == QUIT) {
                        Looper.myLooper().quit();
                    }
                }
            };
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        cameraManager.buildLuminanceSource(data, width, height))));
            } catch (ReaderException e) {
                result = null;
            } finally {
                reader.reset();
            }
            if (result != null) {
                Message.obtain(CaptureActivityHandler.this, R.id.decode_succeeded, result).sendToTarget();
            } else {
                CaptureActivityHandler.this.obtainMessage(DECODE_FAILED).sendToTarget();
            }
        }
    }
}

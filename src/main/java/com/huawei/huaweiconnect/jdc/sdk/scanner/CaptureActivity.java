/*
 * Runs a QR scanner screen that reads codes from the live camera preview or from an image picked
 * from the gallery, then acts on the decoded text. Both routes end in a PARSE_BARCODE_SUC or
 * PARSE_BARCODE_FAIL message on mHandler, a CaptureHandler on the main thread. The camera decoder
 * reports through handleDecode, and gallery images are decoded by decoderCommand on
 * executorService. resultHandle sorts the text into a group-detail page, a browser view, a sign-in
 * POST (whose outcome comes back as SIGNIN_RESULT), a login-result screen or an "unknown code"
 * dialog. Camera state lives in cameraManager, handler and hasSurface, which are rebuilt in
 * onResume and torn down in onPause.
 */
package com.huawei.huaweiconnect.jdc.sdk.scanner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.sdk.scanner.camera.CameraManager;
import com.huawei.huaweiconnect.jdc.sdk.scanner.decode.BitmapDecoder;
import com.huawei.huaweiconnect.jdc.sdk.scanner.view.ViewfinderView;

import app.net2.RetrofitFactory;
import app.statusbar.StatusBarUtils;
import app.common.AppUtils;
import app.common.ConfirmDialog;
import app.common.Dialogs;
import app.picker.PermissionUtils;
import lib.shared.core.app.scan.scanner.AmbientLightManager;
import lib.shared.core.app.scan.scanner.BeepManager;
import lib.shared.core.app.scan.scanner.FrameworkBugListener;
import lib.shared.core.app.scan.scanner.InactivityTimer;
import lib.shared.core.app.scan.scanner.ScanResult;
import lib.shared.core.app.scan.scanner.capture.CaptureActivityHandler;
import lib.shared.core.app.scan.scanner.image.BitmapUtils;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptureActivity extends FragmentActivity implements SurfaceHolder.Callback {

    /**
     * Used with find(), so a match anywhere in the scanned text counts, not only in the host part
     * of the URL.
     */
    public static final String HUAWEI_REGEX = ".*\\.vendor\\.example";
    public static final String URL_REGEX = "^(http|https)://";
    public static final String REGULAR_CONDITION = ".*GroupDetail\\.html";
    /**
     * The inline (?i) takes effect after the leading .*, so "groupId", "GROUPID" and "groupid" all
     * match.
     */
    public static final String REGULAR_CONDITION_GROUP = ".*(?i)groupid";

    /**
     * REQUEST_CODE identifies the gallery picker result; the other three are message.what codes
     * understood by CaptureHandler.
     */
    public static final int REQUEST_CODE = 100;
    public static final int PARSE_BARCODE_SUC = 200;
    public static final int PARSE_BARCODE_FAIL = 300;
    public static final int SIGNIN_RESULT = 400;

    public LogUtils logUtils = LogUtils.getIns(CaptureActivity.class);

    public CameraManager cameraManager;
    /**
     * Decode loop for the live camera; null whenever the camera isn't running, and
     * restartPreviewAfterDelay does nothing to it then.
     */
    public CaptureActivityHandler handler;
    /**
     * Holds a result until a decode handler exists; see decodeOrStoreSavedBitmap.
     */
    public Result savedResultToShow;
    public ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    public boolean hasSurface;
    public Collection<BarcodeFormat> decodeFormats;
    public Map<DecodeHintType, ?> decodeHints;
    public String characterSet;
    public InactivityTimer inactivityTimer;
    public BeepManager beepManager;
    public AmbientLightManager ambientLightManager;
    public Context context;
    public ExecutorService executorService;
    /**
     * Main-thread hub for results from the executor thread, OkHttp callback threads and
     * handleDecode.
     */
    public Handler mHandler;

    public BitmapDecoder decoder;
    public String photoPath;
    public CustomTitleBar titleBar;
    /**
     * Non-null while a camera result is being handled; the back key then restarts the preview
     * instead of leaving the screen.
     */
    public Result lastResult;
    public IntentSource source;

    /**
     * 跳转至群空间详情页
     * @param jumpContext 跳转前页面
     * @param groupId 群空间Id
     */
    public static void changeToGroupSpaceDetailActivity(Context jumpContext, String groupId) {
        // Builds a GroupSpace that carries only the id, opens the detail page, then casts
        // jumpContext to Activity and finishes it, so jumpContext must be an Activity or a
        // ClassCastException follows.
        Intent intent = new Intent();
        intent.setClass(jumpContext, GroupSpaceDetailActivity.class);
        GroupSpace groupSpace = new GroupSpace();
        groupSpace.setGroupSpaceId(groupId);
        intent.putExtra("groupSpace", groupSpace);
        jumpContext.startActivity(intent);
        ((Activity) jumpContext).finish();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Runnable decoderCommand = new Runnable() {
        @Override
        public void run() {
            // Runs on an executor thread. Each run makes a new BitmapDecoder and overwrites
            // decoder, so onDestroy releases only the last one. Success posts the ParsedResult's
            // string form; a null result posts PARSE_BARCODE_FAIL.
            Bitmap bitmap = BitmapUtils.getCompressedBitmap(photoPath);
            decoder = new BitmapDecoder(context);
            Result _result = decoder.getRawResult(bitmap);
            Message m = mHandler.obtainMessage();
            if (_result != null) {
                m.what = PARSE_BARCODE_SUC;
                m.obj = ResultParser.parseResult(_result).toString();
            } else {
                m.what = PARSE_BARCODE_FAIL;
            }
            mHandler.sendMessage(m);
        }
    };

    /**
     * Scheduled by continueScan 2 seconds after a successful sign-in: closes the result dialog and
     * resumes scanning.
     */
    public Runnable scanCommand = () -> {
        ConfirmDialog.getInstance(this).dismiss();
        restartPreviewAfterDelay(0);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the executor and mHandler exist before any gallery result can arrive, and
        // initListener runs after initView because it attaches a listener to titleBar.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.title_bar_base_color));
        setContentView(R.layout.activity_capture);
        context = this;
        initService();
        mHandler = new CaptureHandler(this);
        initView();
        initListener();
        hasSurface = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh CameraManager on every resume, since onPause closed the previous driver.
        cameraManager = new CameraManager(getApplication());
        viewfinderView = findViewById(R.id.capture_viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        // Cleared so that initCamera builds a new CaptureActivityHandler for this session.
        handler = null;
        lastResult = null;
        SurfaceView surfaceView = findViewById(R.id.capture_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause the camera opens now; otherwise surfaceCreated calls
        // initCamera once the surface exists.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }

        // The light manager is started with the CameraManager created above.
        beepManager.prepare();
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();
        source = IntentSource.NONE;
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onPause() {
        // Decoding is stopped before closeDriver releases the camera; nulling handler makes later
        // restartPreviewAfterDelay calls no-ops while paused.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is removed only if no surface was ever created; with a live surface it
        // stays registered so surfaceDestroyed can clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = findViewById(R.id.capture_preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        // Pending messages are dropped and the activity link cleared, so results that arrive later
        // from the executor or OkHttp threads are ignored by handleMessage's null check.
        mHandler.removeCallbacksAndMessages(null);
        ((CaptureHandler) mHandler).captureActivity = null;
        super.onDestroy();
        if (null != decoder) {
            decoder.release();
        }
        if (null != handler) {
            handler.release();
        }
        context = null;

        ConfirmDialog.getInstance(this).reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Focus and camera keys are swallowed, back after a result restarts the preview, and
        // volume keys zoom the camera; everything else falls through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (source == IntentSource.NONE && lastResult != null) {
                    restartPreviewAfterDelay(0);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.zoomIn();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.zoomOut();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.getRightTextButton().setVisibility(View.VISIBLE);
        titleBar.getRightTextButton().setText(R.string.groupspace_common_photo);
    }

    private void initService() {
        // Core size 0, at most 5 threads, and a SynchronousQueue that holds no tasks: each task
        // goes straight to an idle or new thread, a sixth concurrent task is rejected with
        // RejectedExecutionException under the default policy, and idle threads end after 60
        // seconds.
        executorService = new ThreadPoolExecutor(0, 5, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), Util.threadFactory("CaptureActivity Dispatcher", false));
    }

    private void initListener() {
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
        titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final PermissionUtils permissionUtils = PermissionUtils.getInstance();
                // Without read permission it asks first; both reject callbacks are empty, so a
                // refusal simply leaves the picker closed.
                boolean hasPermission = permissionUtils.hasPermission(CaptureActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                if (hasPermission) {
                    openAlum();
                } else {
                    permissionUtils.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionAccept() {
                            openAlum();
                        }

                        @Override
                        public void onPermissionReject() {

                        }

                        @Override
                        public void onRejectNeverAsk(boolean state) {

                        }
                    });
                }
            }
        });
    }

    private void openAlum() {
        // Opens a chooser for any image type; the pick comes back in onActivityResult under
        // REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, ""), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful gallery pick is handled; data is assumed non-null when resultCode is
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            final Uri uri = data.getData();
            // A path that can't be resolved reports failure at once and skips the background
            // decode.
            photoPath = FileUtils.getPath(context, uri);
            if (StringUtils.isBlank(photoPath)) {
                Message message = mHandler.obtainMessage();
                message.what = PARSE_BARCODE_FAIL;
                mHandler.sendMessage(message);
                return;
            }

            executorService.execute(decoderCommand);
        }
    }

    public static class CaptureHandler extends Handler {

        /**
         * Plain field holding the activity, set by the constructor and cleared in onDestroy; after
         * that, every message is dropped.
         */
        public CaptureActivity captureActivity;

        public CaptureHandler(CaptureActivity activity) {
            WeakReference<CaptureActivity> activityWeakReference = new WeakReference<>(activity);
            captureActivity = activityWeakReference.get();
        }

        @Override
        public void handleMessage(Message message) {
            if (null == captureActivity) {
                return;
            }
            switch (message.what) {
                case PARSE_BARCODE_SUC:
                    captureActivity.resultHandle(captureActivity, message);
                    break;
                case PARSE_BARCODE_FAIL:
                    AppUtils.showMsg(captureActivity, captureActivity.getResources().getString(R.string.msg_qrcode_scan_fail));
                    break;
                // Shows the server's message and code; confirming or touching outside restarts the
                // preview. For code "0000" continueScan also closes the dialog and restarts the
                // preview after 2 seconds. getCode must not be null, which holds for both senders
                // shown here: optString yields "" for a missing field, and failures use "-1".
                case SIGNIN_RESULT:
                    ScanResult result = (ScanResult) message.obj;
                    ConfirmDialog.getInstance(captureActivity).show("", result.getMessage(), result.getCode(), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            captureActivity.restartPreviewAfterDelay(0);
                        }

                        @Override
                        public void onTouchOutSize() {
                            captureActivity.restartPreviewAfterDelay(0);
                        }
                    });
                    if (result.getCode().equals("0000")) {
                        captureActivity.continueScan();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    }

    private void resultHandle(Context context, Message mess) {
        // Checked before the text is read: without network, confirming the dialog restarts the
        // preview and cancelling leaves it stopped.
        if (!NetworkUtil.isNetworkAvailable(this)) {

            Dialogs.showCustomDialog(this, "", "无法连接网络，请检查网络是否连接", false, new Dialogs.DialogActionListener() {
                @Override
                public void onConfirm() {

                    restartPreviewAfterDelay(0);
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        }
        String result = (String) mess.obj;
        // Blank text returns without restarting the preview.
        if (!StringUtils.isNoBlank(result)) {
            return;
        }
        result = result.trim();
        final Pattern r = Pattern.compile(URL_REGEX);
        final Matcher m = r.matcher(result);
        final boolean resultIsHttpProtocol = m.find();
        if (resultIsHttpProtocol) {
            if (Pattern.compile(HUAWEI_REGEX).matcher(result).find()) {
                Pattern groupDetailPattern = Pattern.compile(REGULAR_CONDITION);
                Pattern groupIdPattern = Pattern.compile(REGULAR_CONDITION_GROUP);
                if (groupDetailPattern.matcher(result).find() && groupIdPattern.matcher(result).find()) {
                    String groupId = getGroupId(context, result);
                    changeToGroupSpaceDetailActivity(context, groupId);
                } else {
                    openBrowserDialog(context, result);
                }
            } else {
                Dialogs.openBrowserDialog(context, result);
            }
        } else if (result.contains("jdcQR")) {
            requestSignIn(result);
        } else if (result.contains("APPSCAN")) {
            // The whole scanned text is passed as "scanid", and the scanner closes.
            Intent intent = new Intent(context, ScanLoginResultActivity.class);
            intent.putExtra("scanid", result);
            context.startActivity(intent);
            finish();
        } else {
            String jdcQR_error = context.getResources().getString(R.string.qrcode_scan_result_unknow);
            String jdcQR_error_prompt = context.getResources().getString(R.string.qrcode_scan_result);
            // Unrecognised text: dialog with code "-1", and either action resumes scanning.
            ConfirmDialog.getInstance(this).show(jdcQR_error_prompt, jdcQR_error, "-1", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    restartPreviewAfterDelay(0);
                }

                @Override
                public void onTouchOutSize() {
                    restartPreviewAfterDelay(0);
                }
            });
        }
    }

    private void continueScan() {
        // Posted on the view, so it runs on the main thread 2000 ms later.
        viewfinderView.postDelayed(scanCommand, 2000);
    }

    private void requestSignIn(String content) {
        // The part after the last '=' is userUid:userActivityId:qrCodeTime
        String result = content.substring(content.lastIndexOf("=") + 1);
        // Example: "...=u1:a9:42" gives "u1", "a9", "42". With no '=', lastIndexOf returns -1 and
        // the whole text is split. Fewer than three parts restarts the preview; extra parts are
        // ignored.
        String[] split = result.split(":");
        if (split.length < 3) {
            restartPreviewAfterDelay(0);
            return;
        }
        String userUid = split[0];
        String userActivityId = split[1];
        String qrCodeTime = split[2];

        int uid = GroupSpaceApplication.getCurrentUid();

        String eevExtraUrl = RetrofitFactory.getEevExtraUrl();
        HttpUrl parse;
        // The beta environment uses a shorter path. The base URL must form a valid http(s) URL,
        // since HttpUrl.parse returns null otherwise.
        if (RetrofitFactory.isBetaEnv()) {
            parse = HttpUrl.parse(eevExtraUrl + "/usergroup/activity/signIn");
        } else {
            parse = HttpUrl.parse(eevExtraUrl + "/jdc/extra/usergroup/activity/signIn");
        }
        HttpUrl.Builder builder = parse.newBuilder();

        builder.addQueryParameter("userUid", userUid);
        builder.addQueryParameter("userActivityId", userActivityId);
        builder.addQueryParameter("verifierUid", String.valueOf(uid));
        builder.addQueryParameter("qrCodeTime", qrCodeTime);

        SessionUtil instanse = SessionUtil.getInstanse(GroupSpaceApplication.getCtx());
        // The session id becomes the entire Cookie header value.
        String sessionId = instanse.getSessionId();

        // All parameters travel in the query string; the POST body is an empty form.
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        Request request = new Request.Builder()
                .url(builder.build())
                .header("Cookie", sessionId)
                .post(new FormBody.Builder().build())
                .build();

        // The callbacks run on OkHttp threads, so outcomes are posted to mHandler rather than
        // touching views. A transport error becomes code "-1" with the exception message.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ScanResult scanResult = new ScanResult(e.getMessage(), "-1");
                Message msg = mHandler.obtainMessage();
                msg.obj = scanResult;
                msg.what = SIGNIN_RESULT;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handlerSuccess(response);
            }
        });
    }

    /**
     * The HTTP status isn't checked; only the body's "code" decides. "0000" replaces the message
     * with a fixed success text. Missing fields become "", which shows a dialog but never triggers
     * continueScan. string() reads the whole body.
     */
    private void handlerSuccess(Response response) throws IOException {
        // Runs on an OkHttp thread. If the body is not valid JSON, a failed result with code "-1"
        // is posted.
        String json = response.body().string();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String message = jsonObject.optString("message");
            String code = jsonObject.optString("code");
            if (code.equals("0000")) {
                message = "验证成功";
            }
            ScanResult scanResult = new ScanResult(message, code);
            Message msg = mHandler.obtainMessage();
            msg.obj = scanResult;
            msg.what = SIGNIN_RESULT;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            ScanResult scanResult = new ScanResult(e.getMessage(), "-1");
            Message msg = mHandler.obtainMessage();
            msg.obj = scanResult;
            msg.what = SIGNIN_RESULT;
            mHandler.sendMessage(msg);
        }
    }

    public void handleDecode(Result rawResult, Bitmap thumbnailImage, float scaleFactor) {
        // thumbnailImage and scaleFactor are not used. lastResult is recorded before the message
        // is posted, so the back key already sees a pending result.
        inactivityTimer.onActivity();
        this.lastResult = rawResult;
        beepManager.playBeep();
        Message message = mHandler.obtainMessage();
        if (rawResult != null) {
            message.what = PARSE_BARCODE_SUC;
            message.obj = ResultParser.parseResult(rawResult).toString();
        } else {
            message.what = PARSE_BARCODE_FAIL;
        }
        mHandler.sendMessage(message);
    }

    public void restartPreviewAfterDelay(long delayMS) {
        // resetStatusView runs even without a handler, clearing lastResult while the camera is
        // closed.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // onResume and surfaceCreated can both reach here; the second call finds the camera open
        // and returns.
        if (cameraManager.isOpen()) {
            logUtils.e("initCamera() while already open -- late SurfaceView callback?");

            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is created only after openDriver succeeds. The call below then flushes
            // any result stored while there was no handler.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
            decodeOrStoreSavedBitmap(null, null);
        } catch (IOException ioe) {
            // An open failure or any runtime error shows the exit dialog instead of crashing.
            logUtils.e(ioe.getMessage());
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            logUtils.e("Unexpected error initializing camera " + e.getMessage());
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        // The same listener handles both OK and cancel, so dismissing the dialog either way takes
        // one path.
        builder.setPositiveButton(R.string.groupspace_common_ok, new FrameworkBugListener(this));
        builder.setOnCancelListener(new FrameworkBugListener(this));
        builder.show();
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            logUtils.e("*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first callback per surface opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        // Bitmap isn't used
        if (handler == null) {
            // With no handler the stored result is replaced, even by null. With a handler, a new
            // or stored result is sent as decode_succeeded and then cleared. initCamera passes
            // nulls, so it only flushes what was stored.
            savedResultToShow = result;
        } else {
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        }
    }

    public static void openBrowserDialog(final Context context, final String content) {
        Intent it = new Intent();
        it.setAction("android.intent.action.VIEW");//Intent.ACTION_VIEW
        Uri content_url = Uri.parse(content);
        it.setData(content_url);
        // No dialog is shown despite the name: it starts an ACTION_VIEW for the text, which throws
        // ActivityNotFoundException if nothing handles it, and then finishes the context, which
        // must be an Activity.
        context.startActivity(it);
        ((Activity) context).finish();
    }

    public static String getGroupId(Context context, String content) {
        String groupIdString = "";
        // Case-insensitive, and .* runs to the end of the line, so the first match spans from
        // "groupId" to the end of the text.
        Pattern p = Pattern.compile("(?i)groupId.*");
        Matcher m = p.matcher(content);
        boolean pdDefined = false;
        while (m.find()) {
            if (!"".equals(m.group())) {
                pdDefined = true;
                groupIdString = m.group();
                break;
            }
        }
        String result = "";
        if (pdDefined) {
            // Skips the 7 letters of "groupId" plus one separator, then takes the first run of
            // digits. For example "groupId=123&x=4" gives "123&x=4" and then "123", while
            // "groupId=abc&p=2" gives "2". "groupId=" alone gives "".
            String substring = groupIdString.length() > 8 ? groupIdString.substring(8) : "";
            Pattern compile = Pattern.compile("\\d+");
            Matcher matcher = compile.matcher(substring);
            while (matcher.find()) {
                if (!"".equals(matcher.group())) {
                    result = matcher.group();
                    break;
                }
            }
        } else {
            // Without a groupId the text is opened as a URL and "" is returned. If no digits
            // follow, "" is returned as well, and the caller then opens the detail page with an
            // empty id.
            openBrowserDialog(context, content);
        }
        return result;
    }
}

/*
 * WebChromeClient that sends page prompts to a NativeJSController and turns web file-chooser
 * requests into a native picture picker. onShowFileChooser keeps the WebView's callback and the
 * crop settings returned by the picker, and the host screen reads them through the getters to
 * deliver the chosen files. Prompts that the controller does not claim, and alerts, go to the
 * default WebChromeClient behaviour.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.common.image.croputils.CropParams;
import com.huawei.huaweiconnect.jdc.utils.PotoUtils;

/**
 * 文件上传
 */
public class WebChromeClientExt extends WebChromeClient {
    /* 用来接收JS映射的方法 */
    private NativeJSController naviteJSController = null;

    /**
     * This constructor leaves activity null, and uploadPicture passes that value on to the picker.
     */
    public WebChromeClientExt(NativeJSController naviteJSController) {
        this.naviteJSController = naviteJSController;
    }

    /*
    * 裁剪参数
    */
    private CropParams mCropParams;
    /**
     * TAG
     */
    protected static final String TAG = WebChromeClientExt.class.getSimpleName();
    /**
     * activity
     */
    private Context activity;

    public WebChromeClientExt(NativeJSController naviteJSController, Activity p_activity) {
        this.naviteJSController = naviteJSController;
        this.activity = p_activity;
    }

    /**
     * Lets the host apply the crop settings from the last picker when its result comes back.
     */
    public CropParams getmCropParams() {
        return mCropParams;
    }

    /**
     * The host must pass the chosen file URIs to this callback to finish the web upload.
     */
    public ValueCallback<Uri[]> getmFilePathCallback() {
        return mFilePathCallback;
    }

    /**
     * 文件选择回调
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public void uploadPicture(ValueCallback<Uri[]> filePathCallback) {
        mCropParams = PotoUtils.getInstance().showWindow(activity, filePathCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Stored before the picker opens, so the getter returns it while the picker is showing.
        // Returning true tells the WebView that the result will arrive through this callback.
        mFilePathCallback = filePathCallback;
        uploadPicture(filePathCallback);
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * The empty body drops console messages reported through this three-argument callback.
     */
    @Override
    public void onConsoleMessage(String s , int l, String str) {
    }

    /**
     * The bridge payload is read from the prompt's default value, not its message; when the
     * controller handles it, no dialog is shown.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        /* 注入的JS代码 */
        if (naviteJSController.onJsPromptHandle(defaultValue, result)) {
            return true;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}

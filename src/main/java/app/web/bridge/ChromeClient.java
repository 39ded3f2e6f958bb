/*
 * WebChromeClient that routes JavaScript prompts to a JsBridge and turns page file-chooser
 * requests into a photo picker. onJsPrompt hands the prompt's default value to the bridge first,
 * and falls back to the platform only when the bridge returns false. onShowFileChooser stores the
 * WebView's callback, flags that a question is being committed and opens the picker. The
 * CropParams the picker returns are kept for the host to read later.
 */
package app.web.bridge;

import android.app.Activity;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.common.image.croputils.CropParams;

import app.picker.PhotoChooser;

public class ChromeClient extends WebChromeClient {
	public static final String TAG = ChromeClient.class.getSimpleName();

	/**
	 * Crop settings returned by the picker; null until uploadPicture has run.
	 */
	public CropParams mCropParams;

	public JsBridge naviteJSController = null;

	public CropParams getmCropParams() {
		return mCropParams;
	}

	public ValueCallback<Uri[]> getmFilePathCallback() {
		return mFilePathCallback;
	}

	public ValueCallback<Uri[]> mFilePathCallback;

	public Activity activity;
	
	//是否提交了问题
	public boolean isCommitQuestion = false;

	public boolean isCommitQuestion() {
		return isCommitQuestion;
	}

	public void setCommitQuestion(boolean isCommitQuestion) {
		this.isCommitQuestion = isCommitQuestion;
	}

	/**
	 * This constructor leaves activity null, so uploadPicture would then pass a null Activity to
	 * the picker.
	 */
	public ChromeClient(JsBridge uiNotHandle) {
		super();
		this.naviteJSController = uiNotHandle;
	}

	public ChromeClient(JsBridge naviteJSController, Activity activity) {
		super();
		this.naviteJSController = naviteJSController;

		this.activity = activity;
	}

	@Override
	public void onConsoleMessage(String arg0, int arg1, String arg2) {
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		if (this.naviteJSController.onJsPromptHandle(defaultValue, result)) {
			return true;
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	// 上传附件
	@Override
	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		mFilePathCallback = filePathCallback;
		uploadPicture(filePathCallback);
		// Returning true tells WebView that the app will answer filePathCallback itself.
		return true;
	}

	public void uploadPicture(ValueCallback<Uri[]> filePathCallback) {
		isCommitQuestion = true;
		mCropParams = PhotoChooser.getInstance().showWindow(this.activity,
				filePathCallback);

	}
}

/*
 * Dispatches page requests to registered JsActionHandler objects, keyed by a case-insensitive
 * action id ending in a colon. Prompts of the form nativeJS: plus JSON reach onJsPromptHandle.
 * Navigated URLs reach shouldOverrideUrlLoadingHandle, which uses the scheme as the action id and
 * the URL-decoded rest as data. Handlers must be added with addDispatchAction before the page
 * sends actions, and unknown ids are consumed instead of reaching the platform.
 */
package app.web.bridge;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	
	public static final String TAG = "b";
	
	public Map<String, JsActionHandler> dispatchActionMap;
	
	public WebView webView;
	
	public LogUtils logUtil = LogUtils.getIns(JsBridge.class);
	
	public JsBridge(WebView webView) {
		super();
		this.dispatchActionMap = new HashMap<String, JsActionHandler>();
		this.webView = webView;
	}

	/**
	 * 获取JS行为的处理对象
	 * 
	 * @param actionID
	 * @return
	 */
	private JsActionHandler getDispatchHandle(String actionID) {
		actionID = toLowerCase(actionID);
		if (dispatchActionMap.containsKey(actionID)) {
			return dispatchActionMap.get(actionID);
		}
		return null;
	}
	
	/**
	 * 字符串忽略大小写
	 * 
	 * @param src
	 * @return
	 */
	private String toLowerCase(String src) {
		if (TextUtils.isEmpty(src)) {
			return src;
		}
		return src.toLowerCase(Locale.getDefault());
	}
	
	/**
	 * 添加JS动作
	 * 
	 * @param action
	 * @param handle
	 */
	public void addDispatchAction(String action, JsActionHandler handle) {
		if (action == null) {
			return;
		}
		// Register ids with the trailing colon, e.g. "share:", because both entry points append
		// one before looking up; keys are stored lowercased.
		dispatchActionMap.put(toLowerCase(action), handle);
	}
	
	
	public boolean onJsPromptHandle(String msg, JsPromptResult result) {
		if (StringUtils.isBlank(msg) || !msg.startsWith("nativeJS:")) {
			return false;
		}
		
		msg = msg.substring(9);
		
		try {
			JSONObject object = new JSONObject(msg);
			String actionId = object.optString("actionId");
			// Ensures a trailing colon, so "share" and "share:" both look up "share:"; a missing
			// actionId becomes ":".
			actionId = (actionId != null && !actionId.endsWith(":")) ? actionId + ":" : actionId;
			
			JsActionHandler jsActionHandle = getDispatchHandle(actionId);
			if (jsActionHandle == null) {
				// Unknown actions still confirm the prompt and return true, so the page never sees
				// a real prompt dialog.
				result.confirm();
				return true;
			}
			
			// dataOpt may be a JSON object or a string; toString passes either as text, and an
			// absent dataOpt passes an empty string.
			String res = jsActionHandle.handle((object.has("dataOpt") ? object.get("dataOpt").toString() : ""));
			if (StringUtils.isBlank(res)) {
				result.confirm();
			} else {
				result.confirm(res);
			}
		} catch (JSONException e) {
			this.logUtil.e(" JSONException ");
			// Malformed JSON cancels the prompt but still returns true, consuming it.
			result.cancel();
		}
		return true;
	}
	
	public boolean shouldOverrideUrlLoadingHandle(final String url) {
		if (StringUtils.isBlank(url)) {
			return true;
		}
		
		// E.g. share:a%20b:c gives actionId share: and, by substring, dataOpt a%20b:c, which
		// decodes to "a b:c"; later colons stay in the data.
		String[] splArray = url.split(":");
		if (splArray.length < 1) {
			return true;
		}
		
		String actionId = splArray[0] + ":";
		String dataOpt = null;
		if (splArray.length > 1) {
			dataOpt = url.substring(actionId.length());
			if (!StringUtils.isBlank(dataOpt)) {
				// Plus signs are escaped first so URLDecoder keeps them as a literal + instead of
				// turning them into spaces; if decoding fails, the escaped text is passed on.
				dataOpt = dataOpt.replaceAll("\\+", "%2B");
				try {
					dataOpt = URLDecoder.decode(dataOpt, "utf-8");
				} catch (UnsupportedEncodingException e) {
					this.logUtil.e(" UnsupportedEncodingException ");
				} catch (IllegalArgumentException e) {
					this.logUtil.e(" IllegalArgumentException ");
				}
			}
		} 
		
		JsActionHandler handler = getDispatchHandle(actionId);
		if (handler == null) {
			// URLs with no registered handler return true, so WebView does not navigate to them.
			return true;
		}
		// An empty handler result resets the view's settings and returns true, blocking
		// navigation; a non-empty result returns false, and ExtWebViewClient then falls back to
		// the platform default.
		if(TextUtils.isEmpty(handler.handle((!StringUtils.isNoBlank(dataOpt) ?  "" : dataOpt)))){
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
			webView.getSettings().setAllowFileAccess(false);
			// the page's bridge runs on JavaScript, so it stays on for the page's next action
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setAllowContentAccess(false);
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.loadUrl("javascript:void(0)");
			return true;
		}else {
			return false;
		}
	}
	
}

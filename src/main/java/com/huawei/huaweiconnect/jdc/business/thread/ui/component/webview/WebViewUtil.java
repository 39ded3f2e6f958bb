/*
 * Applies one shared set of WebView settings and view setup, including the Activity tag that
 * WebViewClientExt later reads to serve asset files.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;

public class WebViewUtil {
	private static String cacheDirPath;
	
	/**
	 * Enables JavaScript, DOM storage, database and app cache, and picks the cache mode from
	 * connectivity at call time: online uses LOAD_DEFAULT, offline LOAD_CACHE_ONLY, and the mode
	 * is not updated if connectivity changes later.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void initSettings(WebSettings webSettings) {
		// set WebSettings
		webSettings.setBlockNetworkLoads(false);
		webSettings.setBlockNetworkImage(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		if (ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(true);
		// Mixed-content mode exists only from Lollipop, so older versions keep their default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Appends to the current agent string, so calling this twice on the same settings adds the
		// suffix twice.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + ";native-android");
	}

	@SuppressLint("NewApi")
	public static void initWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient,
			Object tag) {
		// Stored under the view's own id, the key WebViewClientExt.shouldInterceptRequest reads;
		// pass an Activity or null.
		webView.setTag(webView.getId(), tag);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		// 设置WebViewClient
		webView.setWebViewClient(webViewClient);
		// 设置WebChromeClient
		webView.setWebChromeClient(webChromeClient);
		// Hardware layers above KitKat, software layers on KitKat and older.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}

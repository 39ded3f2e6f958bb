/*
 * Static helpers that configure a WebView for the app's pages. initSettings sets JavaScript,
 * storage and cache behaviour. initWebView installs the clients and stores a tag under the view's
 * own id, which ExtWebViewClient later reads back as an Activity. setShouldOverrideUrlLoading
 * turns off file, content and geolocation access and removes three named JavaScript interfaces.
 */
package app.web.bridge;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.huaweiconnect.jdc.library.utils.ConnState;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

public class WebViewUtils {
    public static String cacheDirPath;
    
    @SuppressLint("SetJavaScriptEnabled")
    public static void initSettings(WebSettings settings) {
    		settings.setJavaScriptCanOpenWindowsAutomatically(true);
    		settings.setJavaScriptEnabled(true);
    		settings.setUseWideViewPort(false);
            settings.setBlockNetworkLoads(false);
            settings.setBlockNetworkImage(false);
            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            
            // Cache mode is chosen once, at setup: LOAD_DEFAULT with a network, LOAD_CACHE_ONLY
            // without one, so a view set up offline does not use the network even after
            // connectivity returns.
            if (ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            }
            settings.setLoadWithOverviewMode(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setBuiltInZoomControls(false);
            
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed content mode exists from API 21; compatibility mode lets an HTTPS page
                // load some HTTP content.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Appends ;native-android to the existing user agent string, a marker the page or
            // server can test for.
            settings.setUserAgentString(settings.getUserAgentString()+";native-android");
    }
    
    @SuppressLint("NewApi")
    public static void initWebView(WebView webView, WebViewClient client, WebChromeClient webChromeClient, Object tag) {
        // The key is the view's own id; ExtWebViewClient casts the tag to Activity, so it must be
        // the hosting Activity for asset interception to work.
        webView.setTag(webView.getId(), tag);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(webChromeClient);
        // Hardware layers above API 19, software layers on 19 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
    }

	public static void setShouldOverrideUrlLoading(WebView view) { 
    	view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setAllowFileAccess(false);//4.x 任意文件访问
        view.getSettings().setAllowUniversalAccessFromFileURLs(false);//4.x 远程代码执行
        view.getSettings().setAllowFileAccessFromFileURLs(false);
        view.getSettings().setGeolocationEnabled(false);
        view.getSettings().setAllowContentAccess(false);
        
        view.removeJavascriptInterface("searchBoxJavaBridge_");
		view.removeJavascriptInterface("accessibility");
		view.removeJavascriptInterface("accessibilityTraversal");
    }
}

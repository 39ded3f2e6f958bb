/*
 * Hosts the phone-based password-reset web page in a WebView and finishes with RESULT_OK when
 * navigation reaches one of three return addresses. The title-bar button and the back key both
 * finish at once on the community portal page, and otherwise step back through the WebView
 * history. The custom WebViewClient is built in setListener and passed to WebViewUtils in onCreate
 * together with the WebView.
 */
package com.huawei.huaweiconnect.jdc.business.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.web.bridge.WebViewUtils;
import app.common.AppUtils;

public class ResettingActivity extends EditableActivity {
    public final static String TAG = "ResettingActivity";
    public final String URL_RESETTING = "https://login.example/account/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byPhone";
    public final String URL_BACK = "https://support.example/community";
    /**
     * Compared by exact equality in onPageStarted, so any extra parameter or a change of case
     * stops it matching.
     */
    public static final String BUTTON_BACK = "https://support.example/community&getloginMethod=byPhone";
    public WebView register;
    public Context context;
    public CustomTitleBar titleBar;
    public WebViewClient webViewClientExt;

    private void setListener() {
        webViewClientExt = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Three cases end the flow: the exact BUTTON_BACK address, the exact plain-http
                // portal page, or a URL containing both URL_BACK and the login index page.
                if (url.equals(BUTTON_BACK) || url.equals("http://support.example/community/portal.php") || (url.contains(URL_BACK) && url.contains("https://login.example/account/index.jsp"))) {
                    Intent intent = new Intent();
                    ResettingActivity.this.setResult(RESULT_OK, intent);
                    ResettingActivity.this.finish();
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }
        };
        titleBar.getLeftButton().setOnClickListener(v -> {
            // getUrl can be null before any page loads, hence the null check first. The portal
            // page is matched ignoring case and finishes even when history remains.
            if ((register.getUrl() != null) && (register.getUrl().equalsIgnoreCase("http://support.example/community/portal.php"))) {
                ResettingActivity.this.finish();
            } else if (register.canGoBack()) {
                register.goBack();
            } else {
                ResettingActivity.this.finish();
            }
        });
    }

    private void setView() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        // Reads this.context, so context must be assigned before setView runs, as onCreate does.
        titleBar.setTitleText(this.context.getResources().getString(R.string.login_forget_code));
        register = (WebView) findViewById(R.id.wb_register);
        register.removeJavascriptInterface("searchBoxJavaBridge_");
        register.removeJavascriptInterface("accessibility");
        register.removeJavascriptInterface("accessibilityTraversal");
        register.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Here the language parameter comes before the redirect, so the query ends in "&nls=" with
        // the language value, then "&redirect=" followed by URL_BACK.
        String url = URL_RESETTING + "&nls=" + AppUtils.getSystemLanguageParam(context) +
            "&redirect=" + URL_BACK;
        register.loadUrl(url);
        register.setWebViewClient(new WebViewClient());
        WebSettings localWebSetting = register.getSettings();
        // JavaScript is enabled while file, content and file-URL access stay off, and geolocation
        // is disabled.
        localWebSetting.setAllowFileAccess(false);
        localWebSetting.setJavaScriptEnabled(true);
        localWebSetting.setGeolocationEnabled(false);
        localWebSetting.setSavePassword(false);
        localWebSetting.setBuiltInZoomControls(true);
        localWebSetting.setGeolocationEnabled(false);
        localWebSetting.setAllowContentAccess(false);
        localWebSetting.setAllowFileAccessFromFileURLs(false);
        localWebSetting.setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        setView();
        setListener();
        WebViewUtils.initWebView(register, webViewClientExt, new WebChromeClient(), context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The outer test requires history; without it, the key falls through to default handling,
        // which finishes the activity. Inside, the portal check comes first, so back from the
        // portal page finishes rather than going back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && register.canGoBack()) {
            if ((register.getUrl() != null) && (register.getUrl().equalsIgnoreCase("http://support.example/community/portal.php"))) {
                ResettingActivity.this.finish();
            } else if (register.canGoBack()) {
                register.goBack();
            } else {
                ResettingActivity.this.finish();
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

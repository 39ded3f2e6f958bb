/*
 * Hosts the phone-registration web page in a WebView and finishes with RESULT_OK once the page
 * navigates to the return address given as its redirect. onCreate looks up and configures the
 * views, then builds the listeners, then passes the WebView and the custom client to WebViewUtils.
 * Back navigation from either the title bar or the back key steps through the WebView history
 * first and leaves only when none is left.
 */
package com.huawei.huaweiconnect.jdc.business.login.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.web.bridge.WebViewUtils;
import app.common.AppUtils;

public class RegisterActivity extends EditableActivity {
    public static final String TAG = "RegisterActivity";
    public final String URL_PHONEREGISTER = "https://login.example/accounts/phone/register?";
    public final String URL_BACK = "https://community.example/home";
    public WebView register;
    public Context context;
    public WebViewClient webViewClient;
    public CustomTitleBar titleBar;

    private void setListener() {
        // The client is only stored here; onCreate passes it to WebViewUtils.initWebView.
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Finishes when a page load starts at URL_BACK exactly, or at any URL containing
                // both URL_BACK and "m/register". Setting the result before finish lets the caller
                // receive RESULT_OK.
                if (url.equals(URL_BACK)
                        || ( url.contains(URL_BACK) && url.contains("m/register") )) {
                    Intent intent = new Intent();
                    RegisterActivity.this.setResult(RESULT_OK, intent);
                    RegisterActivity.this.finish();
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }
        };
        titleBar.getLeftButton().setOnClickListener(view -> {
            if (register.canGoBack()) {
                register.goBack();
            } else {
                RegisterActivity.this.finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setView() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        register = (WebView) findViewById(R.id.wb_register);
        // Removes interface names that older platform WebViews may register by default, so page
        // script cannot reach them.
        register.removeJavascriptInterface("searchBoxJavaBridge_");
        register.removeJavascriptInterface("accessibility");
        register.removeJavascriptInterface("accessibilityTraversal");
        register.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The base URL already ends in "?", so "redirect=" with URL_BACK becomes the first query
        // parameter, followed by "&nls=" and the system language parameter.
        String URL_ENGLISH = URL_PHONEREGISTER + "redirect=" + URL_BACK + "&nls=" + AppUtils.getSystemLanguageParam(context);
        register.setWebViewClient(new WebViewClient());
        register.getSettings().setJavaScriptEnabled(true);
        // File and content access are switched off, so, with JavaScript enabled, pages cannot read
        // local files or content providers through this WebView.
        register.getSettings().setAllowFileAccess(false);
        register.getSettings().setBuiltInZoomControls(true);
        register.getSettings().setSavePassword(false);
        register.getSettings().setAllowContentAccess(false);
        register.getSettings().setAllowUniversalAccessFromFileURLs(false);
        register.getSettings().setAllowFileAccessFromFileURLs(false);
        register.loadUrl(URL_ENGLISH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        // setView must run first because setListener uses titleBar and register, both looked up in
        // setView. initWebView comes last so that webViewClient is no longer null when it is
        // passed.
        setView();
        setListener();
        WebViewUtils.initWebView(register, webViewClient, new WebChromeClient(), context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history while any remains; otherwise the default handling
        // finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && register.canGoBack()) {
            register.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

/**
 * Base of the in-app web pages: a title bar, a progress bar and a WebView in a RelativeLayout.
 * Started by itself, it shows the page of the "webViewURl" extra under the "webViewTITLE" title;
 * subclasses set their page with setParameter and loadweb, or fill getWebView themselves.
 */
public class BaseWebViewActivity extends EditableActivity {

    private CustomTitleBar webTitleBar;

    private WebView webView;

    private ProgressBar progressBar;

    private boolean progressEnable = true;

    private String webTitle = "";

    private String webViewType = "";

    private String webUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        webTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        webView = (WebView) findViewById(R.id.webview_content);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return BaseWebViewActivity.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BaseWebViewActivity.this.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                BaseWebViewActivity.this.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                BaseWebViewActivity.this.onProgressChanged(newProgress);
            }
        });
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("webViewURl")) {
            setParameter(intent.getStringExtra("webViewTITLE"), "", intent.getStringExtra("webViewURl"));
            loadweb();
        }
    }

    /**
     * Sets the title shown in the title bar, the page type and the url that loadweb opens.
     */
    public void setParameter(String title, String webViewType, String url) {
        this.webTitle = title == null ? "" : title;
        this.webViewType = webViewType;
        this.webUrl = url;
        webTitleBar.getTitleText().setVisibility(View.VISIBLE);
        webTitleBar.setTitleText(webTitle);
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadweb() {
        webView.loadUrl(webUrl);
    }

    /**
     * Whether the progress bar is shown while a page loads.
     */
    public void setProgressEnable(boolean enable) {
        progressEnable = enable;
        if (!enable) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void onPageStarted() {
        if (progressEnable) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void onProgressChanged(int newProgress) {
        if (!progressEnable) {
            return;
        }
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    /**
     * Called for each link the page follows; false lets the WebView load it.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Called when a page has finished loading; returns whether the subclass handled it.
     */
    public boolean onPageFinished(WebView view, String url) {
        return false;
    }
}

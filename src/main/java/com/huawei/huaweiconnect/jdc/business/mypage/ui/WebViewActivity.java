/*
 * Hosts an embedded web page whose address is looked up from configuration by the "urlKey" extra,
 * and handles poster sharing started from that page. onCreate registers with EventBus, clears the
 * share-state preference and reads title, key and type from the extras. It then builds the WebView
 * around one JsBridge, which the custom WebView client, the Chrome client and ShareJsBridge all
 * share, before loading the page. Share results arrive either as EventBus messages or as activity
 * results. On success both paths show a message and reset the share state, and both close the
 * progress dialog that loading() opens.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.fragment.base.callback.LoadDataCallback;
import app.api.response.EventMessage;
import app.mypage.action.ShareJsBridge;
import app.mypage.presenter.SharePosterPresenter;
import app.web.bridge.ChromeClient;
import app.web.bridge.ExtWebViewClient;
import app.web.bridge.JsBridge;
import app.web.bridge.WebViewUtils;
import app.base.AppConfig;
import app.common.AppUtils;
import app.parcel.SoftKeyboardHelper;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 内嵌网页页面
 */
public class WebViewActivity extends BaseWebViewActivity implements LoadDataCallback {
    public String urlKey = "";
    public String title = "";
    public String webViewType = "invite_polite";
    public ExtWebViewClient webViewClientExt;
    public ChromeClient webChromeClientExt;
    public JsBridge nativeJSController;
    /**
     * Holds this activity itself, so the EventBus register and unregister calls receive the same
     * object and match.
     */
    public Context context;
    public SharePosterPresenter presenter;
    /**
     * Navigating to either of these two addresses closes the activity instead of loading the page.
     */
    public final String GO_BACK_TO_LOGOIN = "https://login.example/portal/index.jsp";
    public final String MAIN_CANCEL = "https://login.example/portal/?wap=1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registered here and unregistered in onDestroy, so getWechatCode receives messages only
        // while the activity is alive.
        EventBus.getDefault().register(context);
        presenter = new SharePosterPresenter(context, this);
        // 每次打开这个界面，将分享状态置为空
        new GsPreferences(context).putString("wechat_operate_type", "").commit();
        // setData must run before setView, because setView builds the URL from urlKey and passes
        // title and webViewType on.
        setData();
        setView();
        new SoftKeyboardHelper(this).init();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(context);
        // 关闭界面时，将分享状态置为空
        new GsPreferences(context).putString("wechat_operate_type", "").commit();
        super.onDestroy();
    }

    private void setData() {
        Intent intent = getIntent();
        // Each field keeps its default when the intent, its extras or the specific key is missing.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("title")) {
                    title = bundle.getString("title");
                }
                if (bundle.containsKey("urlKey")) {
                    urlKey = bundle.getString("urlKey");
                }
                if (bundle.containsKey("webViewType")) {
                    webViewType = bundle.getString("webViewType");
                }
            }
        }
    }

    private void setView() {
        String url = "";
        // 绑定邮箱
        if (urlKey.equals("change_register_email_url")) {
            url += AppConfig.getContext().getValueByKey(urlKey);
        } else {
            url += AppConfig.getContext().getEnvUrl() + AppConfig.getContext().getValueByKey(urlKey);// 加载URL
        }
        setParameter(title, webViewType, url);
        WebView webView = getWebView();
        webView.getSettings().setAllowContentAccess(false);// 禁止访问ContentProvider
        WebViewUtils.initSettings(webView.getSettings());
        nativeJSController = new JsBridge(webView);
        // Must run after nativeJSController is created, because the client is constructed with
        // that bridge.
        setWebViewClientExt();// 初始化一个WebViewClientExt，并在方法里传入我们的NativeJSController
        webChromeClientExt = new ChromeClient(nativeJSController) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressChanged(newProgress);
            }
        };
        WebViewUtils.initWebView(webView, webViewClientExt, webChromeClientExt, context);// 将设置好的WebViewClientExt对象传进去
        new ShareJsBridge(context, nativeJSController, presenter).initNaviteJSController();// 需要把JS交于ShareJSBridge处理
        loadweb();
    }

    private void setWebViewClientExt() {
        webViewClientExt = new ExtWebViewClient(nativeJSController) {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (context == null)
                    return;
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageStarted();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For an exit address the activity finishes and returns false. Otherwise the
                // settings are applied again and the named JavaScript interfaces removed before
                // the URL is loaded in this view, and the base client's result is returned.
                if (url.equals(GO_BACK_TO_LOGOIN) || url.equals(MAIN_CANCEL)) {
                    finish();
                    return false;
                } else {
                    view.getSettings().setJavaScriptEnabled(true);
                    view.getSettings().setAllowUniversalAccessFromFileURLs(false);
                    view.getSettings().setAllowFileAccessFromFileURLs(false);
                    view.getSettings().setAllowFileAccess(false);
                    view.getSettings().setAllowContentAccess(false);// 禁止访问ContentProvider
                    view.getSettings().setGeolocationEnabled(false);

                    view.removeJavascriptInterface("searchBoxJavaBridge_");
                    view.removeJavascriptInterface("accessibility");
                    view.removeJavascriptInterface("accessibilityTraversal");

                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        };
    }

    private void progressChanged(int newProgress) {
        onProgressChanged(newProgress);
    }

    private void pageStarted() {
        onPageStarted();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWechatCode(EventMessage eventMessage) {
        // 微信服务发送过来的微信分享绑定码
        if (eventMessage.getCode() == 29) {
            String topic = eventMessage.getTopic();
            if (StringUtils.isNoBlank(topic)) {
                presenter.getSharePosterUrl(topic);
            }
        } else if (eventMessage.getCode() == 30) {// 分享结果返回

            // The progress dialog closes for any code-30 result, but the share state is cleared
            // and a message shown only when the topic equals "success".
            if (eventMessage.getTopic().equals("success")) {// 分享成功
                AppUtils.showMsg(context.getResources().getString(R.string.mjet_share_success));
                // 将分享状态置为空
                new GsPreferences(context).putString("wechat_operate_type", "").commit();
            }
            super.cancelProgressDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results carrying a "success" extra are handled; a missing value reads as 0 and
        // so counts as not successful.
        if (resultCode == RESULT_OK && data.hasExtra("success")) {
            // 表示分享请求过去以后返回过来的
            // 2表示分享成功
            if (data.getIntExtra("success", 0) == 2) {
                AppUtils.showMsg(context.getResources().getString(R.string.mjet_share_success));
                // 将分享状态置为空
                new GsPreferences(context).putString("wechat_operate_type", "").commit();
            }
            super.cancelProgressDialog();
        }
    }

    @Override
    public void loading() {
        // Part of the LoadDataCallback handed to SharePosterPresenter in onCreate; loadDataSuccess
        // and loadDataFail close this dialog again.
        super.showProgressDialog();
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        super.cancelProgressDialog();
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        // On failure the share state is also reset, so a later share starts from an empty state.
        super.cancelProgressDialog();
        // 将分享状态置为空
        new GsPreferences(context).putString("wechat_operate_type", "").commit();
        AppUtils.showMsg(context.getResources().getString(R.string.mjet_share_failure));
    }

}

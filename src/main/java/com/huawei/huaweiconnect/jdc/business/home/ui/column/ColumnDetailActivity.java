/*
 * Shows a forum column, or one post in it, inside a WebView and lets the user comment on it.
 * `onCreate` requires a bean extra, builds the page URL from the server base, an environment path,
 * the parent id and optionally "/post/" plus the tid, and shows the send box only for post pages.
 * Links on the same scheme and host load in place, and `resetTitle` then updates `baseUrl`, the
 * bean's tid and the send box; other links go to an outside activity. The page calls `ToAvatar`
 * and `ToComment` through the "android" JavaScript bridge. `ToComment` switches the send box to
 * reply to a comment, sends go through `ReplyPresenter`, and `replySuccess` or `replyFailed`
 * return the box to post-level commenting.
 */
package com.huawei.huaweiconnect.jdc.business.home.ui.column;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.SendMsgBox;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.common.mvp.AbstractActivity;

import app.common.AppUtils;
import com.app.connect.core.business.home.model.CommentBean;
import app.forum.model.UserKey;
import app.home.presenter.ReplyPresenter;
import app.net2.RetrofitFactory;
import app.recommend.share.TopicSharePopup;
import app.social.recommend.ReplyView;
import app.statusbar.StatusBarUtils;
import text.richhtml.TextSender;
import app.web.bridge.WebViewUtils;

public class ColumnDetailActivity extends AbstractActivity<ReplyView, ReplyPresenter> implements ReplyView{

    public CustomTitleBar titleBar;
    //web
    public WebView webView;
    //回复部分
    public SendMsgBox sendMsgBox;
    // 转发弹窗
    public TopicSharePopup popupwindow;
    /**
     * Required "data" extra. Its tid is rewritten by `resetTitle` as the user moves between posts,
     * and that tid is used for every reply.
     */
    public ThreadsBean.DataBean.HomeFollowItemBean bean;
    //回复
    public static final String REPLY_APPEND_URL = "?review=true";//用来判断标识的答复标识
    /**
     * Besides adding the review suffix, this also stops page titles from triggering `resetTitle`
     * in `onReceivedTitle`.
     */
    public boolean isReply;
    /**
     * URL of the current page, replaced by `resetTitle` on site navigation and reloaded after a
     * successful comment.
     */
    public String baseUrl;
    /**
     * When true, `commentBean` holds the comment being answered, and sends use reply type 2 with
     * its related id instead of type 1 with the tid.
     */
    public boolean isReplyComment = false;
    public static final String TAG= "ColumnDetailActivity";
    public String type;
    public CommentBean commentBean;



    @Override
    public ReplyPresenter createPresenter() {
        return new ReplyPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //版块状态栏
        StatusBarUtils.setStatusBarColor(this,  ContextCompat.getColor(this, R.color.title_bar_base_color));
        setContentView(R.layout.activity_column_detail);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bean = bundle.getParcelable("data");
            type = bundle.getString("type");
            isReply = bundle.getBoolean("isReply", false);
        }
        // Finishing here, before `initView`, matters because `initView` dereferences `bean`.
        if (bean == null){
            finish();
            return;
        }

        // `initView` must run first, because it finds the `webView` that `initWebview` configures.
        initView();

        initWebview();

        titleBar.setTitleText(bean.getParentName());
        // When focus moves to anything that is not an EditText and the input is blank, the box
        // drops comment-reply mode and goes back to commenting on the post. A null new focus is
        // ignored.
        sendMsgBox.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if(newFocus == null){
                return;
            }
            if (!newFocus.getAccessibilityClassName().equals("android.widget.EditText") && TextUtils.isEmpty(sendMsgBox.getInputBox().getText().toString().trim())) {
                resetCommen();
            }

        });

        // Example: with the beta path, parent id 12 and tid 345, a "column_detail" reply page
        // becomes base + "/jdc/column/12/post/345?review=true". Any other type gives base +
        // "/jdc/column/12" with the box hidden.
        baseUrl = RetrofitFactory.getEevExtraUrl()+getColumnUrl();
        if (type.equals("column_detail")){
            baseUrl+=bean.getParentId()+"/post/"+bean.getTid();
            if (isReply){
                baseUrl+=REPLY_APPEND_URL;
            }
            showMsgBox(true);
        }else {
            baseUrl+=bean.getParentId();
            showMsgBox(false);
        }
        bean.setUrl(baseUrl);
        // The cookie is synced now and again inside `loadUrl`'s delayed task, just before loading.
        AppUtils.syncUipsidCookie(this,baseUrl);
        loadUrl(baseUrl);
    }


    /**
     * The column path carries an extra leading segment outside the beta environment.
     */
    private String getColumnUrl(){
        if (RetrofitFactory.isBetaEnv()) {
            return "/jdc/column/";
        } else {
            return "/huaweiconnect/jdc/column/";
        }
    }
    private void initView() {

        sendMsgBox = (SendMsgBox) findViewById(R.id.sendMsgBox);
        sendMsgBox.setInputHits("评论楼主");
        titleBar = (CustomTitleBar) findViewById(R.id.header_title_bar);
        titleBar.setTitleText(bean.getParentName());
        // Back walks the WebView history first and finishes the activity only when there is none
        // left.
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopwindow();
            }
        });

        webView = (WebView) findViewById(R.id.webView);

        // Empty input shows a toast and returns false. Otherwise a post comment sends type 1 with
        // the tid as both ids, and a comment reply sends type 2 with `commentBean`'s related id.
        // True is returned even when `commentBean` is null and nothing is sent.
        sendMsgBox.setOnSendMsgBoxListener(new TextSender() {
            @Override
            public boolean send(String content) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return false;
                } else {

                    if (!isReplyComment) {
                        int tid = bean.getTid();
                        reply(tid, content, tid, 1);
                    }else {
                        if (commentBean!=null){
                            int tid = bean.getTid();
                            reply(tid,content,commentBean.getRelatedId(),2);
                        }else {
                            showToast(" relateId is null");
                        }
                    }

                    return true;
                }
            }
        });
    }

    @SuppressLint({"AddJavascriptInterface","SetJavaScriptEnabled"})
    private void initWebview() {
        WebViewUtils.initSettings(webView.getSettings());

        // Exposes this activity's `@JavascriptInterface` methods to page scripts under the name
        // "android".
        webView.addJavascriptInterface(this, "android");

        // Both overloads hand the URL to `openUrl` and return true, so the WebView never navigates
        // on its own. `openUrl` either loads the page in place or leaves the app.
        WebViewClient webViewClient = new WebViewClient( ) {
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                final String url = webResourceRequest.getUrl().toString();
                openUrl(webView, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openUrl(view, url);
                return true;
            }

        };


        WebChromeClient webChromeClient = new WebChromeClient( ) {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title that is an https URL on the site's scheme and host is treated as a
                // navigation and updates state, unless the page was opened for review.
                if (title.startsWith("https") && !isReply && isSiteUrl(title)) {
                    resetTitle(title);
                }
                Log.i(TAG,"onReceivedTitle title : " + title);
            }
        };

        WebViewUtils.initWebView(webView, webViewClient, webChromeClient, this);
    }

    /**
     * Builds a fresh share popup on each tap, filled with the current title and tid.
     */
    private void initPopwindow() {
        if (popupwindow != null) {
            popupwindow = null;
        }
        popupwindow = new TopicSharePopup(this, titleBar, R.layout.bbstopic_detail_popupwindow, R.id.rl_popupwindow);

        TopicEntity topicEntity = new TopicEntity();
        topicEntity.setTopicTitle(bean.getTitle());
        topicEntity.setTopicId(bean.getTid());
        popupwindow.setData(topicEntity);
        popupwindow.show();
    }

    /**
     * Matches scheme and host case-insensitively and ignores port and path. A URL without a host
     * fails, because `equalsIgnoreCase(null)` is false.
     */
    private boolean isSiteUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri site = Uri.parse(RetrofitFactory.getEevExtraUrl());
        return site.getHost() != null && site.getHost().equalsIgnoreCase(uri.getHost())
                && site.getScheme() != null && site.getScheme().equalsIgnoreCase(uri.getScheme());
    }

    /**
     * Off-site URLs open in whatever app handles `ACTION_VIEW`; if none exists, the exception is
     * logged and nothing else happens.
     */
    private void openUrl(WebView view, String url) {
        if (isSiteUrl(url)) {
            resetTitle(url);
            webViewSetting(view, url);
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.i(TAG, "no activity for url : " + url);
        }
    }

    /**
     * Applied before every load, so each page gets JavaScript on, file and content access and
     * geolocation off, and the three named bridge interfaces removed.
     */
    private void webViewSetting(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.loadUrl(url);
    }

    /**
     * The JSON detail is parsed into a `UserKey`, and its uid is passed to the contact screen as a
     * string extra.
     */
    @JavascriptInterface
    public void ToAvatar(String detail) {
        UserKey userKey = new Gson().fromJson(detail, UserKey.class);
        Intent intent = new Intent(this, ContactPersonInfoActivity.class);
        intent.putExtra("uid", String.valueOf(userKey.getUid()));
        startActivity(intent);
    }

    @JavascriptInterface
    public void ToComment(String replyComment) {
        // This switches the box to replying to a comment, clearing the input and showing the
        // commenter's nickname as the hint. The page calls in on the WebView's bridge thread, so
        // the box and the reply target change on the main thread.
        runOnUiThread(() -> {
            sendMsgBox.setInputTxt("");
            isReplyComment = true;
            // This bean supplies the related id that a type-2 reply uses in `send`, until
            // `resetCommen` clears it.
            commentBean = new Gson().fromJson(replyComment, CommentBean.class);
            Log.i("TAG","ToComment: "+replyComment);
            sendMsgBox.setInputHits("评论 " + commentBean.getNickName());
            sendMsgBox.showandrequest();
        });
    }


    @Override
    public void loadDataFailed(String s) {
        hideLoading();
    }

    /**
     * Loading is deferred by 300 ms on the WebView's handler, and the cookie is re-synced just
     * before the page loads.
     */
    public void loadUrl(String url) {
        final String mUrl = url;

        webView.postDelayed(new Runnable( ) {
            @Override
            public void run() {
                AppUtils.syncUipsidCookie(ColumnDetailActivity.this, mUrl);
                webViewSetting(webView, mUrl);
            }
        }, 300);
    }


    /**
     * The loading indicator stays until the presenter calls back `replySuccess` or `replyFailed`,
     * and both hide it.
     */
    public void reply(int tid, String content, int relateId, int type) {
        showLoading();
        presenter.reply(tid, content,relateId, type);

    }

    @Override
    public void replyFailed(final String err) {
        resetCommen();
        hideLoading();
        showToast(err);
    }

    @Override
    public void replySuccess(final String result) {
        hideLoading();
        // Only a result containing "0000" counts as success, and it reloads `baseUrl` so the new
        // comment shows.
        if (result.contains("0000")) {
            showToast("评论成功");
            loadUrl(baseUrl);
        } else {
            showToast("评论失败："+result);
        }

        // Runs on both outcomes, so the next send goes to the post again.
        resetCommen();
    }



    public static final int COLUMN_SHARE_WEIXIN = 11;

    /**
     * Restores post-level commenting: default hint, no target comment, type-1 replies.
     */
    private void resetCommen(){

        sendMsgBox.setInputHits("评论楼主");
        commentBean = null;
        isReplyComment = false;
    }
    /**
     * Besides the URL, this updates the tid and the send box. A URL containing "post" takes its
     * last path segment as the tid, so ".../12/post/345" gives 345. A segment such as
     * "345?review=true" fails to parse; the exception is caught, the old tid is kept and the box
     * is still shown.
     */
    private void resetTitle(String url) {
        baseUrl = url;
        if (baseUrl.contains("post")) {
            try {
                String tid = baseUrl.substring(baseUrl.lastIndexOf("/") + 1);
                if (bean!=null)
                    bean.setTid(Integer.parseInt(tid));
            }catch (Exception e){
                e.printStackTrace();
            }
            showMsgBox(true);
        }else {
            showMsgBox(false);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden box takes no layout space.
     */
    private void showMsgBox(boolean isShow){
        if (isShow){
            sendMsgBox.setVisibility(View.VISIBLE);
        }else {
            sendMsgBox.setVisibility(View.GONE);
        }
    }

}

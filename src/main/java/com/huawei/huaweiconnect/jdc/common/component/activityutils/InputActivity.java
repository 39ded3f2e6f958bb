/*
 * Shows one screen for editing a single user-info field, chosen by the "type" extra; "title",
 * "content", "status" and "sigcode" also come from the launching Intent. onCreate reads the
 * extras, initUi picks a length limit and shows either an EditText or a WebView, and initListener
 * wires up the title bar button. The button either switches a signature from WebView into edit
 * mode or saves the text through UserInfoManager. UserInfoManager answers on myhandler, and a
 * success returns the saved text as the activity result. A local "IMG_DOWN" broadcast makes a
 * signature re-render its HTML through imageGetter.
 */
package com.huawei.huaweiconnect.jdc.common.component.activityutils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.mypage.request.UserInfoManager;
import app.web.bridge.WebViewUtils;
import app.ui.text.ActivityBundleUtil;
import app.groupspace.image.HtmlImageGetter;
import app.common.AppUtils;
import app.common.Dialogs;
import app.common.HtmlTextUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

/**
 * 功能描述 : 统一输入界面
 */

public class InputActivity extends EditableActivity {

    /**
     * Decides the length limit, the display mode, the button text and the field passed to
     * saveUserInfo. It stays empty when the extra is missing, which leads to the default branches.
     */
    public String type = "";
    public String content = "";
    public String sigcode = "";
    public String title = "";
    /**
     * A status of 1 hides the input and the commit button. Combined with type "label", it also
     * shows the WebView.
     */
    public int status = 0;
    /**
     * Becomes true on the first button tap of a signature screen, so the next tap saves.
     */
    public boolean edit = false;

    public EditText input;

    public WebView webViewContent;
    public CustomTitleBar titleBar;
    public Context context;


    public Html.ImageGetter imageGetter;
    /**
     * Acts only on signature screens. It re-parses content as HTML through imageGetter and
     * overwrites the input text, which replaces anything typed since.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction().equalsIgnoreCase("IMG_DOWN")
                    && type.equalsIgnoreCase("signature")) {
                Spanned spanned = Html.fromHtml(content, imageGetter, null);
                input.setText(spanned);
            }
        }
    };

    /**
     * Order matters: setData fills type, content and status before initUi reads them, and initUi
     * assigns titleBar before initListener uses it. The receiver registered here is removed in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_component_input);
        this.context = InputActivity.this;
        setData();
        initUi();
        initListener();
        IntentFilter intentFilter = new IntentFilter("IMG_DOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }


    private void initUi() {
        input = (EditText) findViewById(R.id.component_input);
        webViewContent = (WebView) findViewById(R.id.wb_content);
        WebViewUtils.initSettings(webViewContent.getSettings());
        WebViewUtils.initWebView(webViewContent, webViewClient, null, context);
        //限制输入数量
        int lengthlimit = 0;
        // For example, "label" gets 200 characters, "signature" gets 1200, and any unlisted type,
        // including the empty default, gets 500.
        switch (type) {
            case "email":// 邮箱50个字
                lengthlimit = 50;
                break;
            case "nickname":
                lengthlimit = 50;
                break;
            case "label":
                lengthlimit = 200;
                break;
            case "signature":
                lengthlimit = 1200;
                break;

            default:
                lengthlimit = 500;
                break;
        }
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(lengthlimit) });
        String setValue = "";
        // A non-blank sigcode takes precedence over content for the EditText, while the WebView
        // always shows content.
        if (StringUtils.isNoBlank(sigcode)) {
            setValue = sigcode;
        } else {
            setValue = content;
        }
        // A signature, or a label with status 1, is shown as rendered HTML in the WebView; every
        // other case uses the plain EditText.
        if (type.equals("signature") || (type.equals("label") && status == 1)) {
            input.setVisibility(View.GONE);
            webViewContent.setVisibility(View.VISIBLE);
            // content goes into the markup unchanged so its tags render; a null content becomes an
            // empty string.
            String content2Html = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
                    + "<body><p style=\"word-break:break-all; padding:12px;\">" + (content == null ? "" : content);
            webViewContent.loadDataWithBaseURL("", content2Html, "text/html", "UTF-8", "");
        } else {
            input.setVisibility(View.VISIBLE);
            webViewContent.setVisibility(View.GONE);
        }
        // The EditText is filled even when hidden, so a signature's edit mode starts from
        // setValue.
        input.setText(setValue == null ? "" : setValue);
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleText(title);
        if (type.equals("signature")) {
            titleBar.getRightTextButton().setText(R.string.mysetting_mailinfo_prompt_edit);
        } else {
            titleBar.getRightTextButton().setText(R.string.groupspace_common_commit);
        }
        // This runs after initUi's visibility choice and overrides it by hiding the input.
        if (status == 1) {//一进去就是只读的
            input.setVisibility(View.GONE);
            titleBar.getRightTextButton().setVisibility(View.GONE);
        } else {
            titleBar.getRightTextButton().setVisibility(View.VISIBLE);
        }
        // Created only after input exists, because the getter is bound to that view.
        imageGetter = new HtmlImageGetter(context, input);

    }


    /**
     * Every message dismisses the progress dialog first, so both the error path and the success
     * path clear it.
     */
    public Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancelProgressDialog();
            switch (msg.what) {
                case 111:// 显示错误信息
                    ActivityBundleUtil.showErrorMessage(msg.getData());
                    break;
                case 112:// 保存成功
                    success();
                    break;
                default:
                    break;
            }
        }


        //保存成功
        private void success() {
            Intent intent = new Intent();
            intent.putExtra("content", content);
            setResult(Activity.RESULT_OK, intent);
            InputActivity.this.finish();
        }
    };
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // Every link tapped in the WebView is offered through a browser dialog. Returning true
        // stops the WebView from loading the link itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Dialogs.openBrowserDialog(context, url, false);
            return true;
        }
    };


    private void initListener() {
        titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap on a signature screen only swaps to the EditText, relabels the
                // button and opens the keyboard; nothing is saved.
                if (type.equals("signature") && !edit) {
                    edit = true;
                    input.setVisibility(View.VISIBLE);
                    webViewContent.setVisibility(View.GONE);
                    titleBar.getRightTextButton().setText(R.string.groupspace_common_commit);
                    AppUtils.openInputMethod(input);
                    return;
                }

                UserInfoManager userInfoManager = new UserInfoManager(myhandler, InputActivity.this);
                String inputContent = input.getText().toString();
                // A nickname must pass checkRegular; if it fails, a message is shown and no dialog
                // or request starts.
                if (type.equals("nickname")) { // 昵称非法判断
                    if (!userInfoManager.checkRegular(inputContent)) {
                        AppUtils.showMsg(InputActivity.this, getString(R.string.share_prompt));
                        return;
                    }
                }
                showProgressDialog();
                // The saved value is the plain-text form of the input; if that text is blank, an
                // empty string is saved instead.
                content = HtmlTextUtils.Html2Text(inputContent);
                content = StringUtils.isNoBlank(HtmlTextUtils.Html2Text(inputContent)) ? content : "";
                userInfoManager.saveUserInfo(type, content);
            }
        });
    }


    /**
     * Each extra overrides its default only when its key is present; a missing Intent or Bundle
     * leaves every default in place.
     */
    private void setData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        if (bundle.containsKey("content")) {
            content = bundle.getString("content");
        }
        if (bundle.containsKey("type")) {
            type = bundle.getString("type");
        }
        if (bundle.containsKey("title")) {
            title = bundle.getString("title");
        }
        if (bundle.containsKey("status")) {
            status = bundle.getInt("status");
        }
        if (bundle.containsKey("sigcode")) {
            sigcode = bundle.getString("sigcode");
        }

    }

    /**
     * The receiver is unregistered before super.onDestroy, and context is cleared afterwards.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        context = null;
    }
}

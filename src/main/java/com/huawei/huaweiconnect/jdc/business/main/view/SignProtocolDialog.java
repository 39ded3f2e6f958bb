/*
 * Shows a dialog that cannot be cancelled by back key or outside touch. It loads protocol text as
 * HTML into a WebView and asks the user to sign, possibly chaining two protocols.
 * SignProtocolPresenter fetches the content and submits the signature, reporting back through an
 * anonymous SignProtocolInterface that also toggles the host MainActivity's progress dialog. After
 * type 1 is signed, type switches to 0 and that protocol is fetched. After type 0 is signed, an
 * EventBus event is posted and the dialog closes. Declining leads, after a confirmation prompt, to
 * a logout that clears session, login and database state and closes all activities.
 */
package com.huawei.huaweiconnect.jdc.business.main.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.huaweiconnect.jdc.R;
import app.api.response.EventMessage;
import com.huawei.huaweiconnect.jdc.business.login.manager.LoginManage;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.main.presenter.SignProtocolPresenter;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.mqtt.event.MqttManager;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview.WebViewUtil;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class SignProtocolDialog extends Dialog {

    private Context context;
    private ViewGroup viewGroup;
    private TextView protocolTitle;
    private TextView cancelButton;
    private TextView confirmButton;
    private WebView protocolContent;

    private SignProtocolPresenter presenter;
    private SignProtocolDialog signProtocolDialog = this;   //本实例，用于隐藏Dialog
    private int type;   // 0 -> 隐私权声明           1 -> 用户服务协议

    public SignProtocolDialog(@NonNull Context context, int type) {
        this(context, R.style.bindAccountDialog, type);
    }

    protected SignProtocolDialog(@NonNull Context context, int themeResId, int type) {
        super(context, themeResId);
        // The passed type is inverted: 1 is stored as 0, and any other value as 1. A stored 1
        // means both protocols are shown (1, then 0); a stored 0 means only protocol 0 is shown.
        this.type = type == 1 ? 0 : 1;
        this.context = context;
        viewGroup = (ViewGroup) View.inflate(context, R.layout.dialog_sign_protocol, null);
        setContentView(viewGroup);
        // The back key does not cancel this dialog; declining goes through the cancel button's
        // quit option, which performs the logout.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);

        // The views must exist before initData, because its presenter callbacks write to the title
        // and the WebView.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        protocolTitle = (TextView) findViewById(R.id.protocol_title);
        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.confirm);
        protocolContent = (WebView) findViewById(R.id.protocol_content);

        WebSettings webSettings = protocolContent.getSettings();
        WebViewUtil.initSettings(webSettings);
        // Both clients are field initializers, so they are already assigned when the constructor
        // body reaches this call.
        WebViewUtil.initWebView(protocolContent, mWebViewClient , mWebChromeClient , context);
    }

    private void initData() {
        // Every callback casts context to MainActivity, so this dialog must be built with a
        // MainActivity context or the cast throws.
        presenter = new SignProtocolPresenter(context, new SignProtocolInterface(){

            @Override
            public void getProtocoSuccess(Bundle bundle) {
                ((MainActivity)context).cancelProgressDialog();
                // The title follows the current type, which may have changed since the constructor
                // ran.
                if (type == 0) {
                    protocolTitle.setText(context.getString(R.string.sign_privacy_statement));
                } else {
                    protocolTitle.setText(context.getString(R.string.sign_user_agreement));
                }
                String content =  bundle.getString("content");
                // Uses empty base and history URLs; the HTML comes straight from the bundle's
                // "content" entry.
                protocolContent.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
            }

            @Override
            public void getProtocoFail(Bundle bundle) {
                ((MainActivity)context).cancelProgressDialog();
                CommentPresenter.showErrorMessage(bundle);
            }

            @Override
            public void loading() {
                ((MainActivity)context).showProgressDialog();
            }

            @Override
            public void loadDataFail(Bundle bundle) {
                ((MainActivity)context).cancelProgressDialog();
                CommentPresenter.showErrorMessage(bundle);
            }

            @Override
            public void loadDataSuccess(Bundle bundle) {
                ((MainActivity)context).cancelProgressDialog();
                // Chains the second protocol: after type 1 is signed, type becomes 0 and that
                // protocol is fetched, so the next confirm submits type 0.
                if (type == 1) {
                    type = 0;
                    presenter.getProtocolContent(0);
                } else {
                    //两份协议都签署完成后发送事件并关闭对话框
                    EventBus.getDefault().post( new EventMessage<>(51));
                    // signProtocolDialog is used here because a plain this would refer to the
                    // anonymous callback.
                    signProtocolDialog.cancel();
                }
            }
        });
        // The first fetch uses the type set in the constructor.
        presenter.getProtocolContent(type);
    }

    private void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits whichever type is current; success arrives in loadDataSuccess.
                presenter.submitSignType(type);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation. Continue only closes the prompt, while quit logs the user
                // out.
                DialogUtils.showCommonDialog(context, context.getString(R.string.bbs_tips_topic_interrupt_upload_alert),
                        context.getString(R.string.sign_protocol_tip),
                        context.getString(R.string.mjet_videocontinue),
                        context.getString(R.string.mjet_videoquit), "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Closes the prompt and this dialog first, then the steps below
                                // tear down the session.
                                signProtocolDialog.cancel();
                                // Pauses Glide requests for this context before the app state is
                                // cleared.
                                Glide.with(context).pauseRequests();

                                //断开mqtt连接
                                MqttManager.getInstance().disconnect();
                                //清除sessionId
                                SessionUtil.getInstanse(context).removeSessionId();
                                //清除当前登录信息
                                LoginManage.getInstance().clear();
                                //清除数据库内容
                                BaseDao.clear();
                                //关闭所有页面
                                ActivityManager.getInstance().closeAllActivity();
                            }
                        }, null);
            }
        });
    }


    /**
     * Only shouldOverrideUrlLoading changes behaviour; the other overrides just call the base
     * class.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtils.isBlank(url)) {
            }
            // 如果返回为true，就不会继续加载了，所有的链接处理都在native
            // 如果返回为false，则网页中的链接会继续加载
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    /**
     * onProgressChanged is empty, so load progress is ignored.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };
}

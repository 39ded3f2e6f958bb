/*
 * Shows a protocol text in a dialog the user cannot dismiss by back key or outside touch, so they
 * must either sign or quit. On construction it fetches the text for type through ProtocolPresenter
 * and renders the returned HTML in a WebView. Confirm submits the signature; the inherited success
 * callback then either moves on to the privacy statement when isSignBoth is set, or posts an event
 * and closes. Every fetch callback casts context to MainActivity for its progress dialog, so the
 * dialog must be created with that activity. Quitting, after a second prompt, clears caches and
 * connections and closes all activities.
 */
package app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;

import app.api.response.EventMessage;
import app.account.presenter.ProtocolPresenter;
import app.ui.text.ActivityBundleUtil;
import app.common.Dialogs;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import app.login.HomeNewsManager;
import app.mqtt.client.MqttManager;
import app.web.bridge.WebViewUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class SignProtocolDialog extends Dialog {
    public ViewGroup viewGroup;
    public TextView protocolTitle;

    public int type;//0-隐私声明 其他-用户协议
    public Context context;
    public TextView confirmButton;
    public ProtocolPresenter presenter;
    public WebView protocolContent;
    public TextView cancelButton;
    /**
     * Self reference that lets the anonymous listeners cancel this dialog, since inside them
     * 'this' is the listener.
     */
    public SignProtocolDialog signProtocolDialog;
    /**
     * When true, a successful signature is followed by fetching and signing the privacy statement.
     * The flag is cleared at that switch, so the second success ends the flow.
     */
    public boolean isSignBoth;


    public SignProtocolDialog(Context context, int type) {
        this(context, R.style.bindAccountDialog, type, false);
    }

    public SignProtocolDialog(Context context, int type,boolean isSignBoth) {
        this(context, R.style.bindAccountDialog, type, isSignBoth);
    }

    public SignProtocolDialog(Context context, int theme, int type,boolean isSignBoth) {
        super(context, theme);
        this.isSignBoth=isSignBoth;
        this.signProtocolDialog = this;
        this.type = type;
        this.context = context;
        viewGroup = (ViewGroup) View.inflate(context, R.layout.dialog_sign_protocol, null);
        setContentView(viewGroup);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        this.getWindow().setAttributes(params);
        // initView must run before initData, because the fetch callbacks write to the title and
        // the WebView. The WebView clients passed in initView are field initializers, so they are
        // already set when the constructor body runs.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        presenter = new ProtocolPresenter(context, new ProtocolListener() {
            @Override
            public void getProtocoSuccess(Bundle data) {
                ((MainActivity) context).cancelProgressDialog();
                // The title follows the current type, which the sign-both step may have switched
                // to 0.
                if (type == 0) {
                    protocolTitle.setText(context.getString(R.string.sign_privacy_statement));
                } else {
                    protocolTitle.setText(context.getString(R.string.sign_user_agreement));
                }
                //Deal with the input data
                String htmlData = data.getString("content");

                // The HTML is loaded from the returned string with empty base and history URLs,
                // not fetched by URL.
                protocolContent.loadDataWithBaseURL("",htmlData,"text/html","UTF-8","");
            }

            @Override
            public void getProtocoFail(Bundle data) {
                ((MainActivity) context).cancelProgressDialog();
                ActivityBundleUtil.showErrorMessage(data);
            }

            @Override
            public void loading() {
                ((MainActivity) context).showProgressDialog();
            }

            @Override
            public void loadDataSuccess(Bundle data) {
                ((MainActivity) context).cancelProgressDialog();

                // For example, if the dialog was created with type 1 and isSignBoth true, the
                // first success switches to type 0 and loads the privacy statement, and the second
                // success posts the event with code 51 and closes the dialog.
                if(isSignBoth){
                    type=0;
                    isSignBoth=false;
                    presenter.getProtocolContent(0);
                }else{
                    EventBus.getDefault().post(new EventMessage<>(51));
                    signProtocolDialog.cancel();
                }
            }

            @Override
            public void loadDataFail(Bundle data) {
                ((MainActivity) context).cancelProgressDialog();
                ActivityBundleUtil.showErrorMessage(data);
            }
        });
        presenter.getProtocolContent(type);

    }

    private void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits the current type, which reflects any sign-both switch.
                presenter.submitSignType(type);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks before quitting; the first listener only closes this prompt and leaves the
                // protocol dialog open.
                Dialogs.showCommonDialog(context,
                        context.getString(R.string.bbs_tips_topic_interrupt_upload_alert),
                        context.getString(R.string.sign_protocol_tip),
                        context.getString(R.string.mjet_videocontinue),
                        context.getString(R.string.mjet_videoquit),
                        "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Quit path: both dialogs are cancelled before the activities
                                // close. It then clears Glide's memory cache, disconnects MQTT,
                                // clears the home news manager, calls BaseDao.clear() and closes
                                // every activity.
                                dialogInterface.cancel();
                                signProtocolDialog.cancel();
                                Glide.get(context).clearMemory();
                                MqttManager.getInstance().disconnect();
                                HomeNewsManager.getInstance().clear();
                                BaseDao.clear();
                                ActivityManager.getInstance().closeAllActivity();

                            }
                        }, null);
            }
        });
    }

    private void initView() {
        protocolTitle = (TextView) findViewById(R.id.protocol_title);
        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.confirm);
        protocolContent = (WebView) findViewById(R.id.protocol_content);
        WebSettings webSettings = protocolContent.getSettings();
        WebViewUtils.initSettings(webSettings);
        WebViewUtils.initWebView(protocolContent, protocolWebViewClient, protocolWebChromeClient, context);
    }

    public WebViewClient protocolWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // Returns true for every URL, blank or not, so links in the protocol HTML never navigate
        // the WebView.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtils.isBlank(url)) {
                return true;
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    public WebChromeClient protocolWebChromeClient = new WebChromeClient() {

        // Progress updates are ignored.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
}

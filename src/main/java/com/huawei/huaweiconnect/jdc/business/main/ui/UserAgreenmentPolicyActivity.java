/*
 * Shows either the user agreement or the privacy statement in the base web view, with revoke and
 * accept buttons pinned to the bottom. The intent type sets index: "check" selects 0 and any other
 * supplied type selects 1, and the same index chooses the title text. Cancel asks
 * ProtocolPresenter to revoke consent, and this activity, as the ProtocolListener, exits the app
 * on success or shows a toast on failure. The topic is requested by id, and results come back
 * through the LoadDataCallback methods, which parse the JSON, render it into the web view and
 * cache it. hasNavigated tracks link navigation so the topic and title can be restored once
 * history returns to its start.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.BaseWebViewActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.account.presenter.PrivacyPolicyPresenter;
import app.account.presenter.ProtocolPresenter;
import app.account.dialog.ProtocolListener;
import app.web.bridge.WebViewUtils;
import app.net2.OkHttpManager;
import app.common.JsonUtils;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import app.fragment.base.callback.LoadDataCallback;

import org.json.JSONObject;

public class UserAgreenmentPolicyActivity extends BaseWebViewActivity implements LoadDataCallback,ProtocolListener{

    public Context context;

    public WebView webView;
    public Button cancelBtn;
    public Button acceptBtn;
    public CustomTitleBar titleBar;
    public PrivacyPolicyPresenter presenter;
    //index:0:用户协议 1:隐私声明
    public int index = 0;
    public TopicEntity entity;
    /**
     * Null when the intent has no type extra; comparisons put the constant first, so that case
     * does not throw.
     */
    public String type;
    public GsPreferences prefrence;
    public ProtocolPresenter signProtocolPresenter;

    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_policy_cancel:
                    showProgressDialog();
                    // Revocation code 0 is used for privacy_statement and 1 for every other type,
                    // including null. The progress dialog stays up until getProtocoSuccess or
                    // getProtocoFail closes it.
                    if ("privacy_statement".equals(getType(UserAgreenmentPolicyActivity.this))){
                        getSignProtocolPresenter(UserAgreenmentPolicyActivity.this).revocationSign(0);
                    }else{
                        getSignProtocolPresenter(UserAgreenmentPolicyActivity.this).revocationSign(1);
                    }
                    break;
                case R.id.btn_policy_accept:
                    // Accept only confirms with a toast; nothing is stored or sent.
                    showToast("您已同意该协议");
                    break;
                default:
                    break;
            }
        }
    };

    public static  ProtocolPresenter getSignProtocolPresenter(UserAgreenmentPolicyActivity task) {
        return  task.signProtocolPresenter;
    }

    public static  WebView getPageWebView(UserAgreenmentPolicyActivity task){
        return  task.webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.loadLocaleConfig(getApplicationContext());
        this.context = this;
        setData();
        initView();
    }

    private void setData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("type")) {
            this.type = intent.getStringExtra("type");
            // Only check maps to the user agreement (0); any other supplied type maps to the
            // privacy statement (1). Without the extra, index keeps its default of 0.
            if ("check".equals(type)){
                index = 0;
            }else{
                index = 1;
            }
        }
        presenter = new PrivacyPolicyPresenter(context, this,type);
        // Passing this activity as the listener routes revocation results to getProtocoSuccess and
        // getProtocoFail.
        signProtocolPresenter = new ProtocolPresenter(this,this);
        if (presenter.getIds() == null) {
            AppUtils.showMsg(context, getResources().getString(R.string.mjet_nodata));
        }
        prefrence = new GsPreferences(context);
    }

    public static String getType(UserAgreenmentPolicyActivity task) {
        return task.type;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        hasNavigated = true;
        if (webView.copyBackForwardList().getSize() > 0) {
            titleBar.setWebBackView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPageWebView(UserAgreenmentPolicyActivity.this).canGoBack()) {
                        getPageWebView(UserAgreenmentPolicyActivity.this).goBack();
                    }
                }
            });
        }
        return false;
    }

    public boolean hasNavigated = false;

    @Override
    public boolean onPageFinished(WebView view, String url) {
        setProgressEnable(true);
        // On returning to the start of history after following links, the topic is rendered again
        // and the title reset, since in-page pages may have changed it.
        if (!webView.canGoBack() && hasNavigated) {
            titleBar.removeWebview();
            hasNavigated = false;
            presenter.loadTopicData(view, entity);
            if (index == 1) {
                titleBar.setTitleText(getResources().getString(R.string.privacy));
            } else {
                titleBar.setTitleText(getResources().getString(R.string.user_agreement));
            }
        }
        return true;
    }

    private void initView() {
        // The button bar is added to the base activity's root view, which must be a RelativeLayout
        // for this cast, and aligned to its bottom.
        RelativeLayout container = (RelativeLayout)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        View view =  View.inflate(this, R.layout.activity_agreement_policy, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(view, params);
        cancelBtn = view.findViewById(R.id.btn_policy_cancel);
        acceptBtn = view.findViewById(R.id.btn_policy_accept);
        cancelBtn.setOnClickListener(buttonClickListener);
        acceptBtn.setOnClickListener(buttonClickListener);

        titleBar = findViewById(R.id.titleBar);
        titleBar.getTitleText().setVisibility(View.VISIBLE);
        presenter.setTitleBar(titleBar);
        webView = getWebView();
        webView.setScrollContainer(false);
        WebViewUtils.initSettings(webView.getSettings());

        bindListener();

        loadTopic();
    }

    private void bindListener() {

        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button always closes, as there are no pages to step back through.
                finish();
            }
        });
    }

    private void loadTopic() {
        // A blank id for the chosen index closes the activity instead of loading.
        String id = presenter.getTopicId(index);
        if (StringUtils.isNoBlank(id)) {
            presenter.loadTopicData(id);
        } else {
            finish();
        }

    }


    @Override
    public void loading() {
        // A progress dialog appears only in frist_start when no data is stored for the id; the
        // accept button is never disabled here.
        if ("frist_start".equals(type)) {
            if (!presenter.isLoadDataExist(presenter.getTopicId(index))) {
                showProgressDialog();
            }
        }
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();
        String topic = bundle.getString("data");
        if (StringUtils.isNoBlank(topic)) {
            JSONObject jsonObject = JsonUtils.jsonObjectFormat(topic);
            if (jsonObject != null) {
                entity = JsonUtils.ObjectParser(jsonObject, TopicEntity.class);
                if (entity != null && StringUtils.isNoBlank(entity.getContent())) {
                    presenter.loadTopicData(webView, entity);
                    // The title follows index, not the loaded topic: 1 shows the privacy title and
                    // 0 the user agreement title.
                    if(index==1){
                        titleBar.setTitleText(getResources().getString(R.string.privacy));
                    }else{
                        titleBar.setTitleText(getResources().getString(R.string.user_agreement));
                    }
                    // Cached under "tids_" plus the topic id for the current index, the same key
                    // format the presenter's id list produces.
                    ACache.get(context).put("tids_" + presenter.getTopicId(index), topic);
                }
            }
        }
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        ActivityBundleUtil.showErrorMessage(context, bundle);

    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
            }
            webView.destroy();
        }
        // Pending calls registered under this class name are cancelled after the web view is
        // destroyed; context is cleared only after super.onDestroy.
        OkHttpManager.getInstance().cancelCall(context.getClass().getName());
        super.onDestroy();
        context = null;
    }

    public void showToast(String message){
        Toast toast = Toast.makeText(this, null,Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    @Override
    public void getProtocoSuccess(Bundle bundle) {
        cancelProgressDialog();
        // A successful revocation exits the whole app, not just this screen.
        AppUtils.exitApp(this);
    }

    @Override
    public void getProtocoFail(Bundle bundle) {
        cancelProgressDialog();
        // The dialog is closed and the screen stays open, so the user can try again.
        showToast("撤销同意失败");
    }
}

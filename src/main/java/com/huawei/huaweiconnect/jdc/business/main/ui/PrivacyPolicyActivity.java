/*
 * Shows a series of policy topics in a web view, one page at a time, with accept and cancel
 * buttons pinned to the bottom of the base web view screen. The intent's type extra sets the mode.
 * In "frist_start" the back button is hidden on the first page, and accepting the last page stores
 * a per-user agreement flag before closing. In "check" and "privacy_statement" cancel is hidden
 * and accept reads next or complete. pageIndex picks which presenter topic id loadTopic requests,
 * and each result comes back through the LoadDataCallback methods, where it is parsed, rendered
 * and cached. Link navigation inside a page is tracked with hasNavigated so the topic can be drawn
 * again once the user backs out to the start of web history.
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

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.BaseWebViewActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.account.presenter.PrivacyPolicyPresenter;
import app.web.bridge.WebViewUtils;
import app.net2.OkHttpManager;
import app.common.JsonUtils;
import app.common.AppUtils;
import app.common.Dialogs;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import app.fragment.base.callback.LoadDataCallback;

import org.json.JSONObject;

public class PrivacyPolicyActivity extends BaseWebViewActivity implements LoadDataCallback {
    public Context context;

    public WebView webView;
    public Button cancelBtn;
    public Button acceptBtn;
    public CustomTitleBar titleBar;
    public PrivacyPolicyPresenter presenter;
    //当前显示的协议页序号
    public int pageIndex = 0;
    /**
     * Last parsed topic, kept so onPageFinished can render it again after in-page navigation
     * returns to the start of web history.
     */
    public TopicEntity entity;
    /**
     * Stays empty when the intent has no type extra; an empty type matches no mode, so both
     * buttons keep their layout defaults.
     */
    public String type = "";
    public GsPreferences prefrence;

    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_privacy_policy_accept:
                    // Advance while not on the last topic: with three ids, pageIndex 0 and 1
                    // advance, and pageIndex 2 takes the else branch.
                    if (pageIndex < (presenter.getIds().size() - 1)) {
                        // Calls registered under this activity's class name are cancelled before
                        // the next page is requested.
                        OkHttpManager.getInstance().cancelCall(getActivityContext(PrivacyPolicyActivity.this).getClass().getName());
                        pageIndex++;
                        loadTopic();
                        // In check mode the new last page gets the complete label; in frist_start
                        // every page keeps the accept label; privacy_statement keeps the label set
                        // in initView.
                        if (getType(PrivacyPolicyActivity.this).equals("check") && getPageIndex(PrivacyPolicyActivity.this)==(getPresenter(PrivacyPolicyActivity.this).getIds().size()-1)){
                            getAcceptBtn(PrivacyPolicyActivity.this).setText(PrivacyPolicyActivity.this.getResources().getString(R.string.common_complete));
                        } else if (getType(PrivacyPolicyActivity.this).equals("frist_start")){
                            getAcceptBtn(PrivacyPolicyActivity.this).setText(PrivacyPolicyActivity.this.getResources().getString(R.string.btn_privacy_policy_accept));
                        }
                        // Any page after the first can step back, so the left button is shown
                        // again even in frist_start.
                        titleBar.getLeftButton().setVisibility(View.VISIBLE);
                    } else {
                        //首次启动时记录已同意隐私政策，然后关闭页面
                        if (type.equals("frist_start")) {
                            // The flag key includes the current uid, so each user agrees
                            // separately; commit persists it before finish.
                            prefrence.putBoolean("privacy_policy_agreee_" + GroupSpaceApplication.getCurrentUid(),true);
                            prefrence.commit();
                        }
                        finish();
                    }
                    break;
                case R.id.btn_privacy_policy_cancel:
                    // In frist_start cancel opens a dialog instead of closing; check closes; any
                    // other type does nothing.
                    if (type.equals("frist_start")) {
                        Dialogs.closePrivacyPolicyDialog(getActivityContext(PrivacyPolicyActivity.this));
                    }else if (type.equals("check")){
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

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
        }
        presenter = new PrivacyPolicyPresenter(context, this,type);
        // A null id list only produces a no-data message, and setup carries on.
        if (presenter.getIds() == null) {
            AppUtils.showMsg(context, getResources().getString(R.string.mjet_nodata));
        }
        prefrence = new GsPreferences(context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any link followed inside the page marks navigation; once history exists, the title bar's
        // web back action steps the web view back instead of changing topic.
        hasNavigated = true;
        if (webView.copyBackForwardList().getSize() > 0) {
            titleBar.setWebBackView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPageWebView(PrivacyPolicyActivity.this).canGoBack()) {
                        getPageWebView(PrivacyPolicyActivity.this).goBack();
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
        // Back at the start of history after following links, the web back action is removed and
        // the stored entity is rendered again to restore the topic.
        if (!webView.canGoBack() && hasNavigated) {
            titleBar.removeWebview();
            hasNavigated = false;
            presenter.loadTopicData(view, entity);
        }
        return true;
    }

    private void initView() {
        if (type == null) {
            return;
        }
        // The button bar is inflated and pinned to the bottom of the base activity's root view,
        // which must be a RelativeLayout for this cast.
        RelativeLayout container = (RelativeLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(this, R.layout.activity_privacy_policy, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(view, params);

        titleBar = findViewById(R.id.titleBar);
        titleBar.getTitleText().setVisibility(View.VISIBLE);
        // In frist_start the user cannot back out of the first page.
        if (type.equals("frist_start")) {
            titleBar.getLeftButton().setVisibility(View.GONE);
        }else{
            titleBar.getLeftButton().setVisibility(View.VISIBLE);
        }
        presenter.setTitleBar(titleBar);
        webView = getWebView();
        webView.setScrollContainer(false);
        WebViewUtils.initSettings(webView.getSettings());


        cancelBtn = findViewById(R.id.btn_privacy_policy_cancel);
        acceptBtn = findViewById(R.id.btn_privacy_policy_accept);

        if (type.equals("frist_start")) {
            cancelBtn.setVisibility(View.VISIBLE);
            acceptBtn.setText(getResources().getString(R.string.btn_privacy_policy_accept));
        }else if (type.equals("check")||type.equals("privacy_statement")){
            cancelBtn.setVisibility(View.GONE);
            // With a single topic the first page is also the last, so accept starts as complete
            // rather than next.
            String string = presenter.getIds().size()>1?getResources().getString(R.string.privacy_policy_next):getResources().getString(R.string.common_complete);
            acceptBtn.setText(string);
        }
        bindListener();

        loadTopic();
    }

    private void bindListener() {
        cancelBtn.setOnClickListener(buttonClickListener);
        acceptBtn.setOnClickListener(buttonClickListener);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpManager.getInstance().cancelCall(getActivityContext(PrivacyPolicyActivity.this).getClass().getName());
                // Steps back to the previous topic, or closes on the first page. The label returns
                // to next, or to the accept label in frist_start, where the left button is hidden
                // again on page 0.
                if(pageIndex>0){
                    pageIndex--;
                    loadTopic();
                    getAcceptBtn(PrivacyPolicyActivity.this).setText(getResources().getString(R.string.privacy_policy_next));
                    if (type.equals("frist_start")){
                        if(getPageIndex(PrivacyPolicyActivity.this)==0){
                            getTitleBar(PrivacyPolicyActivity.this).getLeftButton().setVisibility(View.GONE);
                        }
                        getAcceptBtn(PrivacyPolicyActivity.this).setText(getResources().getString(R.string.btn_privacy_policy_accept));
                    }
                }else{
                    finish();
                }
            }
        });
    }

    // 刷新资讯
    private void loadTopic() {
        // A blank id for the current index closes the activity instead of loading.
        String id = presenter.getTopicId(pageIndex);
        if (StringUtils.isNoBlank(id)) {
            presenter.loadTopicData(id);
        } else {
            finish();
        }

    }


    @Override
    public void loading() {
        // A progress dialog appears only in frist_start and only when the presenter holds no data
        // for the id; accept stays disabled until success or failure re-enables it.
        if (type.equals("frist_start")) {
            if (!presenter.isLoadDataExist(presenter.getTopicId(pageIndex))) {
                showProgressDialog();
                acceptBtn.setClickable(false);
            }
        }
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        cancelProgressDialog();
        acceptBtn.setClickable(true);
        // The topic is rendered only if the JSON parses and its content is non-blank. It is then
        // cached under "tids_" plus the id for the current pageIndex, so page 1 with id 42 gives
        // "tids_42".
        String topic = bundle.getString("data");
        if (StringUtils.isNoBlank(topic)) {
            JSONObject jsonObject = JsonUtils.jsonObjectFormat(topic);
            if (jsonObject != null) {
                entity = JsonUtils.ObjectParser(jsonObject, TopicEntity.class);
                if (entity != null && StringUtils.isNoBlank(entity.getContent())) {
                    presenter.loadTopicData(webView, entity);
                    ACache.get(context).put("tids_" + presenter.getTopicId(pageIndex), topic);
                }
            }
        }
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        acceptBtn.setClickable(true);
        ActivityBundleUtil.showErrorMessage(context, bundle);

    }

    @Override
    public void onBackPressed() {
        // The back key acts like cancel: a dialog in frist_start, close in check, nothing
        // otherwise.
        cancelBtn.performClick();
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its parent before it is destroyed. Pending calls under
        // this class name are then cancelled, and context is cleared only after super.onDestroy.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
            }
            webView.destroy();
        }
        OkHttpManager.getInstance().cancelCall(context.getClass().getName());
        super.onDestroy();
        context = null;
    }

    /**
     * Static accessors let the inner listeners reach instance state.
     */
    public static  int getPageIndex(PrivacyPolicyActivity task) {
        return  task.pageIndex;
    }

    /**
     * incrementPageIndex and decrementPageIndex return the value from before the change.
     */
    public static  int incrementPageIndex(PrivacyPolicyActivity task) {
        return  task.pageIndex++;
    }
    public static  int decrementPageIndex(PrivacyPolicyActivity task) {
        return  task.pageIndex--;
    }

    public static  void reloadTopic(PrivacyPolicyActivity task) {
        task.loadTopic();
    }

    public static  Button getAcceptBtn(PrivacyPolicyActivity task) {
        return  task.acceptBtn;
    }

    public static  String getType(PrivacyPolicyActivity task) {
        return task.type;
    }

    public static  CustomTitleBar getTitleBar(PrivacyPolicyActivity task) {
        return  task.titleBar;
    }
    public static  PrivacyPolicyPresenter getPresenter(PrivacyPolicyActivity task) {
        return  task.presenter;
    }
    public static  GsPreferences getPrefrence(PrivacyPolicyActivity task) {
        return   task.prefrence;
    }
    public static Context getActivityContext(PrivacyPolicyActivity task){
        return  task.context;
    }

    public static  WebView getPageWebView(PrivacyPolicyActivity task){
        return  task.webView;
    }
}

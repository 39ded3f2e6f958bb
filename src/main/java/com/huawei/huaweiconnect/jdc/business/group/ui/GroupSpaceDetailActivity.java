/*
 * Shows the details of one group space and lets the user join, quit or subscribe to it. onCreate
 * reads the passed GroupSpace and two privilege counters from the intent extras, binds the views,
 * registers a local broadcast receiver and asks GroupDetailPresenter to load the detail. The
 * presenter answers through the SubscriptionView callbacks loading, loadDataSuccess, loadDataFail
 * and subscription. loadDataSuccess stores the fresh GroupSpace in data and fills the screen from
 * it: admin names parsed from JSON, a filtered HTML description, and whether the QR code, goods
 * and member rows are shown. Tapping the member list opens a sub-screen whose returned count
 * decides whether the pending-review icon stays, and that count is handed back to this screen's
 * caller on exit.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.mall.ui.CreditIndexActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.group.topic.view.SubscriptionView;
import app.web.bridge.WebViewUtils;
import app.net2.OkHttpManager;
import app.common.AppUtils;
import app.common.Dialogs;
import app.common.ErrorCode;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;
import app.image.ImageLoader;
import app.group.presenter.GroupDetailPresenter;
import app.groupspace.admin.AdminMemberParser;
import app.groupspace.admin.JoinGroupSpaceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 小组空间详情
 * 
 */
public class GroupSpaceDetailActivity extends EditableActivity implements SubscriptionView {
    /**
     * title
     */
    public CustomTitleBar titleBar = null;

    /**
     * Log工具类
     */
    public LogUtils logUtil = LogUtils.getIns(GroupSpaceDetailActivity.class);

    /**
     * 成员列表
     */
    public RelativeLayout memberlist_layout;

    /**
     * 成员列表外层容器LinearLayout视图
     */
    public LinearLayout memberlist_layout_view;

    /**
     * 数据对象
     */
    public GroupSpace data = new GroupSpace();

    /**
     * 详细内容
     */
    public LinearLayout groupspace_detail_content;

    /**
     * logo
     */
    public ImageView groupspace_logo;

    /**
     * 群空间名字
     */
    public TextView groupspace_name;

    /**
     * 展示内容的webview
     */
    public WebView groupspace_description;

    /**
     * 管理员
     */
    public StringBuffer owner = new StringBuffer();

    /**
     * 专家
     */
    public StringBuffer docChecker = new StringBuffer();

    /**
     * 群助理
     */
    public StringBuffer manager = new StringBuffer();

    /**
     * 管理员Tag
     */
    public String ownerTag = "";

    /**
     * 专家Tag
     */
    public String docCheckerTag = "";

    /**
     * 群助理Tag
     */
    public String managerTag = "";

    /**
     * 群主
     */
    public TextView groupspace_owner;

    /**
     * 群助理
     */
    public TextView groupspace_manager;

    /**
     * 专家
     */
    public TextView groupspace_docChecker;

    /**
     * Row holding the owner names; its click listener either opens one profile or builds a picker
     * from the owner text and tag.
     */
    public RelativeLayout rl_groupspace_owner;

    /**
     * topic个数
     */
    public TextView groupspace_topic_num;

    /**
     * member 个数
     */
    public TextView groupspace_member_num;

    /**
     * 二维码容器
     */
    public RelativeLayout groupspace_qrcode;

    /**
     * 二维码分隔线
     */
    public TextView qrcodeViewLine;

    /**
     * 二维码容器
     */
    public LinearLayout qrcodeView;

    /**
     * 成员列表
     */
    public TextView group_member_list;

    /**
     * 退出小组
     */
    public Button quit_groupspace_btn;

    /**
     * 群空间presenter
     */
    public GroupDetailPresenter presenter;

    /**
     * 上页面传的值
     */
    public GroupSpace groupSpace;

    /**
     * Set to this activity in onCreate and used as the Context for intents, the presenter,
     * resources and network call cancellation.
     */
    public Context context;

    /** 标记未订阅和订阅 */
    public CheckBox cb_subscription;

    /** 获取当前订阅gID */
    public String currentGroupSpaceId;

    /**
     * 特权成员是否已审核成员的标志
     */

    public int hasCheckUserPrivilege = 0;

    /**
     * Popup listing several owners; onKeyDown and onBackPressed check it so that a back press
     * closes the popup rather than the screen.
     */
    public PopupWindow popWindow;

    /**
     * 特权待人数
     */

    public int memberNumForCheck = 0;

    /**
     * Pending-review marker, shown after a load only when hasCheckUserPrivilege is 1 and
     * memberNumForCheck > 0, and hidden once the member list returns enough handled entries.
     */
    public ImageView new_member_examine_icon;

    /**
     * Arrow on the member row, visible only when hasCheckUserPrivilege is 1, which is also the
     * only case in which the row reacts to a click.
     */
    public ImageView ivArrow;

    /**
     * Count returned by the member list screen under the "data" extra; setFinish passes it back to
     * this screen's caller.
     */
    public int operateCount = 0;

    /**
     * 群内商品入口
     */
    public LinearLayout groupspace_goods;

    /**
     * 互动中心
     */
    public LinearLayout open_info;

    /**
     * Hidden on every successful load, while open_info is shown instead.
     */
    public LinearLayout open_dingyue;

    /**
     * Undoes the receiver registration made in onCreate and cancels outstanding network calls
     * tagged with this class name before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reciver);
        OkHttpManager.getInstance().cancelCall(context.getClass().getName());
        super.onDestroy();
    }

    /**
     * 用于接收广播事件
     */
    public BroadcastReceiver reciver = new BroadcastReceiver() {
        // Reloads the detail when an invite-member broadcast arrives, passing false where onCreate
        // passes true; the action is checked again even though the registered filter already
        // limits it.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Objects.equals(intent.getAction(), "activity_groupspace_invite_member")) {
                presenter.loadDetail(groupSpace.getGroupSpaceId(), false);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout depends on the boolean from AppUtils.getSystemLanguage: true selects the
        // default layout, false the _en variant.
        if (AppUtils.getSystemLanguage(this)) {
            setContentView(R.layout.activity_bbs_groupspace_detail);
        } else {
            setContentView(R.layout.activity_bbs_groupspace_detail_en);
        }
        // Extras are optional; without them groupSpace stays null, no load is started, and both
        // counters keep their default of 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.groupSpace = extras.getParcelable("groupSpace");
            if (extras.containsKey("hasCheckUserPrivilege")) {
                hasCheckUserPrivilege = extras.getInt("hasCheckUserPrivilege");
            }
            if (extras.containsKey("memberNumForCheck")) {
                memberNumForCheck = extras.getInt("memberNumForCheck");
            }
        }
        context = GroupSpaceDetailActivity.this;
        // findViews reads hasCheckUserPrivilege to set the arrow, so the extras must be read
        // first, and setListeners attaches to the views it looks up, so it must come second.
        findViews();
        setListeners();
        LocalBroadcastManager.getInstance(this).registerReceiver(reciver,
                new IntentFilter("activity_groupspace_invite_member"));
        // The presenter gets this activity as its SubscriptionView, so its results come back
        // through loading, loadDataSuccess and the other callbacks below.
        presenter = new GroupDetailPresenter(context, this);
        if (groupSpace != null) {
            presenter.loadDetail(groupSpace.getGroupSpaceId(), true);
        }
    }

    private void findViews() {
        ivArrow = (ImageView)findViewById(R.id.tv_arrow);
        if(hasCheckUserPrivilege == 1){
            ivArrow.setVisibility(View.VISIBLE);
        }else{
            ivArrow.setVisibility(View.GONE);
        }
        titleBar = (CustomTitleBar)findViewById(R.id.titleBar);
        memberlist_layout = (RelativeLayout)findViewById(R.id.memberlist_layout);

        memberlist_layout_view = (LinearLayout)findViewById(R.id.ll_memberlist_layout);

        quit_groupspace_btn = (Button)findViewById(R.id.quit_groupspace_btn);
        groupspace_detail_content = (LinearLayout)findViewById(R.id.groupspace_detail_content);
        open_info = (LinearLayout)findViewById(R.id.ll_open_info);
        open_dingyue = (LinearLayout)findViewById(R.id.ll_open_dingyue);
        groupspace_logo = (ImageView)findViewById(R.id.groupspace_logo);

        groupspace_name = (TextView)findViewById(R.id.groupspace_name);
        groupspace_description = (WebView)findViewById(R.id.groupspace_description);
        groupspace_owner = (TextView)findViewById(R.id.groupspace_owner);

        rl_groupspace_owner = (RelativeLayout)findViewById(R.id.rl_groupspace_owner);
        groupspace_manager = (TextView)findViewById(R.id.groupspace_manager);
        groupspace_docChecker = (TextView)findViewById(R.id.groupspace_docChecker);
        groupspace_topic_num = (TextView)findViewById(R.id.groupspace_topic_num);
        groupspace_member_num = (TextView)findViewById(R.id.groupspace_member_num);
        group_member_list = (TextView)findViewById(R.id.tv_group_member_list);
        cb_subscription = (CheckBox)findViewById(R.id.cb_subscription);
        new_member_examine_icon = (ImageView)findViewById(R.id.iv_new_member_examine_icon);

        qrcodeView = (LinearLayout)findViewById(R.id.ll_qrcode_view);
        qrcodeViewLine = (TextView)findViewById(R.id.tv_qrcode_view_line);
        groupspace_qrcode = (RelativeLayout)findViewById(R.id.rl_groupspace_qrcode);
        groupspace_goods = (LinearLayout)findViewById(R.id.ll_groupspace_goods);
    }

    /**
     * 
     * distinguish owner docmanager manager
     * 
     */
    private void getOwnerInfo() {
        // Each of the three JSON strings in data is parsed into an array and reduced by
        // AdminMemberParser to a display string, a tag string and a name-to-id map; the strings
        // replace the fields above, and all three maps are merged into userIdMap, where a repeated
        // key is overwritten by the later group.
        AdminMemberParser adminParser = new AdminMemberParser();
        try {
            JSONArray owner = new JSONArray(data.getOwner());
            JSONArray manager = new JSONArray(data.getManager());
            JSONArray docCheck = new JSONArray(data.getViceManager());
            AdminMemberParser.AdminInfo ownerInfo = adminParser.getAdminMem(owner);
            AdminMemberParser.AdminInfo managerInfo = adminParser.getAdminMem(manager);
            AdminMemberParser.AdminInfo docCheckInfo = adminParser.getAdminMem(docCheck);
            this.owner = ownerInfo.getAdministrator();
            this.manager = managerInfo.getAdministrator();
            this.docChecker = docCheckInfo.getAdministrator();
            this.ownerTag = ownerInfo.getTag();
            this.managerTag = managerInfo.getTag();
            this.docCheckerTag = docCheckInfo.getTag();
            for (Map.Entry<String, String> username : ownerInfo.getUserList().entrySet()) {
                userIdMap.put(username.getKey(), username.getValue());
            }
            for (Map.Entry<String, String> username : managerInfo.getUserList().entrySet()) {
                userIdMap.put(username.getKey(), username.getValue());
            }
            for (Map.Entry<String, String> username : docCheckInfo.getUserList().entrySet()) {
                userIdMap.put(username.getKey(), username.getValue());
            }
        } catch (JSONException e) {
            // On a JSON error, fields assigned before the failing step keep their new values and
            // the rest keep their old ones; the error is only logged.
            logUtil.d(" JSONException ");
        }
    }

    /**
     * 初始化界面
     * 
     * @param data
     *            群空间数据
     */
    private void initGroupSpaceInfo(final GroupSpace data) {
        // Cached so the subscription checkbox can order or cancel without rereading data.
        currentGroupSpaceId = data.getGroupSpaceId();
        groupspace_name.setText(data.getGroupSpaceName());
        // The QR row is only ever made visible here, never hidden again, and a literal "null"
        // string counts as no code.
        if (StringUtils.isNoBlank(data.getQrCode()) && !"null".equalsIgnoreCase(data.getQrCode())) {
            qrcodeView.setVisibility(View.VISIBLE);
            qrcodeViewLine.setVisibility(View.VISIBLE);
        }
        // Must run before the setText calls below, which read the owner, manager and docChecker
        // fields it fills.
        getOwnerInfo();
        groupspace_owner.setText(owner);
        groupspace_owner.setTag(ownerTag);
        groupspace_manager.setText(manager);
        groupspace_manager.setTag(managerTag);
        groupspace_docChecker.setText(docChecker);
        groupspace_docChecker.setTag(docCheckerTag);
        // setUI sets the checkbox from the joined flag, but the block below overwrites it, so the
        // isJoined-not-2 rule and the ordered flag decide the final state.
        setUI();
        // Counts are copied back into groupSpace, the object passed on to the member list screen.
        groupSpace.setTopicNum(data.getTopicNum());
        groupSpace.setMemberNum(data.getMemberNum());
        groupspace_topic_num.setText(context.getResources().getString(R.string.bbs_hot_group_postnum_menu)
                + data.getTopicNum());
        groupspace_member_num.setText(context.getResources().getString(R.string.bbs_hot_group_mbrnum_menu)
                + data.getMemberNum());
        group_member_list.setText(data.getMemberNum());
        // 加入状态为2时不可订阅
        if (data.getIsJoined() != 2) {
            cb_subscription.setEnabled(true);
            // For example isJoined 0 with isOrdered 1 leaves the box enabled and checked, while
            // isJoined 2 always disables and clears it.
            cb_subscription.setChecked(data.getIsOrdered() == 1 ? true : false);
        } else {
            cb_subscription.setEnabled(false);
            cb_subscription.setChecked(false);
        }
        ImageLoader.loadImage(context, data.getGroupSpaceLogo(), groupspace_logo, R.drawable.ic_default_img);

        // The goods entry needs both flags equal to 1; any other combination hides it.
        if (data.getIsJoined() == 1 && data.getHaveExclusiveGoods() == 1) {
            groupspace_goods.setVisibility(View.VISIBLE);
        } else {
            groupspace_goods.setVisibility(View.GONE);
        }
        setDescriptionWebView();
    }

    /**
     * 根据加入状态设置订阅框和按钮
     */

    private void setUI() {
        // JoinGroupSpaceHelper then sets the button's final display from data, so this visibility
        // is only a starting point.
        quit_groupspace_btn.setVisibility(View.VISIBLE);
        if (data.getIsJoined() == 1) {
            cb_subscription.setEnabled(true);
            cb_subscription.setChecked(true);
        } else {
            cb_subscription.setEnabled(false);
            cb_subscription.setChecked(false);
        }

        JoinGroupSpaceHelper helper = new JoinGroupSpaceHelper(context, data, quit_groupspace_btn);
        helper.setBtnDisplayStatus();
    }

    public void setListeners() {
        // The back arrow goes through setFinish so operateCount reaches the caller.
        titleBar.getLeftButton().setOnClickListener(v -> setFinish());
        quit_groupspace_btn.setOnClickListener(v -> {
            // Only isJoined values 1 and 0 act; any other value, such as 2, makes the button do
            // nothing.
            if (data.getIsJoined() == 1) {
                presenter.quitGroupSpace(data);
            } else if (data.getIsJoined() == 0) {
                presenter.joinGroup(data, quit_groupspace_btn);
            }

        });
        memberlist_layout.setOnClickListener(v -> {
            // Request code 100 is what onActivityResult checks before reading the handled count
            // back.
            if (hasCheckUserPrivilege == 1) {
                Intent intent = new Intent(context, GroupMemberListActivity.class);
                intent.putExtra("groupSpace", groupSpace);
                intent.putExtra("hasCheckUserPrivilege", hasCheckUserPrivilege);
                intent.putExtra("memberNumForCheck", memberNumForCheck);
                startActivityForResult(intent, 100);
            }
        });

        rl_groupspace_owner.setOnClickListener(ownerClickListener);

        groupspace_qrcode.setOnClickListener(v -> {
            Intent intent = new Intent(context, GroupspaceQrCodeActivity.class);
            Bundle mBundle = new Bundle();
            // Sends the loaded data rather than the intent's groupSpace, so the QR screen sees the
            // fields returned by the presenter.
            mBundle.putParcelable("groupSpace", data);
            intent.putExtras(mBundle);
            startActivity(intent);
        });
        cb_subscription.setOnClickListener(v -> {
            // The click fires after the box toggles, so its new state picks order or cancel;
            // subscription() may uncheck it again on an error code.
            boolean isChecked = ((CheckBox)v).isChecked();
            if (isChecked) {
                presenter.OrderGroupspace(currentGroupSpaceId);
            } else {
                presenter.CancelGroupspace(currentGroupSpaceId);
            }

        });
        groupspace_goods.setOnClickListener(view -> {
            Intent mIntent = new Intent(context, CreditIndexActivity.class);
            mIntent.putExtra("groupId", groupSpace.getGroupSpaceId());
            context.startActivity(mIntent);
        });
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        // data is replaced by the presenter's result, and every handler that reads data afterwards
        // uses this copy.
        cancelProgressDialog();
        data = bundle.getParcelable("data");
        open_info.setVisibility(View.VISIBLE);
        open_dingyue.setVisibility(View.GONE);
        // The member list is shown to joined users, or to anyone when the group is open.
        if (data.getIsJoined() == 1 || data.getIsopen() == 1) {
            memberlist_layout_view.setVisibility(View.VISIBLE);
        } else {
            memberlist_layout_view.setVisibility(View.GONE);
        }
        groupspace_detail_content.setVisibility(View.VISIBLE);
        initGroupSpaceInfo(data);
        if (hasCheckUserPrivilege == 1 && memberNumForCheck > 0) {
            new_member_examine_icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        // The screen closes after the error message, so a failed load never leaves an empty detail
        // view.
        ActivityBundleUtil.showErrorMessage(context, bundle);
        // 出现错误，返回之前列表操作
        finish();
    }

    /**
     * 描述WebView的链接处理，点击链接时弹出浏览器对话框
     */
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
        public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webview, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true in both branches, so the WebView never navigates by itself; non-blank
            // links are handed to a browser dialog instead.
            if (StringUtils.isBlank(url)) {
                return true;
            }

            Dialogs.openBrowserDialog(GroupSpaceDetailActivity.this.context, url, false);
            return true;
        }
    };
    /**
     * 描述WebView的ChromeClient
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * 展示详情
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"}) private void setDescriptionWebView() {
        // An empty or blank description leaves the WebView untouched.
        if (StringUtils.isNoBlank(data.getGroupSpaceDesc())) {
            content = filterContent(data.getGroupSpaceDesc());
            WebSettings webSettings = groupspace_description.getSettings();
            WebViewUtils.initSettings(webSettings);
            WebViewUtils.initWebView(groupspace_description, webViewClient, webChromeClient, context);
            // Set after WebViewUtils configures the settings, so JavaScript stays off whatever
            // initSettings chose.
            webSettings.setJavaScriptEnabled(false);
            // The injected head caps images at 300px wide; the description is loaded as data with
            // an empty base URL.
            groupspace_description.loadDataWithBaseURL("",
                    "<head><style>img{max-width:300px !important;}</style></head>" + content, "text/html", "UTF-8",
                    "");
        }

    }

    /**
     * content
     */
    public String content;

    /**
     * filterContent
     * 
     * @param content
     *            content
     * @return String
     */
    private String filterContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // Escapes the angle brackets of opening or closing iframe, script and frame tags so they
        // render as text: "</script>" becomes "&lt;/script&gt;" and "<iframe src=a>" becomes
        // "&lt;iframe src=a&gt;"; all other tags pass unchanged.
        return content.replaceAll("<(\\/?)(iframe[^>]*|script[^>]*|frame[^>]*)>", "&lt;$1$2&gt;");
    }

    public View.OnClickListener ownerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String[] owner = null;
            String[] ownerTag = null;
            switch (view.getId()) {
                case R.id.rl_groupspace_owner:
                    // The displayed text is split on ";" to give the picker's option names; the
                    // blank check that follows returns before the tag is read.
                    owner = groupspace_owner.getText().toString().split(";");
                    if (StringUtils.isBlank(groupspace_owner.getText().toString())) {
                        return;
                    }

                    ownerTag = groupspace_owner.getTag().toString().split(";");
                    break;
                default:
                    // Clicks from any other view leave both arrays null, and setPopWindow then
                    // does nothing.
                    break;
            }
            setPopWindow(owner, ownerTag, view);
        }

    };
    /**
     * Filled by getOwnerInfo from all three admin groups; the picker looks up the selected option
     * name here to get the uid, so displayed names must match the keys the parser produced.
     */
    public final Map<String, String> userIdMap = new HashMap<String, String>();

    private void setPopWindow(final String[] owner, final String[] ownerTag, final View view) {
        // A single tag opens that user's profile directly, and nothing happens if that tag is
        // blank; two or more tags show a picker of owner names at the bottom of the screen.
        if (ownerTag != null && ownerTag.length > 0) {
            if (ownerTag.length == 1) {
                if (StringUtils.isNoBlank(ownerTag[0])) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("uid", ownerTag[0]);
                    // 点击链接跳转个人信息界面
                    Intent mIntent = new Intent(context, ContactPersonInfoActivity.class);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }
            } else {
                popWindow = AppUtils.initSampleWindow(context, owner, new AppUtils.OptionSelectListener() {
                    Bundle mBundle = new Bundle();

                    @Override
                    public void click(int index, final String optionName) {
                        // The selected name is mapped to a uid through userIdMap and the profile
                        // screen is opened with it.
                        mBundle.putString("uid", userIdMap.get(optionName));
                        // 点击链接跳转个人信息界面
                        Intent mIntent = new Intent(context, ContactPersonInfoActivity.class);
                        mIntent.putExtras(mBundle);
                        context.startActivity(mIntent);
                    }

                });

                if (!popWindow.isShowing()) {
                    popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    @Override
    public void subscription(Bundle bundle) {
        cancelProgressDialog();
        // Only results carrying a code are handled: code ERROR_8208 also clears the checkbox,
        // undoing the user's tick, and every coded result shows its message.
        if (bundle.containsKey("code")) {
            int code = bundle.getInt("code");
            if (code == ErrorCode.ERROR_8208.getStatus()) {
                cb_subscription.setChecked(false);
            }
            ActivityBundleUtil.showErrorMessage(bundle);
        }
    }

    /**
     * RESULT_OK with operateCount under "data" tells the caller how many members were handled on
     * the member list screen.
     */
    private void setFinish() {
        Intent mIntent = new Intent();
        mIntent.putExtra("data", operateCount);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {

            operateCount = data.getIntExtra("data", 0);
            // Example: with memberNumForCheck 3, a returned count of 3 gives 0 and hides the icon,
            // while a count of 1 gives 2 and keeps it.
            if (memberNumForCheck - operateCount <= 0) {
                new_member_examine_icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back key with no popup showing records the result first, and the superclass then
        // handles the key; with a popup showing, only the superclass path runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && (popWindow == null || !popWindow.isShowing())) {
            setFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回
     */
    @Override
    public void onBackPressed() {
        // A visible popup absorbs the back press; otherwise the screen closes.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            finish();
        }
    }
}

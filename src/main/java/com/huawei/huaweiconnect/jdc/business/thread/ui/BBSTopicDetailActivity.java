/*
 * Shows one forum topic in a WebView and keeps the page in step with native reply, attachment,
 * moderation and paging actions. onCreate reads the topic, goods item and target floor from the
 * Intent, builds the title bar, reply box and WebView, then calls loadFloorData, which reloads the
 * page URL and asks TopicDetailPresenter for one page of twenty floors. The presenter answers
 * through the TopicDetailView callbacks. loadDataSuccess parses the JSON into fields and into a
 * ThreadPageData shared with the JS bridge and presenter. messageHandler waits until both the
 * page-finished signal and the data have arrived, then injects the data with respData, while later
 * replies, comments, likes, pins and deletes are pushed into the page as javascript: URLs.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.business.thread.entity.PollInfoEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.BaseActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.MyConfirmAlertDialog;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.header.SinaRefreshView;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.SendMsgBox;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.LoadingLayout;
import com.nanchen.compresshelper.CompressHelper;

import app.ui.text.ActivityBundleUtil;
import app.pull.CommonRefreshListener;
import text.richhtml.TextSender;
import app.statusbar.StatusBarUtils;
import app.base.AppConfig;
import app.database.BaseDao;
import app.image.ImageLoader;
import app.common.AppUtils;
import app.common.DateUtil;
import app.common.Dialogs;
import app.common.ErrorCode;
import app.common.HtmlTextUtils;
import app.common.JsonUtils;
import app.api.response.EventMessage;
import app.forum.model.TopicDetail;
import log.FileLogger;
import app.mypage.request.UserInfoManager;
import app.bbs.topic.detail.FontSettings;
import app.bbs.topic.detail.PostInputPanel;
import app.bbs.topic.detail.TopicDetailJsBridge;
import app.forum.model2.ThreadPageData;
import app.forum.model2.ThreadPrivilege;
import app.thread.presenter.TopicDetailPresenter;
import app.topic.view.TopicDetailView;
import app.topic.popup.TopicOperationPopup;
import app.web.bridge.ChromeClient;
import app.web.bridge.ExtWebViewClient;
import app.web.bridge.JsBridge;
import app.web.bridge.WebViewUtils;
import app.picker.PermissionUtils;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.google.gson.Gson;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 论坛的帖子详情
 */
public class BBSTopicDetailActivity extends BaseActivity implements View.OnClickListener, TopicDetailView {
    /**
     *拍照
     */
    public static final int TOPIC_CHOOSE_CAMERA = 7;

    /**
     * 分享
     */
    public static final int TOPIC_SHARE_WEIXIN = 11;

    /**
     * 选择图片
     */
    public static final int TOPIC_CHOOSE_PICTURE = 9;

    /**
     * 精华操作
     */
    public static final int DIGEST_OPERATION = 15;

    /**
     * 提交回复帖子或评论回复
     */
    public static final int REPLY_RETURN = 13;

    /**
     * Request code whose OK result is passed to the reply helper's onAtFriendResult in
     * onActivityResult.
     */
    public static final int MSG_IMAGE_LOAD = 111;

    /**
     * 提交回复帖子标志
     */
    public static final int POST_REQUEST_CODE = 3;

    /**
     * 提交评论回复子标志
     */
    public static final int POST_COMMENT_CODE = 5;

    /**
     * 分享至好友code
     */
    public static final int TOPIC_SHARE_CODE = 1;

    /**
     * Title
     */
    public CustomTitleBar titleBar = null;

    /**
     * Web
     */
    public WebView mWebView = null;

    //设置类
    public WebSettings settings;

    /**
     * log
     */
    public LogUtils logUtil = LogUtils.getIns(BBSTopicDetailActivity.class);



    /**
     * 当前帖子基本信息
     */
    public TopicEntity topicData;

    /**
     * 商品数据
     */
    public CreditGoods goods;

    /**
     * 当前页的帖子数据，该帖子是否已提交成功
     */
    public boolean submitFlags;

    /**
     * 结束
     */
    public final String IS_CLOSED_OPERATE = "0";

    /**
     * Set when messageHandler receives what 0, which WebPageCallback.onPageFinished sends;
     * together with isDataReady it gates the respData injection, and both flags are cleared after
     * each injection so a new page load and new data must both arrive again.
     */
    public boolean isWebPageReady;

    /**
     * Set on what 1 together with jsDataStr; onPageLoadError also sets both flags, so the next
     * message reaching messageHandler injects whatever jsDataStr holds.
     */
    public boolean isDataReady;

    /**
     * Topic JSON last queued for the page; it is kept after injection and is also what Gson parses
     * into respBean.
     */
    public String jsDataStr;

    public LoadingLayout loadingLayout;

    public CommonRefreshLayout refreshLayout;

    /**
     * Installed on webViewClientExt by loadWebPage; its two callbacks feed the readiness handshake
     * in messageHandler.
     */
    public WebPageCallback pageFinishedCallbackExt;

    public ExtWebViewClient webViewClientExt;

    public ChromeClient webChromeClientExt;

    /**
     * Bridge around mWebView created in initWebview and shared by both web clients and by
     * TopicDetailJsBridge.
     */
    public JsBridge nativeJSController;

    /**
     * 更多的弹出框
     */
    public TopicOperationPopup popupwindow;

    /**
     * 上下文
     */
    public Context mContext;

    /**
     * Reply box from the layout; attachments, emoji, drafts and the image pager are all reached
     * through its getReplyHepler().
     */
    public SendMsgBox sendMsgBox;

    public Button send_box_btn;

    /**
     * Overlay shown while an EditText has focus; tapping it calls hideandrequest on the box and
     * hides itself, and the close.view.action broadcast hides it too.
     */
    public View backgrounView;

    public FontSettings resizeFontHelper;

    /**
     * Set after a successful pin or unpin; setOperateBack then reports RESULT_OK with success=true
     * to the calling screen on exit or key press.
     */
    public boolean topOperate;

    public ImageButton sendZoom;

    /**
     * Shows the page position as current/total, e.g. 2/5; tapping it opens pickerView when there
     * is more than one page, and it is hidden while the reply box holds text or attachments.
     */
    public TextView tv_page;

    /**
     * Page picker built once in initPageTextview from totalPage at that moment.
     */
    public OptionsPickerView pickerView;

    public EditText inputBox;

    public ImageButton expression_choose;

    public TextView reply_num;

    public ImageButton send_swicth_btn;

    public RelativeLayout rl_send_box;

    public ImageView send_dot;

    /**
     * Gson model of the JSON last injected into the page; the block and unblock callbacks edit its
     * visiableforhw value and serialize it again for respData, so they only redraw the page once
     * it has been parsed.
     */
    public TopicDetail respBean;


    /**
     * Created in onCreate before initUI; every network request and dialog for this topic goes
     * through it.
     */
    public TopicDetailPresenter presenter;

    /**
     * 帖子类型
     */
    public String topicType = "topic_post";

    /**
     * 帖子已关联积分
     */
    public String totalCredit = "";

    /**   是否加入小组
     *1 标识已加入 ，其它标识未加入 */
    public int isJoined = 0;

    /**   是否转发
     * 1 标识已转发 ，其它标识未转发 */
    public int isForward = 0;

    /**
     * 是否有置顶权限
     */
    public int hasTopPrivilege = 0;

    /**
     * 是否有删除权限
     */
    public int hasDelPrivilege = 0;

    /**
     * Parsed from the privilege object of each response; it stays null until the first response,
     * which keeps isClosedNotOperational false.
     */
    public ThreadPrivilege privilegeData = null;

    /**
     * 投票content对象
     */
    public PollInfoEntity pollInfo;

    //总页数，当前页，传递到webView的参数
    public int totalPage = 0;

    /**
     * 1-based page; requests start at offset (currentPage - 1) * 20, so page 3 starts at floor 40.
     * Each response's topicInfo overwrites it.
     */
    public int currentPage = 1;

    /**
     * Floor to jump to, taken from the postId extra or from an EventMessage with code 28;
     * loadFloorData and refresh reset it to 0 on later loads unless isJump is still set.
     */
    public int passedPostId = 0;

    /**
     * Makes showData build the page picker only once; refreshTopic and topOrCancelPostSuccess set
     * it back to false so the next response rebuilds the picker with the current totalPage.
     */
    public boolean isInitViewByTopicData = false;

    /**
     * False until a response has gone through showTopicContent, after which responses go through
     * showPageFloors; refreshTopic clears it so the next response is treated as a full load again.
     */
    public boolean inited;

    /**
     * 点击楼层RadioButton排序
     */
    public int isSort = 0;

    /**
     * Lets the first loadFloorData or refresh call keep the passedPostId from the Intent; every
     * later call clears it unless isJump is set.
     */
    public boolean isLoadDataFirstTime = true;

    /**
     * 页面数据
     */
    public ThreadPageData topicDetailInfoEntity = new ThreadPageData();

    /**
     * 评论的内容
     */
    public String content = "";

    /**
     * 评论回复排序
     */
    public int replyorder = 0;

    /**
     * 是否关联小组上商品
     */
    public boolean isHasProduct = false;

    /**
     * 当前数据
     */
    public TopicEntity topicInfo;

    /**
     * True while a jump to passedPostId is pending; set from the Intent or by an EventMessage with
     * code 28, and cleared when data arrives in loadDataSuccess.
     */
    public boolean isJump;

    /**
     * Direction of the pull gesture that started the last page load.
     */
    public enum PullAction {
        PULL_UP,
        PULL_DOWN,
    }

    /**
     * Set by the refresh listener before each paged load.
     */
    public PullAction currentPullAction = PullAction.PULL_UP;

    /**
     * Cleared by openFullScreen and set again by openNormalScreen.
     */
    public boolean isFontResizable = true;

    /**
     * 选中的是否通知
     */
    public boolean isChoose = true;

    /**
     * 通知的控件
     */
    public ImageView notifyIcon = null;

    /**
     * Draft store created in onCreate after loading starts; it auto-saves the reply, keys drafts
     * by the topic id as text, and is shut down in onDestroy.
     */
    public PostSaveTaskSchedule postSaveTaskSchedule;

    /**
     * Image paths for the pending reply; handed to the reply helper in _initSendBox and to
     * ReplyActivity, and emptied after a successful reply.
     */
    public ArrayList<String> pictureAttachFiles = new ArrayList<>();// 上次选择的图片

    /**
     * Attachment list that decides whether the send button stays visible; send() opens the image
     * panel when its first entry is non-blank.
     */
    public ArrayList<String> postAttachFiles = new ArrayList<>();// 上次选择的图片

    /**
     * 相机拍照时照片路径
     */
    public String cameraPicturePath = null;

    /**
     * 当前用户信息
     */
    public ContactMember currentUserInfo;

    /**
     * Looks up the reply box's child views and wires their listeners; sendMsgBox must already be
     * assigned, and createReplyHepler must run before any getReplyHepler() call below.
     */
    private void _initSendBox() {
        backgrounView = findViewById(R.id.view_background);
        backgrounView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the box closes the input panel and removes the overlay.
                sendMsgBox.hideandrequest();
                backgrounView.setVisibility(View.GONE);

            }
        });
        inputBox = sendMsgBox.getInputBox();
        send_box_btn = (Button) sendMsgBox.findViewById(R.id.send_box_btn);

        send_box_btn.setText(mContext.getResources().getString(R.string.topic_publish));//发布
        send_box_btn.setVisibility(View.GONE);
        tv_page = (TextView) sendMsgBox.findViewById(R.id.tv_page);

        sendMsgBox.setInputHits(mContext.getResources().getString(R.string.topic_reply_master));//回复楼主

        sendZoom = (ImageButton) sendMsgBox.findViewById(R.id.ib_send_zoom);

        expression_choose = (ImageButton) sendMsgBox.findViewById(R.id.choose_img_btn);
        expression_choose.setVisibility(View.VISIBLE);

        reply_num = (TextView) sendMsgBox.findViewById(R.id.tv_reply);
        reply_num.setVisibility(View.VISIBLE);

        send_swicth_btn = (ImageButton) sendMsgBox.findViewById(R.id.send_swicth_btn);
        send_swicth_btn.setVisibility(View.VISIBLE);

        rl_send_box = (RelativeLayout) sendMsgBox.findViewById(R.id.rl_send_box);
        rl_send_box.setVisibility(View.VISIBLE);


        send_dot = (ImageView) sendMsgBox.findViewById(R.id.iv_dot);
        // Hands the activity's attachment lists to a new reply helper; cameraPicturePath is still
        // null at this point.
        sendMsgBox.createReplyHepler(pictureAttachFiles, postAttachFiles, cameraPicturePath);
        sendMsgBox.getReplyHepler().setSendDot(send_dot);

        inputBox.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // newFocus is null when focus is cleared; returning leaves the overlay as it is.
                if (newFocus == null) {
                    return;
                }
                // The overlay follows focus: it shows whenever the newly focused view reports
                // EditText as its accessibility class and hides for any other view.
                if (newFocus.getAccessibilityClassName().equals(EditText.class.getName())) {
                    backgrounView.setVisibility(View.VISIBLE);

                } else {
                    backgrounView.setVisibility(View.GONE);
                }
            }
        });

        // Listeners are attached only after every child view above has been looked up, since both
        // methods use those fields.
        initViewsListener();
        inputBoxListener();

    }

    /***
     * 审核成功后重新进入页面
     */
    private void attachExmaine(Intent data) {
        // Only a success extra of true reloads: first the page URL, then the topic's first 20
        // floors from offset 0 in the current reply order.
        boolean success = data.getBooleanExtra("success", false);
        if (success) {// 审核成功后重新加载
            loadJsURL();
            if (null != topicData) {
                presenter.loadTopicData(topicData.getTopicId(), 0, 20, replyorder, topicData.getVisiableforhw(), true);
            }
        }
    }

    private void callBackNull(){
        try {
            // Runs for every non-OK activity result; clears the commit-question flag and answers
            // the WebView's pending file chooser with null so a new chooser can open, and the
            // catch covers a callback that was already answered.
            webChromeClientExt.setCommitQuestion(false);
            if (null != webChromeClientExt.getmFilePathCallback()) {
                webChromeClientExt.getmFilePathCallback().onReceiveValue(null);
            }
        } catch (Exception e) {
            logUtil.e("showFileChooser result was already called");
        }
    }

    /**
     * Does nothing unless the reply helper holds a camera path.
     */
    private void cameraPicture() {
        if (sendMsgBox.getReplyHepler().getCameraPicturePath() == null) {
            return;
        }
        // Shows the second of the helper's four panels, then takes the helper's lists into the
        // activity fields before the camera path is appended to each.
        sendMsgBox.getReplyHepler().setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // 存储图片返回时显示
        this.pictureAttachFiles = (ArrayList<String>) sendMsgBox.getReplyHepler().getPictureAttachFiles();
        this.postAttachFiles = (ArrayList<String>) sendMsgBox.getReplyHepler().getPostAttachFiles();
        // The camera path is added to both lists. The send button is shown once
        // postAttachFiles then holds at least one entry.
        if (null != this.postAttachFiles) {
            this.postAttachFiles.add(sendMsgBox.getReplyHepler().getCameraPicturePath());
        }
        if (null != this.pictureAttachFiles) {
            this.pictureAttachFiles.add(sendMsgBox.getReplyHepler().getCameraPicturePath());
        }

        if (null != this.pictureAttachFiles && null != this.postAttachFiles) {
            sendMsgBox.getReplyHepler().refreshViewpager(send_dot, this.pictureAttachFiles, this.postAttachFiles);
        }

        //重新下发送按钮
        if (null != this.postAttachFiles &&  this.postAttachFiles.size() > 0) {
            send_box_btn.setVisibility(View.VISIBLE);
            reply_num.setVisibility(View.GONE);
            tv_page.setVisibility(View.GONE);
        }
    }

    private void cameraRequest(){
        Uri uri = null;
        if (null != webChromeClientExt.getmCropParams()) {
            if (PermissionUtils.isSDK_R()) {
                uri = Uri.parse("file:///" + webChromeClientExt.getmCropParams().path);
            } else {
                uri = webChromeClientExt.getmCropParams().uri;
            }
        }
        compressImage(uri);
    }

    /**
     * Offers a draft only when one exists under the key; one button discards it and the other
     * restores it through recoveryData, and the reply helper is told which action was chosen.
     */
    private void checkSaveData(final String key) {

        if (PostSaveTaskSchedule.checkHaveData(key)) {// 判断是否有暂存数据
            Dialogs.showCommonDialog(
                    mContext,
                    mContext.getString(R.string.mjet_alert_dialog_title_warn_error),
                    this.mContext.getString(R.string.group_have_no_published_data),
                    this.mContext.getString(R.string.post_topic_state_ignore),
                    this.mContext.getString(R.string.giveup_data),
                    this.mContext.getString(R.string.recovery_data),
                    null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendMsgBox.getReplyHepler().setOperateAction(PostSaveTaskSchedule.GIVEUP_DATA);
                            postSaveTaskSchedule.giveUpData(key);// 放弃草稿
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendMsgBox.getReplyHepler().setOperateAction(PostSaveTaskSchedule.RECOVERY_DATA);
                            recoveryData(key);//恢复数据
                        }
                    });
        }
    }

    /**
     * Members open the third panel of the reply helper's pager; non-members get the join prompt
     * instead.
     */
    private void chooseImage() {
        if (isUserJoinedGroup()) {
            AppUtils.closeInputMethod(mContext);
            sendMsgBox.getReplyHepler().setViewpagerVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        } else {
            showMessageByJoinGroupState();
        }
    }

    /**
     * Resolves the Uri to a file path (getFilePathQ above API 28, getPath otherwise), compresses
     * the file and gives the result to the WebView's file chooser; each return path cancels the
     * progress dialog shown at the start.
     */
    private void compressImage(Uri uri) {
        showProgressDialog();
        if (uri == null || !StringUtils.isNoBlank(uri.getPath())) {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
            cancelProgressDialog();
            return;
        }
        String path = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            path = FileUtils.getFilePathQ(this, uri);
        } else {
            path = FileUtils.getPath(this, uri);
        }
        if (path == null) {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
            cancelProgressDialog();
            if (null != webChromeClientExt.getmFilePathCallback()) {
                webChromeClientExt.getmFilePathCallback().onReceiveValue(null);
            }
            return;
        }
        File tempFile = new File(path);

        // An unwritable file is not compressed, and the chooser is answered with null instead of a
        // Uri.
        if (tempFile.canWrite()) {
            File compressImage = CompressHelper.getDefault(GroupSpaceApplication.getCtx()).compressToFile(tempFile);
            uri = Uri.fromFile(compressImage);
            if (null != webChromeClientExt.getmFilePathCallback()) {
                webChromeClientExt.getmFilePathCallback().onReceiveValue(new Uri[]{uri});
            }
        } else {
            if (null != webChromeClientExt.getmFilePathCallback()) {
                webChromeClientExt.getmFilePathCallback().onReceiveValue(null);
            }
        }
        cancelProgressDialog();
    }

    /**
     * Compresses the selected photos in order, so results[i] belongs to photos.get(i); three
     * photos give a three-element Uri array. A null list answers the chooser with null and shows
     * no dialog.
     */
    private void compressPotoImage(List<String> photos) {
        webChromeClientExt.setCommitQuestion(false);
        if (null == photos) {
            if (null != webChromeClientExt.getmFilePathCallback()) {
                webChromeClientExt.getmFilePathCallback().onReceiveValue(null);
            }
            return;
        }
        showProgressDialog();
        Uri[] results = new Uri[photos.size()];
        CompressHelper compressHelper = CompressHelper.getDefault(GroupSpaceApplication.getCtx());
        for (int i = 0; i < photos.size(); i++) {
            String photo = photos.get(i);
            File larkCompressImage = compressHelper.compressToFile(new File(photo));
            results[i] = Uri.fromFile(larkCompressImage);
        }
        if (null != webChromeClientExt.getmFilePathCallback()) {
            webChromeClientExt.getmFilePathCallback().onReceiveValue(results);
        }
        cancelProgressDialog();

    }

    /**
     * Turns off file-URL, geolocation and content access on the WebView before asking the page to
     * remove the floor; the id is placed inside single quotes in the respDelPost call.
     */
    private void deletePost(String postId) {
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setGeolocationEnabled(false);
        mWebView.getSettings().setAllowContentAccess(false);
        mWebView.loadUrl("javascript:respDelPost('" + postId + "')");
    }

    /**
     * 设置精华操作刷新
     *
     * @param data
     */
    private void digestOperation(Intent data) {

        // Only an operationType extra other than 2 toggles the digest flag; 2 or a missing extra
        // leaves the page unchanged.
        if (data.hasExtra("operationType")) {// 操作置顶精华
            int operationType = data.getIntExtra("operationType", 0);
            if (operationType != 2) {
                if (null != topicData) {
                    // 精华取反
                    boolean digest = topicData.isGood();
                    // The flag is flipped on both topicData and topicInfo, so topicInfo must
                    // already be set by a response.
                    topicData.setGood(!digest);
                    topicInfo.setGood(!topicInfo.isGood());
                    // The page receives respDigest('1') when the topic became digest and
                    // respDigest('0') when it stopped being one.
                    int is_good = topicData.isGood() ? 1 : 0;
                    String digestJs = "javascript:respDigest('" + is_good + "')";
                    mWebView.loadUrl(digestJs);
                }
            }
        }
    }

    /**
     * Saves the unsent reply as a draft and sets the pin result before finishing, so both survive
     * the close.
     */
    private void exit() {
        sendMsgBox.getReplyHepler().saveTopicOrReplyData();
        setOperateBack();
        cancelProgressDialog();
        BBSTopicDetailActivity.this.finish();
    }

    /**
     * 查找控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void findViewById() {
        titleBar = (CustomTitleBar) findViewById(R.id.header_title_bar);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadinglayout);

        mWebView = (WebView) findViewById(R.id.bbs_web_container);
        // Removes these three named JavaScript interfaces from the WebView before any page loads;
        // the page's own Android interface is added later in initWebview.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(false);
        // 禁止记住用户名密码,解决WebView密码明文问题
        settings.setSavePassword(false);

    }

    /**
     * Looks up the signed-in user by id in the local database; a SQLException is logged and null
     * is returned, which onCreate answers by requesting the user info.
     */
    private ContactMember getCurrentUser() {
        ContactMember currentUser = null;

        try {
            currentUser = BaseDao.with(ContactMember.class).getDao()
                    .queryForId(GroupSpaceApplication.getCurrentUid());

        } catch (SQLException e) {
            logUtil.e(e.getMessage());
        }
        return currentUser;
    }

    /**
     * Must run after initThreadProperty so the bridge gets the filled ThreadPageData; the bridge
     * object itself is not kept.
     */
    private void initNaviteJSController() {
        new TopicDetailJsBridge(((BBSTopicDetailActivity) mContext), nativeJSController, topicDetailInfoEntity,
                presenter).initNaviteJSController();
    }

    /**
     * Builds a picker with one entry per page, labelled 第1页 to 第N页; choosing index i sets
     * currentPage to i + 1, so index 2 loads page 3. With totalPage 0 the list is empty, and
     * onClick opens the picker only for more than one page.
     */
    private void initPageTextview() {
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                currentPage = options1 + 1;
                // The label updates at once, before the page data arrives.
                tv_page.setText(currentPage + "/" + totalPage);
                loadFloorData(true);
            }
        });

        pickerBuilder.setTextSize(25);
        pickerView = pickerBuilder.build();

        List<String> list = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            list.add(String.format("第%s页", String.valueOf(i + 1)));
        }
        pickerView.setPicker(list);
        tv_page.setVisibility(View.VISIBLE);
        tv_page.setOnClickListener(this);
    }

    /**
     * 展开发布器
     */
    private void initSendBox() {
        sendMsgBox = (SendMsgBox) findViewById(R.id.tools_news);
        _initSendBox();

    }

    /**
     * 初始化帖子属性
     *
     * @param result
     */
    private void initThreadProperty(String result) {
        // Reads only the keys that are present, so an absent key keeps the field's earlier value,
        // then copies every field into topicDetailInfoEntity for the JS bridge and presenter.
        JsonUtils jsonResult = JsonUtils.fromObj(result);
        // The credit is read as an int and stored as text, so 50 becomes "50".
        if (jsonResult.containsKey("totalCredit")) {
            totalCredit = String.valueOf(jsonResult.getInt("totalCredit"));
        }
        if (jsonResult.containsKey("topicContent")) {
            JSONObject obj = jsonResult.getJsonObject("topicContent");
            if (obj != null) {
                topicData = JsonUtils.ObjectParser(obj, TopicEntity.class);
            }
        }
        if (jsonResult.containsKey("product")) {
            JSONObject obj = jsonResult.getJsonObject("product");
            if (obj != null) {
                // A product object marks a goods topic, since isGoodsTopic only tests goods for
                // null.
                isHasProduct = true;
                goods = JsonUtils.ObjectParser(obj, CreditGoods.class);
            }
        }
        if (jsonResult.containsKey("pollInfo")) {
            JSONObject obj = jsonResult.getJsonObject("pollInfo");
            if (obj != null) {
                pollInfo = JsonUtils.ObjectParser(obj, PollInfoEntity.class);
            }
        }

        // The copies must follow parseTopicData so isJoined, isForward, privilegeData and
        // topicInfo hold this response's values.
        topicDetailInfoEntity.setGoods(goods);
        topicDetailInfoEntity.setIsJoined(isJoined);
        topicDetailInfoEntity.setIsForward(isForward);
        topicDetailInfoEntity.setPollInfo(pollInfo);
        topicDetailInfoEntity.setPrivilegeData(privilegeData);
        topicDetailInfoEntity.setTopicData(topicData);
        topicDetailInfoEntity.setTopicInfo(topicInfo);
        topicDetailInfoEntity.setTotalCredit(totalCredit);

    }

    /**
     * 初始化UI
     */
    private void initUI() {

        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == presenter) {
                    return;
                }
                //用来存放更多popupwindow
                if (null == popupwindow) {
                    // The more-menu popup is created on first tap and refreshed with the current
                    // topicInfo and privilegeData on each tap; page pulls and the EventMessage
                    // code 33 destroy it so it is rebuilt.
                    popupwindow = new TopicOperationPopup(mContext, titleBar, R.layout.bbstopic_detail_popupwindow, R.id.rl_popupwindow, presenter);
                }
                popupwindow.setData(topicInfo, privilegeData);

                if (popupwindow.isShow()) {
                    popupwindow.dismiss();
                } else {
                    AppUtils.closeInputMethod(mContext);
                    popupwindow.show();
                }
            }
        });
        // The send box is set up before initWebview, and the title uses the topicData and goods
        // read in onCreate.
        initSendBox();
        setTitleBarTitleText();

        initWebview();
    }

    private void initViewByTopicInfo() {
        initPageTextview();
    }

    /**
     * Routes send, image and switch clicks to sendMsgBoxListener and onClick.
     */
    private void initViewsListener() {
        sendMsgBox.setOnSendMsgBoxListener(sendMsgBoxListener);

        expression_choose.setOnClickListener(BBSTopicDetailActivity.this);
        send_swicth_btn.setOnClickListener(BBSTopicDetailActivity.this);

    }

    /**
     * 初始化webview
     */
    @SuppressLint("JavascriptInterface")
    private void initWebview() {
        // Creates the JsBridge and both clients, registers this activity as the page's Android
        // interface, where reloadPage is this class's only @JavascriptInterface method, and sets
        // up paging by pull: down for the previous page, up for the next.
        WebViewUtils.initSettings(mWebView.getSettings());
        nativeJSController = new JsBridge(mWebView);
        webViewClientExt = new ExtWebViewClient(nativeJSController);
        webChromeClientExt = new ChromeClient(nativeJSController, ((BBSTopicDetailActivity) mContext));
        WebViewUtils.initWebView(mWebView, webViewClientExt, webChromeClientExt, mContext);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        mWebView.addJavascriptInterface(this, "Android");
        headerView.setArrowResource(R.drawable.ic_common_refresh_arrow_down);
        headerView.setPullDownStr("上一页");
        headerView.setReleaseRefreshStr("释放加载");
        headerView.setRefreshingStr("正在加载");
        SinaRefreshView bottomView = new SinaRefreshView(this);
        bottomView.setArrowResource(R.drawable.ic_common_refresh_arrow_up);
        bottomView.setPullDownStr("下一页");
        bottomView.setRefreshingStr("正在加载");
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new CommonRefreshListener() {
            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout) {
                // Pulling up at the last page keeps currentPage and reloads the same page.
                if (currentPage < totalPage) {
                    currentPage++;
                }
                if (null != ((BBSTopicDetailActivity) mContext).popupwindow) {
                    ((BBSTopicDetailActivity) mContext).popupwindow.destoryView();
                    ((BBSTopicDetailActivity) mContext).popupwindow = null;
                }
                currentPullAction = PullAction.PULL_UP;
                loadFloorData(false);

            }

            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                // Pulling down on page 1 keeps currentPage at 1 and reloads it.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (null != ((BBSTopicDetailActivity) mContext).popupwindow) {
                    ((BBSTopicDetailActivity) mContext).popupwindow.destoryView();
                    ((BBSTopicDetailActivity) mContext).popupwindow = null;
                }
                currentPullAction = PullAction.PULL_DOWN;
                loadFloorData(false);

            }
        });
    }

    private void inputBoxListener() {
        // Focus changes run commonTopicOnFocusChangeListener, which handles the join prompt and
        // the send button.
        inputBox.setOnFocusChangeListener(commonTopicOnFocusChangeListener);
        if (null != sendZoom) {
            sendZoom.setOnClickListener(this);
        }
        inputBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendMsgBox.getReplyHepler().onAtInputTextChanged(mContext, s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                sendMsgBox.getReplyHepler().setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // On a closed topic where the user may not act, each edit shows the closed tip and
                // skips the button and zoom updates.
                if (isClosedNotOperational()) {
                    AppUtils.showMsg(mContext,
                            mContext.getResources().getString(R.string.topic_closed_tip));
                    return;
                }

                // Any non-blank text swaps the page label and reply count for the send button.
                if (StringUtils.isNoBlank(inputBox.getText().toString().trim())) {
                    send_box_btn.setVisibility(View.VISIBLE);
                    tv_page.setVisibility(View.GONE);
                    reply_num.setVisibility(View.GONE);
                }
                // The zoom button that opens the full reply screen appears only past five lines of
                // text.
                if (inputBox.getLineCount() <= 5) {
                    sendZoom.setVisibility(View.GONE);
                } else if (inputBox.getLineCount() > 5) {
                    sendZoom.setVisibility(View.VISIBLE);
                }

            }
        });
        inputBox.setOnClickListener(this);

    }

    private boolean isPostAttachFilesNull() {
        if (null == postAttachFiles || postAttachFiles.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A goods topic always counts as joined; otherwise isJoined 1 or isForward 1 is needed, and
     * isJoined 2 counts as not joined.
     */
    private boolean isUserJoinedGroup() {
        if (isGoodsTopic() || (!isGoodsTopic() && (topicDetailInfoEntity.getIsJoined() == 1
                || topicDetailInfoEntity.getIsForward() == 1))) {
            return true;
        } else {
            return false;
        }
    }

    private void loadJsURL() {
        if (mWebView == null) {
            return;
        }
        // Builds the page URL from the configured base URL and the topic_detail_url value, adds an
        // extra path segment when isForumEnv is true, and appends lang and replyorder, ending like
        // &lang=X&replyorder=1.
        String baseUrl = AppConfig.getContext().getEnvUrl();
        boolean ifForum = AppConfig.getContext().isForumEnv(baseUrl);
        String url;
        if (ifForum) {
            url = baseUrl + "/huaweiconnect" + AppConfig.getContext().getValueByKey("topic_detail_url")
                    + "&lang=" + AppUtils.getSystemLanguageParam(mContext)+ "&replyorder=" +  replyorder;
        } else {
            url = baseUrl + AppConfig.getContext().getValueByKey("topic_detail_url") + "&lang="
                    + AppUtils.getSystemLanguageParam(mContext) + "&replyorder=" +  replyorder;
        }
        // syncCookie runs before loadUrl so it takes effect before the page request is made.
        AppUtils.syncCookie(mContext, url);
        mWebView.loadUrl(url);

    }

    private void loadWebPage() {
        // Must be installed before the first page finishes loading, or the what 0 message that
        // messageHandler waits for would not be sent.
        pageFinishedCallbackExt = new WebPageCallback(mWebView, passedPostId);
        webViewClientExt.setPageFinishedCallback(pageFinishedCallbackExt);
    }

    /**
     * Reads page counts, join and forward states and privileges from a response; a missing
     * topicInfo object keeps the earlier page counts and leaves the label unchanged.
     */
    private void parseTopicData(String result) {
        JsonUtils object = JsonUtils.fromObj(result);
        JSONObject topicObject = object.getJsonObject("topicInfo");
        if (null != topicObject) {
            topicInfo = JsonUtils.ObjectParser(topicObject, TopicEntity.class);
            totalPage = topicInfo.getTotalPage();
            currentPage = topicInfo.getCurrentPage();
            tv_page.setText(currentPage + "/" + totalPage);
        }
        isJoined = Integer.valueOf(JsonUtils.fromObj(result).getInt("isJoined"));
        isForward = Integer.valueOf(JsonUtils.fromObj(result).getInt("isForward"));

        JSONObject obj2 = JsonUtils.fromObj(result).getJsonObject("privilege");
        if (null != obj2) {
            privilegeData = JsonUtils.ObjectParser(obj2, ThreadPrivilege.class);
            if (privilegeData != null) {
                String hasTop = privilegeData.getHasTopPrivilege();
                String hasDel = privilegeData.getHasDelPrivilege();
                // A blank privilege string counts as 0, so "" gives 0 and "1" gives 1.
                hasTopPrivilege = StringUtils.isBlank(hasTop) ? 0 : Integer.parseInt(hasTop);
                hasDelPrivilege = StringUtils.isBlank(hasDel) ? 0 : Integer.parseInt(hasDel);
            }
        }


    }

    private void photoPickerRequest(Intent data){
        // When the chrome client's commit-question flag is set, the SELECTED_PHOTOS list goes to
        // the WebView file chooser; otherwise the result goes into the reply box's image pager.
        if (webChromeClientExt.isCommitQuestion()) {
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            compressPotoImage(photos);
            return;
        }

        // Shows the second of the helper's four panels before the selected images are added.
        sendMsgBox.getReplyHepler().setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        sendMsgBox.getReplyHepler().onActivityResultSelectImages(data);
        if (null != postAttachFiles && postAttachFiles.size() > 0) {
            send_box_btn.setVisibility(View.VISIBLE);
            reply_num.setVisibility(View.GONE);
            tv_page.setVisibility(View.GONE);
        }
    }

    /**
     * A null Intent gives a null Uri, which compressImage reports as a failure.
     */
    private void pick(Intent data){
        Uri uri = data != null ? data.getData() : null;
        compressImage(uri);
    }

    /**
     * 恢复输入框数据和图片数据
     */
    private void recoveryData(String key) {
        // Restores the draft text with emoji rendering, and restores attachments only when both
        // lists were stored and the stored postAttachFiles list is non-empty.
        Bundle bundle = postSaveTaskSchedule.getDataById(key);

        // 文字恢复
        if (bundle.containsKey("topicContent")) {
            String content = bundle.getString("topicContent");
            if (StringUtils.isNoBlank(content)) {
                inputBox.setText(content);
                sendMsgBox.getReplyHepler().changeTextToEmoji(inputBox);
            }
        }

        // 图片恢复
        if (bundle.containsKey("postAttachFiles") && bundle.containsKey("pictureAttachFiles")) {
            // The locals are named crosswise to their keys, but the fields end up matched:
            // this.postAttachFiles gets the stored postAttachFiles list and
            // this.pictureAttachFiles the stored pictureAttachFiles list, and setListData receives
            // the picture list first, as in replyReturn.
            ArrayList<String> pictureAttachFiles = bundle.getStringArrayList("postAttachFiles");
            ArrayList<String> postAttachFiles = bundle.getStringArrayList("pictureAttachFiles");
            if (null != pictureAttachFiles && pictureAttachFiles.size() > 0) {
                this.pictureAttachFiles = postAttachFiles;
                this.postAttachFiles = pictureAttachFiles;

                sendMsgBox.getReplyHepler().setListData(postAttachFiles, pictureAttachFiles);
                sendMsgBox.getReplyHepler().refreshViewpager();
            }
        }
    }

    /**
     * 提交回复帖子或评论回复
     *
     * @param data
     */
    private void replyReturn(Intent data) {

        // ReplyActivity returns the text, a success flag and, on failure, both attachment lists.
        String content = data.getStringExtra("content");

        boolean issucess = data.getBooleanExtra("success", false);
        // On success the new floor is appended to the page and the box and lists are emptied; on
        // failure the text and lists are put back with the cursor at the end.
        if (issucess) {// 提交成功

            respNewFloor(content);
            inputBox.setText("");
            pictureAttachFiles.clear();
            postAttachFiles.clear();
            sendMsgBox.getReplyHepler().setListData(pictureAttachFiles, postAttachFiles);
            sendMsgBox.getReplyHepler().setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);

        } else {// 提交失败
            inputBox.setText(content);
            reply_num.setVisibility(View.GONE);
            inputBox.setSelection(content.length());
            sendMsgBox.getReplyHepler().changeTextToEmoji(inputBox);
            pictureAttachFiles = data.getStringArrayListExtra("pictureAttachFiles");
            postAttachFiles = data.getStringArrayListExtra("postAttachFiles");
            sendMsgBox.getReplyHepler().refreshViewpager(send_dot, pictureAttachFiles, postAttachFiles);
        }
    }

    /**
     * The result is inserted into the call as is, so it must already be a valid JavaScript
     * expression.
     */
    private void respAttachAudit(String result) {
        String javascript = "javascript:respAttachAudit(" + result + ");";
        mWebView.loadUrl(javascript);
    }

    /**
     * 响应新楼层
     */
    private void respNewFloor(String content) {
        // 1.获取评论者昵称 2.头像路径 3.时间 4.评论内容
        String topicCreatorNickname = GroupSpaceApplication.getCurrentUserName();
        // A missing local user gives an empty avatar URL rather than a null in the script.
        String topicCreatorHeadUrl = currentUserInfo == null ? "" : currentUserInfo.getUserImageUrl();
        String topicCreateDate = DateUtil.getStringByFormat("yyyy-MM-dd HH:mm:ss");
        // Newlines become "&nbsp" before image tags are filtered and emoji are converted to text.
        // The page receives the result as a quoted literal.
        String replyContent = HtmlTextUtils.fiterImgTag(content.replaceAll("\n", "&nbsp"), mContext);
        // The total count goes up by one and the label shows the new total minus one, so a total
        // of 10 becomes 11 and the label shows 10.
        topicInfo.setTotalCount(topicInfo.getTotalCount() + 1);
        setReplyNum(topicInfo.getTotalCount() - 1);

        // Calls respNewFloor('0', nickname, avatar, text, date), with each value escaped by
        // toJsStringLiteral and the date being the time of the call.
        String json = "javascript:respNewFloor('0'," + toJsStringLiteral(topicCreatorNickname) + ","
                + toJsStringLiteral(topicCreatorHeadUrl) + ","
                + toJsStringLiteral(HtmlTextUtils.Html2Text(PostInputPanel.changeEmojiToText(mContext, replyContent)))
                + "," + toJsStringLiteral(topicCreateDate) + ")";
        mWebView.loadUrl(json);

    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * Members on an open topic get the pager: the second panel when a first attachment path
     * exists, the first panel otherwise.
     */
    private void send() {
        if (isUserJoinedGroup()) {
            if (isClosedNotOperational()) {
                AppUtils.showMsg(mContext, mContext.getResources().getString(R.string.topic_closed_tip));
                return;
            }
            AppUtils.closeInputMethod(mContext);
            if (postAttachFiles.size() > 0 && StringUtils.isNoBlank(postAttachFiles.get(0))) {
                sendMsgBox.getReplyHepler().setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                sendMsgBox.getReplyHepler().setViewpagerPosition();
            } else {
                sendMsgBox.getReplyHepler().setViewpagerVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            }
        } else {
            showMessageByJoinGroupState();

        }
    }

    /**
     * Sets a result only after a pin change; otherwise the caller gets the default result.
     */
    private void setOperateBack() {

        if (topOperate == true) {
            Intent intent = new Intent();
            intent.putExtra("success", topOperate);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Pulling up is allowed only before the last page and pulling down only after the first, so
     * page 1 of 3 allows only pulling up and page 3 of 3 only pulling down.
     */
    private void setPullFlag() {
        refreshLayout.setEnableLoadmore(currentPage < totalPage);
        refreshLayout.setEnableRefresh(currentPage != 1);
    }

    /**
     * The [ss] placeholder in the string resource is replaced by the number.
     */
    private void setReplyNum(int num) {
        String replyNum = mContext.getResources().getString(R.string.topic_have_reply_num).replace("[ss]", num + "");
        reply_num.setText(replyNum);
    }

    private void setSendBoxHint() {
        // Members, goods topics and forwarded users get a touch-focusable box with the reply hint
        // when empty; others get the not-joined hint and a box that won't take focus by touch.
        if (((topicDetailInfoEntity.getIsJoined() == 1) || isGoodsTopic()
                || (topicDetailInfoEntity.getIsForward() == 1))) {

            inputBox.setFocusableInTouchMode(true);
            if (StringUtils.isBlank(inputBox.getText().toString())) {
                inputBox.setHint(mContext.getResources().getString(R.string.topic_reply_master));
                reply_num.setVisibility(View.VISIBLE);
            }
        } else {
            inputBox.setHint(mContext.getResources().getString(R.string.bbs_topic_detail_not_join_text));
            reply_num.setVisibility(View.GONE);
            inputBox.setFocusableInTouchMode(false);
        }
    }

    /**
     * 更新标题
     */
    private void setTitleBarTitleText() {

        // Nothing changes while topicData is null, so the title keeps its layout default.
        if (null != topicData) {
            // The title is used alone when there is no group name. The group name wins whenever it
            // is present. With neither present, a goods topic gets the product title and any other
            // topic gets the generic topic title.
            if (StringUtils.isNoBlank(topicData.getTopicTitle())
                    && StringUtils.isBlank(topicData.getGroupSpaceName())) {
                titleBar.setTitleText(topicData.getTopicTitle());
            } else if (StringUtils.isBlank(topicData.getGroupSpaceName())
                    && !(null != goods && StringUtils.isNoBlank(goods.getTitle()))) {
                titleBar.setTitleText(mContext.getResources().getString(R.string.topic_title_topic));// "帖子"
            } else if (StringUtils.isBlank(topicData.getTopicTitle())
                    && StringUtils.isNoBlank(topicData.getGroupSpaceName())) {
                titleBar.setTitleText(topicData.getGroupSpaceName());
            } else if (StringUtils.isNoBlank(topicData.getTopicTitle())) {
                // Reached only when both the title and the group name are non-blank; the topic
                // label is kept only when isNoBlankAndNullStr rejects the group name.
                String titleText = mContext.getResources().getString(R.string.topic_title_topic);// 帖子
                if (StringUtils.isNoBlankAndNullStr(topicData.getGroupSpaceName())) {
                    titleText = topicData.getGroupSpaceName();
                }
                titleBar.setTitleText(titleText);
            } else if (null != goods && StringUtils.isNoBlank(goods.getTitle())) {
                // Reached only with a blank title, a blank group name and a goods title, so the
                // product label is what gets set.
                String titleText = mContext.getResources().getString(R.string.topic_title_product);// "商品"
                if (StringUtils.isNoBlankAndNullStr(topicData.getGroupSpaceName())) {
                    titleText = topicData.getGroupSpaceName();
                }
                titleBar.setTitleText(titleText);
            }
        }

    }

    /**
     * The first response builds the picker; afterwards pin, digest and group id are copied from
     * topicInfo into topicData so the menus see the server's state.
     */
    private void showData(String data) {
        this.parseTopicData(data);
        if (!isInitViewByTopicData) {
            initViewByTopicInfo();
            isInitViewByTopicData = true;
        }
        // The first full load goes through showTopicContent and later pages through
        // showPageFloors; both queue the JSON for messageHandler.
        if (inited == false) {
            showTopicContent(data);
        } else {
            showPageFloors(data);
        }
        setSendBoxHint();
        if (topicData != null) {
            topicData.setTop(topicInfo.isTop());
            topicData.setGood(topicInfo.isGood());
            topicData.setGroupSpaceId(topicInfo.getGroupSpaceId());
        }
    }

    /**
     * isJoined 0 offers the join dialog, isJoined 2 without a forward shows the invite-checking
     * message, and any other value shows nothing.
     */
    private void showMessageByJoinGroupState() {
        if (topicDetailInfoEntity.getIsJoined() == 0) {
            presenter.showJoinGroupDialog(topicDetailInfoEntity);
        } else if (topicDetailInfoEntity.getIsJoined() == 2 && topicDetailInfoEntity.getIsForward() == 0) {
            AppUtils.showMsg(mContext,
                    mContext.getResources().getString(R.string.message_system_group_invite_checking));
        }
    }

    /***
     * 重新加载楼层数据
     */
    private void showPageFloors(String result) {
        //根据结果来修改数据
        tv_page.setText(currentPage + "/" + totalPage);
        // The data is queued as what 1; the page gets it only once the page-finished message has
        // also arrived.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = result;
        messageHandler.sendMessage(msg);
        this.setPullFlag();

    }

    /**
     * respPin receives the value unquoted, e.g. respPin(1).
     */
    private void showTopIcon(int is_top) {
        String showTopIcon = "javascript:respPin(" + is_top + ")";
        mWebView.loadUrl(showTopIcon);
    }

    /**
     * Fills the thread fields and creates the JS bridge, then queues the response for
     * messageHandler after a round trip through JSONObject.
     */
    private void showTopicContent(String data) {
        initThreadProperty(data);
        // 初始化帖子详情操作
        initNaviteJSController();
        // With no topicData this returns before inited is set, so the next response comes this way
        // again.
        if (null == topicData) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = jsonObject.toString();
        messageHandler.sendMessage(msg);
        setPullFlag();
        // Marks the full load as done, so later responses go through showPageFloors.
        inited = true;
    }

    /**
     * Passes the typed text and both attachment lists to ReplyActivity; its result comes back
     * under REPLY_RETURN to replyReturn.
     */
    private void toReplyActivity() {
        Intent doc = new Intent(mContext, ReplyActivity.class);
        doc.putExtra("groupSpaceTopic", topicDetailInfoEntity.getTopicData());
        doc.putExtra("input", inputBox.getText().toString());
        doc.putExtra("title", getResources().getString(R.string.topic_reply_master));
        doc.putStringArrayListExtra("pictureAttachFiles", pictureAttachFiles);
        doc.putStringArrayListExtra("postAttachFiles", postAttachFiles);
        doc.putExtra("isTopic", 1);

        startActivityForResult(doc, REPLY_RETURN);
    }

    private void updataComment(int postId, String nickName, String commendDate, String commentContent, String pcid,
                               String toNickname) {
        // The page function takes the date before the comment id, so arguments go in the order
        // postId, nickname, text, date, pcid, toNickname, with the text converted from HTML first.
        String respComment = "javascript:respComment(" + postId + "," + toJsStringLiteral(nickName) + ","
                + toJsStringLiteral(HtmlTextUtils.Html2Text(commentContent)) + "," + toJsStringLiteral(commendDate)
                + "," + toJsStringLiteral(pcid) + "," + toJsStringLiteral(toNickname) + ")";
        mWebView.loadUrl(respComment);

    }

    private void updataGrade(int postId, String nickName, String gradeValue, String gradeReson, String pcid) {
        String respRate = "javascript:respRate(" + postId + "," + toJsStringLiteral(nickName) + ","
                + toJsStringLiteral(gradeValue) + "," + toJsStringLiteral(HtmlTextUtils.Html2Text(gradeReson)) + ")";
        // A non-blank pcid is added as a fifth argument; otherwise respRate is called with four.
        if (StringUtils.isNoBlank(pcid)) {
            respRate = "javascript:respRate(" + postId + "," + toJsStringLiteral(nickName) + ","
                    + toJsStringLiteral(gradeValue) + "," + toJsStringLiteral(HtmlTextUtils.Html2Text(gradeReson))
                    + "," + toJsStringLiteral(pcid) + ")";
        }
        mWebView.loadUrl(respRate);
    }

    private void updataPostComment(Intent data) {
        // The commitStatus extra marks a comment and the gradeOperate extra marks a rating; with
        // neither nothing happens.
        if (data.hasExtra("commitStatus")) {//评论
            int postId = data.getIntExtra("postId", 0);
            String nickName = GroupSpaceApplication.getCurrentUserName();
            String content = data.getStringExtra("content");
            String commentDate = DateUtil.getStringByFormat("yyyy-MM-dd HH:mm:ss");
            // A missing commentId or toNickname becomes an empty string, so the script never
            // contains null for them.
            String commentId0 = (data.getStringExtra("commentId")) == null ? "" : data.getStringExtra("commentId");
            String toNickname = (data.getStringExtra("toNickname")) == null ? "" : data.getStringExtra("toNickname");
            updataComment(postId, nickName, commentDate, content, commentId0, toNickname);

        } else if (data.hasExtra("gradeOperate")) {//评分
            int postId = data.getIntExtra("postId", 0);
            String pcid = data.getStringExtra("pcid");
            String nickName = GroupSpaceApplication.getCurrentUserName();

            String gradeValue = data.getStringExtra("rate_title");
            String gradeReson = data.getStringExtra("rate_reson");
            updataGrade(postId, nickName, gradeValue, gradeReson, pcid);

        }

    }

    @Override
    public void JoinGroupSuccess() {
        inputBox.setHint(getResources().getString(R.string.topic_reply_master));
    }

    @Override
    public void addFavoritePostFail(Bundle bundle) {
        cancelProgressDialog();
        ActivityBundleUtil.showErrorMessage(mContext, bundle);

    }

    /**
     * Marks the topic as favorited in topicInfo so the menu built from it shows the new state.
     */
    @Override
    public void addFavoritePostSuccess(Bundle bundle) {
        cancelProgressDialog();
        topicInfo.setIsConnect(1);
        String message = mContext.getResources().getString(R.string.bbs_groupspace_topic_detail_connect_succsss);
        AppUtils.showMsg(mContext, message);

    }

    public void addLikeSuc() {
        String addLike = "javascript:respAddLike()";
        mWebView.loadUrl(addLike);
    }

    @Override
    public void addLikesPostFail(Bundle bundle) {
        cancelProgressDialog();
        ActivityBundleUtil.showErrorMessage(mContext, bundle);

    }

    @Override
    public void addLikesPostSuccess(Bundle bundle) {
        cancelProgressDialog();
        addLikeSuc();
        String message = mContext.getResources().getString(R.string.bbs_groupspace_topic_detail_good_succsss);
        AppUtils.showMsg(mContext, message);
    }

    /**
     * The reason is not shown; the toast is posted to the UI thread.
     */
    @Override
    public void blockPostsFailed(final String reason) {
        ((BBSTopicDetailActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("屏蔽失败");
            }
        });
    }

    /**
     * Sets visiableforhw to "1" on topicInfo and on respBean, then injects respBean again as JSON
     * so the page redraws without a reload; before respBean exists only topicInfo changes.
     */
    @Override
    public void blockPostsSuccess(final String reason) {
        Log.i("TAG", "blockPostsSuccess: " + reason);
        ((BBSTopicDetailActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topicInfo.setVisiableforhw("1");
                showToast("屏蔽成功");

                //重置webView里的visiableforhw
                try {
                    if (respBean != null) {
                        respBean.getTopicInfo().setVisiableforhw("1");

                        Gson parser = new Gson();
                        String newData = parser.toJson(respBean);
                        respData(newData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void cancelDialog() {
        cancelProgressDialog();
    }

    @Override
    public void commiterQuestionSuccess(Bundle b) {
        loadFloorData(true);
    }

    /**
     * 删除
     *
     * @param postId 点击项的Id
     * @param type   点击项的type 0为删除帖子 1为删除帖子下对应评论
     */
    public void delTopic(final int postId, final int type) {
        // Builds the delete-reason dialog; the notify switch starts on each time and is sent as 1
        // or 0.
        final MyConfirmAlertDialog dialog = new MyConfirmAlertDialog(mContext,
                R.layout.alert_dialog_center_part_delpost);
        dialog.setTitle(type == 0 ? R.string.del_topic : R.string.del_reply);// 删除弹出框
        notifyIcon = (ImageView) dialog.findViewById(R.id.iv_isnotify);
        isChoose = true;
        notifyIcon.setBackgroundResource(R.drawable.notify_on);
        final EditText reasonInput = (EditText) dialog.findViewById(R.id.reason_input_box);
        RelativeLayout rl_chooseImage = (RelativeLayout) dialog.findViewById(R.id.rl_chooseImage);
        TextView rightButton = dialog.getRightBtn();
        rightButton.setTextColor(ContextCompat.getColor(mContext,R.color.base_bg_999));
        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonInput.getText().toString();
                // A blank reason leaves the dialog open and sends nothing.
                if (!StringUtils.isBlank(reason)) {
                    presenter.deletePost(postId, type, reason, isChoose ? 1 : 0);

                } else {
                    return;
                }
                dialog.dismiss();
            }
        });
        // Clicks on the notify row reach onClick's rl_chooseImage case, which toggles isChoose and
        // swaps the icon.
        rl_chooseImage.setOnClickListener(this);

        reasonInput.addTextChangedListener(new Dialogs.ButtonColorWatcher(mContext, reasonInput, rightButton));

    }

    @Override
    public void deletePostFail(Bundle bundle) {
        cancelProgressDialog();
        ActivityBundleUtil.showErrorMessage(mContext, bundle);

    }

    @Override
    public void deletePostSuccess(Bundle bundle) {
        cancelProgressDialog();
        int postId = bundle.getInt("postId");
        // A postId of 0 returns success with postType topic_forum to the caller and closes the
        // screen; any other id removes that floor from the page. The success toast shows in both
        // cases.
        if (postId == 0) {
            Intent intent = new Intent();
            intent.putExtra("success", true);
            intent.putExtra("postType", "topic_forum");
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            this.deletePost("" + postId);
        }

        String showMsg = mContext.getResources().getString(R.string.bbs_groupspace_topic_detail_del_success);
        AppUtils.showMsg(mContext, showMsg);
    }

    @Override
    public ThreadPrivilege getPrivilegeEntity() {
        return privilegeData;
    }

    public PostInputPanel getReplyHepler() {
        return sendMsgBox.getReplyHepler();
    }

    public CustomTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public ThreadPageData getTopicDetailInfoEntity() {
        return topicDetailInfoEntity;
    }

    @Override
    public TopicEntity getTopicEntity() {
        return topicData;
    }

    /**
     * True only for a closed topic (isClosed 1) whose isClosedOperate privilege equals "0"; before
     * the first response the check is false.
     */
    public boolean isClosedNotOperational() {
        return topicInfo != null && topicInfo.getIsClosed() == 1 && privilegeData != null
                && privilegeData.getIsClosedOperate().equals(IS_CLOSED_OPERATE);
    }

    /**
     * 点击confirm 结束界面
     *
     * @param errorCode
     * @return
     */
    public boolean isFinishActivityErrorcode(int errorCode) {
        // Shows a toast and returns true for any of the six listed codes; the first match ends the
        // loop.
        ErrorCode[] errorCodeList = {ErrorCode.ERROR_3218, ErrorCode.ERROR_3325, ErrorCode.ERROR_3326, ErrorCode.ERROR_3327, ErrorCode.ERROR_3212, ErrorCode.ERROR_3230};
        boolean isContain = false;

        for (int i = 0; i < errorCodeList.length; i++) {
            if (errorCode == errorCodeList[i].getStatus()) {
                ErrorCode.toastMsg(BBSTopicDetailActivity.this, errorCode);
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 是否商品帖
     */
    @Override
    public boolean isGoodsTopic() {
        return goods != null;
    }

    /**
     * Every path stops the refresh and the dialog. The listed codes, ERROR_3103 and ERROR_3231
     * close the screen, ERROR_30500 only shows a message, other codes do nothing more, and a
     * bundle with no code is treated as missing permission.
     */
    @Override
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        refreshLayout.finish();
        if (bundle.containsKey("code")) {
            int errorCode = bundle.getInt("code");
            boolean isFinish = isFinishActivityErrorcode(errorCode);
            if (isFinish) {
                finish();
            } else if (errorCode == ErrorCode.ERROR_3103.getStatus()) {
                AppUtils.showMsg(mContext.getResources().getString(R.string.bbs_tips_topic_no_permission));
                finish();
            } else if (errorCode == ErrorCode.ERROR_30500.getStatus()) {
                AppUtils.showMsg(mContext.getResources().getString(R.string.groupspace_error_network));
            } else if (errorCode == ErrorCode.ERROR_3231.getStatus()) {
                //这里是商品帖子提醒用户帖子未发布
                AppUtils.showMsg(mContext.getResources().getString(R.string.group_special_goods_detial_fail));
                finish();
            }
        } else {
            AppUtils.showMsg(mContext.getResources().getString(R.string.bbs_tips_topic_no_permission));
            finish();
        }

    }

    @Override
    public void loadDataSuccess(Bundle bundle) {
        // The pending jump has been served, so the next loadFloorData resets passedPostId.
        isJump = false;
        cancelProgressDialog();
        refreshLayout.finish();
        String data = bundle.getString("data");

        showData(data);
    }

    /**
     * Reloads the page URL and requests 20 floors of currentPage, so page 2 starts at offset 20;
     * messageHandler injects only after both the page and the data arrive.
     */
    public void loadFloorData(boolean isLoading) {
        this.loadJsURL();
        int start = (currentPage - 1) * 20;
        // The first call keeps the passedPostId from the Intent; later calls keep it only while
        // isJump is set.
        if (isLoadDataFirstTime == true) {
            isLoadDataFirstTime = false;
        } else if (!isJump) {
            passedPostId = 0;
        }
        // While topicData is null no data is requested, although the page URL still reloads.
        if (topicData != null) {
            presenter.loadTopicDataByPid(topicData.getTopicId(), start, 20, passedPostId, replyorder, topicData.getVisiableforhw(), isLoading);
        }
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result answers the WebView chooser with null through callBackNull.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case POST_COMMENT_CODE:
                    updataPostComment(data);
                    break;
                case POST_REQUEST_CODE:
                    loadFloorData(true);
                    break;

                case 233:// 选图
                    photoPickerRequest(data);
                    break;
                case TOPIC_CHOOSE_CAMERA://拍照
                    cameraPicture();
                    break;
                case REPLY_RETURN:// 从发表界面返回到主界面
                    replyReturn(data);
                    break;

                case TOPIC_SHARE_CODE: //分享好友
                    ArrayList<String> userIds = data.getStringArrayListExtra("data");
                    ArrayList<String> userNames = data.getStringArrayListExtra("dataName");
                    share(userIds, userNames);
                    break;

                case DIGEST_OPERATION: //精华操作刷新
                    digestOperation(data);
                    break;

                case MSG_IMAGE_LOAD:// @好友返回
                    sendMsgBox.getReplyHepler().onAtFriendResult(data);
                    break;

                // Builds the image Uri from the chrome client's crop params and returns it to the
                // file chooser.
                case 128:
                    this.cameraRequest();
                    break;

                // Takes the image Uri from the returned Intent data and returns it to the file
                // chooser.
                case 129:
                    this.pick(data);
                    break;
                case 1002:// 修改附件成功之后回到详情页面刷新
                    loadFloorData(false);
                    break;

                case 3333: // 审核附件成功之后回到详情页面刷新
                    this.attachExmaine(data);
                    break;
                default:
                    break;
            }
        } else {
            this.callBackNull();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored until the first response has set topicInfo.
        if (topicInfo == null) {
            return;
        }
        switch (v.getId()) {
            //展开回复界面
            case R.id.ib_send_zoom:
                if (isUserJoinedGroup()) {
                    toReplyActivity();
                } else {
                    showMessageByJoinGroupState();
                }
                break;
            // Only checks membership and identity; the input itself needs no action here.
            case R.id.send_box_input:
                // 检查是否本地ID身份未转换
                if (isUserJoinedGroup()) {
                    boolean checkIdendity = Dialogs.checkIdendity(this.mContext);
                    if (!checkIdendity) {
                        return;
                    }
                } else {
                    showMessageByJoinGroupState();
                    return;
                }
                break;
            case R.id.send_swicth_btn:
                send();
                break;

            case R.id.choose_img_btn: //上传附件
                chooseImage();
                break;
            case R.id.tv_page:
                // A single page needs no picker.
                if (totalPage <= 1) {
                    return;
                }
                pickerView.show();
                break;

            case R.id.rl_chooseImage:
                isChoose = !isChoose;
                int resId = isChoose ? R.drawable.notify_on : R.drawable.notify_off;
                notifyIcon.setBackgroundResource(resId);

                break;

            default:
                break;
        }

    }

    /**
     * Activity加载入口
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before setContentView, and the views are looked up right
        // after the layout is inflated.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.title_bar_base_color));
        setContentView(R.layout.bbs_topic_detail);

        this.mContext = this;
        // Registers for EventBus so photoOperationCallback receives events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(mContext);
        findViewById();
        // 获取主题信息
        if (null != getIntent() && getIntent().hasExtra("topicData")) {
            topicData = (TopicEntity) Objects.requireNonNull(getIntent().getExtras()).getParcelable("topicData");
        }
        // 获取商品数据
        if (getIntent() != null && getIntent().hasExtra("goods")) {
            // A goods extra replaces topicData with a new entity whose topic id is the goods item
            // id.
            goods = (CreditGoods) Objects.requireNonNull(getIntent().getExtras()).getParcelable("goods");
            if (goods != null) {
                topicData = new TopicEntity();
                // A blank item id shows the no-permission message and closes the screen before any
                // view setup.
                if (StringUtils.isBlank(goods.getItemId())) {
                    AppUtils.showMsg(mContext,
                            mContext.getResources().getString(R.string.bbs_tips_topic_no_permission));
                    finish();
                    return;
                }
                topicData.setTopicId(Integer.parseInt(goods.getItemId()));
            }
        }
        // 获取帖子类型
        if (getIntent() != null && getIntent().hasExtra("topicType")) {
            topicType = getIntent().getStringExtra("topicType");
        }
        // 获取跳转的楼层
        if (getIntent() != null && getIntent().hasExtra("postId")) {
            // A target floor turns on isJump, so the first loads keep passedPostId.
            passedPostId = getIntent().getIntExtra("postId", 0);
            isJump = true;
        }

        presenter = new TopicDetailPresenter(mContext, BBSTopicDetailActivity.this, inputBox);

        initUI();

        resizeFontHelper = new FontSettings(this.mContext, mWebView);

        this.currentUserInfo = getCurrentUser();

        // When the local lookup fails, UserInfoManager requests the user info; currentUserInfo
        // stays null here, so respNewFloor sends an empty avatar URL.
        if (null == currentUserInfo) {
            UserInfoManager userInfoManager = new UserInfoManager(new Handler(), mContext);
            userInfoManager.getUserInfo("0", false);
        }

        //加载数据
        loadWebPage();
        // loadWebPage above has already installed the page-finished callback, so this load's
        // finish signal is not lost.
        loadFloorData(true);

        // The draft store is created after loading starts and handed to the reply helper before
        // checkSaveData may restore a draft.
        postSaveTaskSchedule = new PostSaveTaskSchedule(this);
        postSaveTaskSchedule.startAutoSaveTask();
        sendMsgBox.getReplyHepler().setPostSaveTaskSchedule(postSaveTaskSchedule);

        if (null != topicData) {
            checkSaveData(String.valueOf(topicData.getTopicId()));
            sendMsgBox.getReplyHepler().setReferenceTopic(topicData);
        }

        // The close.view.action local broadcast hides the overlay; onDestroy unregisters the
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("close.view.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(ViewReceiver, filter);
    }

    @Override
    public void onDestroy() {
        if (null != webViewClientExt) {
            webViewClientExt.closeInputStream();
        }
        // The WebView is detached from its parent before destroy, and EventBus, the receiver and
        // the auto-save task are released before super.onDestroy.
        if (null != mWebView && mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        popupwindow = null;
        pickerView = null;
        EventBus.getDefault().unregister(mContext);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ViewReceiver);
        if (null != postSaveTaskSchedule) {
            postSaveTaskSchedule.shutdownAutoSave();
        }
        super.onDestroy();
    }

    /**
     * Sets the pin result on any key press, so the caller sees it however the screen is left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        setOperateBack();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only the topic id is taken from the new Intent and the page URL reloaded; no floor data
        // is requested here.
        Bundle bundle = intent.getExtras();
        if (null != bundle && bundle.containsKey("topicId")) {
            topicData.setTopicId(bundle.getInt("topicId"));
        }
        loadJsURL();
    }

    public void openFullScreen() {
        isFontResizable = false;
        titleBar.setVisibility(View.GONE);
        sendMsgBox.setVisibility(View.GONE);
    }

    public void openNormalScreen() {
        isFontResizable = true;
        titleBar.setVisibility(View.VISIBLE);
        sendMsgBox.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoOperationCallback(EventMessage event) {
        // Code 19 with a String sends it for attachment review, 20 posts code 22 and passes the
        // data to the page, and 21 with a String saves that picture.
        if (event.getCode() == 19 && event.getData() != null
                && event.getData() instanceof String) {
            presenter.postAttachExamine((String) event.getData(), 1);
        } else if (event.getCode() == 20) {
            EventBus.getDefault().post(new EventMessage<>(22));
            respAttachAudit((String) event.getData());
        } else if (event.getCode() == 21 && event.getData() != null
                && event.getData() instanceof String) {
            ImageLoader.savePicture((String) event.getData());

        } else if (event.getCode() == 27) {
            // Code 27 goes back to page 1 and reloads.
            currentPage = 1;
            loadFloorData(true);
        } else if (event.getCode() == 28 && event.getData() != null
                && event.getData() instanceof Integer) {
            // Code 28 with an Integer jumps to that floor, and isJump keeps the id through
            // loadFloorData.
            passedPostId = (Integer) event.getData();
            isJump = true;
            loadFloorData(true);
        } else if (event.getCode() == 33) {
            // Code 33 drops the popup and reloads the topic from offset 0.
            if (null != popupwindow) {
                popupwindow.destoryView();
                popupwindow = null;
            }
            loadJsURL();
            presenter.loadTopicData(topicData.getTopicId(), 0, 20, replyorder, topicData.getVisiableforhw(), true);
        }

    }

    @Override
    public void postVoteFail(Bundle bundle) {
        cancelProgressDialog();
        ActivityBundleUtil.showErrorMessage(mContext, bundle);
    }

    @Override
    public void postVoteSuccess(Bundle bundle) {
        cancelProgressDialog();
        String message = mContext.getResources().getString(R.string.vote_success);
        AppUtils.showMsg(mContext, message);
        loadJsURL();
        // After a vote the page and the first 20 floors are reloaded so the poll shows the new
        // counts.
        if (topicData != null) {
            presenter.loadTopicData(topicData.getTopicId(), 0, 20, replyorder, topicData.getVisiableforhw(), true);
        }

    }

    public void refresh() {
        // Reloads the page without the cache, then requests data with the same offset and
        // passedPostId rules as loadFloorData; the cache mode is set back to default at the end.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.reload(); // 强制重新启动页面
        int start = (currentPage - 1) * 20;
        if (isLoadDataFirstTime == true) {
            isLoadDataFirstTime = false;
        } else if (!isJump) {
            passedPostId = 0;
        }
        presenter.loadTopicDataByPid(topicData.getTopicId(), start, 20, passedPostId, replyorder, topicData.getVisiableforhw(), true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    public void refreshTopic(int replyorder) {
        //点击重置回复排序按钮需要 重置当前页面回复排序
        this.replyorder = replyorder;
        // Clearing both flags makes the next response rebuild the picker and go through
        // showTopicContent.
        isInitViewByTopicData = false;
        inited = false;

        // isSort 1 makes the next respData pass a fourth argument of 1.
        this.isSort = 1;

        //重新加载当前的帖子信息
        loadJsURL();
        if (topicData != null) {
            presenter.loadTopicData(topicData.getTopicId(), 0, 20, replyorder, topicData.getVisiableforhw(), true);
        }
    }

    @JavascriptInterface
    public void reloadPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadFloorData(true);
            }
        });
    }

    @Override
    public void replyTopicFail(Bundle bundle) {
        cancelProgressDialog();
        // Clearing the flag lets the user submit again.
        submitFlags = false;
        if (null == mContext) {
            return;
        }
        if (bundle.containsKey("resultmsg") && StringUtils.isNoBlank(bundle.getString("resultmsg"))) {
            Dialogs.showCommonDialog(mContext,
                    mContext.getString(R.string.mjet_alert_dialog_title_warn_error),
                    bundle.getString("resultmsg"),
                    mContext.getString(R.string.mjet_ok)
            );
        } else {
            ActivityBundleUtil.showErrorMessage(mContext, bundle);
        }
    }

    /**
     * Clears this topic's draft, empties the box, closes the keyboard and reloads the current
     * page.
     */
    @Override
    public void replyTopicSuccess(Bundle bundle) {
        cancelProgressDialog();
        submitFlags = false;
        String resultMsg = bundle.containsKey("resultmsg") ?
                bundle.getString("resultmsg") : getString(R.string.bbs_tips_topic_reply_success);
        AppUtils.showMsg(mContext, resultMsg);

        pictureAttachFiles.clear();
        postAttachFiles.clear();
        postSaveTaskSchedule.giveUpData(String.valueOf(topicData.getTopicId()));
        sendMsgBox.getReplyHepler().setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
        send_dot.setVisibility(View.GONE);
        // content keeps the trimmed text read just before the box is emptied.
        content = sendMsgBox.getInputBox().getText().toString().trim();
        sendMsgBox.getInputBox().setText("");
        AppUtils.closeInputMethod(mContext);
        loadFloorData(true);

    }

    /**
     * Injects the JSON as a JavaScript object literal with the current user id and target floor,
     * e.g. respData({...},U,0).
     */
    public void respData(String data) {
        String javascript = "javascript:respData(" + data + "," + GroupSpaceApplication.getCurrentUid() + ","
                + passedPostId + ");";
        // After refreshTopic a fourth argument of 1 is added; isSort is reset below, so only that
        // one call carries it.
        if (isSort == 1) {
            javascript = "javascript:respData(" + data + "," + GroupSpaceApplication.getCurrentUid() + ","
                    + passedPostId + ",1);";
        }
        if (null != mWebView) {
            mWebView.loadUrl(javascript);
        }
        isSort = 0;

    }

    public void setSubmitFlags(boolean b) {
        submitFlags = b;
    }

    public void share(List<String> userId, List<String> userNames) {
        if (userId != null && !userId.isEmpty()) {
            // List.toString gives [a, b]; removing the brackets and spaces and turning commas into
            // semicolons gives a;b for the presenter.
            String userIds = userId.toString();
            String ids = userIds.substring(1, userIds.length() - 1).replace(" ", "").replace(",", ";");
            presenter.sharePost(topicData.getTopicId(), ids);
        } else {
            ErrorCode.toastMsg(mContext, ErrorCode.MESSAGE_SHARE_SELECTMEM);
        }

    }

    @Override
    public void shareFail(Bundle bundle) {
        cancelProgressDialog();
        AppUtils.showMsg(mContext, mContext.getResources().getString(R.string.share_post_faild));
    }

    @Override
    public void shareSuccess(Bundle bundle) {
        cancelProgressDialog();
        String message = mContext.getResources().getString(R.string.bbs_groupspace_topic_detail_share_succsss);
        AppUtils.showMsg(mContext, message);
        // Reports the completed share to the presenter for the topic in topicInfo.
        presenter.topicShareComplete(topicInfo.getTopicId());

    }

    @Override
    public void shareTopic(Bundle bundle) {
        if (bundle.containsKey("success")) {
            if (bundle.getBoolean("success")) {
                FileLogger.getInstance().addLog("分享帖子任务完成");
            } else {
                FileLogger.getInstance().addLog("分享帖子任务失败");
            }
        }

    }

    @Override
    public void topOrCancelPostFail(Bundle bundle) {
        cancelProgressDialog();
        ActivityBundleUtil.showErrorMessage(mContext, bundle);

    }

    @Override
    public void topOrCancelPostSuccess(Bundle bundle) {
        cancelProgressDialog();
        String message = "";

        // op 0 unpins and op 1 pins; any other value leaves the message empty, and respPin
        // receives op as is.
        int op = bundle.getInt("op");
        if (op == 0)
        {
            //取消置顶状态
            topicInfo.setTop(false);
            message = mContext.getResources().getString(R.string.bbs_groupspace_topic_detail_top_cancel_success);
        } else if (op == 1) {
            topicInfo.setTop(true);
            message = mContext.getResources().getString(R.string.bbs_groupspace_topic_detail_top_success);
        }
        // Flags the change for the caller and makes the next response rebuild the picker.
        topOperate = true;
        isInitViewByTopicData = false;
        showTopIcon(op);
        AppUtils.showMsg(mContext, message);

    }

    public void topicLike(View view) {
        if (topicData == null) {
            return;
        }
        // Likes the topic itself with post id 0; nothing happens before topicData exists.
        presenter.addLikesPost(topicData.getTopicId(), 0);
    }

    /**
     * 解除屏蔽失败
     *
     * @param reason
     */
    @Override
    public void unBlockPostsFailed(final String reason) {
        ((BBSTopicDetailActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("解除屏蔽失败");
            }
        });
    }

    /**
     * 解除屏蔽成功
     *
     * @param reason
     */
    @Override
    public void unBlockPostsSuccess(final String reason) {
        // Mirrors blockPostsSuccess with visiableforhw "0", re-injecting respBean when it exists.
        Log.i("TAG", "unBlockPostsSuccess: " + reason);
        ((BBSTopicDetailActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topicInfo.setVisiableforhw("0");
                showToast("解除屏蔽成功");

                //重置webView里的visiableforhw
                try {
                    if (respBean != null) {

                        respBean.getTopicInfo().setVisiableforhw("0");

                        Gson parser = new Gson();
                        String newData = parser.toJson(respBean);
                        respData(newData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public View.OnFocusChangeListener commonTopicOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // On focus a non-member gets the join prompt yet still sees the send button, unless
            // the topic is closed for them.
            if (b) {
                if (!isUserJoinedGroup()) {
                    showMessageByJoinGroupState();
                }
                if (isClosedNotOperational()) {
                    AppUtils.showMsg(mContext,
                            mContext.getResources().getString(R.string.topic_closed_tip));
                    return;
                }
                send_box_btn.setVisibility(View.VISIBLE);
                tv_page.setVisibility(View.GONE);
            } else {
                // On blur the page label returns only when the box has no text and no attachments.
                if (StringUtils.isBlank(inputBox.getText().toString().trim()) && isPostAttachFilesNull()) {
                    send_box_btn.setVisibility(View.GONE);
                    tv_page.setVisibility(View.VISIBLE);
                }
                AppUtils.closeInputMethod(mContext);
            }
            setSendBoxHint();
            sendMsgBox.getReplyHepler().setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);

        }
    };

    /**
     * Hides the overlay when the close.view.action local broadcast arrives.
     */
    public BroadcastReceiver ViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("close.view.action".equals(intent.getAction())) {
                backgrounView.setVisibility(View.GONE);

            }
        }
    };

    public TextSender sendMsgBoxListener = new TextSender() {
        @Override
        public boolean send(String msg) {
            // Non-members of a non-goods topic without a forward get the join dialog, and isJoined
            // 2 gets the invite-checking message.
            if (((topicDetailInfoEntity.getIsJoined() == 0) && !isGoodsTopic()
                    && (topicDetailInfoEntity.getIsForward() == 0))) {
                presenter.showJoinGroupDialog(topicDetailInfoEntity);
                return false;
            }
            if (((topicDetailInfoEntity.getIsJoined() == 2) && !isGoodsTopic()
                    && (topicDetailInfoEntity.getIsForward() == 0))) {
                AppUtils.showMsg(mContext,
                        mContext.getResources().getString(R.string.message_system_group_invite_checking));
                return false;
            }
            //校验用户身份是否需要转换
            boolean checkIdendity = Dialogs.checkIdendity(mContext);
            if (!checkIdendity) {
                return false;
            }
            // submitFlags stays true until replyTopicSuccess or replyTopicFail clears it, so a
            // second tap before then sends nothing; the box gets false on every path.
            if (!submitFlags) {// 防止重复提交
                AppUtils.closeInputMethod(mContext);
                submitFlags = true;
                presenter.replyTopic(sendMsgBox.getReplyHepler(), inputBox, topicInfo, null, postAttachFiles);
            }
            return false;
        }

    };

    /**
     * Joins two events in either order: what 0 marks the page loaded and what 1 carries the data.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isWebPageReady = true;
                    break;
                case 1:
                    isDataReady = true;
                    jsDataStr = (String) msg.obj;
                    Log.i("TAG", "handleMessage: " + jsDataStr);
                    break;
            }

            // Injects once both flags are set and data exists, clears both flags, shows the
            // content and parses respBean for the later block and unblock redraws; a parse error
            // only prints the trace.
            if (isWebPageReady && isDataReady && jsDataStr != null) {
                isDataReady = false;
                isWebPageReady = false;
                refreshLayout.finish();
                cancelProgressDialog();
                respData(jsDataStr);

                loadingLayout.showContent();

                try {
                    Gson parser = new Gson();
                    respBean = parser.fromJson(jsDataStr, TopicDetail.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Bridges the web client's page-load events into messageHandler; the constructor arguments are
     * not stored.
     */
    public class WebPageCallback implements ExtWebViewClient.PageFinishedCallback {

        public WebPageCallback(WebView webView, int postId) {
        }

        @Override
        public void onPageFinished() {
            // Signals page readiness; the data may already be waiting or may arrive later.
            messageHandler.sendEmptyMessage(0);

            refreshLayout.finish();
        }

        @Override
        public void onPageLoadError() {
            // Marks both halves ready, so the next message reaching messageHandler injects
            // whatever jsDataStr holds.
            isDataReady = true;
            isWebPageReady = true;

            cancelProgressDialog();
            refreshLayout.finish();
            // The retry button calls refresh, which reloads the page without the cache and
            // requests the data again.
            loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();

                }
            });
        }

    }

}

/*
 * Runs the basic settings screen: it measures and clears the disk cache, lets the user pick one of
 * two interface languages, and opens the feedback, QR-code, open-source, privacy and
 * user-agreement pages. On resume it installs a downloaded package when a forced upgrade is
 * pending. Cache work runs on a single-thread executor created in onCreate, and each task reports
 * back to the handler as MSG_SHOW_CACHE_SIZE or MSG_DEL_CACHE, so the handler must exist before
 * the first showCacheSize call. onDestroy shuts the executor down, and the handler checks for that
 * before queuing more work.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.UserAgreenmentPolicyActivity;
import com.huawei.huaweiconnect.jdc.common.component.switchbutton.SwitchView;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import app.net.upgrade.UpgradeManager;
import app.image.callback.WeakHandler;
import app.common.AppUtils;
import app.common.Dialogs;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>Description:基本功能设置</p>
 */
public class SettingSystemActivity extends BaseSettingActivity {

    public LogUtils logUtil = LogUtils.getIns(SettingSystemActivity.class);

    // 语言
    public View viewSwitchLan;

    public TextView cacheSizeView;

    /**
     * Handler code whose msg.obj carries the formatted size text for cacheSizeView.
     */
    public static final int MSG_SHOW_CACHE_SIZE = 1;

    /**
     * Handler code sent after the cache folder is emptied; it starts a fresh measurement instead
     * of setting text itself.
     */
    public static final int MSG_DEL_CACHE = 2;

    public TextView linePrivacyPolicy;//隐私相关入口

    public GsPreferences pref;

    public Handler handler;

    // 缓存大小
    public View viewClearCache;

    // 意见反馈
    public View viewSuggest;

    // 消息推送选项
    public SwitchView viewPush;

    // 二维码
    public View viewQRcode;

    // 开源声明
    public View viewOpenSource;

    // 开源声明上线
    public View lineOpenSource;

    public Context context;

    /**
     * Single worker thread, so a measurement queued after a deletion runs only after that deletion
     * has finished.
     */
    public ExecutorService threadPool;

    public UpgradeManager upgradeManager;

    private void initHandler() {
        // Built over a weak reference to the activity; the executor tasks post here, and views are
        // changed only inside this callback.
        handler = new WeakHandler(new WeakReference<Context>(context)) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case MSG_SHOW_CACHE_SIZE:
                        String cacheSize = (String) msg.obj;
                        cacheSizeView.setText(cacheSize);
                        break;

                    case MSG_DEL_CACHE:
                        // Once onDestroy has shut the executor, a submit would throw
                        // RejectedExecutionException, so a late delete notice is dropped and the
                        // label is left as it is.
                        if (!threadPool.isShutdown()) {
                            showCacheSize();
                        }
                        break;
                }
            }
        };
    }

    private void setListener() {
        viewSwitchLan.setOnClickListener(view -> changeLanguage(view));

        viewClearCache.setOnClickListener(view -> clearCacheDialog());

        viewSuggest.setOnClickListener(view -> AppUtils.changeActivity(context, SettingSuggestActivity.class));

        viewQRcode.setOnClickListener(view -> AppUtils.changeActivity(context, SettingQrCodeActivity.class));

        viewOpenSource.setOnClickListener(view -> {
            Intent webviewIntet = new Intent(context,BaseWebViewActivity.class);
            webviewIntet.putExtra("webViewURl","file:///android_asset/openSourceNotice.html");
            webviewIntet.putExtra("webViewTITLE",getString(R.string.opensource));
            context.startActivity(webviewIntet);
        });

    }

    /**
     * Shows a single-choice dialog of the two languages and uses the view's tag as the pending
     * choice: 1 for the first entry, 2 for the second, matching the stored "lang" values, where 0
     * means nothing stored yet.
     */
    private void changeLanguage(final View view) {

        String[] languageStr = context.getResources().getStringArray(R.array.mysetting_languages);

        // Maps the stored value to a list index. With no stored choice, the index comes from the
        // device locale ("zh" gives 0, any other gives 1), and the tag is preset to match it.
        final int initSelectId = gsPref.getInt("lang", 0);
        int selId = -1;
        if (initSelectId == 0) {
            if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                selId = 0;
            } else {
                selId = 1;
            }
            view.setTag(selId + 1);
        } else {
            // A stored 1 or 2 maps to list index 0 or 1, and the tag starts at the stored value,
            // so confirming without a change writes the same number and skips the restart.
            selId = initSelectId - 1;
            view.setTag(initSelectId);
        }

        String title = context.getString(R.string.mysetting_language_choice);
        String positiveStr = context.getString(R.string.mjet_ok);
        String negativeStr = context.getString(R.string.mjet_cancel);

        // The commit listener rereads the stored value, writes the tag, and restarts only when the
        // two differ; from the unset state 0, any tag of 1 or 2 counts as a change, e.g. on a
        // non-"zh" locale confirming the preset second entry stores 2 and restarts.
        Dialogs.showCommonDialog(context, title, null, positiveStr, negativeStr, (dialog1, which) -> {
            final int initSelectId1 = gsPref.getInt("lang", 0);
            final int selectId = (int) view.getTag();

            gsPref.putInt("lang", selectId).commit();
            if (selectId != initSelectId1) {
                // These run before restartActivity so the new setting is already in place when the
                // activities are rebuilt.
                AppUtils.loadLocaleConfig(context);
                // 更新主界面全局集合的中英文标识符
                setConfigFlags(true);
                restartActivity();
            }
        }, null, languageStr, selId, (dialog, which) -> {
            // The item listener only moves the tag: row 0 gives 1, row 1 gives 2, anything else 0;
            // nothing is stored until the commit listener runs.
            int value = 0;
            switch (which) {
                case 0:
                    value = 1;
                    break;
                case 1:
                    value = 2;
                    break;
                default:
                    break;
            }
            view.setTag(value);

        });
    }

    /**
     * Asks for confirmation, then empties the cache folder on the executor and sends
     * MSG_DEL_CACHE, so the handler re-measures and refreshes the size label.
     */
    private void clearCacheDialog() {
        String title = context.getString(R.string.mysetting_system_clearcache);
        String message = context.getString(R.string.mysetting_system_cleancache_confirm);
        String positiveStr = context.getString(R.string.mjet_ok);
        String negativeStr = context.getString(R.string.mjet_cancel);
        Dialogs.showCommonDialog(context, title, message, positiveStr, negativeStr, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                threadPool.submit(new Runnable() {

                    @Override
                    public void run() {
                        // 清除SDCARD缓存
                        FileUtils.deleteFolderFiles(FileUtils.getBaseDiskCacheDir(context));

                        Message message = handler.obtainMessage();
                        message.what = MSG_DEL_CACHE;
                        message.sendToTarget();
                    }
                });

            }
        }, null, null);
    }

    /**
     * Walks the base disk cache directory on the executor thread, not the UI thread, and sends the
     * result as MSG_SHOW_CACHE_SIZE.
     */
    private void showCacheSize() {
        threadPool.submit(new Runnable() {
            @Override
            public void run() {

                long size = FileUtils.getDirSize(new File(FileUtils.getBaseDiskCacheDir(context)));

                DecimalFormat df = new DecimalFormat("0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足.
                // Bytes to mebibytes with one decimal place: 3,670,016 bytes gives 3.5, shown as
                // "3.5MB", and an empty folder gives "0.0MB".
                double mb = (double) size / (1024 * 1024);
                String cacheSize = df.format(mb) + "MB";

                Message message = handler.obtainMessage();
                message.what = MSG_SHOW_CACHE_SIZE;
                message.obj = cacheSize;
                handler.sendMessage(message);
            }
        });
    }

    // 使Activity重新加载，显示对应语言
    private void restartActivity() {
        ActivityManager.getInstance().restart();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate()
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysetting_system);

        context = this;

        // Kept for the forced-update install in onResume.
        upgradeManager = UpgradeManager.getInstance();

        pref = new GsPreferences(context);


        // Must exist before initUI, which queues the first size measurement.
        threadPool = Executors.newSingleThreadExecutor();

        // 初始化页面map控件
        initUI();
    }


    public void initUI() {

        viewSwitchLan = findViewById(R.id.mysetting_system_lang);
        viewClearCache = findViewById(R.id.mysetting_system_clearCache);
        viewPush = (SwitchView) findViewById(R.id.iv_push);
        cacheSizeView = (TextView) findViewById(R.id.cache_size);
        viewSuggest = findViewById(R.id.mysetting_system_suggest);
        viewQRcode = findViewById(R.id.mysetting_system_qr_code);
        viewOpenSource = findViewById(R.id.mysetting_open_source);
        lineOpenSource = findViewById(R.id.tv_line_open_source);
        linePrivacyPolicy = (TextView)findViewById(R.id.tv_line_privacy_policy);

        // Both lines show when the protocol flag and tids are set; the protocol flag alone hides
        // the privacy line and shows the open-source line; otherwise the layout's own visibility
        // stays.
        if(NoticeNewsHelper.getInstance().isShowProtocol() && NoticeNewsHelper.getInstance().isHaveTids()){
            linePrivacyPolicy.setVisibility(View.VISIBLE);
            lineOpenSource.setVisibility(View.VISIBLE);
        }else if(NoticeNewsHelper.getInstance().isShowProtocol()){
            linePrivacyPolicy.setVisibility(View.GONE);
            lineOpenSource.setVisibility(View.VISIBLE);
        }

        View privacyStatement = findViewById(R.id.tv_privacy);
        privacyStatement.setOnClickListener(v -> {
            Intent intent = new Intent(SettingSystemActivity.this, UserAgreenmentPolicyActivity.class);
            intent.putExtra("type", "privacy_statement");
            startActivity(intent);
        });

        View userAgreenmentPolicyTV = findViewById(R.id.tv_user_agreement);
        userAgreenmentPolicyTV.setOnClickListener(v -> {
            Intent intent = new Intent(SettingSystemActivity.this, UserAgreenmentPolicyActivity.class);
            intent.putExtra("type", "check");
            startActivity(intent);
        });
        // 初始化更多视图中页面跳转句柄
        initHandler();

        // Comes after initHandler because the worker posts through handler as soon as it finishes.
        showCacheSize();

        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks already queued still run, but later submissions are refused, which is why the
        // MSG_DEL_CACHE branch checks isShutdown.
        threadPool.shutdown();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so stored update values are acted on whenever the user comes back
        // to this screen.
        int flag = pref.getInt("FORCE_UPDATE", 0);
        int code = pref.getInt("LAST_VERSION_CODE", 0);
        String name = pref.getString("LAST_VERSION_NAME", "");

        // Installs only when the stored version code is above the running one and FORCE_UPDATE is
        // 1; with nothing stored, flag is 0 and nothing happens.
        if (GroupSpaceApplication.getInstanse().getVersionCode() < code) {
            // 只有强制更新才会弹出更新界面
            if (flag == 1) {
                File apkFile = upgradeManager.getApkFile(name);

                // A null result or a file that is not on disk is skipped.
                if (apkFile != null && apkFile.exists()) {
                    upgradeManager.installApk(context, apkFile);
                }

            }
        }

    }
}

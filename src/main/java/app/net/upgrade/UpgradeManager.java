/*
 * Checks the server for a newer build, offers or forces the upgrade, downloads the APK and starts
 * the package installer. checkServerVersion decides whether a prompt may be shown. getUpgradeInfo
 * fetches the response, obtainResult extracts the version data, and showUpdateWindow compares
 * version codes. A forced newer build posts UPGRADE_DOWN_APK to the handler, which opens a
 * progress dialog and queues a DownloadTask; when that finishes, the file is installed. The
 * handler builds its dialog from mContext, so checkServerVersion or updateApp must set mContext
 * before that message arrives.
 */
package app.net.upgrade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import app.common.AppUtils;
import app.common.Dialogs;
import app.common.GroupSpaceConstants;
import app.common.JsonUtils;
import app.common.NumberParser;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropHelper;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.DownloadApkDialog;
import app.forum.model.AppConfigResponse.VersionInfo.VersionDetail;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {
    /**
     * Message code the handler reacts to. showUpdateWindow posts it for forced upgrades.
     */
    public static final int UPGRADE_DOWN_APK = 200;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static UpgradeManager instance;

    public final String GROUPSPACE_ = "groupspace_";

    public final String _APK = ".apk";

    /**
     * Relative to the app's internal files directory. Both getApkpath and mkdir resolve it there.
     */
    public final String MKDIR_GROUPSPACE_DOWNLOAD = "/" + GroupSpaceConstants.SD_DOWN_DIR;

    public LogUtils logUtil = LogUtils.getIns(UpgradeManager.class);

    /**
     * Single worker thread, so download tasks queued by repeated messages run one after another.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();

    public DownloadApkDialog progressDlg;

    /**
     * Cached so repeated checks from the same context reuse one dialog. updateDialogContext
     * records which context built it.
     */
    public AlertDialog updateDialog;

    private Context updateDialogContext;

    /**
     * Used for the progress dialog and for preferences in showUpdateWindow. Written by
     * checkServerVersion and updateApp.
     */
    public Context mContext;


    public String getApkpath() {
        // Resolved from the application context, so the path does not depend on mContext.
        String path = GroupSpaceApplication.getCtx().getFilesDir() + MKDIR_GROUPSPACE_DOWNLOAD;
        return filterPath(path);
    }

    // Strips relative path segments from the given path.
    private String filterPath(String path) {
        // For example, "./x" becomes "x".
        if (path.contains("./")) {
            path = path.replace("./", "");
        }
        if (path.contains("../")) {
            path = path.replace("../", "");
        }
        return path;
    }

    public File getApkFile(String version) {
        String name = getApkName(version);
        // mkdir only logs a failure, so the returned File can still point into a directory that
        // does not exist.
        mkdir(MKDIR_GROUPSPACE_DOWNLOAD);
        return new File(getApkpath(), name);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPGRADE_DOWN_APK) {
                Bundle data = msg.getData();
                VersionDetail apkInfo = data.getParcelable("apkInfo");

                progressDlg = new DownloadApkDialog(mContext);
                progressDlg.setCancelable(false);
                try {
                    // Uses the declared size as the progress maximum. A non-numeric size keeps the
                    // dialog's default, and onDownloadStart can still replace it once the real
                    // length is known.
                    Integer size = Integer.valueOf(apkInfo.getSize());
                    progressDlg.setMax(size);
                } catch (NumberFormatException e) {
                    logUtil.d(" NumberFormatException ");
                }

                progressDlg.show();
                // The dialog is shown before the task is queued; the task dismisses it on success,
                // failure or unmounted storage.
                executorService.execute(new DownloadTask(mContext, progressDlg, apkInfo));
            }
        }
    };

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * For example, version "3.2.1" gives "groupspace_3.2.1.apk".
     */
    public String getApkName(String version) {
        return GROUPSPACE_ + version + _APK;
    }

    private void mkdir(String dir) {
        File filesDir = GroupSpaceApplication.getCtx().getFilesDir();
        File downdir = new File(filesDir, dir);
        if (!downdir.exists()) {
            if (!downdir.mkdirs()) {
                logUtil.d("make dir failed." + downdir.getPath());
            }
        }
    }

    /**
     * Runs on the executor thread and drives the progress dialog from the download listener
     * callbacks.
     */
    public class DownloadTask implements Runnable {
        public LogUtils logUtil = LogUtils.getIns(DownloadTask.class);
        public Context context;
        public DownloadApkDialog pdlg;
        public VersionDetail apkInfo;

        public DownloadTask(Context context, DownloadApkDialog pdlg, VersionDetail apkInfo) {
            super();
            this.context = context;
            this.apkInfo = apkInfo;
            this.pdlg = pdlg;
        }

        @Override
        public void run() {
            // Without a download URL the task returns at once and leaves the progress dialog
            // showing.
            if (apkInfo == null || StringUtils.isBlank(apkInfo.getDownloadUrl())) {
                return;
            }
            try {
                getFileFromServer();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void downloadComplete(File file) {
            pdlg.dismiss();
            if (file != null && file.exists()) {
                installApk(context, file);
                // The forced flag comes from NoticeNewsHelper's stored version info, not from this
                // task's apkInfo. A forced upgrade closes the app's activities once the installer
                // is launched.
                VersionDetail apkInfo = NoticeNewsHelper.getInstance().getAPKInfo();
                if (apkInfo != null && NumberParser.parseInt(apkInfo.getIsForced()) == 1) {
                    ActivityManager.getInstance().finish();
                }
            }
        }

        public void getFileFromServer() throws IOException {
            String sdStatus = Environment.getExternalStorageState();
            // The download goes ahead only when external storage reports MEDIA_MOUNTED, even
            // though the target lies under internal files. Otherwise the dialog is just dismissed.
            if (sdStatus.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                String version = apkInfo.getVersion();
                // The version is filtered because it becomes part of the file name.
                final File file = getApkFile(filterPath(version));
                String url = apkInfo.getDownloadUrl();
                // Passes the canonical parent directory and the bare file name separately. The
                // task's class name serves as the request tag.
                OkHttpManager.getInstance().downloadFile(url, file.getParentFile().getCanonicalPath(),
                        file.getName(), new OkHttpManager.DownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                downloadComplete(file);
                            }

                            @Override
                            public void onDownloading(int progress, long currentSize, long totalSize) {
                                // Progress is the byte count cast to int, matching the byte-based
                                // maximum set from size or totalSize.
                                pdlg.setProgress((int) currentSize);
                            }

                            @Override
                            public void onDownloadFailed() {
                                pdlg.dismiss();
                            }

                            @Override
                            public void onDownloadStart(long totalSize) {
                                // A zero or unknown length keeps whatever maximum the handler
                                // already set.
                                if (totalSize > 0) {
                                    pdlg.setMax((int) totalSize);
                                }
                            }
                        }, DownloadTask.class.getName());
            } else {
                pdlg.dismiss();
            }
        }
    }

    /**
     * Decides whether a newer build may be shown as a dialog, then fetches version info. With
     * autoState 1 the dialog is always allowed. Otherwise it is allowed when "version_update_time"
     * is unset (0) or more than seven days old.
     */
    public void checkServerVersion(Context context, int autoState) {
        mContext = context;
        boolean needUpdate = false;
        if (autoState != 1) {
            GsPreferences preferences = new GsPreferences(mContext);
            long lastUpdateTime = preferences.getLong("version_update_time", 0);
            if (lastUpdateTime != 0) {
                long currentTime = System.currentTimeMillis();
                long interval = currentTime - lastUpdateTime;
                // 86,400,000 ms per day; times 7 is 604,800,000, which still fits in an int.
                int oneDay = 1000 * 3600 * 24;
                if (interval > oneDay * 7) {
                    needUpdate = true;
                }
            } else {
                needUpdate = true;
            }
        } else {
            //需要更新
            needUpdate = true;
        }
        // needUpdate becomes showDialog. A forced newer build downloads even when this is false.
        getUpgradeInfo(context, handler, needUpdate, autoState);
    }

    /**
     * Makes the request through NoticeNewsHelper, tagged with the context's class name. A blocking
     * progress dialog is shown only when the context is an EditableActivity.
     */
    public void getUpgradeInfo(final Context context, final Handler handler, final boolean showDialog, final int autoState) {
        NoticeNewsHelper.getInstance().getHomeNews(new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                if (context instanceof EditableActivity) {
                    ((EditableActivity) context).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (context instanceof EditableActivity) {
                    ((EditableActivity) context).cancelProgressDialog();
                }
                obtainResult(response, context, handler, showDialog, autoState);
            }

            @Override
            public void onFailure(int error, String msg) {
                if (context instanceof EditableActivity) {
                    ((EditableActivity) context).cancelProgressDialog();
                }
                // Failure codes are turned into user messages by showMsg.
                showMsg(context, error);
            }
        }), context.getClass().getName());

    }

    /**
     * Walks response → "versionInfo" → "data" and parses the result as VersionDetail. A missing or
     * "null" entry at either level stops silently, except that a missing "versionInfo" with
     * autoState 1 shows the no-update message. Malformed JSON shows the check-failed message.
     */
    private void obtainResult(JSONObject response, Context context, Handler handler, boolean showDialog, int autoState) {
        try {
            if (!response.has("versionInfo") || (response.getString("versionInfo")).equalsIgnoreCase("null")) {
                if (autoState == 1) {
                    AppUtils.showMsg(context, context.getResources().getString(R.string.mjet_renew_download_alert));
                }
                return;
            }
            JSONObject versionInfo = response.getJSONObject("versionInfo");
            if (!versionInfo.has("data") || (versionInfo.getString("data")).equalsIgnoreCase("null")) {
                return;
            }
            JSONObject dataItem = versionInfo.getJSONObject("data");
            VersionDetail apkInfo = JsonUtils.ObjectParser(dataItem, VersionDetail.class);
            if (apkInfo != null) {
                showUpdateWindow(apkInfo, context, handler, showDialog, autoState);
            }
        } catch (JSONException e) {
            AppUtils.showMsg(context, context.getResources().getString(R.string.mjet_version_check_fail));
        }
    }


    /**
     * Stores the server's version code, name and forced flag in preferences, then compares the
     * server code with the installed one.
     */
    private void showUpdateWindow(VersionDetail apkInfo, Context context, Handler handler, boolean showDialog, int autoState) {
        String curVersion = GroupSpaceApplication.getInstanse().getVersionName();
        int lastVersion = NumberParser.parseInt(apkInfo.getVersionCode());

        // Uses mContext rather than the context argument, so it relies on checkServerVersion
        // having set it.
        GsPreferences preferences = new GsPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("LAST_VERSION_CODE", lastVersion);
        editor.putString("LAST_VERSION_NAME", apkInfo.getVersion());
        editor.putInt("FORCE_UPDATE", NumberParser.parseInt(apkInfo.getIsForced()));
        editor.apply();

        Bundle data = new Bundle();
        data.putString("curVersion", curVersion);
        data.putString("lastVersion", apkInfo.getVersion());
        data.putParcelable("apkInfo", apkInfo);
        // For example, server code 120 against installed 118 gives true, and "isForced" 1 then
        // starts the download with no dialog.
        boolean result = (lastVersion > GroupSpaceApplication.getInstanse().getVersionCode());
        if (result && NumberParser.parseInt(apkInfo.getIsForced()) == 1) {
            Message msg = handler.obtainMessage(UPGRADE_DOWN_APK);
            msg.setData(data);
            handler.sendMessage(msg);
            return;
        }
        if (result && (showDialog)) {
            // Rebuilt when no dialog exists yet or the caller's context differs. A dialog already
            // showing is not shown again.
            if (updateDialog == null || updateDialogContext != context) {
                updateDialog = Dialogs.getVersionDialog(context, handler, data);
                updateDialog.setCancelable(false);
                updateDialogContext = context;
            }
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        } else {
            // With no newer build, or dialogs not allowed, only autoState 1 gets the "already
            // latest" notice.
            if (autoState == 1) {
                AppUtils.showMsg(context, context.getResources().getString(R.string.mjet_renew_download_alert));
            }
        }
    }

    /**
     * Maps request error codes to messages: 30500 means no network, 30608 means connection
     * timeout, and every other code gets the generic check-failed text.
     */
    private void showMsg(Context context, int status) {
        if (status == 30500) {
            AppUtils.showMsg(context, context.getResources().getString(R.string.groupspace_tips_no_network));
        } else if (status == 30608) {
            AppUtils.showMsg(context, context.getResources().getString(R.string.groupspace_tips_conenct_timeout));
        } else {
            AppUtils.showMsg(context, context.getResources().getString(R.string.mjet_version_check_fail));
        }
    }

    /**
     * Opens the APK with the package installer.
     */
    public void installApk(Context context, File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(GroupSpaceApplication.getCtx(),
                    "com.huawei.huaweiconnect.jdc.fileprovider", file);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            try {
                CropHelper.getInstance().authorityUriPermission(context, intent, fileUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // Needed on older releases when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows a fresh version dialog for the given info with no version comparison. It also sets
     * mContext so the handler can build its progress dialog.
     */
    public void updateApp(VersionDetail appInfo, Context context) {
        this.mContext = context;
        Bundle data = new Bundle();
        data.putParcelable("apkInfo", appInfo);

        AlertDialog dialog = Dialogs.getVersionDialog(mContext, handler, data);
        dialog.show();
    }
}

/*
 * Checks the server for a newer app version, records the version details in preferences, and then
 * shows an update dialog or starts a forced download. getUpgradeInfo asks NoticeNewsHelper for
 * home news and reads its versionInfo.data as APKInfo. A forced update posts UPGRADE_DOWN_APK to
 * handler, which opens a DownloadApkDialog and queues a DownApkTask on a single-thread executor.
 * That task downloads the apk into the app files directory, reports progress, and launches the
 * installer. mContext is shared state: checkServerVersion or updateApp must set it before the
 * handler or the preference writes use it.
 */
package com.huawei.huaweiconnect.jdc.common.http.upgrade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.DownloadApkDialog;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.Constants;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {

	private LogUtils logUtil = LogUtils.getIns(UpgradeManager.class);

	/**
	 * A single worker thread runs queued downloads one at a time, in the order they were
	 * submitted.
	 */
	private ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	private final String GROUPSPACE_PREFIX = "huaweiconnect_";
	private final String APK_SUFFIX = ".apk";
	/**
	 * Starts with "/" so that getApkpath can append it directly to the files directory path; mkdir
	 * uses it as a child path.
	 */
	private final String MKDIR_GROUPSPACE_DOWNLOAD = "/"
			+ Constants.SD_DOWN_DIR;

	public static final int UPGRADE_DOWN_APK = 200;
    /**
     * The cached update dialog, together with the context it was built for. getUpgradeInfo builds
     * a new one whenever a different context is passed.
     */
    private AlertDialog updateDialog;

    private Context updateDialogContext;

	/**
	 * 更新apk
	 * 
	 * @param context context
	 */
	public void updateApp(APKInfo apkInfo, Context context) {

		// Kept for handler, which builds the download dialog later with this context.
		this.mContext = context;

		Bundle data = new Bundle();
		data.putParcelable("apkInfo", apkInfo);
		String curVersion = GroupSpaceApplication.getInstanse().getVersionName();
		data.putString("curVersion", curVersion);
		data.putString("lastVersion", apkInfo.getVersion());

		AlertDialog dlg = DialogUtils.getVersionDialog(mContext, handler, data);

		// An isForced value of 1 makes the dialog impossible to dismiss; any other value leaves it
		// cancelable.
		if (1 == apkInfo.getIsForced()) {
			dlg.setCancelable(false);
		} else {
			dlg.setCancelable(true);
		}

		dlg.show();
	}

    /**
     * 检查服务器版本，弹出更新提示框
     * @param ctx ctx
     * @param from 版本检查来源
     */
    public void checkServerVersion(Context ctx, int from){
        this.mContext = ctx;
        boolean isShow;
        // A from value of 1 always shows the prompt. Other sources are throttled by the stored
        // version_update_time, where 0 means no time has been recorded.
        if (from == 1) {
            isShow = true;
        } else {
            GsPreferences prefs = new GsPreferences(ctx);
            long lastTime = prefs.getLong("version_update_time", 0);
            if (lastTime == 0) {
                isShow = true;
            } else {
                long currentTime = System.currentTimeMillis();
                // 距上次提示超过一周
                if ((currentTime - lastTime) > 604800000) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            }
        }
        getUpgradeInfo(ctx, handler, isShow, from);
    }

    /**
	 * 获取升级信息
	 * 
	 * @param ctx ctx
	 *            Activity
	 * @param handler 接收返回数据
	 */
    public void getUpgradeInfo(final Context ctx, final Handler handler, final boolean isShow, final int from) {
		NoticeNewsHelper.getInstance().getHomeNews(
				new CustomCallback(new ExtendCallback() {

					@Override
					public void onSuccess(JSONObject result) {
						boolean update = false;
						// Any progress dialog opened by onLoading is closed before the reply is
						// examined.
						if (ctx instanceof EditableActivity) {
							((EditableActivity) ctx).cancelProgressDialog();
						}
						try {
							// Both versionInfo and its data are skipped when the server sends the
							// literal text "null".
							if (result.has("versionInfo")
									&& !result.getString("versionInfo")
											.equalsIgnoreCase("null")) {
								JSONObject appInfoJson = result
										.getJSONObject("versionInfo");

								if (appInfoJson != null
										&& appInfoJson.has("data")
										&& !appInfoJson.getString("data")
												.equalsIgnoreCase("null")) {
									APKInfo apkInfo = JsonUtils.ObjectParser(
											appInfoJson.getJSONObject("data"),
											APKInfo.class);
                                    if(apkInfo != null) {
                                        String curVersion = GroupSpaceApplication.getInstanse().getVersionName();
                                        int lastVersionCode = apkInfo.getVersionCode();
                                        // Uses mContext rather than ctx, so mContext must already
                                        // be set. Each of the three values is committed
                                        // separately.
                                        GsPreferences pref = new GsPreferences(mContext);
                                        pref.edit().putInt("LAST_VERSION_CODE", lastVersionCode).commit();
                                        pref.edit().putString("LAST_VERSION_NAME", apkInfo.getVersion())
                                                .commit();
                                        pref.edit().putInt("FORCE_UPDATE", apkInfo.getIsForced()).commit();
                                        Bundle data = new Bundle();
                                        data.putString("curVersion", curVersion);
                                        data.putString("lastVersion", apkInfo.getVersion());
                                        data.putParcelable("apkInfo", apkInfo);
                                        // Only a strictly higher server versionCode counts as an
                                        // update; an equal code does not.
                                        if (lastVersionCode > GroupSpaceApplication.getInstanse().getVersionCode()) {
                                            update = true;
                                        }
                                        //强制升级弹窗
                                        if (update && apkInfo.getIsForced() == 1) {
                                            Message msg = handler.obtainMessage(UPGRADE_DOWN_APK);
                                            msg.setData(data);
                                            handler.sendMessage(msg);
                                            //非强制升级弹窗
                                        } else if (update && isShow) {
                                            // The dialog is reused only for the same context, and
                                            // even a non-forced prompt is made non-cancelable. The
                                            // isShowing check prevents stacking a second show.
                                            if (updateDialog == null || updateDialogContext != ctx) {
                                                updateDialog = DialogUtils.getVersionDialog(
                                                        ctx, handler, data);
                                                updateDialog.setCancelable(false);
                                                updateDialogContext = ctx;
                                            }
                                            if (!updateDialog.isShowing()) {
                                                updateDialog.show();
                                            }
                                            //服务器返回表示最新版本弹窗
                                        } else if (from == 1) {
                                            Commons.showMsg(
                                                    ctx,
                                                    ctx.getResources()
                                                            .getString(
                                                                    R.string.mjet_renew_download_alert));
                                        }
                                    }
								}
							} else if (from == 1) {
								Commons.showMsg(ctx, ctx.getResources()
										.getString(
                                                R.string.mjet_renew_download_alert));
							}
						} catch (JSONException e) {
							// A malformed versionInfo or data object reports a failed version
							// check.
							Commons.showMsg(ctx,
                                    ctx.getResources().getString(
                                            R.string.mjet_version_check_fail));
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						if (ctx instanceof EditableActivity) {
							((EditableActivity) ctx).cancelProgressDialog();
						}

						// Codes 30500 and 30608 have their own messages; every other code shows
						// the generic check-failed message.
						if (statusCode == 30500) {
							Commons.showMsg(ctx, ctx.getResources().getString(
                                    R.string.groupspace_tips_no_network));
                        } else if (statusCode == 30608) {
							Commons.showMsg(ctx, ctx.getResources().getString(
                                    R.string.groupspace_tips_conenct_timeout));
						} else {
							Commons.showMsg(
									ctx,
									ctx.getResources().getString(
                                            R.string.mjet_version_check_fail));
						}

					}

					@Override
					public void onLoading() {
						if (ctx instanceof EditableActivity) {
							((EditableActivity) ctx).showProgressDialog();
						}
					}
				}), ctx.getClass().getName());

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this
	 * UpgradeManager, so messages are handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPGRADE_DOWN_APK:
				APKInfo apkInfo = (APKInfo) msg.getData().getParcelable(
						"apkInfo");
				// A new dialog replaces progressDlg on each message and is bound to mContext.
				progressDlg = new DownloadApkDialog(mContext);
				progressDlg.setCancelable(false);
				try {
					// A size that is not numeric keeps the dialog's default max. onDownloadStart
					// may later set the max from the content length.
					Integer size = Integer.valueOf(apkInfo.getSize());
					progressDlg.setMax(size.intValue());
				} catch (NumberFormatException e) {
					logUtil.d(" NumberFormatException ");
				}

				progressDlg.show();
				// The download runs on the executor thread, not on the handler's thread.
				executorService.execute(new DownApkTask(mContext, progressDlg,
						apkInfo));
				break;
			default:
				break;
			}
		}

	};

	private Context mContext;

	private DownloadApkDialog progressDlg;

	class DownApkTask implements Runnable {

		private LogUtils logUtil = LogUtils.getIns(DownApkTask.class);

		private DownloadApkDialog pdlg;

		private Context context;

		private APKInfo apkInfo;

		public DownApkTask(Context ctx, DownloadApkDialog pdlg,
				APKInfo apkInfo) {
			this.context = ctx;
			this.apkInfo = apkInfo;
			this.pdlg = pdlg;
		}

		public void getFileFromServer() {
			// The download only starts when external storage reports MEDIA_MOUNTED, even though
			// the file is written under the internal files directory; otherwise the dialog closes.
			boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(
                    Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				// The version string becomes the file name: "./2.1" is filtered to "2.1", giving
				// GROUPSPACE_PREFIX + "2.1" + APK_SUFFIX.
				final String path = apkInfo.getVersion();
				final File file = getApkFile(filterPath(path));
				OkhttpControl.getInstance().downloadFile(
						apkInfo.getDownloadUrl(),
						file.getParentFile().getAbsolutePath(), file.getName(),
						new OkhttpControl.OkhttpDownloadListener() {

							@Override
							public void onDownloadSuccess() {
								downloadComplete(file);
							}

							@Override
							public void onDownloading(int progress, long done,
									long total) {
								// Progress is measured in bytes received, to match a max set from
								// the apk size or the content length; the long value is cast to
								// int.
								pdlg.setProgress((int) done);
							}

							@Override
							public void onDownloadFailed() {
								pdlg.dismiss();
							}

							@Override
							public void onDownloadStart(long count) {
								// A positive content length replaces the max set from APKInfo; a
								// zero or unknown length leaves it as it was.
								if (count > 0) {
									pdlg.setMax((int) count);
								}
							}
						}, this.getClass().getName());

			} else {
				pdlg.dismiss();
			}
		}

		@Override
		public void run() {
			// Returns without downloading when there is no APKInfo or no download URL.
			if (apkInfo == null || StringUtils.isBlank(apkInfo.getDownloadUrl())) {
				return;
			}
			getFileFromServer();
		}

		public void downloadComplete(File updateApk) {
			pdlg.dismiss();
			// The install starts only if the file exists. The forced-update check then reads
			// NoticeNewsHelper's APKInfo rather than this task's, and finishes the activities only
			// when isForced is 1.
			if (updateApk != null && updateApk.exists()) {
				installApk(context, updateApk);
				APKInfo apkInfo = NoticeNewsHelper.getInstance().getAPKInfo();
				if (apkInfo != null && apkInfo.getIsForced() == 1) {
					ActivityManager.getInstance().finish();
				}
			}
		}
	}

	/**
	 * Removes every "./" first and then every "../". Because of this order, "../x" becomes ".x".
	 */
	private String filterPath(String path) {
		if (path.contains("./")) {
			path = path.replace("./", "");
		}
		if (path.contains("../")) {
			path = path.replace("../", "");
		}
		return path;
	}

	/**
	 * 获取文件
	 * 
	 * @return File
	 */
	public File getApkFile(String path) {
		// Creates the download directory before building the File, so the downloader has a parent
		// directory to write into.
		String fileFullName = getApkName(path);
		mkdir(MKDIR_GROUPSPACE_DOWNLOAD);
		File file = new File(getApkpath(), fileFullName);
		return file;
	}

	/**
	 * 获取apk默认下载路径
	 * 
	 * @return apk下载路径
	 */
	public String getApkpath() {
		// This resolves to the same directory that mkdir creates under getFilesDir.
		String path = GroupSpaceApplication.getCtx().getFilesDir()
				+ MKDIR_GROUPSPACE_DOWNLOAD;
		if (path.contains("./")) {
			path = path.replace("./", "");
		}
		if (path.contains("../")) {
			path = path.replace("../", "");
		}
		return path;
	}

	/**
	 * 获取下载apk名字
	 * 
	 * @param versionName
	 *            versionName
	 * @return GROUPSPACE_PREFIX + versionName + APK_SUFFIX
	 */
	public String getApkName(String versionName) {
		return GROUPSPACE_PREFIX + versionName + APK_SUFFIX;
	}

	/**
	 * 安装apk
	 * 
	 * @param context
	 *            context
	 * @param file
	 *            file
	 */
	public void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From Android N on, a FileProvider content URI with a read grant is required. setFlags
		// replaces all flags, so only the read grant is set there, while older versions use a file
		// URI with FLAG_ACTIVITY_NEW_TASK.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(
					GroupSpaceApplication.getCtx(),
					"com.huawei.huaweiconnect.jdc.fileprovider", file);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 创建文件夹
	 * 
	 * @param path
	 *            path
	 */
	private void mkdir(String path) {
		File dir_files = GroupSpaceApplication.getCtx().getFilesDir();
		File dir_path = new File(dir_files, path);
		if (!dir_path.exists()) {
			boolean res = dir_path.mkdirs();
			// A failed mkdirs is only logged; the download then proceeds into the missing
			// directory.
			if (!res) {
				logUtil.d("make dir failed." + dir_path.getPath());
			}
		}
	}
}

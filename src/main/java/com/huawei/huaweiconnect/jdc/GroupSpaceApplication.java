/*
 * Acts as the process-wide application object and stores itself in a static field, so that static
 * helpers can reach it and the preferences object from anywhere. onCreate runs the startup steps
 * in order: locale, refresh-layout defaults, version info, the static context and preferences,
 * config, database, storage directory, crash handler and helper singletons. The current user's
 * uid, id and name are kept in GsPreferences and are committed on every set. The id is also used
 * to pick a per-user database.
 */
package com.huawei.huaweiconnect.jdc;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.footer.BallPulseView;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.header.progresslayout.ProgressLayout;
import com.huawei.huaweiconnect.jdc.common.db.DBManager;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.base.AppConfig;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.main.manager.AddressPickerHelper;
import app.chat.emoji.EmojiManager;
import app.badge.manager.BadgeViewManager;
import log.FileLogger;
import androidx.multidex.MultiDex;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * an Application for GroupSpace
 */
public class GroupSpaceApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Static handle to the running application. It is null until onCreate or initApplication
     * assigns it.
     */
    public static GroupSpaceApplication ctx;

    /**
     * Shared static queue. It is final, so the list object itself is never replaced.
     */
    public final static LinkedList<String> downloadQue = new LinkedList();

    public LogUtils logUtil = LogUtils.getIns(GroupSpaceApplication.class);

    /**
     * Canonical path of the app's disk cache directory. It stays null when no SD card exists or
     * when resolving the path throws.
     */
    public String CTX_BASE_PATH = null;

    // 版本名称
    public String VERSION_NAME = null;

    // 版本号
    public int VERSION_CODE = 0;

    /**
     * Available memory as reported by FileUtils.getAppAvailibleMemory, set during onCreate.
     */
    public long maxMem = 0;

    public static GsPreferences pref;

    public static GroupSpaceApplication getInstanse() {
        return ctx;
    }

    public static Context getCtx() {
        return ctx;
    }

    public boolean RUNNINGMODEL = true;

    public boolean getRunningModel() {
        return this.RUNNINGMODEL;
    }

    public void setRunningModel(boolean runningModel) {
        RUNNINGMODEL = runningModel;
    }

    public boolean RONGCLOUD_TOKEN_FINISH = false;

    public boolean isRongCloudTokenFinish() {
        return RONGCLOUD_TOKEN_FINISH;
    }

    public void setRongCloudTokenFinish(boolean isFinish) {
        this.RONGCLOUD_TOKEN_FINISH = isFinish;
    }

    public static int getCurrentUid() {
        // Returns 0 both before pref has been created and when the key was never stored.
        if (null != pref && pref.contains("currentUid")){
            return pref.getInt("currentUid", 0);
        }
        return 0;
    }
    public static void setCurrentUid(int uid) {
        pref.putInt("currentUid", uid);
        pref.commit();
    }

    public static String getCurrentUserId() {
        // The caller must run after pref is created, because pref is dereferenced without a null
        // check. An absent key yields an empty string.
        if (pref.contains("currentUserId"))
            return pref.getString("currentUserId", "");
        else
            return "";
    }

    public static void setCurrentUserId(String userId) {
        pref.putString("currentUserId", userId);
        pref.commit();
    }

    public static void removeCurrentUserId() {
        pref.remove("currentUserId");
        pref.commit();
    }


    public static String getCurrentUserName() {
        if (pref.contains("currentUserName"))
            return pref.getString("currentUserName", "");
        else
            return "";
    }

    public static void setCurrentUserName(String userName) {
        pref.putString("currentUserName", userName);
        pref.commit();
    }

    /**
     * Sets the same two statics that onCreate sets, for code paths that need them without going
     * through onCreate.
     */
    public static void initApplication(GroupSpaceApplication ctx) {
        GroupSpaceApplication.ctx = ctx;
        pref = new GsPreferences(ctx);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before any other startup code loads classes from them.
        MultiDex.install(base);
    }

    public void createDB()
    {
        new DBManager(this, "groupspace");
    }

    public static String uniportal_id;

    public static String getUniportalId() {
        return uniportal_id;
    }

    public static void setUniportalId(String uniportalId) {
        uniportal_id = uniportalId;
    }

    /**
     * 每次的Application要新建各帐号单独的数据库
     */
    public DBManager getAppDbManager() {
        // The database name is built from the lowercased and trimmed user id, so " AB12" maps to
        // "groupspace_ab12". With no stored id, the name is "groupspace_".
        String currentUserId = GroupSpaceApplication.getCurrentUserId().toLowerCase(Locale.getDefault());
        return new DBManager(ctx, "groupspace_"+ currentUserId.trim());
    }

    /**
     * 获得context的根目录
     */
    private void sdControl()
    {
            if (FileUtils.existsSdcard()) // sd卡存在
            {
                File ctxBaseDir = FileUtils.makeDir(FileUtils.getBaseDiskCacheDir(this));

                if (ctxBaseDir.exists() && ctxBaseDir.isDirectory())
                {
                    // An "upload" subfolder is made only when the base directory exists and is a
                    // directory.
                    FileUtils.mkDir(ctxBaseDir.getPath(), "upload");
                }
                try {
                    this.CTX_BASE_PATH = ctxBaseDir.getCanonicalPath();
                } catch (IOException e) {
                    logUtil.d(" IOException ");
                }
            }else{
                logUtil.d("sd 卡不存在");
            }
    }

    public String getContextBasePath() {
        return this.CTX_BASE_PATH;
    }

    public String getVersionName() {
        return this.VERSION_NAME;
    }

    public int getVersionCode() {
        return this.VERSION_CODE;
    }

    /**
     * get VersionInfo
     */
    public void getVersionInfo() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info=null;

        try {
            // A null PackageManager leaves info null, which falls through to the empty-name,
            // zero-code branch below.
            if(null != manager)info = manager.getPackageInfo(this.getPackageName(), 0);
            if (null != info) {

                VERSION_NAME = info.versionName;
                VERSION_CODE = info.versionCode;
            } else
            {
                VERSION_NAME = "";
                VERSION_CODE = 0;
            }
        } catch (NameNotFoundException e) {
            // The version fields keep their previous values here (null and 0 at first start).
            logUtil.e(
                    "getVersion error: " + e.getClass().getSimpleName());
        }
    }

    /**
     * is mqtt chat model
     */
    public boolean isMqttModel() {
        AppConfig cfg = AppConfig.getContext();
        // Returns true only when the CHAT_MODEL config value's string form is exactly "1".
        return cfg.getValueByKey("CHAT_MODEL").toString().equals("1") ? true : false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the locale settings so that a system configuration change does not override the
        // app's chosen language.
        AppUtils.loadLocaleConfig(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //禁止使用FileUriExposedException
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        AppUtils.loadLocaleConfig(this);
        CommonRefreshLayout.setDefaultHeader(ProgressLayout.class.getName());
        CommonRefreshLayout.setDefaultFooter(BallPulseView.class.getName());

        // Version info is read before the log line below, so that VERSION_NAME is already filled
        // in when it is printed.
        this.getVersionInfo();
        ActivityManager.getInstance().init(this);
        logUtil.d("GroupSpace onCreate version:" + this.VERSION_NAME);

        // ctx must be set before GsPreferences is built from it and before any static accessor is
        // used.
        ctx = this;
        this.setMaxMem(FileUtils.getAppAvailibleMemory(this));

        pref = new GsPreferences(ctx);

        {
            AppConfig.initContext(this);
        }

        // The database and storage directory are set up before the crash handler is installed.
        createDB();
        sdControl();
        // From here on, crashes on any thread go to uncaughtException below.
        Thread.setDefaultUncaughtExceptionHandler(this);
        EmojiManager.getInstance().getFileText(this);
        AddressPickerHelper.getInstance().initCityData(this);
        BadgeViewManager.createInstance(this);

        PhX.init(this, "YOUR_PHX_APP_KEY");
    }

    public long getMaxMem() {
        return maxMem;
    }

    public void setMaxMem(long maxMem) {
        this.maxMem = maxMem;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t)
    {
        logUtil.e("application crashed error: uncaughtException");
        // Combines a timestamp, the exception messages and the full stack trace into one string.
        String crashLog = ("[" + new Date() + "]----------------"
                + t.getLocalizedMessage() + t.getMessage() + Log
                .getStackTraceString(t));
        logUtil.e(crashLog);
        FileLogger.getInstance().addCrashLog(crashLog);
        // Ends the process right after logging, so the crash is not handed on to any previous
        // default handler.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}

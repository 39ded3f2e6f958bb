/*
 * Application entry point. In onCreate it loads the locale settings, reads the package version,
 * sets up the shared helpers, the preferences wrapper, the shared database, the cache directory
 * and crash reporting, and registers itself as the default uncaught-exception handler. It keeps
 * itself in a static field, so other code reaches it and the preferences through static getters,
 * and the user-id accessors need onCreate or initApplication to have run first. A crash is logged,
 * added to the crash log and followed by a restart through ActivityManager. Per-user data goes to
 * a separate database named after the decrypted current user id.
 */
package com.huawei.huaweiconnect.jdc.business.main;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.badgeview.event.BadgeManager;
import com.huawei.hae.mcloud.bundle.base.Lark;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.main.manager.AddressPickerHelper;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.footer.BallPulseView;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.header.progresslayout.ProgressLayout;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.emoji.EmojiHelper;
import com.huawei.huaweiconnect.jdc.common.db.DBManager;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.security.MyKeyGenerator;
import com.huawei.huaweiconnect.jdc.common.utils.security.SecurityUtil;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * GroupSpace 应用程序 类
 */
public class GroupSpaceApplication extends Application implements Thread.UncaughtExceptionHandler {
    /**
     * Assigned in onCreate or initApplication; getCtx and getInstanse return null before that.
     */
    private static GroupSpaceApplication ctx = null;

    private static String uniportal_id = null;// 登录的uniportal id

    /**
     * Created in onCreate or initApplication and backs the static user id, user name and uid
     * accessors.
     */
    private static GsPreferences pref = null;

    public final static LinkedList<String> downloadQue = new LinkedList<String>();

    // 此log不要删除，用来捕获程序作崩溃处理
    private LogUtils logUtil = LogUtils.getIns(GroupSpaceApplication.class);

    /**
     * Canonical path of the disk cache directory; it stays null when no SD card exists or the path
     * cannot be resolved.
     */
    private String CTX_BASE_PATH = null;// 获取缓存文件路径

    private String VERSION_NAME = null;

    private int VERSION_CODE = 0;

    /**
     * Filled in onCreate from FileUtils and replaceable through setMaxMem.
     */
    private long maxMem = 0;

    // true ===正式模式 false ===测试模式
    private boolean RUNNINGMODEL = true;
    // 是否已经连接融云
    private boolean RONGCLOUD_TOKEN_FINISH = false;

    // 加密换解密的秘钥
    private String keyStr = null;

    public long getMaxMem() {
        return maxMem;
    }

    public String getContextBasePath() {
        return CTX_BASE_PATH;
    }

    public String getVersionName() {
        return VERSION_NAME;
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }

    /**
     * @param uniportalId
     *            the uniportal_id to set
     */
    public static void setUniportalId(String uniportalId) {
        uniportal_id = uniportalId;
    }

    /**
     * @return the uniportal_id
     */
    public static String getUniportalId() {
        return uniportal_id;
    }

    /**
     * 设置当前用户ID
     * 
     * @param userId
     */
    public static void setCurrentUserId(String userId) {
        pref.putString("currentUserId", userId);
        pref.commit();
    }

    /**
     * 获取当前用户ID
     */
    public static String getCurrentUserId() {

        String userId = "";
        // An absent key yields an empty string, not null.
        if (pref.contains("currentUserId")) {
            userId = pref.getString("currentUserId", "");
        }
        return userId;
    }

    /**
     * 设置当前用户纯用户名，如:test001
     *
     * @param userId
     */
    public static void setCurrentUserName(String userId) {
        pref.putString("currentUserName", userId);
        pref.commit();
    }

    /**
     * 获取当前用户纯用户名，如:test001
     *
     */
    public static String getCurrentUserName() {

        String userId = "";
        if (pref.contains("currentUserName")) {
            userId = pref.getString("currentUserName", "");
        }
        return userId;
    }

    public static void setCurrentUid(int uid) {
        pref.putInt("currentUid", uid);
        pref.commit();
    }

    public static int getCurrentUid() {
        int uid = 0;
        // Returns 0 when the preferences have not been created yet or no uid was stored.
        if (null != pref && pref.contains("currentUid")) {
            uid = pref.getInt("currentUid", 0);
        }
        return uid;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }
        
        // Initialization the locale configuration information
        Commons.loadLocaleConfig(this);

        // Header and footer are registered by class name here, in application startup, so refresh
        // layouts created later by screens use them as defaults.
        CommonRefreshLayout.setDefaultHeader(ProgressLayout.class.getName());
        CommonRefreshLayout.setDefaultFooter(BallPulseView.class.getName());

        // 获取版本
        getVersionInfo();
        ActivityManager.getInstance().init(this);
        // Logs the version name that getVersionInfo has just read.
        logUtil.d("GroupSpace onCreate version:" + VERSION_NAME);

        // ctx is assigned before the memory query, the preferences and the helpers below, all of
        // which receive ctx.
        ctx = this;

        // 获取分配到当前APPlication 的空间
        maxMem = FileUtils.getAppAvailibleMemory(ctx);

        // The static user accessors read pref, so it is created before any later step that may
        // look up the current user.
        pref = new GsPreferences(ctx);
        HttpContext.initContext(this);
        // 建库
        createDB();
        // 是否有SD卡
        sdControl();

        // 设置应用程序错误处理器为当前处理器
        Thread.setDefaultUncaughtExceptionHandler(this);

        // 初始化表情
        EmojiHelper.getInstance().getFileText(ctx);

        // 初始化地址
        AddressPickerHelper.getInstance().initCityData(ctx);

        // init badge view
        BadgeManager.initBadgeManager(ctx);

        Lark.init(this);

        try {
            // 获取当前包名
            Context context = getApplicationContext();
            String packageName = context.getPackageName();

            String processName = getProcessName(android.os.Process.myPid());

            // 初始化Bugly
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Crash reports are uploaded only from the main process, that is when the process name
            // equals the package name, or when the name could not be read.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            // 20 * 1000 = 20000 milliseconds, so crash reporting starts 20 seconds after launch.
            strategy.setAppReportDelay(20 * 1000);
            // 获取当前应用的版本号
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            strategy.setAppPackageName(packageName);
            strategy.setAppVersion(pi.versionName);

            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only skips the crash-report setup, and startup goes on.
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * 设置Crash的用户id
     * 
     * @param uid
     */
    public void setCrashReportUid(String uid) {
        CrashReport.setUserId(uid);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // reload locale configuration information
        Commons.loadLocaleConfig(this);
    }

    /**
     * Stores 1 for a Chinese system language and 2 for any other. The condition reduces to "lang
     * is 0 or setting_config_flags is false": with lang 1 and the flag true the stored value is
     * kept, and with lang 1 and the flag false it is overwritten from the system locale.
     */
    private void saveLanguage() {
        int lang = pref.getInt("lang", 0);
        boolean setting_config_flags = pref.getBoolean("setting_config_flags", false);

        if (lang != 0 && !setting_config_flags || lang == 0) {
            // 当前的系统语言
            String localLang = Locale.getDefault().getLanguage();

            if ("zh".equalsIgnoreCase(localLang)) {
                pref.putInt("lang", 1).commit();
            } else {
                pref.putInt("lang", 2).commit();
            }
        }
    }

    /**
     * 初始化 数据库
     */
    public void createDB() {
        // Constructing the DBManager named "groupspace" is the whole setup; the instance is not
        // kept.
        new DBManager(this, "groupspace");
    }
    
    /**
     * get process name, same to getCurProcessName
     */
    private static String getProcessName(int pid) {
        // Reads the first line of /proc/<pid>/cmdline. trim also strips that file's NUL
        // separators, because it removes every character up to U+0020. Any error, such as a
        // missing file, returns null.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * get current process name
     */
    public static String getCurProcessName(Context context) {
        // Returns the name of the running process whose pid matches, or null when the list is
        // unavailable or holds no match.
        int pid = android.os.Process.myPid();
        android.app.ActivityManager mActivityManager =
                (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager.getRunningAppProcesses() != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    // ---------------- Control File------------------
    /**
     * 检查SD卡是否存在
     */
    private void sdControl() {
        // The cache directory and its "upload" subdirectory are created only when external storage
        // exists.
        if (FileUtils.existsSdcard()) {
            File f = FileUtils.makeDir(FileUtils.getBaseDiskCacheDir(this));
            if (f.exists() && f.isDirectory()) {
                FileUtils.mkDir(f.getPath(), "upload");
            }

            try {
                CTX_BASE_PATH = f.getCanonicalPath();
            } catch (final IOException e) {
                logUtil.d(" IOException ");
            }
        } else {
            logUtil.d("sd 卡不存在");
        }
    }

    /**
     *
     * @return Context
     */
    public static Context getCtx() {
        return ctx;
    }

    public void getVersionInfo() {

        // Without a PackageManager the version falls back to "" and 0; a NameNotFoundException
        // leaves the earlier values, null and 0, in place.
        PackageInfo pi = null;
        PackageManager pm = this.getPackageManager();
        try {
            if (null != pm) {
                pi = pm.getPackageInfo(this.getPackageName(), 0);
            }

            if (pi != null) {
                VERSION_NAME = pi.versionName;
                VERSION_CODE = pi.versionCode;
            } else {
                VERSION_NAME = "";
                VERSION_CODE = 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            logUtil.e("getVersion error: NameNotFoundException");
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate runs, so classes from secondary dex files
        // can load during application setup.
        MultiDex.install(base);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The entry joins the time, both exception messages and the full stack trace with dashes,
        // and goes to the log and the crash log before the app restarts; the exception is not
        // passed on to any other handler.
        logUtil.e("application crashed error: uncaughtException");

        // 记录崩溃日志
        String errInfo = "[" + new Date() + "]--------------" + ex.getLocalizedMessage() + "----------------" + ex.getMessage()
                + "---------------" + Log.getStackTraceString(ex);
        logUtil.e(errInfo);
        GroupSpaceLog.getInstance().addCrashLog(errInfo);
        ActivityManager.getInstance().restart();
    }

    public DBManager getAppDbManager() {
        // The stored user id is decrypted and lowercased to name a per-user database; for example,
        // a decrypted id "Test001" gives "groupspace_test001". Each call builds a new DBManager.
        String currentUserId = SecurityUtil.aesCBCDecrypt(GroupSpaceApplication.getCurrentUserId()).toLowerCase(Locale.getDefault());
        DBManager mManager = new DBManager(ctx, "groupspace_" + currentUserId.trim());
        return mManager;
    }

    /**
     * 获取对象
     */
    public static GroupSpaceApplication getInstanse() {
        return ctx;
    }

    /**
     * 获取运行模式
     */
    public boolean getRunningModel() {
        return RUNNINGMODEL;
    }

    /**
     * 设置运行模式
     *
     * @param model  true:正式模式 false:测试模式
     */
    public void setRunningModel(boolean model) {
        this.RUNNINGMODEL = model;
    }

    public boolean isRongCloudTokenFinish() {
        return RONGCLOUD_TOKEN_FINISH;
    }

    public void setRongCloudTokenFinish(boolean RONGCLOUD_TOKEN_FINISH) {
        this.RONGCLOUD_TOKEN_FINISH = RONGCLOUD_TOKEN_FINISH;
    }

    /**
     * Sets the static instance and the preferences without running onCreate, so the static
     * accessors also work for an application object that was set up elsewhere.
     */
    public static void initApplication(GroupSpaceApplication _app) {
        ctx = _app;
        pref = new GsPreferences(_app);
    }

    public void setMaxMem(long maxMem) {
        this.maxMem = maxMem;
    }

    /**
     * 获取加密的秘钥
     */
    public String getWorkKey() {
        // The work key is decrypted from the WORK_KEY value on first use and kept in keyStr for
        // all later calls.
        if (null == keyStr) {
            keyStr = MyKeyGenerator.decryptWorkkey(HttpContext.getContext().getValueByKey("WORK_KEY").toString(),
                    HttpContext.getContext().getAppContext());
        }
        return keyStr;
    }

    /**
     * 获取是否为mqtt 模式
     */
    public boolean isMqttModel() {
        // True only when the text of the CHAT_MODEL value is exactly "1".
        return HttpContext.getContext().getValueByKey("CHAT_MODEL").toString().equals("1");
    }
}

/*
 * Keeps a set of dated log files on the device. openOrCreateLogFile gets the log directory from
 * getLogDirByPath, which can fall back to getLogRootDir and to getLogDir's chain of storage roots.
 * When the named file is missing, it creates one named from the current time (yyyyMMdd
 * HHmmss.mlog), saves that name in default shared preferences for getLogFileName, and records app
 * and device details through logPhoneState. It also starts a thread that deletes files whose
 * leading eight-character date falls before getCutoffDate. writeLog appends one line per call.
 */
package app.lark.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cbg.phoenix.encrypt.IOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LogFileUtils {
    /**
     * Source read by getCpuInfo. It is a public, non-final static, so it can be pointed at another
     * file before the call.
     */
    public static String cpuInfoPath = "/proc/cpuinfo";

    /**
     * Only names ending in .mlog or .bak are checked. Each name has those suffixes stripped and
     * its first eight characters read as yyyyMMdd. A name dated eight days ago is removed, while
     * one dated exactly seven days ago is kept, because it equals the cutoff rather than falling
     * before it.
     */
    public static void deleteExpiredFiles(File folder) {
        // delete .mlog and .bak files dated before (current date - 7 days)
        if (folder == null || !folder.exists()) {
            return;
        }

        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return (filename.endsWith(".mlog") || filename.endsWith(".bak"));
            }
        });

        for (File file : files) {
            try {
                Date date = getCutoffDate();
                // A stripped name shorter than eight characters makes substring throw, and a
                // prefix parseDate cannot read makes it throw too. Both cases land in the catch
                // below.
                String strDate = file.getName().replace(".bak","").replace(".mlog","").substring(0, 8);
                Date fileDate = parseDate(strDate);
                if (fileDate.before(date)) {
                    file.delete();
                }
            } catch (Exception e) {
                // A file whose name cannot be read as a date is deleted rather than kept.
                file.delete();
            }
        }
    }

    /**
     * Uses the same date rule as deleteExpiredFiles on the temp subfolder of the directory from
     * getLogDirByPath. There is no suffix filter here, so every entry in temp is checked, and any
     * entry without a leading date is deleted by the catch. getLogDirByPath may create the log
     * directory as a side effect.
     */
    public static void deleteExpiredTempFiles(Context ctx, String logDirName){
        File dir = getLogDirByPath(ctx, logDirName);
        if(null == dir || !dir.isDirectory()){
            return;
        } else{
            File tempDir = new File(dir, "temp");
            if(!tempDir.exists() || !tempDir.isDirectory()){
                return;
            }
            File[] files = tempDir.listFiles();
            for(File file : files){
                try {
                    Date date = getCutoffDate();
                    String strDate = file.getName().replace(".bak","").replace(".mlog","").substring(0, 8);
                    Date fileDate = parseDate(strDate);
                    if (fileDate.before(date)) {
                        file.delete();
                    }
                } catch (Exception e) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Makes a new formatter on each call because SimpleDateFormat is not thread-safe, and this
     * method is called from the cleanup thread. Parsing uses the default time zone and reads from
     * the start of the text.
     */
    public static final Date parseDate(String text) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMdd", Locale.ENGLISH);
        return simpleDateFormat.parse(text);
    }

    /**
     * Splits the first line of cpuInfoPath on whitespace and joins the fields from the third
     * onward, each followed by a space. For example, "Processor : ARMv7 rev 1" gives "ARMv7 rev 1
     * ". Only that joined text is returned. On any exception the error is logged and whatever was
     * joined so far is returned, which is empty if nothing was.
     */
    public static String getCpuInfo(){
        String[] cpuInfo = {"", "" };
        String[] fields;
        try {
            FileReader fr = new FileReader(cpuInfoPath);
            BufferedReader bufferedReader = new BufferedReader(fr, 8192);
            fields = bufferedReader.readLine().split("\\s+");
            for (int i = 2; i < fields.length; i++) {
                cpuInfo[0] += fields[i] + " ";
            }
            fields = bufferedReader.readLine().split("\\s+");
            cpuInfo[1] += fields[2];
            bufferedReader.close();
        } catch (Exception e) {
            Log.w("", e);
        }
        return cpuInfo[0];
    }
    /**
     * Returns midnight at the start of the day seven days before today, in the default time zone.
     * Calendar is lenient by default, so a day-of-month below 1 rolls back into the previous
     * month: day 3 minus 7 gives day -4, which resolves to a date in the prior month.
     */
    public static Date getCutoffDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Builds a relative path of the form larkDirectory/<package name>/Log. getLogDir later places
     * it under a storage root.
     */
    public static String getLogDirName(Context ctx){
        String appPackageName = ctx.getPackageName();
        StringBuffer logDirName = new StringBuffer();
        logDirName.append(LarkConstants.larkDirectory).append(File.separator).append(appPackageName)
                .append(File.separator).append("Log");
        return logDirName.toString();
    }

    /**
     * Reads the "env" string from the app's manifest meta-data. It returns "pro" when there is no
     * package manager, the package lookup fails, or the app has no meta-data. When meta-data
     * exists but has no "env" key, the Bundle lookup gives null, not "pro".
     */
    public static String getEnv(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        if (packageManager != null) {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo.metaData != null) {
                    return applicationInfo.metaData.getString("env");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // fall back to the default environment below
            }
        }
        return "pro";
    }
    /**
     * Writes eight key:value lines under the PhoneState tag. openOrCreateLogFile calls this right
     * after it creates a new file.
     */
    public static void logPhoneState(Context ctx){
        Logger.getInstance().logInfo("PhoneState", "env:" + getEnv(ctx));
        Logger.getInstance().logInfo("PhoneState", "appName:" + ctx.getPackageName());
        Logger.getInstance().logInfo("PhoneState", "appVersion:" + getAppVersionName(ctx));
        Logger.getInstance().logInfo("PhoneState", "appCode:" + getAppVersionCode(ctx));
        Logger.getInstance().logInfo("PhoneState", "phoneType:" + getPhoneModel());
        Logger.getInstance().logInfo("PhoneState", "osVersion:" + getOsVersion());
        Logger.getInstance().logInfo("PhoneState", "cpuInfo:" + getCpuInfo());
        Logger.getInstance().logInfo("PhoneState", "timeZone:" + getTimeZone());
    }
    /**
     * openOrCreateLogFile passes the pattern yyyyMMdd HHmmss. The first eight characters of that
     * output are what the cleanup methods and isToday read back.
     */
    public static String formatDate(Date date, String format) throws
            IllegalArgumentException, NullPointerException {
        SimpleDateFormat w3cDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return w3cDateFormat.format(date);
    }

    /**
     * Returns the name last stored by saveLogFileName, or an empty string when none has been
     * saved.
     */
    public static String getLogFileName(Context ctx){
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPreferences.getString("logFileName", "");
    }

    public static String getPhoneModel(){
        return Build.MODEL;
    }

    /**
     * Picks the first root that is not null, in this order: the external storage root if mounted,
     * the app's external Documents dir, the app's external cache dir, then the internal cache dir.
     * It then appends logDirName. The directory is not created here.
     */
    public static File getLogDir(Context context, String logDirName){
        boolean isSdCardMounted = isSdCardMounted();
        File rootDir = null;
        if (isSdCardMounted) {
            rootDir = Environment.getExternalStorageDirectory();
        }
        if (rootDir == null) {
            // Fallback to app's external-storage dir.
            rootDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if(rootDir == null) {
                // Fallback to app's external cache dir.
                rootDir = context.getExternalCacheDir();
            }
        }
        if (rootDir == null) {
            // Fallback to app's cache dir.
            rootDir = context.getCacheDir();
        }

        return new File(rootDir, logDirName);
    }

    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getTimeZone(){
        // Passing false asks for the standard-time name, so the result does not change during
        // daylight saving.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public static String getAppVersionName(Context context) {
        String versionName  = "";
        PackageInfo packageInfo;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.e("log", "", e);
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup throws. getAppVersionName likewise returns an empty string
     * on failure.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode  = 0;
        PackageInfo packageInfo;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Log.e("log", "", e);
        }
        return versionCode;
    }
    // Sdcard is mounted or not
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts. A read-only mount returns false, so getLogDir falls back to
        // the app's own directories.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * judge that the time string(yyyyMMdd HHmmss) represents today or not
     */
    public static boolean isToday(String dateString){
        // Requires more than eight characters, so a bare yyyyMMdd string returns false. It
        // compares the first eight characters with today's date in the default time zone.
        if(!TextUtils.isEmpty(dateString) && dateString.length() > 8){
            String dateInLogFile = dateString.substring(0, 8);
            String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
            return dateInLogFile.equals(today);
        }
        return false;
    }

    /**
     * Creates the directory chain if it is missing. It returns null only when the directory is
     * absent and mkdirs fails. It shares the class lock with getLogDirByPath.
     */
    public static synchronized File getLogRootDir(Context context){
        File dir = getLogDir(context, getLogDirName(context));
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("log", "SystemLog folder create failed:" + dir.getAbsolutePath());
            return null;
        }
        return dir;
    }

    /**
     * An empty or null path falls back to the package log root. Otherwise the given path is used
     * as is, created if missing, and null is returned if creation fails.
     */
    public static synchronized File getLogDirByPath(Context context, String logDirPath){
        if(TextUtils.isEmpty(logDirPath)){
            return getLogRootDir(context);
        } else{
            File dir = new File(logDirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e("log", "SystemLog folder create failed:" + dir.getAbsolutePath());
                return null;
            }
            return dir;
        }
    }

    /**
     * If logFileName names a file that exists in the directory, that file is returned unchanged
     * and no cleanup runs. Any exception is logged and gives null.
     */
    public static File openOrCreateLogFile(final Context context, String logFileName, final String logDirPath) {
        try {
            final File dir = LogFileUtils.getLogDirByPath(context, logDirPath);
            File file = new File(dir, logFileName);
            if (!file.exists()) {
                String fileName = LogFileUtils.formatDate(
                        new Date(), "yyyyMMdd HHmmss");
                fileName += ".mlog";
                file = new File(dir, fileName);
                // createNewFile returns false if the name already exists, for example when a
                // second call comes within the same second. In that case the name is not saved
                // again and phone state is not logged again, but the file is still returned.
                if (file.createNewFile()) {
                    Log.i("log", "openOrCreateLogFile createNewFile : " + fileName);
                    LogFileUtils.saveLogFileName(context, fileName);
                    LogFileUtils.logPhoneState(context);
                }
                // Cleanup runs off the caller's thread. It covers both the log directory and its
                // temp subfolder.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogFileUtils.deleteExpiredFiles(dir);
                        deleteExpiredTempFiles(context, logDirPath);
                    }
                }).start();
            }
            return file;
        } catch(Exception e){
            Log.e("log", "", e);
            return null;
        }
    }

    public static void saveLogFileName(Context ctx, String fileName){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // apply() writes to disk asynchronously, but getLogFileName sees the new value right away.
        sharedPreferences.edit().putString("logFileName", fileName).apply();
    }

    /**
     * Opens the file in append mode on every call and adds the text plus a line separator.
     * Failures are logged and swallowed, so the caller gets no signal.
     */
    public static void writeLog(File file, String text) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(text);
            bufferedWriter.newLine();
            bufferedWriter.flush();
            fileWriter.flush();
        } catch (Exception e) {
            Log.e("log", "writeLog", e);
        } finally {
            // Both writers were flushed above, so closing the underlying FileWriter first loses no
            // buffered text.
            IOUtils.close(fileWriter);
            IOUtils.close(bufferedWriter);
        }
    }

    /**
     * Maps null to the literal text "null" and returns any other string unchanged.
     */
    public static String nullToString(final String source) {
        if (source == null) {
            return "null";
        } else {
            return source;
        }
    }
}

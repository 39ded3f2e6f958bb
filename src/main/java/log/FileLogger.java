/*
 * Appends timestamped text to per-day log files in a log folder under the application's base path.
 * getInstance creates the shared instance and sets that folder. addLog and addCrashLog build a
 * dated file name and the text. writeLog gets the file from checkLogFileIsExist and appends the
 * UTF-8 bytes at its end.
 */
package log;

import android.annotation.SuppressLint;
import android.os.Build;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

    /**
     * Checked first in writeLog and checkLogFileIsExist; when false, nothing is written and the
     * check returns null.
     */
    public static final boolean LOG_SWITCH = true;
    public static FileLogger groupSpaceLog;
    public LogUtils logUtil = LogUtils.getIns(FileLogger.class);

    /**
     * Log folder ending in a slash; it stays empty until getInstance first runs, so file names
     * built before then are relative paths.
     */
    public static String logSavepath = "";
    /**
     * Creates the folder and, when isLogExist finds no match, the empty file. A failed mkdirs or
     * createNewFile is only logged, and the file is still returned to writeLog.
     */
    @SuppressLint("SimpleDateFormat")
    private File checkLogFileIsExist(String logFilePath) {
        if (!LOG_SWITCH){
            return null;
        }
        boolean isexistRes = false;
        File savePathF = new File(logSavepath);
        if (!savePathF.exists()) {
            boolean res = savePathF.mkdirs();
            if (!res) {
                logUtil.debug("file make failed."+savePathF.getPath());
            }
        }
        File logFile = new File(filterPath(logFilePath));
        isexistRes = isLogExist(logFile);
        if (!isexistRes) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                logUtil.error("private File checkLogFileIsExist: IOException");
            }
        }
        return logFile;
    }

    /**
     * Strips every "./" and then every "../"; for example "/x/./y.txt" becomes "/x/y.txt".
     */
    public static String filterPath(String p){
        String path=p;
        if (path.contains("./")){
            path=path.replace("./","");
        }
        if (path.contains("../")){
            path=path.replace("../","");
        }
        return path;
    }

    /**
     * The folder path is read from the application only on the call that first creates the
     * instance.
     */
    public static FileLogger getInstance() {
        if (groupSpaceLog == null) {
            groupSpaceLog = new FileLogger();
            logSavepath = GroupSpaceApplication.getInstanse().getContextBasePath() + "/log/";
        }
        return groupSpaceLog;
    }

    /**
     * Matches by trimmed name, ignoring case, within logSavepath only; a missing or unreadable
     * folder gives false.
     */
    private boolean isLogExist(File logFile) {
        boolean res = false;
        File f = new File(logSavepath);
        File[] files = f.listFiles();
        if (files == null){
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            String name = file.getName().trim();
            boolean sameName = name.equalsIgnoreCase(logFile.getName());
            if (sameName) {
                res = sameName;
                break;
            }
        }
        return res;
    }

    private void writeLog(String txt, String logFilePath) {
        if (!LOG_SWITCH){
            return;
        }
        File logFile = checkLogFileIsExist(logFilePath);
        if (logFile == null){
            return;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(logFile, "rw");
            // Seeking to the current length makes each write append rather than overwrite.
            raf.seek(logFile.length());
            raf.write(txt.getBytes("utf-8"));
            raf.close();
        } catch (FileNotFoundException e) {
            logUtil.error("public void addLog: FileNotFoundException");
        } catch (IOException e) {
            logUtil.error("public void addLog: IOException");
        } finally {
            // Also runs after the close in the try; closing an already closed file has no effect.
            if (raf != null){
                try {
                    raf.close();
                } catch (IOException e) {
                    logUtil.error("public void addLog: IOException");
                }
            }
        }
    }

    public void addCrashLog(String content) {
        // One crash file per day, named crashlog_ plus the year, month and day digits; its header
        // line holds local time, brand, model, Android release and uid.
        String date = new SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE).format(new Date());
        String logFileName = logSavepath + "crashlog_" + date + ".txt";
        StringBuffer sb = new StringBuffer(new Date().toLocaleString() + " ");
        sb.append(Build.BRAND + " ");
        sb.append(Build.MODEL + " ");
        sb.append(Build.VERSION.RELEASE + " ");
        sb.append(GroupSpaceApplication.getCurrentUid());
        writeLog(sb.toString() + "\n" + content + "\n", logFileName);
    }

    public void addLog(String content) {
        String dateTime = new Date().toLocaleString();
        dateTime += " " + content + "\n";
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // One file per day, named by the dashed date in the default locale.
        writeLog(dateTime, logSavepath + date + ".txt");
    }

}

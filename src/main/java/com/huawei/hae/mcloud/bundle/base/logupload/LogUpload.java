/*
 * Collects log files from the log directory, gzips each one and uploads it with metadata headers,
 * then reports one combined outcome to the caller's callback. upload lists the files, which also
 * prepares the temp directory that receives the gzip output, and sends each compressed file
 * asynchronously. Every per-file response or failure funnels into processResult. processResult
 * counts finished files down from the total and calls back when the count reaches zero, using the
 * shared isSuccess flag to choose between success and failure. Originals that uploaded
 * successfully are copied into the temp directory and deleted on a background pool.
 */
package com.huawei.hae.mcloud.bundle.base.logupload;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.base.Lark;
import com.huawei.hae.mcloud.bundle.base.login.model.User;
import com.huawei.cbg.phoenix.filetransfer.network.Network;
import com.huawei.cbg.phoenix.filetransfer.network.callback.BeanCallback;
import com.huawei.hae.mcloud.bundle.base.util.AppUtils;
import app.picker.DateUtils;
import com.huawei.hae.mcloud.bundle.base.util.FileUtils;
import com.huawei.hae.mcloud.bundle.base.util.IOUtils;
import com.huawei.hae.mcloud.bundle.base.util.NetUtils;
import com.huawei.hae.mcloud.bundle.base.util.StringUtils;
import com.huawei.hae.mcloud.bundle.log.MLog;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Uploads the log files of the log directory.
 */
public class LogUpload {
    private static final String TYPE_SYSTEM = "System";


    /**
     * Starts true and is only ever set to false, so one failed file turns the whole run into a
     * failure report.
     */
    private boolean isSuccess = true;
    private LogUploadCallback callback;
    private List<UploadResult> uploadResults;
    /**
     * Number of per-file results still outstanding; processResult decrements it and fires the
     * callback at zero or below.
     */
    private int fileCounts;
    private String date;
    private String gzipDirName = "gzip";
    /**
     * Directory the .gzip files are written to, which is the temp subdirectory of the log
     * directory; it is assigned only in getLogFiles.
     */
    private String gzipPath;
    private String tempDirName = "temp";

    public LogUpload(String date, LogUploadCallback callback) {
        this.date = date;
        this.callback = callback;
    }

    /**
     * Compresses and uploads each log file.
     */
    public void upload() {
        // getLogFiles must run first because it assigns gzipPath and creates that directory, and
        // the gzip target paths below depend on it.
        File[] mLogFiles = getLogFiles();
        fileCounts = 0;
        if (mLogFiles == null || mLogFiles.length == 0) {
            // no log file found
            isSuccess = false;
            // With nothing to upload, fileCounts stays 0, so this single result drives the counter
            // to -1 and triggers the failure callback at once.
            UploadResult tempUploadResult = new UploadResult(27001,
                    "The log file does not exist");
            processResult(tempUploadResult);
        } else {
            // Set to the total before any upload starts, so asynchronous callbacks count down from
            // the full number of files.
            fileCounts = mLogFiles.length;
            for (final File file : mLogFiles) {
                // Derives the base name. For a path ending in app.mlog, the last segment app.mlog
                // is copied into slot 0 and cut at its last dot, giving app and so a target of
                // gzipPath/app.gzip.
                String[] infos = file.getAbsolutePath().split("/");
                infos[0] = infos[infos.length - 1];
                infos[0] = infos[0].substring(0, infos[0].lastIndexOf("."));
                StringBuffer gzip = new StringBuffer();
                gzip.append(gzipPath).append(File.separator).append(infos[0]).append(".").append(gzipDirName);
                final File gzipFile = FileUtils.GzipCompress(file, new File(gzip.toString()));
                Network.upload(getUrl(), buildHeader(gzipFile.getName()), gzipFile,
                        new BeanCallback<UploadResult>(UploadResult.class) {
                            @Override
                            public void onSuccess(Map<String, String> header, UploadResult result) {
                                // A missing body counts as a failure for this file, so the counter
                                // still advances.
                                if (result == null) {
                                    isSuccess = false;
                                    result = new UploadResult(27002, "unknown error",
                                            gzipFile.getName());
                                } else {
                                    result.fileName = gzipFile.getName();
                                    // Only on error code 0 is the original moved into the temp
                                    // directory and its gzip copy deleted; on other codes both
                                    // files stay where they are.
                                    if (result.errorCode == 0) {
                                        moveLogFileToTemp(file);
                                        FileUtils.deleteFile(gzipFile);
                                    } else {
                                        isSuccess = false;
                                    }
                                }
                                // The move runs on the executor, so this result may be recorded
                                // before the original log file has actually been moved.
                                processResult(result);
                            }

                            @Override
                            public void onFailure(int code, String errorMsg) {
                                MLog.p("LogUpload", errorMsg);
                                isSuccess = false;
                                processResult(new UploadResult(code, errorMsg,
                                        gzipFile.getName()));
                            }
                        });
            }
        }
    }

    /**
     * Synchronized because results arrive from network callback threads. It creates the result
     * list on first use and appends the result. On the last outstanding file it reports either a
     * fixed success message or the whole list's toString as the failure message.
     */
    private synchronized void processResult(UploadResult uploadResult) {
        if (uploadResults == null) {
            uploadResults = new ArrayList<UploadResult>();
        }
        uploadResults.add(uploadResult);
        if (--fileCounts <= 0 && callback != null) {
            if (isSuccess) {
                MLog.p("LogUpload", "LogUpload.upload sucess.End time :"
                        + DateUtils.getCurrentTime());
                callback.onSuccess("log files upload success");
            } else {
                String errorMessage = uploadResults.toString();
                MLog.p("LogUpload",
                        StringUtils
                                .formatWithDefault("LogUpload.upload failure.End time:%s, error message is: %s",
                                        DateUtils.getCurrentTime(), errorMessage));
                callback.onFailure(27003, errorMessage);
            }
        }
    }

    /**
     * Builds the headers for one upload: a fixed System error type, the network type, the app
     * package name, the current local time as yyyy-MM-dd HH:mm:ss, the login name when a user is
     * present, and the gzip file name.
     */
    private Map<String, String> buildHeader(String fileName) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("errorType", TYPE_SYSTEM);
        header.put("networkType", NetUtils.getNetworkType()); // get network type
        header.put("packageName", AppUtils.getContext().getPackageName()); // app package name
        String dateformat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(dateformat);
        header.put("errorOccurDate", format.format(new Date()));
        User user = Lark.getUser();
        if (user != null) {
            header.put("userId", user.getLoginName());
        }
        header.put("fileName", fileName);
        return header;
    }

    /**
     * Returns null when the log directory does not exist, and upload treats that like an empty
     * list. Listing is not recursive, so files already in the temp subdirectory are not picked up
     * again.
     */
    private File[] getLogFiles() {
        File[] mListFiles = null;
        File mLogDir = MLog.getLogDir();
        if (mLogDir.exists()) {
            gzipPath = mLogDir.getAbsolutePath() + File.separator + tempDirName;
            File temp = new File(gzipPath);
            if (!temp.exists()) {
                temp.mkdir();
            }
            mListFiles = mLogDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // An empty or null date selects every .mlog file; otherwise any file whose
                    // name starts with the date string is taken, whatever its extension.
                    return TextUtils.isEmpty(date) ? filename.endsWith(".mlog") : filename
                            .startsWith(date);
                }
            });
        }
        return mListFiles;
    }

    private String getUrl() {
        return AppUtils.getHostUrl() + "/fg/ClientLog";
    }

    /**
     * Pool for file moves. With 4 processors it has 5 core and 9 maximum threads, idle extra
     * threads time out after 1 second, and at most 128 tasks wait in the queue.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);
    private static Executor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue);

    /**
     * Copies the source into the temp subdirectory beside it with Okio, then deletes the original.
     * An exception is logged and leaves the original in place, and both streams are closed either
     * way.
     */
    private void moveLogFileToTemp(final File source) {
        if (source != null) {
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    File dest = new File(source.getParent() + File.separator + tempDirName);
                    if (!dest.exists()) {
                        dest.mkdirs();
                    }
                    File destFile = new File(dest, source.getName());
                    BufferedSource bufferedSource = null;
                    BufferedSink bufferedSink = null;
                    try {
                        bufferedSource = Okio.buffer(Okio.source(source));
                        bufferedSink = Okio.buffer(Okio.sink(destFile));
                        bufferedSink.writeAll(bufferedSource);
                        bufferedSink.flush();
                        source.delete();
                    } catch (Exception e) {
                        MLog.w("LogUpload", "", e);
                    } finally {
                        IOUtils.close(bufferedSink, bufferedSource);
                    }
                }
            });
        }
    }
}

/*
 * A main-thread Handler that turns download events from PROGRESS, START, SUCCESS and ERROR
 * messages into callbacks on the request's callback. START sets how many bytes are already on
 * disk, and each PROGRESS adds a byte delta and reports a percentage. When that percentage reaches
 * 100, PROGRESS queues SUCCESS, which moves the temp file onto the target name and then cleans up.
 * Any failure while moving the file is posted back as an ERROR message. The byte counters are read
 * and written under the handler's own monitor, the same lock that setTotalSize takes.
 */
package com.huawei.cbg.phoenix.filetransfer.download.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.cbg.phoenix.PhX;
import app.picker.PrefsHelper;
import com.huawei.cbg.phoenix.filetransfer.download.DownloadConstants;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadInfo;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadRequest;
import com.huawei.cbg.phoenix.filetransfer.network.callback.Progress;
import com.huawei.cbg.phoenix.log.PxLog;
import com.huawei.cbg.phoenix.log.PxOidManager;
import com.huawei.cbg.phoenix.util.PxStringUtils;
import com.huawei.cbg.phoenix.util.file.PhxFileUtils;

import java.io.File;
import java.util.UUID;

public final class DownloadHandler extends Handler {
    public DownloadRequest downloadRequest;

    /**
     * Absolute count of bytes on disk: START replaces it, and each PROGRESS adds to it.
     */
    public long downloadBytesRead;

    /**
     * Stays 0 until setTotalSize is called. While it is 0 or less, no progress is reported and
     * handleSuccess skips the file move.
     */
    public long downloadTotalSize;

    /**
     * handleSuccess reads this and tempFileNameValue, but nothing in this class assigns them, so
     * both must be set before a SUCCESS message is handled.
     */
    public DownloadInfo downloadInfo;

    public String tempFileNameValue;

    public String phoenixOid;

    /**
     * Starts at construction time, so the first progress report waits 200 ms unless the download
     * is already complete.
     */
    public long lastProgressTime;

    public DownloadHandler(DownloadRequest downloadRequest) {
        // Bound to the main looper, so handleMessage and every callback it makes run on the main
        // thread.
        super(Looper.getMainLooper());
        this.downloadRequest = downloadRequest;
        lastProgressTime = System.currentTimeMillis();
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case DownloadConstants.PROGRESS:
                handleProgress(msg);
                break;
            case DownloadConstants.START: // bytes already downloaded
                handleTotalSize(msg);
                break;
            case DownloadConstants.SUCCESS:
                handleSuccess();
                break;
            case DownloadConstants.ERROR:
                handleError(msg);
                break;
            default:
                break;
        }
    }

    private void handleSuccess() {
        PhX.log().i("WrapHandler", "handleSuccess");
        synchronized (this) {
            // With no known total size, the file move is skipped and the code goes straight to the
            // success callback.
            if (downloadTotalSize > 0) {
                File saveFile = PhxFileUtils.newFile(downloadInfo.savePath, downloadInfo.fileName);

                boolean flag = false;
                if (saveFile.exists()) {
                    if (saveFile.isDirectory()) {
                        sendError("file is Directory, rename failed");
                        return;
                    } else {
                        // Move the existing file aside so the downloaded file can take its name.
                        File tempSaveFile = PhxFileUtils.newFile(downloadInfo.savePath,
                                "old_" + UUID.randomUUID().toString() + "_" + downloadInfo.fileName);
                        // File.renameTo signals failure by returning false, not by throwing, so
                        // each rename result is checked.
                        flag = saveFile.renameTo(tempSaveFile);
                        if (!flag) {
                            sendError("rename source file failed");
                            return;
                        } else {
                            File downloadTempFile =
                                    PhxFileUtils.newFile(downloadInfo.savePath, tempFileNameValue);
                            flag = downloadTempFile.renameTo(saveFile);
                            if (flag) {
                                // Success move the temp file to saveFile, delete the old file.
                                PhxFileUtils.deleteFile(tempSaveFile);
                            } else {
                                // Puts the original back so a failed swap leaves the previous file
                                // in place. The old_ copy stays on disk only if this rename also
                                // fails. With no temp file, the file was already complete and is
                                // the result.
                                flag = tempSaveFile.renameTo(saveFile);
                                if (!flag) {
                                    sendError("rename source file back failed");
                                    return;
                                } else if (downloadTempFile.exists()) {
                                    sendError("rename download file failed");
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    // No file has the target name yet, so a single rename of the temp file is
                    // enough.
                    File tempFile = PhxFileUtils.newFile(downloadInfo.savePath, tempFileNameValue);
                    flag = tempFile.renameTo(saveFile);
                    if (!flag) {
                        sendError("rename download file failed");
                        return;
                    }
                }
            }
        }
        // Each early return above goes through sendError instead, so the success callback and the
        // cleanup below run only when the move succeeded or was skipped.
        com.huawei.cbg.phoenix.callback.Callback<File> downloadCallback = downloadRequest.callback;
        if (downloadCallback == null) {
            PhX.log().i("WrapHandler", "WrapHandler.handleMessage downloadCallback is null");
        } else {
            downloadCallback.onSuccess(new File(downloadInfo.savePath, downloadInfo.fileName));
        }
        PhX.log().i("WrapHandler",
                PxStringUtils.formatWithDefault("WrapHandler.handleMessage download success：%s",
                        downloadInfo.toString()));
        // The cleanup uses the request's own savePath and its key-based temp name, not
        // downloadInfo's. It deletes that temp file and removes the stored entry under the request
        // key. Error paths return before this, so both are left in place for them.
        final DownloadRequest accessBag = downloadRequest;
        PhX.log().i("WrapHandler", "WrapHandler.handleMessage WrapHandler deleteTempFile");
        PhxFileUtils.deleteFile(new File(accessBag.savePath, accessBag.getTempFileName()));
        PrefsHelper.remove(PhX.getApplicationContext(), accessBag.getKey());
    }

    private void sendError(String msg) {
        // Posted back to this handler as ERROR, so it reaches handleError after the current
        // message finishes. The current oid travels in obj.
        Message message = Message.obtain(this, DownloadConstants.ERROR);
        Bundle bundle = new Bundle();
        bundle.putInt("code", -1);
        bundle.putString("message", msg);
        message.setData(bundle);
        message.obj = PxOidManager.getInstance().get();
        message.sendToTarget();
    }

    private void handleProgress(Message msg) {
        PhX.log().i("WrapHandler", "handleProgress");
        synchronized (this) {
            phoenixOid = (String) msg.obj;
            PxOidManager.getInstance().put(phoenixOid);
            // arg1 holds the bytes read since the last PROGRESS message, not a running total.
            downloadBytesRead += msg.arg1;
            long curTime = System.currentTimeMillis();
            // Reports at most every 200 ms, but always reports once the bytes read reach the
            // total. For example, with a total of 4096, messages 50 ms apart are skipped until 200
            // ms have passed or 4096 bytes are counted.
            if (downloadTotalSize > 0
                    && (curTime - lastProgressTime >= 200 || downloadBytesRead >= downloadTotalSize)) {
                // The multiplication happens in long arithmetic before the division, e.g. 1024 *
                // 100 / 4096 = 25.
                int percentage = (int) (downloadBytesRead * 100L / downloadTotalSize);
                Progress progressCallback = downloadRequest.callback;
                if (progressCallback == null) {
                    PhX.log().e("WrapHandler", "WrapHandler.handleMessage downloadCallback is null");
                } else {
                    progressCallback.onProgress(percentage);
                    PhX.log()
                            .i("WrapHandler",
                                    "WrapHandler.handleMessage len = " + downloadBytesRead + ", totalSize = "
                                            + downloadTotalSize + ", progress = " + percentage);
                    // The timer resets only after a callback fires, so a null callback lets every
                    // later message through the time check.
                    lastProgressTime = System.currentTimeMillis();

                    // SUCCESS is queued to this same handler, so it runs after the current
                    // message, with the oid already removed.
                    if (percentage == 100) {
                        PxLog.removeOid();
                        sendEmptyMessage(DownloadConstants.SUCCESS);
                    }
                }
            }
        }
    }

    private void handleTotalSize(Message msg) {
        synchronized (this) {
            // Replaces rather than adds: cachedBytes is the absolute count already downloaded, and
            // later progress deltas continue from it.
            downloadBytesRead = msg.getData().getLong("cachedBytes");
        }
        // The oid is set after the lock is released, and only START, PROGRESS and ERROR messages
        // carry one in obj.
        phoenixOid = (String) msg.obj;
        PxOidManager.getInstance().put(phoenixOid);
    }

    private void handleError(Message msg) {
        PhX.log().i("WrapHandler", "handleError");
        phoenixOid = (String) msg.obj;
        PxOidManager.getInstance().put(phoenixOid);

        PhX.log().i("WrapHandler", "WrapHandler.handleMessage WrapHandler handle error");
        com.huawei.cbg.phoenix.callback.Callback<File> downloadCallback = downloadRequest.callback;
        if (downloadCallback == null) {
            PhX.log().i("WrapHandler", "WrapHandler.handleMessage downloadCallback is null");
        } else {
            Bundle bundle = msg.getData();
            // Errors from sendError arrive with code -1 and one of the rename messages.
            downloadCallback.onFailure(bundle.getInt("code"), bundle.getString("message"));
        }
    }

    /**
     * Synchronized so the size is written under the same lock the message handlers use when they
     * read it.
     */
    public final synchronized void setTotalSize(long size) {
        this.downloadTotalSize = size;
    }
}

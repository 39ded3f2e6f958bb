/*
 * Static entry point for downloads. It validates the url and callback, makes a relative url
 * absolute using the domain set by init, and fills the params map with the calling class, method
 * name, start time and an oid. It then hands the request to the DownloadDispatcher singleton.
 * Pause, resume and cancel take the task id that download returned and forward it to the
 * dispatcher.
 */
package com.huawei.cbg.phoenix.filetransfer.download;

import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxApplicationCache;
import com.huawei.cbg.phoenix.callback.ProgressCallback;
import com.huawei.cbg.phoenix.filetransfer.PhxFileTransferUtils;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadRequest;
import com.huawei.cbg.phoenix.log.PxOidManager;
import com.huawei.cbg.phoenix.util.PxStringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PxDownload {
    public static final String TAG = "PxDownload";
    public static final String THE_PARAMS_OF_CALLBACK_CAN_NOT_BE_NULL = "The params of callback can not be null";
    public static final String THE_PARAMS_OF_URL_CAN_NOT_BE_NULL = "The params of url can not be null";
    /**
     * Prefix for relative urls; it is null until init is called, and until then downloadUtil
     * rejects relative urls.
     */
    public static String domain;

    /**
     * Stores the domain both here and in PxApplicationCache under "domain".
     */
    public static void init(String inited) {
        domain = inited;
        PxApplicationCache.put("domain", domain);
    }

    /**
     * file downloading by multi-threading
     *
     * @param url      a full url requested
     * @param params   optional params for third request dimension
     * @param callback download callback callback
     * @return taskid
     */
    public static String download(String url, Map<String, Object> params, ProgressCallback<File> callback) {
        // Both download entry points share downloadUtil and differ only in the method name
        // recorded in params and in the logs.
        return downloadUtil(url, params, "download", callback);
    }

    /**
     * file downloading by single-threading
     *
     * @param url      a full url requested
     * @param params   optional params for third request dimension
     * @param callback download callback callback
     * @return taskid
     */
    public static String downloadBySinglethread(String url, Map<String, Object> params, ProgressCallback<File> callback) {
        return downloadUtil(url, params, "downloadBySinglethread", callback);
    }

    /**
     * Returns the task id from submit, or null when the callback is missing or the url is empty;
     * an empty url is reported through the callback with code -1 rather than thrown.
     */
    public static String downloadUtil(String url, Map<String, Object> params, String methodName, ProgressCallback<File> callback) {
        if (callback == null) {
            PxStringUtils.illegalArgument(THE_PARAMS_OF_CALLBACK_CAN_NOT_BE_NULL);
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            callback.onFailure(-1, "url is null");
            return null;
        }

        if (!PhxFileTransferUtils.isAbsoluteUrl(url)) {
            if(TextUtils.isEmpty(domain)){
                throw new IllegalArgumentException("download url error");
            }else {
                url = domain + url;
            }
        }
        long startTime = System.currentTimeMillis();
        if (PxStringUtils.isEmpty(url)) {
            PxStringUtils.illegalArgument(THE_PARAMS_OF_URL_CAN_NOT_BE_NULL);
        }

        // A null params map is replaced with a new one; a non-null map is modified in place, so
        // the caller's own map gains the keys below.
        if (params == null) {
            params = new HashMap<>();
        }

        // An oid already present in params is kept; otherwise a new one is generated and
        // registered.
        if (!params.containsKey("phoenixOid")) {
            params.put("phoenixOid", getAndSetOid());
        }

        params.put(DownloadConstants.CLASS_NAME, PxDownload.class.getName());
        params.put(DownloadConstants.METHOD_NAME, methodName);
        // The start time is taken after validation and url joining, and submit copies it onto the
        // request as its created time.
        params.put(DownloadConstants.START_TIME, startTime);
        PhX.log().i(TAG, PhxFileTransferUtils.buildStart(PxDownload.class, methodName, url, params));
        return DownloadDispatcher.getInstance().submit(url, params, callback);
    }

    /**
     * Generates an oid and registers it with PxOidManager before returning it; the dispatcher
     * registers it again when the download starts.
     */
    public static String getAndSetOid() {
        String oid = PxOidManager.getInstance().generateOid();
        PxOidManager.getInstance().put(oid);
        return oid;
    }

    /**
     * resumes a paused download.
     *
     * @param taskId download id
     */
    public static void resume(String taskId, ProgressCallback<File> callback) {
        if (PxStringUtils.isEmpty(taskId)) {
            PxStringUtils.illegalArgument(THE_PARAMS_OF_URL_CAN_NOT_BE_NULL);
        }

        if (callback == null) {
            PxStringUtils.illegalArgument(THE_PARAMS_OF_CALLBACK_CAN_NOT_BE_NULL);
        }

        PhX.log().i(TAG, PhxFileTransferUtils.buildStart(PxDownload.class, "resume", taskId));
        // Returns null when the task id was not parked by pause; the log then shows "null" and
        // nothing is queued.
        DownloadRequest resumeRequest = DownloadDispatcher.getInstance().resume(
                taskId, callback);
        PhX.log().i(DownloadConstants.TAG,
                PxStringUtils.formatWithDefault(
                        "resume download:resumeRequest is ",
                        resumeRequest == null ? "null" : resumeRequest.toString()
                ));
    }

    /**
     * stops the breakpoint download and retains breakpoint files.
     *
     * @param taskId taskId
     */
    public static void pause(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            PxStringUtils.illegalArgument(THE_PARAMS_OF_URL_CAN_NOT_BE_NULL);
        }

        PhX.log().i(TAG, PhxFileTransferUtils.buildStart(PxDownload.class, "pause", taskId));
        // Only the running download is paused; queued downloads with this id are unaffected.
        DownloadDispatcher.getInstance().pause(taskId);
        PhX.log().i(DownloadConstants.TAG,
                PxStringUtils.formatWithDefault(
                        "pause download:%s", taskId));
    }


    /**
     * cancels the download
     * @param taskId taskId
     */
    public static void cancel(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            PxStringUtils.illegalArgument(THE_PARAMS_OF_URL_CAN_NOT_BE_NULL);
        }

        PhX.log().i(TAG, PhxFileTransferUtils.buildStart(PxDownload.class, "cancel", taskId));
        // Marks queued and running matches as cancelled; partial files are removed only for a
        // paused task.
        DownloadDispatcher.getInstance().cancel(taskId);
    }
}

/*
 * Starts asynchronous file uploads on a shared thread pool and reports the outcome through a
 * ProgressCallback. The public upload builds a Request whose headers carry the OID, the file's
 * canonical path and the caller's params. It derives a task id from that request and hands
 * everything to the four-argument upload, which runs PhxFileUploadTask on sExecutor. The task id
 * is returned at once, while progress, success and failure arrive later on a pool thread.
 */
package com.huawei.cbg.phoenix.filetransfer.upload;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.callback.ProgressCallback;
import com.huawei.cbg.phoenix.filetransfer.PhxFileTransferUtils;
import com.huawei.cbg.phoenix.filetransfer.network.common.BaseException;
import com.huawei.cbg.phoenix.filetransfer.network.common.Request;
import com.huawei.cbg.phoenix.log.PxOidManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Provide phx file upload service
 *
 */

public class PhxFileUpload {
    public static final String TAG = PhxFileUpload.class.getSimpleName();

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    /**
     * With 4 processors the pool keeps 5 core threads and grows to at most 9. ThreadPoolExecutor
     * adds threads beyond the core only once the 128-slot queue is full, and a further task is
     * then rejected with RejectedExecutionException under the default policy.
     */
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static final int KEEP_ALIVE = 1;

    public static final BlockingQueue<Runnable> BLOCKING_QUEUE = new LinkedBlockingQueue<Runnable>(128);

    public static Executor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, BLOCKING_QUEUE);

    public static Request buildUploadRequest(String fileUrl, File file, Map<String, String> params) {
        Map<String, String> map = new HashMap<>();
        map.put("phoenixOid", PxOidManager.getInstance().get());
        try {
            // If the canonical path cannot be resolved, the error is only logged and the header is
            // left out.
            map.put(PhxUploadConstants.PARAM_FULL_PATH, file.getCanonicalPath());
        } catch (IOException e) {
            PhX.log().e(TAG, e.getMessage());
        }
        // Caller params are added last, so a param named "phoenixOid" or "fullPath" replaces the
        // value set above.
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }
        return new Request.Builder().url(fileUrl).headers(map).build();
    }

    /**
     * file upload service
     *
     * @param fileUrl:file upload url
     * @param file:file is upload file
     * @param params:file upload params
     * @return String : Return upload file generated taskId
     */
    public static String upload(String fileUrl, File file, Map<String, String> params, final ProgressCallback<String> callback) {
        Request request = buildUploadRequest(fileUrl, file, params);
        String taskId = PhxFileTransferUtils.newId(request, PhxUploadConstants.UPLOAD_TASK_ID_SUFFIX);
        upload(taskId, 0, request, callback);
        return taskId;
    }

    public static void upload(final String taskId, final int retryCount, final Request request, final ProgressCallback<String> callback) {
        // The body runs on a pool thread, so every callback method is invoked off the caller's
        // thread.
        sExecutor.execute(() -> {
            try {

                // retryCount is only written to the log, and the request is performed once
                // whatever its value.
                PhX.log().i(TAG, "ignore retryCount:" + retryCount);

                // Puts the task id under "tag" in the map returned by request.headers() before the
                // request is performed.
                request.headers().put("tag", taskId);

                String result;
                result = new PhxFileUploadTask(callback).performRequest(request);

                // uploadResult skips the callback when the result is null, so a null result
                // produces neither onSuccess nor onFailure.
                uploadResult(result, callback);
            } catch (BaseException e) {
                uploadFailed(callback, e);
            }
        });
    }

    public static void uploadFailed(final ProgressCallback<String> callback, final BaseException e) {
        if (callback != null) {
            callback.onFailure(e.code, e.getMessage());
        }
    }

    public static void uploadResult(String result, final ProgressCallback<String> callback) {
        if (callback != null && result != null) {
            callback.onSuccess(result);
        }
    }
}

/*
 * Queues download requests and runs them one at a time on a single background thread, which the
 * first submit starts. Callers submit, pause, resume and cancel by task id, and that id lives in
 * each request's header map under KEY_TASK_ID. The dispatcher and the executor coordinate through
 * the request's status code: 0 means normal, 1 cancelled and 2 paused. Paused requests wait in
 * requestsByTaskId until resume puts them back on the priority queue, or until cancel discards
 * them along with their temporary files.
 */
package com.huawei.cbg.phoenix.filetransfer.download;

import com.huawei.cbg.phoenix.PhX;
import app.picker.PrefsHelper;
import com.huawei.cbg.phoenix.callback.ProgressCallback;
import com.huawei.cbg.phoenix.filetransfer.download.handler.DownloadExecutor;
import com.huawei.cbg.phoenix.filetransfer.download.handler.MultiDownloadTask;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadRequest;
import com.huawei.cbg.phoenix.log.PxOidManager;
import com.huawei.cbg.phoenix.util.PhxSDCardUtils;
import app.picker.MapUtils;
import com.huawei.cbg.phoenix.util.PxStringUtils;
import com.huawei.cbg.phoenix.util.file.PhxFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

public final class DownloadDispatcher extends Thread {
    public static final DownloadDispatcher instance = new DownloadDispatcher();
    /**
     * Guarded by startLock with a double check, because Thread.start may run only once per thread
     * object and a second call throws IllegalThreadStateException.
     */
    public volatile boolean started = false;
    public final Object startLock = new Object();
    /**
     * Ordered by DownloadRequest's natural ordering; take in run blocks until a request is
     * present.
     */
    public final PriorityBlockingQueue<DownloadRequest> pendingRequests = new PriorityBlockingQueue<>();
    /**
     * Holds only requests parked by pause, keyed by task id; resume and cancel remove them.
     */
    public final Map<String, DownloadRequest> requestsByTaskId = new ConcurrentHashMap<>();
    public final DownloadExecutor executor = new MultiDownloadTask();
    /**
     * Set by the dispatcher thread while a request downloads and cleared afterwards; pause and
     * cancel read it once into a local so that a concurrent clear cannot make it null between the
     * check and the use.
     */
    public volatile DownloadRequest currentRequest;

    public static DownloadDispatcher getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public final String submit(String url, Map<String, Object> params, ProgressCallback<File> callback) {
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.setUrl(url);
        downloadRequest.setBody(MapUtils.getObject(params, DownloadConstants.KEY_BODY));
        downloadRequest.setFileName(MapUtils.getString(params, DownloadConstants.KEY_FILE_NAME));
        String savePath = MapUtils.getString(params, DownloadConstants.KEY_PATH);
        if (PxStringUtils.isEmpty(savePath)) {
            savePath = PhxSDCardUtils.getDiskCacheDirOfLark(PhX.getApplicationContext())
                    .getPath();
        }
        downloadRequest.setSavePath(savePath);
        Map<String, String> header = MapUtils.getMap(params, DownloadConstants.KEY_HEADER);
        if (header == null) {
            header = new HashMap<>();
        }
        // needCookie is read from params with "true" passed as the fallback and is stored as a
        // string header entry.
        header.put(DownloadConstants.KEY_NEED_COOKIE, MapUtils.getString(params, DownloadConstants.KEY_NEED_COOKIE, "true"));
        // A caller-supplied task id is kept; otherwise a random UUID becomes the id returned at
        // the end.
        if (!header.containsKey(DownloadConstants.KEY_TASK_ID)) {
            header.put(DownloadConstants.KEY_TASK_ID, UUID.randomUUID().toString());
        }
        // Requests only bytes 0 through 1 inclusive, that is two bytes, on every new request.
        header.put(DownloadConstants.HEADER_RANGE, "bytes=0-1");
        downloadRequest.setHeader(header);
        downloadRequest.setPriority(MapUtils.removeInt(header, DownloadConstants.KEY_PRIORITY));
        downloadRequest.setCallback(callback);
        downloadRequest.setTag(MapUtils.getString(params, DownloadConstants.CLASS_NAME));
        downloadRequest.setRemark(MapUtils.getString(params, DownloadConstants.METHOD_NAME));
        downloadRequest.setCreatedTime(MapUtils.getLong(params, DownloadConstants.START_TIME));
        downloadRequest.setOid(MapUtils.getString(params, "phoenixOid"));
        downloadRequest.setResumable(true);

        // Uses DownloadRequest.equals, so an equal request that is already waiting is not queued
        // twice.
        if (!pendingRequests.contains(downloadRequest)) {
            pendingRequests.add(downloadRequest);
        }

        if (!started) {
            synchronized (startLock) {
                if (!started) {
                    start();
                    started = true;
                }
            }
        }
        // Returns the task id, which is either the caller's or the generated UUID.
        return MapUtils.getString(downloadRequest.getHeader(), DownloadConstants.KEY_TASK_ID);
    }

    /**
     * Only requests parked by pause can resume; an unknown or never-paused id returns null and
     * queues nothing. The new callback replaces the old one, so progress goes to the caller that
     * resumed.
     */
    public final DownloadRequest resume(String taskId, ProgressCallback<File> callback) {
        DownloadRequest resumeRequest = requestsByTaskId.remove(taskId);
        if (resumeRequest != null) {
            // 0 = normal
            resumeRequest.setStatusCode(0);
            resumeRequest.setCallback(callback);
            if (!pendingRequests.contains(resumeRequest)) {
                pendingRequests.add(resumeRequest);
            }
        }
        return resumeRequest;
    }

    /**
     * Affects only the request that is currently downloading; a request still in the queue with
     * this id is not paused. A request already marked cancelled (status 1) stays cancelled and is
     * not parked.
     */
    public final void pause(String taskId) {
        DownloadRequest request = currentRequest;
        if (request != null && taskId.equals(MapUtils.getString(request.getHeader(), DownloadConstants.KEY_TASK_ID))) {
            // 1 = cancelled, 2 = paused
            if (request.getStatusCode() != 1) {
                request.setStatusCode(2);
                requestsByTaskId.put(taskId, request);
            }
        }
    }

    public final void cancel(String taskId) {
        RequestPredicate predicate = item -> MapUtils.getString(item.getHeader(), DownloadConstants.KEY_TASK_ID).equals(taskId);
        // Queued matches are only marked with status 1 and stay in the queue, so run still takes
        // them and passes them to the executor.
        for (DownloadRequest request : pendingRequests) {
            if (predicate.apply(request)) {
                PhX.log().i(DownloadConstants.TAG, "DownloadDispatcher.cancel cancel downloadRequest");
                request.setStatusCode(1);
            }
        }

        DownloadRequest current = currentRequest;
        // This comparison ignores case, unlike the queue match above.
        if (current != null && taskId.equalsIgnoreCase(MapUtils.getString(current.getHeader(), DownloadConstants.KEY_TASK_ID))) {
            current.setStatusCode(1);
        }
        // A paused request may have partial files: both the .tmp file named after its file name
        // and its temp file name are deleted, and its preferences entry under getKey() is removed.
        DownloadRequest request = requestsByTaskId.remove(taskId);
        if (request != null) {
            PhxFileUtils.deleteFile(new File(request.getSavePath(), request.getFileName() + ".tmp"));
            PhxFileUtils.deleteFile(new File(request.getSavePath(), request.getTempFileName()));
            PrefsHelper.remove(PhX.getApplicationContext(), request.getKey());
        }
        // executor.cancel is called for every id, even when nothing above matched.
        executor.cancel(taskId);
        PhX.log().i(DownloadConstants.TAG, PxStringUtils.formatWithDefault(
                "cancel download:", taskId));
    }


    @Override
    public final void run() {
        // Loops for the life of the thread; the next request is not taken until executor.download
        // returns for the current one.
        while (true) {
            try {
                currentRequest = pendingRequests.take();
                // The request's oid is copied into its header under phoenixOid and registered with
                // PxOidManager before the download starts.
                currentRequest.getHeader().put("phoenixOid", currentRequest.getOid());
                PxOidManager.getInstance().put(currentRequest.getOid());
                PhX.log().i(DownloadConstants.TAG, PxStringUtils.formatWithDefault("PhxDownloadThread.run start:the request is :%s", currentRequest.toString()));
            } catch (InterruptedException e) {
                PhX.log().e(DownloadConstants.TAG, e.getMessage());
                // Restores the interrupt flag and goes back to waiting without downloading
                // anything.
                Thread.currentThread().interrupt();
                continue;
            }

            executor.download(currentRequest);
            currentRequest = null;
        }
    }

    /**
     * Tests one queued request; cancel uses it to match task ids.
     */
    @FunctionalInterface
    public interface RequestPredicate {
        boolean apply(DownloadRequest request);
    }

}

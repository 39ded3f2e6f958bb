/*
 * Downloads one URL to a file under the request's save path and reports the outcome as messages on
 * a DownloadHandler built from the request. download sends a GET or POST depending on the request
 * body and copies the status and headers into a DownloadResponse. It then rejects empty or
 * escaping file names and text bodies with error codes. With no usable Content-Length it copies
 * the stream straight to the final file name. Otherwise it checks for an earlier complete download
 * and for free space, deletes old copies, and hands off to writeFile, which fills a memory-mapped
 * temporary file chunk by chunk.
 */
package com.huawei.cbg.phoenix.filetransfer.download.handler;

import android.os.Handler;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadInfo;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadRequest;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadResponse;
import com.huawei.cbg.phoenix.filetransfer.network.Network;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkResponse;
import com.huawei.cbg.phoenix.util.PhxIOUtils;
import com.huawei.cbg.phoenix.util.PhxSDCardUtils;
import app.picker.MapUtils;
import com.huawei.cbg.phoenix.util.PxStringUtils;
import com.huawei.cbg.phoenix.util.file.PhxFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Download Task
 */
public final class DownloadTask extends MultiDownloadTask {

    /**
     * downloadFile to filepath, get stream from response
     *
     * @param response DownloadResponse
     * @param networkResponse NetworkResponse
     * @param request DownloadRequest
     * @param handler Handler to update progress
     */
    public static void writeFile(final DownloadResponse response,
        final NetworkResponse<InputStream> networkResponse, final DownloadRequest request,
        final Handler handler) {
        // The raw Content-Length string, parsed as a long to size the mapping and as an int to
        // check how much was written.
        String fileSize = response.contentLength;
        final String fileName = response.getTempFileName();
        PhX.log().i("PhxDownloadThread",
            PxStringUtils.formatWithDefault("PhxEdmDownloadTask.writeFile：fileSize = %s, fileName = %s",
                fileSize, fileName));
        RandomAccessFile raf = null;
        MappedByteBuffer mbb;
        int wrote = 0;
        FileChannel fileChannel = null;
        try {
            // Mode "rws" writes content and metadata updates synchronously to storage; the target
            // is the temporary name under savePath, not the final file name.
            raf = new RandomAccessFile(PhxFileUtils.newFile(request.savePath, fileName), "rws");
            fileChannel = raf.getChannel();
            // Mapping the full expected length up front sizes the file to Content-Length bytes,
            // and each put below advances the buffer position, so chunks land in order from offset
            // 0.
            mbb = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, Long.parseLong(fileSize));
            int len;
            // byte arr for read
            byte[] buffer = new byte[8192];
            // loop read data from response of Network
            while ((len = networkResponse.getResult().read(buffer)) != -1) {
                // if task is canceled
                if (!request.isStatusOk()) {
                    PhX.log().i("PhxDownloadThread",
                        PxStringUtils.formatWithDefault("PhxEdmDownloadTask.getDownloadResponse writeFile：wrote = %d",
                            wrote));
                    // Leaving the loop keeps the bytes written so far, and no error message is
                    // sent for a cancelled task.
                    break;
                }
                // update status and progress
                mbb.put(buffer, 0, len);
                // Progress carries this chunk's length, not a running total: a 20000-byte body
                // read in full 8192-byte chunks gives 8192, 8192 and then 3616.
                sendProgressMessage(len, handler);
                wrote += len;
            }
        } catch (IOException e) {
            // An error is reported only when fewer bytes than declared were written; an exception
            // after the whole body arrived is just logged.
            if (wrote != Integer.parseInt(fileSize)) {
                sendErrorMessage(e.getMessage(), 12005, handler);
            }
            PhX.log().e("PhxDownloadThread", e.getMessage());
        } finally {
            if (null != networkResponse.getResult()) {
                try {
                    networkResponse.getResult().close();
                } catch (IOException e) {
                    PhX.log().e("PhxDownloadThread", "", e);
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    PhX.log().e("PhxDownloadThread", "", e);
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    PhX.log().e("PhxDownloadThread", "", e);
                }
            }
        }
    }

    /**
     * Closes the body stream when one exists and logs a close failure instead of throwing, so
     * download's early returns release the body before leaving.
     */
    private static void closeResult(NetworkResponse<InputStream> networkResponse) {
        if (null != networkResponse.getResult()) {
            try {
                networkResponse.getResult().close();
            } catch (IOException e) {
                PhX.log().e("PhxDownloadThread", "", e);
            }
        }
    }

    /**
     * Resolves both paths canonically, so "..", "." and symbolic links are settled before
     * comparing; the target must lie strictly below the save directory.
     */
    private static boolean isInsideSavePath(String savePath, String fileName) {
        try {
            String basePath = new File(savePath, ".").getCanonicalPath();
            String targetPath = new File(savePath, fileName).getCanonicalPath();
            // The trailing separator keeps sibling folders out: for base "/sd/dl", a target of
            // "/sd/dl2/a" does not start with "/sd/dl/", and neither does "/sd/dl" itself.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            PhX.log().e("PhxDownloadThread", "", e);
            // A path that cannot be resolved counts as outside, so download rejects it.
            return false;
        }
    }

    /**
     * download
     *
     * @param request DownloadRequest
     */
    @Override
    public final void download(DownloadRequest request) {
        // Dropping any Range header asks for the whole body, which matches writeFile mapping and
        // writing from offset 0.
        request.header.remove("Range");
        NetworkResponse<InputStream> networkResponse;
        Object object = request.body;
        // No body means a GET; a Map body is posted as key-value pairs; any other body is posted
        // as a String.
        if (object == null) {
            networkResponse = Network.get(request.url, request.header, null, InputStream.class);
        } else if (object instanceof Map) {
            networkResponse =
                Network.post(request.url, request.header, (Map<String, String>) object, InputStream.class, null);
        } else {
            networkResponse = Network.post(request.url, request.header, (String) object, InputStream.class, null);
        }
        if (null != networkResponse.getHeaders()) {
            PhX.log().i("PhxDownloadThread", "PhxEdmDownloadTask.getDownloadResponse response header: "
                + networkResponse.getHeaders().toString());
        }
        DownloadResponse downloadResponse = new DownloadResponse();
        downloadResponse.code = networkResponse.code;
        downloadResponse.fileName = chooseFileName(networkResponse.getHeaders(), request.fileName);
        downloadResponse.savePath = request.savePath;
        downloadResponse.contentLength =
            MapUtils.getValueIgnoreCase(networkResponse.getHeaders(), "Content-Length");
        // The task id comes from the request headers, not from the server response.
        downloadResponse.taskId = MapUtils.getString(request.header, "taskId");
        downloadResponse.url = request.url;
        downloadResponse.checkSum = getChecksum(networkResponse.getHeaders());
        downloadResponse.errorMessage = getErrorMessage(networkResponse.getException());
        String contentType = MapUtils.getValueIgnoreCase(networkResponse.getHeaders(), "Content-Type");
        // Matching includes the semicolon, so "application/json; charset=utf-8" counts as text but
        // a bare "application/json" does not.
        downloadResponse.isTextResponse = (PxStringUtils.isNotEmpty(contentType) && (
            contentType.contains("application/json;") || contentType.contains("text/html;")));
        DownloadHandler downloadHandler = new DownloadHandler(request);
        // handle network response
        if (isSuccessCode(downloadResponse.code)) {
            if (PxStringUtils.isEmpty(downloadResponse.fileName)) {
                sendErrorMessage("Filename should be not null", 12001,
                    downloadHandler);
                closeResult(networkResponse);
                return;
            }
            // A name such as "../x" resolves outside savePath and fails with the same 12001 code
            // as an empty name.
            if (!isInsideSavePath(downloadResponse.savePath, downloadResponse.fileName)) {
                sendErrorMessage("Filename should be inside the save path", 12001,
                    downloadHandler);
                closeResult(networkResponse);
                return;
            }
            // A JSON or HTML body on a success code is treated as a server error message: code
            // 12007 is sent and the body is read into a string only for logging.
            if (downloadResponse.isTextResponse) {
                sendErrorMessage("The response body is error by returning text",
                    12007, downloadHandler);
                InputStream result = networkResponse.getResult();
                String msg = PhxIOUtils.streamToString(result);
                PhX.log().i("PhxDownloadThread", "PhxEdmDownloadTask.done download result is:" + msg);
                closeResult(networkResponse);
                return;
            }
            // no content length: write the response stream straight to the file
            if (PxStringUtils.isEmptyOrZero(downloadResponse.contentLength)) {
                // In this branch the DownloadInfo is filled by hand, whereas the sized branch
                // below calls applyDownloadInfo.
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.taskId = downloadResponse.taskId;
                downloadInfo.fileName = downloadResponse.fileName;
                downloadInfo.savePath = downloadResponse.savePath;
                downloadInfo.url = downloadResponse.url;
                downloadHandler.downloadInfo = downloadInfo;
                if (isAlreadyDownloaded(downloadResponse)) {
                    PhX.log().i("PhxDownloadThread", "PhxEdmDownloadTask.done The file has been downloaded!");
                    sendFinishMessage(downloadHandler);
                    closeResult(networkResponse);
                    return;
                }
                Source source;
                BufferedSink sink = null;
                try {
                    source = Okio.source(networkResponse.getResult());
                    // This branch writes straight to the final file name, with no temporary file,
                    // no free-space check and no progress messages, only a finish message or a
                    // 12005 error.
                    String filePath = downloadResponse.savePath + "/" + downloadResponse.fileName;
                    sink = Okio.buffer(Okio.sink(new File(filePath)));
                    sink.writeAll(source);
                    sink.flush();
                    sendFinishMessage(downloadHandler);
                    PhX.log().i("PhxDownloadThread",
                        "PhxEdmDownloadTask.downloadFileWithoutContentLength filePath: " + filePath);
                } catch (IOException e) {
                    PhX.log().e("PhxDownloadThread", "downloadFileWithoutContentLength", e);
                    sendErrorMessage(e.getMessage(), 12005, downloadHandler);
                } finally {
                    if (null != sink) {
                        try {
                            sink.close();
                        } catch (IOException e) {
                            PhX.log().e("PhxDownloadThread", "", e);
                        }
                    }
                    if (null != networkResponse.getResult()) {
                        try {
                            networkResponse.getResult().close();
                        } catch (IOException e) {
                            PhX.log().e("PhxDownloadThread", "", e);
                        }
                    }
                }
                return;
            }
            // From here Content-Length is known and non-zero.
            applyDownloadInfo(downloadResponse, downloadHandler);
            if (isAlreadyDownloaded(downloadResponse)) {
                PhX.log().i("PhxDownloadThread", "PhxEdmDownloadTask.done The file has been downloaded!");
                // An existing complete file is reported as one progress amount equal to its
                // length, cast to int, instead of a finish message.
                int progress =
                    (int) PhxFileUtils.newFile(downloadResponse.savePath, downloadResponse.fileName)
                        .length();
                sendProgressMessage(progress, downloadHandler);
                closeResult(networkResponse);
                return;
            }
            // The required space is derived from the Content-Length string before anything is
            // deleted or written.
            if (!PhxSDCardUtils.isFreeSpaceEnough(getRequiredSpace(downloadResponse.contentLength))) {
                sendErrorMessage("The free space of sdcard is not enough", 12002,
                    downloadHandler);
                closeResult(networkResponse);
                return;
            }
            PhX.log().i("PhxDownloadThread", "PhxEdmDownloadTask.DownloadResponse");
            File tempFile = new File(downloadResponse.savePath, downloadResponse.getTempFileName());
            // Removing the old temporary and final files means the mapping in writeFile starts
            // from a fresh file rather than leftover bytes of an earlier attempt.
            PhxFileUtils.deleteFile(tempFile);
            File file = new File(downloadResponse.savePath, downloadResponse.fileName);
            PhxFileUtils.deleteFile(file);
            // download File to local path; update status and progress
            writeFile(downloadResponse, networkResponse, request, downloadHandler);
        } else {
            // request returned a non-success code
            if (request.isStatusOk()) {
                // Failures are reported only while the request status is still ok, so a cancelled
                // request sends no error.
                sendErrorMessage(downloadResponse.errorMessage, downloadResponse.code,
                    downloadHandler);
            }
        }
    }
}

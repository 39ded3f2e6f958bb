/*
 * Downloads a file as several byte ranges at once and can resume them after an interruption.
 * download first sends one request only to read headers: length from Content-Range, a checksum and
 * a file name. It then either splits the length with splitRequest or rebuilds the remaining ranges
 * from the index file with buildRequestsFromCache, and hands them to downloadRanges, which sends
 * one callback request per range. Each range writes its own region of a shared save file through a
 * memory map and advances its start in an index file of 16-byte slots, which a later run reads
 * back. A checksum stored through PrefsHelper under the request key, or the save file's length
 * when there is none, decides whether that index is reused or the temp files are deleted and the
 * ranges split anew.
 */
package com.huawei.cbg.phoenix.filetransfer.download.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import app.picker.PrefsHelper;
import com.huawei.cbg.phoenix.encrypt.IOUtils;
import com.huawei.cbg.phoenix.filetransfer.download.DownloadConstants;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadInfo;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadRequest;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadResponse;
import com.huawei.cbg.phoenix.filetransfer.network.Network;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkResponse;
import com.huawei.cbg.phoenix.filetransfer.network.callback.InputStreamCallback;
import com.huawei.cbg.phoenix.log.PxLog;
import com.huawei.cbg.phoenix.log.PxOidManager;
import com.huawei.cbg.phoenix.util.PhxSDCardUtils;
import app.picker.MapUtils;
import com.huawei.cbg.phoenix.util.PxStringUtils;
import com.huawei.cbg.phoenix.util.file.PhxFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * download resets both fields before each split or resume, so download calls running at the same
 * time on one instance share and overwrite them.
 */
public class MultiDownloadTask implements DownloadExecutor {
    /**
     * Number of ranges that have ended for the current download: skipped as already complete, or
     * finished, stopped or failed in a callback; changed only by addCount and the reset in
     * download.
     */
    public int finishRangeCount;
    /**
     * Bytes saved by an earlier run, summed by buildRequestsFromCache; it stays 0 when the ranges
     * are split anew, is sent with START and lowers the space getRequiredSpace asks for.
     */
    public long cachedBytes;

    /**
     * 构建分片请求并更新Header中的Range值，
     * 原有Range值将会被替换
     *
     * @param request DownloadRequest实例
     * @param start 下载起始位置
     * @param end 下载结束位置
     * @return 给网络层的DownloadRequest实例
     */
    public static DownloadRequest buildRangeRequest(DownloadRequest request, long start, long end) {
        // start and end are kept on the copy as well as in the header, because downloadRanges
        // sizes each mapped region from them and tests them to skip finished ranges.
        DownloadRequest rangeRequest = request.copy();
        // Example: start 0 and end 5242879 give "bytes=0-5242879"; the last range of a split uses
        // the total length itself as end.
        String range = PxStringUtils.formatWithDefault("bytes=%d-%d", start, end);
        rangeRequest.start = start;
        rangeRequest.end = end;
        rangeRequest.header.put("Range", range);
        PhX.log().i("MultiDownloadTask", "MultiDownloadTask.buildRangeRequest range = " + range);
        return rangeRequest;
    }

    /**
     * 构建DownloadResponse实例
     *
     * @param networkResponse 网络层下载返回结果
     * @param rawRequest DownloadRequest实例
     * @return 内部使用的DownloadResponse实例
     */
    public static DownloadResponse parseResponse(
            final NetworkResponse<InputStream> networkResponse, final DownloadRequest rawRequest) {
        final Map<String, String> headers = networkResponse.getHeaders();
        if (networkResponse.getHeaders() != null) {
            PhX.log().i("MultiDownloadTask", networkResponse.getHeaders().toString());
        }
        final DownloadResponse response = new DownloadResponse();
        response.statusCode = networkResponse.code;
        response.fileName = chooseFileName(headers, rawRequest.fileName);
        response.savePath = rawRequest.savePath;
        // 文件大小单位：字节
        String contentRange = MapUtils.getValueIgnoreCase(headers, "Content-Range");
        String fileLen;
        // Example: "bytes 0-0/10485760" gives totalLength "10485760"; a value without "/" is kept
        // whole, because indexOf returns -1 and substring then starts at 0.
        if (PxStringUtils.isNotEmptyNorZero(contentRange)) {
            PhX.log()
                    .i("MultiDownloadTask",
                            PxStringUtils.formatWithDefault("MultiDownloadTask.getFileLength contentRange = %s",
                                    contentRange));
            fileLen = contentRange.substring(contentRange.indexOf("/") + 1);
        } else {
            fileLen = null;
        }
        // totalLength stays a string and is null without Content-Range; download checks it for
        // empty or zero before anything parses it.
        response.totalLength = fileLen;
        response.checksum = getChecksum(headers);
        response.taskId = MapUtils.getString(rawRequest.header, "taskId");
        response.url = rawRequest.url;
        response.errorMessage = getErrorMessage(networkResponse.getException());
        // Only the headers of this first request are used, so its body stream is closed unread.
        if (networkResponse.getResult() != null) {
            try {
                networkResponse.getResult().close();
            } catch (IOException e) {
                PhX.log().e("MultiDownloadTask", "", e);
            }
        }
        return response;
    }

    public static String getErrorMessage(Throwable throwable) {
        if (throwable != null) {
            return throwable.getMessage();
        }
        return null;
    }

    /**
     * Order of preference is PxEdmSdk-Content-CRC32, then MD5String, then Content-MD5; when none
     * is set the result is empty and download treats the response as having no checksum.
     */
    public static String getChecksum(Map<String, String> headers) {
        String checksum = MapUtils.getValueIgnoreCase(headers, "PxEdmSdk-Content-CRC32");
        if (PxStringUtils.isEmpty(checksum)) {
            checksum = MapUtils.getValueIgnoreCase(headers, "MD5String");
            if (PxStringUtils.isEmpty(checksum)) {
                checksum = MapUtils.getValueIgnoreCase(headers, "Content-MD5");
            }
        }
        return checksum;
    }

    /**
     * 选择最终的文件名（优先使用DownloadRequest的fileName）
     *
     * @param headers 下载服务返回的全部Header
     * @param defaultFileName 由外部传入的希望保存的文件名
     * @return 最终使用的文件名
     */
    public static String chooseFileName(Map<String, String> headers, String defaultFileName) {
        String fileName;
        // Example: "report.pdf" is kept, while "report" or an empty name falls back to the name
        // from Content-Disposition, or to a random UUID.
        if (PxStringUtils.isEmpty(defaultFileName) || !defaultFileName.contains(".")) {
            fileName = getFileNameFromHeaders(headers);
        } else {
            fileName = defaultFileName;
        }
        return fileName;
    }

    /**
     * 为请求分片
     *
     * @param request 外部请求
     * @param response 由header构造的文件对应实体
     * @param handler 用于接收回调，回传错误
     * @return List<DownloadRequest>
     */
    public static List<DownloadRequest> splitRequest(DownloadRequest request, DownloadResponse response,
                                                     Handler handler) {
        PhX.log().i("MultiDownloadTask", "MultiDownloadTask.splitRequest");
        List<DownloadRequest> rangeRequests = new ArrayList<>();
        RandomAccessFile infoFile = null;
        FileChannel infoFileChannel = null;
        try {
            // 构建缓存区（临时文件）
            File infoTempFile = PhxFileUtils.newFile(request.savePath, request.getTempFileName());
            // "rws" writes every update of content and metadata to the storage device
            // synchronously, so each slot change is on disk before the next step.
            infoFile = new RandomAccessFile(infoTempFile, "rws");
            // 按文件长度和预设块大小划分区间
            long length = Long.parseLong(response.totalLength);
            // Example: 10485760 bytes / 4194304 gives 2 ranges, if RANGE_COUNTS_MAX allows; a
            // 1048576-byte file gives 0, which is raised to 1 below.
            int rangeCount =
                    (int) Math.min(length / 4194304L, DownloadConstants.RANGE_COUNTS_MAX);
            // 分片数为零则特殊处理
            if (rangeCount == 0) {
                rangeCount = 1;
            }
            // Integer division; the remainder falls to the last range, whose end is the total
            // length.
            int rangeSize = (int) (length / rangeCount);
            // 预先设置足够空间存放每个区间的起止位置
            infoFileChannel = infoFile.getChannel();
            MappedByteBuffer buf =
                    infoFileChannel.map(FileChannel.MapMode.READ_WRITE, 0, 16L * rangeCount);
            long start = 0;
            long end;
            for (int i = 0; i < rangeCount; i++) {
                // Tracing 10485760 bytes in 2 ranges: range 0 is 0 to 5242879, and range 1 is
                // 5242879 to 10485760, since start takes the previous end.
                end = (i == rangeCount - 1) ? length : rangeSize * (i + 1L) - 1;
                rangeRequests.add(buildRangeRequest(request, start, end));

                buf.putLong(start);
                buf.putLong(end);
                // Each range after the first starts at the previous range's end, which
                // buildRequestsFromCache uses to measure a range's saved bytes as its stored start
                // minus the previous stored end.
                start = end;
            }
        } catch (IOException e) {
            PhX.log().e("MultiDownloadTask", e.getMessage());
            // On failure the temp files and the stored checksum are removed, the error is sent, and
            // the returned list may be empty.
            deleteTempFiles(request);
            sendErrorMessage(e.getMessage(), 12005, handler);
        } finally {
            IOUtils.close(infoFileChannel);
            IOUtils.close(infoFile);
        }
        return rangeRequests;
    }

    /**
     * 通知UI更新进度
     *
     * @param progress 当前进度（传数值，实际是增量）
     * @param handler 用于接收回调，回传数据
     */
    public static void sendProgressMessage(int progress, Handler handler) {
        Message msg = Message.obtain();
        msg.what = DownloadConstants.PROGRESS;
        // arg1 carries the bytes of one chunk, not a percentage, so the receiver has to add them
        // up.
        msg.arg1 = progress;
        msg.obj = PxLog.getOid();
        handler.sendMessage(msg);
    }

    /**
     * 通知UI下载完成
     *
     * @param handler 用于接收回调，回传数据
     */
    public static void sendFinishMessage(Handler handler) {
        Message msg = Message.obtain();
        msg.what = DownloadConstants.SUCCESS;
        msg.arg1 = 100;
        msg.obj = PxLog.getOid();
        handler.sendMessage(msg);
    }

    /**
     * Synchronized so increments from callbacks on different threads are not lost; while
     * downloadRanges holds the same lock for its dispatch loop, such increments wait until it
     * returns.
     */
    public final synchronized void addCount() {
        finishRangeCount++;
        PhX.log()
                .i("MultiDownloadTask", PxStringUtils.formatWithDefault("MultiDownloadTask.addCount finishRangeCount = %d", finishRangeCount));
    }

    /**
     * 分别下载已划分好区间的内容，该方法马上返回，
     * 上层（外部）通过监听回调得到下载结果
     */
    private synchronized void downloadRanges(DownloadRequest request, DownloadResponse response, DownloadHandler handler,
                                List<DownloadRequest> rangeRequests) {
        // count is also read inside each callback, to size the index map and to tell the last
        // range apart.
        int count = rangeRequests.size();
        for (int i = 0; i < count; i++) {
            DownloadRequest rangeRequest = rangeRequests.get(i);
            // Copied into a local so the callback can capture it; it selects this range's slot in
            // the index file.
            int index = i;
            // A range whose saved start has passed its last byte was completed by an earlier run.
            if (rangeRequest.start > rangeRequest.end
                    || (index == count - 1 && rangeRequest.start == rangeRequest.end)) {
                // Example: range 0..5242879 is done once its saved start reaches 5242880; the last
                // range, ending at the total length, is done once start equals end. Skipped ranges
                // are counted at once, so finishRangeCount covers every range in the list.
                addCount();
                continue;
            }
            InputStreamCallback cb =
                    new InputStreamCallback() {
                        @Override
                        public final void onSuccess(Map<String, String> headers, InputStream data) {
                            final InputStream is = data;
                            if (headers != null) {
                                PhX.log().i("MultiDownloadTask", headers.toString());
                            }
                            MappedByteBuffer buffer;
                            MappedByteBuffer infoBuf;
                            RandomAccessFile saveFile = null;
                            RandomAccessFile infoFile = null;
                            FileChannel saveFileChannel = null;
                            FileChannel infoFileChannel = null;
                            int len = 0;
                            try {
                                // All ranges share this save file, but each callback opens its own
                                // handle and maps only its range's region.
                                File saveTempFile = PhxFileUtils.newFile(response.savePath, response.getTempFileName());
                                saveFile = new RandomAccessFile(saveTempFile, "rws");
                                saveFileChannel = saveFile.getChannel();
                                long fileLength;
                                // Example: range 0..5242879 maps 5242880 bytes, while the last
                                // range 5242879..10485760 maps 5242881 bytes and ends exactly at
                                // the total length.
                                if (index == count - 1) {
                                    fileLength = rangeRequest.end - rangeRequest.start;
                                } else {
                                    fileLength = rangeRequest.end - rangeRequest.start + 1;
                                }
                                PhX.log()
                                        .i(
                                                "MultiDownloadTask",
                                                PxStringUtils.formatWithDefault(
                                                        "MultiDownloadTask.saveRangeFile\uff1aindex = %d, start = %d,size = %d",
                                                        index,
                                                        rangeRequest.start,
                                                        fileLength));
                                // Mapping a region past the current end in READ_WRITE mode makes
                                // the file grow to cover it.
                                buffer = saveFileChannel.map(FileChannel.MapMode.READ_WRITE, rangeRequest.start, fileLength);

                                File infoTempFile =
                                        PhxFileUtils.newFile(rangeRequest.savePath, rangeRequest.getTempFileName());
                                infoFile = new RandomAccessFile(infoTempFile, "rws");
                                infoFileChannel = infoFile.getChannel();
                                // Mapped at 16 * count, the same size as the slot table, so index
                                // * 16 addresses this range's slot.
                                infoBuf =
                                        infoFileChannel.map(
                                                FileChannel.MapMode.READ_WRITE, 0, 16L * count);
                                saveFile.seek(rangeRequest.start);

                                // total only feeds the log written when the loop stops early.
                                int total = 0;
                                byte[] bytes = new byte[8192];
                                while ((len = is.read(bytes)) != -1) {
                                    // Checked before each chunk is written: once the raw request
                                    // is no longer OK the loop stops, and the slot already records
                                    // every byte written so far, so a later run asks only for the
                                    // rest.
                                    if (!request.isStatusOk()) {
                                        PhX.log()
                                                .i(
                                                        "MultiDownloadTask",
                                                        PxStringUtils.formatWithDefault(
                                                                "MultiDownloadTask.saveRangeFile\uff1aindex = %d, wrote = %d",
                                                                index,
                                                                total));
                                        break;
                                    }
                                    // Relative put, so chunks land one after another from the
                                    // start of this range's region.
                                    buffer.put(bytes, 0, len);
                                    // 更新该分片在索引文件中记录的起始位置
                                    long newStart = infoBuf.getLong(index * 16) + len;
                                    infoBuf.putLong(index * 16, newStart);
                                    sendProgressMessage(len, handler);
                                    total += len;
                                    // Cleared so that a failed read does not report this chunk again.
                                    len = 0;
                                }
                            } catch (IOException e) {
                                sendProgressMessage(len, handler);
                                // Errors go out per range, so several failing ranges send several
                                // ERROR messages.
                                sendErrorMessage(e.getMessage(), 12005, handler);
                                PhX.log().e("MultiDownloadTask", "", e);
                            } finally {
                                IOUtils.close(saveFileChannel);
                                IOUtils.close(infoFileChannel);
                                IOUtils.close(saveFile);
                                IOUtils.close(infoFile);
                                IOUtils.close(is);
                            }
                            // Counted after the finally block, so a range adds one whether it
                            // completed, stopped or threw.
                            addCount();
                        }

                        @Override
                        public final void onFailure(int code, String reason) {
                            // A failed request also counts the range as ended, with the server's
                            // code and reason in the error.
                            sendErrorMessage(reason, code, handler);
                            addCount();
                        }
                    };
            // A null body means GET; a Map body is posted as a map, any other body as a string.
            if (rangeRequest.body == null) {
                Network.get(rangeRequest.url, rangeRequest.header, null, cb);
            } else {
                if (rangeRequest.body instanceof Map) {
                    //noinspection unchecked
                    Network.post(rangeRequest.url, rangeRequest.header, (Map<String, String>) rangeRequest.body, cb);
                } else {
                    Network.post(rangeRequest.url, rangeRequest.header, (String) rangeRequest.body, cb);
                }
            }
        }
    }

    public static void applyDownloadInfo(DownloadResponse response, DownloadHandler handler) {
        // totalLength must parse as a long here, or parseLong throws NumberFormatException.
        handler.setTotalSize(Long.parseLong(response.totalLength));
        handler.downloadInfo = toDownloadInfo(response);
        handler.tempFileNameValue = response.getTempFileName();
    }

    public static void sendErrorMessage(String errorMessage, int code, Handler handler) {
        // obtain(handler, what) sets the target, which sendToTarget requires.
        Message msg = Message.obtain(handler, DownloadConstants.ERROR);
        Bundle extras = new Bundle();
        extras.putInt("code", code);
        extras.putString("message", errorMessage);
        msg.setData(extras);
        // obj carries the OID from PxOidManager, while progress and success messages take it from
        // PxLog.
        msg.obj = PxOidManager.getInstance().get();
        msg.sendToTarget();
    }

    public static boolean isSuccessCode(int code) {
        // Example: 200 and 206 count as success, 304 and 404 do not.
        return code >= 200 && code < 300;
    }

    public static boolean isAlreadyDownloaded(DownloadResponse response) {
        // Looks for the final file name in savePath, not for a temp file.
        File file = PhxFileUtils.newFile(response.savePath, response.fileName);
        if (file.exists()) {
            // With a checksum from the server an existing file is taken as complete without being
            // read; without one it is deleted and false is returned, so the download runs again.
            if (!PxStringUtils.isEmpty(response.checksum)) {
                // TODO: 如果条件允许，可以计算文件的checksum，与之进行比对。需要定义响应中checksum的算法类型
                return true;
            } else {
                PhxFileUtils.deleteFile(file);
            }
        }
        return false;
    }

    public static DownloadInfo toDownloadInfo(DownloadResponse response) {
        DownloadInfo info = new DownloadInfo();
        info.taskId = response.taskId;
        info.fileName = response.fileName;
        info.savePath = response.savePath;
        info.url = response.url;
        return info;
    }

    /**
     * 从下载服务返回的Header中获取文件名
     *
     * @param headers 下载服务返回的全部Header
     * @return 文件名
     */
    public static String getFileNameFromHeaders(Map<String, String> headers) {
        String streamName = MapUtils.getValueIgnoreCase(headers, "Content-Disposition");
        if (PxStringUtils.isNotEmpty(streamName)) {
            final Pattern pattern =
                    Pattern.compile("attachment;( )?filename=(.+)");
            Matcher matcher = pattern.matcher(streamName);
            if (matcher.matches()) {
                try {
                    String matchName = matcher.group(2);
                    // Example: attachment; filename="a%20b.txt"; size=3 gives group 2 "a%20b.txt";
                    // size=3, which is decoded to "a b.txt"; size=3, cut at ";" and unquoted to a
                    // b.txt.
                    streamName = URLDecoder.decode(matchName, "UTF-8").split(";")[0].replace("\"", "");
                } catch (Exception e) {
                    // If decoding fails, streamName keeps the raw header value.
                    PhX.log().e("MultiDownloadTask", "checkFileName:" + e);
                }
            }
            // Runs on matched and unmatched values alike, so a header that does not fit the
            // pattern becomes the name whole, less any path part.
            streamName = getBaseName(streamName);
        }
        // 服务未返回文件名时使用随机文件名
        String fileName = TextUtils.isEmpty(streamName) ? UUID.randomUUID().toString() : streamName;
        PhX.log()
                .i(
                        "MultiDownloadTask",
                        PxStringUtils.formatWithDefault(
                                "MultiDownloadTask.getFileNameFromService fileName is %s", fileName));
        return fileName;
    }

    private static String getBaseName(String name) {
        if (name == null) {
            return null;
        }
        // Example: "dir/sub\x.txt" gives "x.txt"; with no separator, index is -1 and the whole
        // name is kept.
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String baseName = name.substring(index + 1);
        // A bare "." or ".." becomes empty, which makes getFileNameFromHeaders fall back to a
        // random UUID.
        return ".".equals(baseName) || "..".equals(baseName) ? "" : baseName;
    }

    /**
     * 删除临时文件及缓存记录
     *
     * @param request DownloadRequest
     */
    public static void deleteTempFiles(DownloadRequest request) {
        PhX.log().i("MultiDownloadTask", "MultiDownloadTask.deleteTempFile deleteTempFile");
        // 1. 删除保存文件
        File tmpFile = new File(request.savePath, request.fileName + ".tmp");
        PhxFileUtils.deleteFile(tmpFile);
        // 2. 删除缓存索引区（临时文件）
        File infoTempFile = new File(request.savePath, request.getTempFileName());
        PhxFileUtils.deleteFile(infoTempFile);
        // 3. 删除记录
        removeCacheEntry(request);
    }

    public static void removeCacheEntry(DownloadRequest request) {
        Context context = PhX.getApplicationContext();
        // Removes the checksum stored under the request key, so on the next run a checksum from
        // the server finds no match and the ranges are split anew.
        PrefsHelper.remove(context, request.getKey());
    }

    private List<DownloadRequest> buildRequestsFromCache(DownloadRequest request, Handler handler) {
        PhX.log().i("MultiDownloadTask", "MultiDownloadTask.buildRequestsFormCache");
        List<DownloadRequest> rangeRequests = new ArrayList<>();
        RandomAccessFile infoFile = null;
        FileChannel infoFileChannel = null;
        try {
            // The same index file that splitRequest writes and the range callbacks update.
            File infoTmpFile = PhxFileUtils.newFile(request.savePath, request.getTempFileName());
            // 读写模式
            infoFile = new RandomAccessFile(infoTmpFile, "rws");
            infoFileChannel = infoFile.getChannel();
            MappedByteBuffer buffer =
                    infoFileChannel.map(
                            FileChannel.MapMode.READ_WRITE, 0, (DownloadConstants.RANGE_COUNTS_MAX + 1) * 16L);
            long start = buffer.getLong();
            long end = buffer.getLong();
            long lastEnd = 0;
            // Reading stops at the first slot whose end is 0. The map covers one slot more than
            // RANGE_COUNTS_MAX, so the loop can read past the last possible range.
            while (end != 0) {
                // Example: slots (1000, 5242879) and (5242979, 10485760) give 1000 - 0 for range 0
                // and 5242979 - 5242879 for range 1, so cachedBytes becomes 1100.
                cachedBytes += start - lastEnd;
                // The rebuilt range starts at the saved start, so its Range header asks only for
                // the missing bytes, and downloadRanges skips it when nothing is missing.
                rangeRequests.add(buildRangeRequest(request, start, end));
                lastEnd = end;
                start = buffer.getLong();
                end = buffer.getLong();
            }
        } catch (IOException e) {
            PhX.log().e("MultiDownloadTask", e.getMessage());
            // After an error the list holds only the ranges read before it, possibly none.
            sendErrorMessage(e.getMessage(), 12005, handler);
        } finally {
            if (infoFileChannel != null) {
                try {
                    infoFileChannel.close();
                } catch (IOException e) {
                    PhX.log().e("MultiDownloadTask", "", e);
                }
            }
            if (infoFile != null) {
                try {
                    infoFile.close();
                } catch (IOException e) {
                    PhX.log().e("MultiDownloadTask", "", e);
                }
            }
        }

        return rangeRequests;
    }

    @Override
    public final void cancel(final String taskId) {
        Network.cancel(taskId);
    }

    @Override
    public void download(DownloadRequest rawRequest) {
        // Returns with no message when the request is already not OK.
        if (!rawRequest.isStatusOk()) {
            return;
        }
        // Resumable requests are handed to DownloadTask and never split here.
        if (rawRequest.resumable) {
            new DownloadTask().download(rawRequest);
            return;
        }
        // This first request is synchronous and is used only for its headers.
        NetworkResponse<InputStream> res;
        if (rawRequest.body == null) {
            res = Network.get(rawRequest.url, rawRequest.header, null, InputStream.class);
        } else if (rawRequest.body instanceof Map) {
            //noinspection unchecked
            res = Network.post(rawRequest.url, rawRequest.header, (Map<String, String>) rawRequest.body, InputStream.class, null);
        } else {
            res = Network.post(rawRequest.url, rawRequest.header, (String) rawRequest.body, InputStream.class, null);
        }
        DownloadResponse response = parseResponse(res, rawRequest);
        DownloadHandler handler = new DownloadHandler(rawRequest);
        if (isSuccessCode(response.statusCode)) {
            if (PxStringUtils.isEmpty(response.fileName)) {
                // A missing name stops the download before anything is written.
                sendErrorMessage("Filename should be not null", 12001, handler);
                return;
            }
            if (PxStringUtils.isEmptyOrZero(response.totalLength)) {
                // 特殊处理：服务不支持文件分段下载，调用普通下载逻辑
                PhX.log()
                        .i("MultiDownloadTask", "MultiDownloadTask.done The server does not support the breakpoint download.Use PhxEdmDownloadTask!");
                // Empty or zero totalLength means no usable Content-Range, so DownloadTask
                // downloads without ranges.
                new DownloadTask().download(rawRequest);
                return;
            }
            // Runs after the length check, since it parses totalLength.
            applyDownloadInfo(response, handler);
            if (isAlreadyDownloaded(response)) {
                PhX.log().i("MultiDownloadTask", "MultiDownloadTask.done The file hasDownloaded!");
                // An existing file is reported as one progress increment of its full length, with
                // no finish message.
                sendProgressMessage(
                        (int) PhxFileUtils.newFile(response.savePath, response.fileName).length(), handler);
                return;
            }

            // Reset under the same lock addCount and downloadRanges hold.
            synchronized (this) {
                finishRangeCount = 0;
            }
            cachedBytes = 0;
            List<DownloadRequest> rangeRequests;
            boolean isCheckSumChanged;
            long tempLength = PhxFileUtils.newFile(response.savePath, response.getTempFileName()).length();

            if (PxStringUtils.isEmpty(response.checksum)) {
                // Without a checksum, a save file of exactly totalLength bytes is taken as an
                // earlier attempt at the same file; any other length, including a missing file,
                // discards the cache.
                isCheckSumChanged = Long.parseLong(response.totalLength) != tempLength;
            } else {
                Context context = PhX.getApplicationContext();
                String lastChecksum =
                        PrefsHelper.getString(context, rawRequest.getKey(), null);
                // With a checksum, the cache is reused only when the same value was stored under
                // the request key; a missing entry counts as changed.
                isCheckSumChanged = !response.checksum.equals(lastChecksum);
            }
            if (isCheckSumChanged) {
                // 1. 删除旧文件
                deleteTempFiles(rawRequest);
                // 2. 记录新的key-value
                Context context = PhX.getApplicationContext();
                if (!PxStringUtils.isEmpty(response.checksum)) {
                    PrefsHelper.put(context, rawRequest.getKey(), response.checksum);
                }
                // 3. 重新分片
                rangeRequests = splitRequest(rawRequest, response, handler);
            } else {
                // 使用缓存信息
                rangeRequests = buildRequestsFromCache(rawRequest, handler);
            }
            // Must come after the ranges are built, because getRequiredSpace subtracts
            // cachedBytes, which only buildRequestsFromCache sets.
            if (PhxSDCardUtils.isFreeSpaceEnough(getRequiredSpace(response.totalLength))) {
                // 分配空间后，计算进度并发送
                Message msg = Message.obtain();
                // START carries the bytes already cached from an earlier run, sent before any
                // range starts. They go as a long, since a file may pass the int range.
                msg.what = DownloadConstants.START;
                Bundle extras = new Bundle();
                extras.putLong("cachedBytes", cachedBytes);
                msg.setData(extras);
                msg.obj = PxLog.getOid();
                handler.sendMessage(msg);
                // downloadRanges returns once the requests are dispatched; each range's outcome
                // reaches the handler through its callback.
                downloadRanges(rawRequest, response, handler, rangeRequests);
                PhX.log().i("MultiDownloadTask", PxStringUtils.formatWithDefault("MultiDownloadTask.done download finish"));
                // When the raw request's statusCode is 1 after dispatch, the temp files and the
                // stored checksum are removed.
                if (rawRequest.statusCode == 1) {
                    deleteTempFiles(rawRequest);
                }
            } else {
                sendErrorMessage("The free space of sdcard is not enough", 12002, handler);
            }
        } else {
            // A failed first request reports its code and message only while the request is still
            // OK, so a stopped request sends nothing.
            if (rawRequest.isStatusOk()) {
                sendErrorMessage(response.errorMessage, response.statusCode, handler);
            }
        }
    }

    /**
     * 可用空间要包括已经使用过的(临时)
     *
     * @param length 由文件总大小确定空间
     * @return 需要占用的空间
     */
    public final long getRequiredSpace(String length) {
        // Example: 10485760 bytes in total with 3145728 cached needs 10485760 + 1048576 - 3145728
        // = 8388608 bytes, the 1048576 being a fixed amount added on top.
        return Long.parseLong(length) + 1048576L - cachedBytes;
    }
}

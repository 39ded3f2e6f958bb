/*
 * Implements the file transfer module by turning a caller's address string into a host part plus
 * query parameters, then handing the work to PxDownload or PhxFileUpload. downloadFile and
 * uploadFile first check their input. Bad input is reported through the callback's onFailure with
 * the shared parameter error code, and an empty task id is returned; only a missing callback
 * throws. The download path also splits the destination file into a folder path and a file name,
 * and passes both in a parameter map.
 */
package com.huawei.cbg.phoenix.filetransfer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.callback.ProgressCallback;
import com.huawei.cbg.phoenix.callback.ProgressResultsCallback;
import com.huawei.cbg.phoenix.filetransfer.download.PxDownload;
import com.huawei.cbg.phoenix.filetransfer.upload.PhxFileUpload;
import com.huawei.cbg.phoenix.modules.IPhxFileTransfer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 实现IPhxFileTransfer接口
 *
 */
public class PhxFileTransferImpl implements IPhxFileTransfer {
    public static final String TAG = PhxFileTransferImpl.class.getSimpleName();

    /**
     * 构造
     */
    public PhxFileTransferImpl(Context ctx) {
        //ignore ctx
        PhX.log().i(TAG, "ignore context:" + ctx);
    }

    @Override
    public void cancel(String taskId, String docId) {

    }

    /**
     * @param urlAndDocId 请求 url , docId, SCHEME_HTTPS, SCHEME_HTTP, SCHEME_EDM 等
     * @param destFile    存放的文件File
     * @param callback    回调
     * @return 任务id
     */
    @Override
    public String downloadFile(String urlAndDocId, File destFile, ProgressCallback<File> callback) {
        // A null callback is treated as a caller error and throws; every other bad input is
        // reported through the callback instead.
        if (null == callback) {
            throw new IllegalArgumentException("callback == null");
        }
        if (TextUtils.isEmpty(urlAndDocId) || destFile == null) {
            handlePramsError(callback);
            return "";
        }

        return handleDownload(urlAndDocId, destFile, callback);
    }

    private String handleDownload(String urlAndDocId, File destFile,
                                  ProgressCallback<File> callback) {
        if (!urlAndDocId.startsWith("https://https")) {
            PhxUrlParseUtils.Builder urlBuilder = new PhxUrlParseUtils.Builder().setUrl(urlAndDocId)
                    .setScheme(PhxFileTransferConstants.SCHEME_HTTPS);
            urlAndDocId = urlBuilder.build();
        }
        PhxUrlParseUtils urlParseUtils = new PhxUrlParseUtils(urlAndDocId);
        String urlAndDocId2 = urlParseUtils.getUrl();

        String path = getPathNoExtension(destFile);

        String filename = destFile.getName();
        // A name with no dot, or whose last dot is at index 0, counts as having no extension, so
        // an empty file name is sent and the whole path serves as the destination; a name such as
        // report.pdf is kept.
        if (filename.lastIndexOf('.') <= 0) {
            filename = "";
        }
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(urlAndDocId2)) {
            handlePramsError(callback);
            return "";
        }
        // Query parameters from the parsed string are merged after path and fileName, so a query
        // key named path or fileName replaces that entry.
        Map<String, Object> param = new HashMap<>();
        param.put("path", path);
        param.put("fileName", filename);
        HashMap<String, String> paramsMap = urlParseUtils.getParams();
        if (paramsMap != null && paramsMap.size() > 0) {
            param.putAll(paramsMap);
        }

        return PxDownload.download(urlAndDocId2, param, callback);
    }

    /**
     * Returns the canonical path with the file name cut off when the name has an extension, and
     * otherwise the whole canonical path. For /data/files/report.pdf this gives /data/files/, and
     * for /data/files/notes it gives /data/files/notes. An IOException is logged and yields an
     * empty string, which handleDownload reports as a parameter error.
     */
    private String getPathNoExtension(File destFile) {
        String filename;
        try {
            filename = destFile.getCanonicalPath();
        } catch (IOException ioException) {
            PhX.log().e(TAG, ioException.getMessage());
            filename = "";
        }
        if (TextUtils.isEmpty(filename)) {
            return filename;
        }
        String name = destFile.getName();
        if (name.lastIndexOf('.') <= 0) {
            return filename;
        }

        // The canonical path ends with the file name, so the last match of the name is the tail;
        // cutting there leaves the folder with its trailing separator.
        return filename.substring(0, filename.lastIndexOf(name));
    }

    @Override
    public void loadImage(String urlAndDocId, Activity activity, ImageView iv) {

    }

    @Override
    public void pause(String taskId, String docId) {

    }

    @Override
    public String previewFile(String docId, ProgressCallback<String> callback) {
        return "";
    }

    @Override
    public void resume(String taskId, String docId, ProgressCallback<String> callback) {

    }

    @Override
    public void resumeFiles(String taskId, String docId, ProgressResultsCallback<String> callback) {

    }

    /**
     * 判断是否是自己支持的协议
     */
    public boolean isSupported(Uri uri) {
        // The scheme comparison ignores case, and a URI without a scheme yields false, because
        // equalsIgnoreCase returns false for null.
        String scheme = uri.getScheme();
        return PhxFileTransferConstants.SCHEME_HTTPS.equalsIgnoreCase(scheme) || PhxFileTransferConstants.SCHEME_HTTP.equalsIgnoreCase(scheme)
                || PhxFileTransferConstants.SCHEME_FTP.equalsIgnoreCase(scheme);
    }

    private void handlePramsError(ProgressCallback<?> callback) {
        if (null == callback) {
            return;
        }
        callback.onFailure(PhxFileTransferConstants.ERROR_CODE_PARAMS, PhxFileTransferConstants.ERROR_MSG_PARAMS);
    }

    /**
     * 上传
     *
     * @param httpUrlAndUserName 包含了url和userName
     * @param file               上传文件
     * @param callback           回调
     * @return taskId
     */
    @Override
    public String uploadFile(String httpUrlAndUserName, File file, ProgressCallback<String> callback) {
        if (null == callback) {
            throw new IllegalArgumentException("callback==null");
        }
        // Unlike download, upload also requires the file to exist before any work starts.
        if (TextUtils.isEmpty(httpUrlAndUserName) || file == null || !file.exists()) {
            handlePramsError(callback);
            return "";
        }
        return handleUpload(httpUrlAndUserName, file, callback);
    }

    private String handleUpload(String httpUrlAndUserName, File file,
                                ProgressCallback<String> callback) {
        // Only the authority of the parsed string becomes the upload target, and its query
        // parameters are passed along as extra fields; an empty authority counts as a parameter
        // error.
        PhxUrlParseUtils u = new PhxUrlParseUtils(httpUrlAndUserName);
        String url = u.getUrl();
        if (TextUtils.isEmpty(url)) {
            handlePramsError(callback);
            return "";
        }

        return PhxFileUpload.upload(url, file, u.getParams(), callback);
    }

    /**
     * 上传多个文件
     *
     * @param httpUrl  注册的协议和host
     * @param params   参数
     * @param callback 回调接口
     * @return taskId
     */
    @Override
    public String uploadFiles(String httpUrl, Map<String, String> params, ProgressResultsCallback<String> callback) {
        return "";
    }
}

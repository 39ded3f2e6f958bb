/*
 * Contract for the file-transfer module. It covers downloading, uploading, previewing and loading
 * files into an image view, and pausing, resuming or cancelling a transfer. downloadFile returns a
 * task id, and the control calls take a task id together with a document id. Progress and results
 * come back through the callbacks passed in, with separate callback types for single and
 * multi-result operations.
 */
package com.huawei.cbg.phoenix.modules;

import android.app.Activity;
import android.widget.ImageView;

import com.huawei.cbg.phoenix.callback.ProgressCallback;
import com.huawei.cbg.phoenix.callback.ProgressResultsCallback;

import java.io.File;
import java.util.Map;

/**
 * File transfer module (PhX.fileTransfer()), implemented by filetransfer.PhxFileTransferImpl.
 */
public interface IPhxFileTransfer extends IPhxModule {
    void cancel(String taskId, String docId);

    /**
     * @return task id
     */
    String downloadFile(String urlAndDocId, File destFile, ProgressCallback<File> callback);

    void loadImage(String urlAndDocId, Activity activity, ImageView iv);

    void pause(String taskId, String docId);

    String previewFile(String docId, ProgressCallback<String> callback);

    void resume(String taskId, String docId, ProgressCallback<String> callback);

    void resumeFiles(String taskId, String docId, ProgressResultsCallback<String> callback);

    String uploadFile(String httpUrlAndUserName, File file, ProgressCallback<String> callback);

    String uploadFiles(String httpUrl, Map<String, String> params, ProgressResultsCallback<String> callback);
}

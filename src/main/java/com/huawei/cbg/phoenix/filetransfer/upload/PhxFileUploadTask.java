/*
 * Performs one blocking upload of the file named by a request's fullPath header and turns the
 * network outcome into a result string or a BaseException. It passes itself to Network.upload as
 * the progress listener, so onProgress forwards percentages to the stored callback while
 * performRequest is running.
 */
package com.huawei.cbg.phoenix.filetransfer.upload;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.callback.ProgressCallback;
import com.huawei.cbg.phoenix.filetransfer.PhxFileTransferUtils;
import com.huawei.cbg.phoenix.filetransfer.network.Network;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkProgress;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkResponse;
import com.huawei.cbg.phoenix.filetransfer.network.common.BaseException;
import com.huawei.cbg.phoenix.filetransfer.network.common.Request;
import com.huawei.cbg.phoenix.filetransfer.network.common.TaskSync;

import com.google.gson.JsonSyntaxException;

import java.io.File;

/**
 * file upload task class
 *
 */

@Keep
public class PhxFileUploadTask implements NetworkProgress, TaskSync<String> {
    public static final String TAG = PhxFileUploadTask.class.getSimpleName();

    public ProgressCallback mCallback;

    public PhxFileUploadTask(ProgressCallback<String> callback) {
        this.mCallback = callback;
    }

    private File getFile(Request request) {
        return new File(request.header(PhxUploadConstants.PARAM_FULL_PATH));
    }

    @Override
    public void onProgress(long current, long total) {
        if (mCallback != null && total > 0) {
            // Computes a whole percent in long arithmetic before the int cast; for example, 512 of
            // 2048 gives 25. A total of zero or less is skipped, which avoids dividing by zero.
            mCallback.onProgress((int) (current * 100 / total));
        }
    }

    @Override
    public String performRequest(Request request) throws BaseException {
        String url = request.url();
        // The error codes are -1 for an empty url and 0 for a null response; otherwise the
        // response code that isSuccess rejected is used.
        if (TextUtils.isEmpty(url)) {
            throw new BaseException(-1, "request url is null");
        }
        NetworkResponse networkResponse = Network.upload(url, request.headers(), getFile(request), this);
        if (networkResponse == null) {
            throw new BaseException(0, "result is null");
        }
        if (!PhxFileTransferUtils.isSuccess(networkResponse.code)) {
            throw new BaseException(networkResponse.code, networkResponse.getException());
        }
        String result = null;
        try {
            result = (String) networkResponse.getResult();
        } catch (JsonSyntaxException e) {
            PhX.log().e(TAG, e.getMessage());
            throw new BaseException(networkResponse.code, e);
        }
        return result;
    }
}

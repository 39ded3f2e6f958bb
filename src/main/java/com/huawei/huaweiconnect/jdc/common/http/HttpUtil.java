/*
 * Static entry points for JSON requests and file uploads. post and get differ only in request
 * type: each builds an HttpRequest and runs a new HttpAsyncTask with a GroupSpaceJSONConverter and
 * the given callback. upload starts a GSUploadTask whose progress and outcome messages are turned
 * into progress dialog updates and callback calls.
 */
package com.huawei.huaweiconnect.jdc.common.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceLog;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;
import com.huawei.huaweiconnect.jdc.common.http.async.HttpAsyncTask;
import com.huawei.huaweiconnect.jdc.common.http.async.HttpRequest;
import com.huawei.huaweiconnect.jdc.common.http.converter.GroupSpaceJSONConverter;
import com.huawei.huaweiconnect.jdc.common.http.upload.GSUploadHelper;
import com.huawei.huaweiconnect.jdc.common.http.upload.GSUploadParam;
import com.huawei.huaweiconnect.jdc.common.http.upload.GSUploadProgress;
import groupspace.upload.UploadResult;
import com.huawei.huaweiconnect.jdc.common.http.upload.GSUploadTask;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtil {
    public static void post(final String url, final Map<String, Object> jsonParams, HttpResponeCallback<JSONObject> responeHandler) {

        HttpRequest requesParam = new HttpRequest();
        requesParam.setRequestType(HttpRequest.RequestType.POST);
        requesParam.setJsonParams(jsonParams);
        requesParam.setRequestUrl(url);
        // A new task per call, since an AsyncTask can be executed only once.
        HttpAsyncTask<JSONObject> asyncTask = new HttpAsyncTask<JSONObject>(new GroupSpaceJSONConverter(), responeHandler);
        asyncTask.execute(requesParam);
    }

    public static void get(final String url, final Map<String, Object> jsonParams, HttpResponeCallback<JSONObject> responeHandler) {
        HttpRequest requesParam = new HttpRequest();
        requesParam.setRequestType(HttpRequest.RequestType.GET);
        requesParam.setJsonParams(jsonParams);
        requesParam.setRequestUrl(url);
        HttpAsyncTask<JSONObject> asyncTask = new HttpAsyncTask<JSONObject>(new GroupSpaceJSONConverter(), responeHandler);
        asyncTask.execute(requesParam);
    }

    public static GSUploadTask upload(final Activity activity, List<GSUploadParam> uploadfiles, final HttpResponeCallback<UploadResult> responeHandler,
            final IProgressDialog progressDialog) {

        // The no-argument Handler binds to the Looper of the calling thread, so upload must be
        // called on a thread with a Looper, normally the UI thread, and the callbacks run there.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 上传进度
                    case 300:
                        // Progress messages must carry a GSUploadProgress in obj; without a dialog
                        // they are dropped.
                        if (progressDialog != null) {
                            GSUploadProgress uploadProgress = (GSUploadProgress) msg.obj;
                            progressDialog.setTitleText(uploadProgress.getName());
                            progressDialog.setProgress(uploadProgress.getProgress());
                        }
                        break;
                    // 上传成功
                    case 200:
                        // For success, failure and cancel the dialog, if any, is closed before
                        // responeHandler is called, and responeHandler must be non-null.
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        responeHandler.onSuccess((UploadResult) msg.obj);
                        break;
                    // 上传失败
                    case 400:
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        UploadResult result = (UploadResult) msg.obj;
                        // Failure passes on the code from UploadResult with a fixed message.
                        // Cancel always reports 4112.
                        responeHandler.onFail(result.getCode(), "upload fail");
                        break;
                    // 上传取消
                    case 500:
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        // No result object is read for a cancel.
                        responeHandler.onFail(4112, "upload cancel");
                        break;
                    // Other what values are ignored.
                    default:
                        break;
                }
            }

        };
        GSUploadTask uploadTask = new GSUploadTask(activity, handler);
        // The list becomes an array because execute takes GSUploadParam varargs.
        GSUploadParam[] uploadParams = GSUploadHelper.uploadParamAsArray(uploadfiles);
        // execute throws IllegalStateException if the task is already running or finished; here
        // that is only logged, no callback is called, and the task is still returned.
        try {
            uploadTask.execute(uploadParams);
        } catch (IllegalStateException e) {
            GroupSpaceLog.getInstance().addLog("[onPostExecute]info>>requset>>IllegalStateException" + Arrays.toString(uploadParams));
        }
        // The returned task is the caller's handle to the running upload.
        return uploadTask;
    }

}

/*
 * Static helpers that run network work in asynchronous tasks. get and post fill a RequestParams
 * with the type, URL and parameters, then hand it to a RequestTask with a JSON converter and the
 * caller's callback. upload starts an UploadTask whose Handler turns numeric message codes into
 * progress-dialog updates and callback calls. Results reach callers only through the callbacks;
 * upload also returns its task.
 */
package app.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import log.FileLogger;
import app.net.convert.JsonResultConverter;
import app.net.request.RequestParams;
import app.net.request.RequestTask;
import app.net.request.RequestParams.RequestType;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;
import groupspace.upload.UploadParam;
import groupspace.upload.UploadParams;
import groupspace.upload.UploadProgress;
import groupspace.upload.UploadResult;
import groupspace.upload.UploadTask;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求帮助类
 */
public class HttpClient
{
    /**
     * Differs from post only in the request type; both pass parameters through setJsonParams, and
     * the JSONObject arrives via callBack, not as a return value.
     */
    public static void get(String url, Map<String, Object> params, ResultCallback<JSONObject> callBack)
    {
        RequestParams requestParams = new RequestParams();
        requestParams.setRequestType(RequestType.GET);
        requestParams.setJsonParams(params);
        requestParams.setRequestUrl(url);
        new RequestTask<JSONObject>(new JsonResultConverter(), callBack).execute(requestParams);
    }
    
    public static void post(String url, Map<String, Object> params, ResultCallback<JSONObject> callBack)
    {
        RequestParams requestParams = new RequestParams();
        requestParams.setRequestType(RequestType.POST);
        requestParams.setJsonParams(params);
        requestParams.setRequestUrl(url);
        new RequestTask<JSONObject>(new JsonResultConverter(), callBack).execute(requestParams);
    }
    
    public static UploadTask upload(final Activity activity, List<UploadParam> uploadParams,
        final ResultCallback<UploadResult> callback, final IProgressDialog loadingDialog)
    {
        // The no-argument Handler binds to the calling thread's Looper, so upload must be called
        // from a thread that has one; every case below runs on that thread.
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    // Success closes the dialog, if any, before the callback gets the UploadResult
                    // carried in msg.obj.
                    case 200:
                        if (loadingDialog != null)
                        {
                            loadingDialog.cancel();
                        }
                        callback.onSuccess((UploadResult)msg.obj);
                        break;
                    // Progress only updates the dialog's title and progress value; without a
                    // dialog it is ignored and the callback is not called.
                    case 300:
                        if (loadingDialog != null)
                        {
                            UploadProgress progress = (UploadProgress)msg.obj;
                            loadingDialog.setTitleText(progress.getName());
                            loadingDialog.setProgress(progress.getProgress());
                        }
                        break;
                    case 400:
                        if (loadingDialog != null)
                        {
                            loadingDialog.cancel();
                        }
                        UploadResult result = (UploadResult)msg.obj;
                        // The callback receives the result's own code with a fixed message.
                        callback.onFail(result.getCode(), "upload fail");
                        break;
                    case 500:
                        if (loadingDialog != null)
                        {
                            loadingDialog.cancel();
                        }
                        // Cancellation is reported as a failure with the fixed code 4112; message
                        // codes other than these four are ignored.
                        callback.onFail(4112, "upload cancel");
                }
            }
        };
        
        UploadTask task = new UploadTask(activity, handler);
        UploadParam[] param = UploadParams.uploadParamAsArray(uploadParams);
        try
        {
            task.execute(param);
        }
        catch (IllegalStateException e)
        {
            // The exception is logged with the parameters and not rethrown; the task is returned
            // either way.
            FileLogger.getInstance().addLog("[onPostExecute]info>>requset>>IllegalStateException" + Arrays.toString(param));
        }
        return task;
    }
}

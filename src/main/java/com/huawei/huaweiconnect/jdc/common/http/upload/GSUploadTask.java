/*
 * Uploads the files named by the given parameters one after another on the AsyncTask worker
 * thread, posting each through OkhttpControl and gathering the returned attach ids into one
 * GSUploadResult. Progress goes out through a single shared GSUploadProgress object. Each outcome
 * reaches the caller as a Message on backHandler whose what field is one of the codes below.
 * Callers run execute with the parameter array and may call cancelTask to stop before the next
 * file.
 */
package com.huawei.huaweiconnect.jdc.common.http.upload;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceLog;
import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupPostAttachDto;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.okhttp.coreprogress.listener.impl.UIProgressListener;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class GSUploadTask extends AsyncTask<GSUploadParam, GSUploadProgress, GSUploadResult> {

    /**
     * These are the Message what codes for backHandler. obj holds a GSUploadResult for outcomes
     * and the GSUploadProgress for progress updates.
     */
    public static final int UPLOAD_START = 100;

    public static final int UPLOAD_SUCCESS = 200;

    public static final int UPLOAD_PROGRESS = 300;

    public static final int UPLOAD_FAILURE = 400;

    public static final int UPLOAD_CANCEL = 500;

    private final static LogUtils logUtil = LogUtils.getIns(GSUploadTask.class);

    private Activity activity;

    /**
     * One progress instance is reused for every file and update, so a handler reading it later may
     * see values from a newer update.
     */
    private GSUploadProgress progress;

    private GSProgressListener listener;

    private Handler backHandler;

    private HttpPost httpPost = null;

    private static String defualtMineType = "application/octet-stream";

    /**
     * Volatile because cancelTask writes it on the caller's thread while doInBackground reads it
     * on the worker thread.
     */
    private volatile boolean interruptFlags = false;

    public GSUploadTask(Activity curActivity, Handler handler) {
        this.activity = curActivity;
        this.backHandler = handler;
        this.progress = new GSUploadProgress();
        this.listener = new GSProgressListener() {

            @Override
            public void transferred(long num) {
                // Example: a total of 400 and num of 100 give 25. A count above the total is
                // capped at 100, as is the infinity that a zero total gives for a nonzero count.
                float f = (float) num / progress.getTotal();
                f *= 100.0f;
                if (f > 100.0f) {
                    f = 100.0f;
                }
                progress.setProgress((int) f);
                GSUploadTask.this.publishProgress(progress);
                logUtil.d("transferred" + progress.getTotal() + ":" + num + "%:" + f);
            }

        };

    }

    @Override
    protected GSUploadResult doInBackground(GSUploadParam... params) {

        GSUploadResult result = new GSUploadResult();
        // All files share this result and list. Each success appends an entry, but the code is
        // overwritten per file, so the final code is that of the last file attempted.
        List<GroupPostAttachDto> newDtos = new ArrayList<GroupPostAttachDto>();
        result.setResult(newDtos);

        for (int i = 0; i < params.length; i++) {
            // Checked only between files; an upload that is already running is not stopped by this
            // flag.
            if (interruptFlags) {
                break;
            }

            GSUploadParam gsUploadParam = params[i];
            File setFile = new File(gsUploadParam.getSetFile());
            // A blank forKey is replaced by the content type guessed from the path, or by the
            // octet-stream default, and the parameter object itself is changed.
            if (StringUtils.isBlank(gsUploadParam.getForKey())) {
                FileNameMap fileNameMap = URLConnection.getFileNameMap();
                String contentTypeFor = fileNameMap.getContentTypeFor(gsUploadParam.getSetFile());
                if (StringUtils.isBlank(contentTypeFor)) {
                    contentTypeFor = defualtMineType;
                }
                gsUploadParam.setForKey(contentTypeFor);
            }
            // Total and name are set before posting so percentages use this file's length. The
            // percentage itself keeps the previous file's value until the first callback arrives.
            this.progress.setTotal(setFile.length());
            this.progress.setName(setFile.getName());
            publishProgress(progress);

            result = getResult(gsUploadParam, setFile, result, newDtos);

        }
        return result;
    }

	/**
	 * Posts the file synchronously. A null response becomes code 404; otherwise the code is 200
	 * and data.attachId is added as a new entry. If the response has no data object, the code
	 * stays 200 and no entry is added.
	 */
	private GSUploadResult getResult(GSUploadParam gsUploadParam, File setFile, GSUploadResult result,
			List<GroupPostAttachDto> newDtos) {
		JSONObject sendCost = OkhttpControl.getInstance().syncPostWithProgress(
				gsUploadParam.getUplaodUrl(), setFile.getAbsolutePath(),new UIProgressListener() {
                    @Override
                    public void onUIProgress(long currentBytes, long contentLength, boolean done) {
                        // This updates the shared progress object and publishes it. Example: 300 of
                        // 1200 bytes stores 25.
                        progress.setProgress((int) (currentBytes * 100.0f / contentLength));
                        GSUploadTask.this.publishProgress(progress);
                    }
                });
        if (sendCost == null) {
            result.setCode(404);
        } else {
            result.setCode(200);
            result.setResult(newDtos);
            int attachId = 0;
            try {
                // optInt yields 0 when attachId is absent, so such an entry is still added, with
                // id 0.
                attachId = sendCost.getJSONObject("data").optInt("attachId");
                GroupPostAttachDto groupPostAttachDto = new GroupPostAttachDto();
                groupPostAttachDto.setAttachId(attachId);
                newDtos.add(groupPostAttachDto);
            } catch (JSONException e) {
                LogUtils.getIns(getClass()).d(e.getMessage());
            }
        }
		return result;
	}

    @Override
    protected void onPostExecute(GSUploadResult result) {

        // Runs on the UI thread; without a handler the result is only logged.
        if (this.backHandler == null) {
            GroupSpaceLog.getInstance().addLog("[onPostExecute]info>>this.backHandler == null");
            super.onPostExecute(result);
            return;
        }

        Message message = new Message();
        message.obj = result;
        if (result == null) {
            message.what = UPLOAD_FAILURE;
            backHandler.sendMessage(message);
            super.onPostExecute(result);
            GroupSpaceLog.getInstance().addLog("[onPostExecute]info>>result == null");
            return;
        }

        if (this.isCancelled()) {
            message.what = UPLOAD_CANCEL;
            backHandler.sendMessage(message);
            super.onPostExecute(result);
            GroupSpaceLog.getInstance().addLog("[onPostExecute]info>>isCancelled()");
            return;
        }

        int code = result.getCode();

        // Only 200 counts as success. The 404 set by getResult, and any other code, is sent as
        // UPLOAD_FAILURE.
        if (code == 200) {
            message.what = UPLOAD_SUCCESS;
            backHandler.sendMessage(message);
            GroupSpaceLog.getInstance().addLog("[onPostExecute]info>>code == 200>>result>>" + result.getResult());
        } else {
            message.what = UPLOAD_FAILURE;
            backHandler.sendMessage(message);
            GroupSpaceLog.getInstance().addLog("[onPostExecute]info>>other>>result>>" + result.getCode());
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled(GSUploadResult result) {
        // AsyncTask calls this instead of onPostExecute once the task is cancelled, passing
        // whatever doInBackground returned.
        if (this.backHandler != null) {
            Message message = new Message();
            message.obj = result;
            message.what = UPLOAD_CANCEL;
            backHandler.sendMessage(message);
        }
        super.onCancelled(result);
    }

    @Override
    protected void onProgressUpdate(GSUploadProgress... values) {
        // Updates are dropped once the activity is finishing or the task is cancelled. values[0]
        // is the shared progress object.
        if (!activity.isFinishing() && !isCancelled()) {
            Message message = new Message();
            message.obj = values[0];
            message.what = UPLOAD_PROGRESS;
            if (backHandler != null) {
                backHandler.sendMessage(message);
            }
        }
        super.onProgressUpdate(values);
    }

    /**
     * Sets the flag first so the loop stops before the next file, aborts the held request if there
     * is one, then cancels with interruption. The return is false when the task can no longer be
     * cancelled.
     */
    public boolean cancelTask() {
        this.interruptFlags = true;

        if (httpPost != null && !httpPost.isAborted()) {
            httpPost.abort();
        }

        return super.cancel(true);

    }

}

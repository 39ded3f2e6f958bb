/*
 * Uploads a batch of files on an AsyncTask background thread and reports back through a Handler.
 * doInBackground takes each UploadParam in order, fills in a MIME type if none is set, and calls
 * getResult, which posts the file synchronously through OkHttpManager and appends the returned
 * attachId to one shared list. Progress goes through publishProgress into onProgressUpdate, which
 * forwards UPLOAD_PROGRESS messages; onPostExecute or onCancelled then sends one final message
 * whose what is UPLOAD_SUCCESS, UPLOAD_FAILURE or UPLOAD_CANCEL, with the UploadResult as obj.
 * cancelTask sets interruptFlags so the loop stops before the next file, then cancels the task.
 */
package groupspace.upload;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupPostAttachDto;

import app.net.progress.listener.AbstractProgressListener;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import log.FileLogger;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends AsyncTask<UploadParam, UploadProgress, UploadResult> {
    /**
     * Values for Message.what on messages sent to backHandler; the receiver tells progress,
     * success, failure and cancel apart by these.
     */
    public static final int UPLOAD_START = 100;
    public static final int UPLOAD_SUCCESS = 200;
    public static final int UPLOAD_PROGRESS = 300;
    public static final int UPLOAD_FAILURE = 400;
    public static final int UPLOAD_CANCEL = 500;

    public static LogUtils logUtil = LogUtils.getIns(UploadTask.class);
    /**
     * Fallback MIME type used when the file name gives no content type.
     */
    public static String defualtMineType = "application/octet-stream";
    public HttpPost httpPost = null;
    /**
     * One instance is reused for every file and every update, so each progress Message carries
     * this same object and the background thread keeps changing its fields.
     */
    public UploadProgress progress;
    public ProgressListener listener;
    public Activity activity;
    /**
     * Checked only at the top of each loop iteration, so setting it does not stop a file that is
     * already being posted.
     */
    public boolean interruptFlags = false;

    public Handler backHandler;

    /**
     * activity must not be null, because onProgressUpdate calls isFinishing on it; backHandler may
     * be null, and then no messages are sent.
     */
    public UploadTask(Activity activity, Handler backHandler) {
        this.activity = activity;
        this.backHandler = backHandler;
        progress = new UploadProgress();
        listener = new ProgressListener() {

            // Example: total 2000 bytes and num 500 give 25. If total is 0 and num is positive,
            // the division gives Infinity, which is capped to 100.
            public void transferred(long num) {
                // percentage of the current file, capped at 100
                float v = (num / (float) progress.getTotal()) * 100;
                if (v > 100) {
                    v = 100;
                }
                progress.setProgress((int) v);
                publishProgress(progress);
                logUtil.d("transferred" + progress.getTotal() + ":" + num + "%:" + v);
            }

        };
    }

    /**
     * Exceptions from the post are swallowed, leaving jObj null and the code at 404. On a reply
     * the code becomes 200 unless an earlier file already set 404. The same result object passed
     * in is returned, and atts is the list doInBackground already attached to it.
     */
    private UploadResult getResult(UploadParam taskparam, File file, UploadResult result, List<GroupPostAttachDto> atts) {
        JSONObject jObj = null;
        try {
            jObj = OkHttpManager.getInstance().syncPostWithProgress(taskparam.getUplaodUrl(),
                    file.getCanonicalPath(), new AbstractProgressListener() {
                        @Override
                        public void onUIProgress(long max, long value, boolean finished) {
                            // Example: max 4096 and value 1024 give 25. With max 0 and value 0 the
                            // division gives NaN, Math.min passes the NaN through, and the int
                            // cast turns it into 0.
                            progress.setProgress((int) Math.min(100f, value * 100f / max));
                            publishProgress(progress);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jObj == null) {
            result.setCode(404);
        } else {
            if (result.getCode() != 404) {
                result.setCode(200);
            }
            result.setResult(atts);
            try {
                JSONObject idata = jObj.getJSONObject("data");
                // optInt gives 0 for a missing attachId; a missing data object throws and fails the
                // batch.
                int attachId = idata.optInt("attachId");
                GroupPostAttachDto att = new GroupPostAttachDto();
                att.setAttachId(attachId);
                atts.add(att);
            } catch (JSONException e) {
                LogUtils.getIns(UploadTask.class).d(e.getMessage());
                result.setCode(404);
            }
        }

        return result;
    }

    @Override
    public UploadResult doInBackground(UploadParam... taskParams) {
        UploadResult result = new UploadResult();
        List<GroupPostAttachDto> atts = new ArrayList<GroupPostAttachDto>();
        result.setResult(atts);

        int len = taskParams.length;
        for (int i = 0; i < len; i++) {
            if (interruptFlags) break;
            UploadParam taskparam = taskParams[i];

            File file = new File(taskparam.getSetFile());
            // A blank key is replaced with a type guessed from the file name by the platform's
            // file-name map, and octet-stream when that finds none; a key that is already set is
            // kept.
            if (StringUtils.isBlank(taskparam.getForKey())) {
                String mimeType = URLConnection.getFileNameMap().getContentTypeFor(taskparam.getSetFile());
                if (StringUtils.isBlank(mimeType)) {
                    mimeType = defualtMineType;
                }
                taskparam.setForKey(mimeType);
            }
            // The size and name are published before any bytes flow, because transferred and the
            // upload listener compute percentages from this total.
            progress.setTotal(file.length());
            progress.setName(file.getName());
            publishProgress(progress);
            // once a file fails, code stays 404 for the rest of the batch.
            result = getResult(taskparam, file, result, atts);
        }

        return result;
    }

    @Override
    public void onPostExecute(UploadResult result) {
        // Without a handler the outcome is only written to the file log and never delivered.
        if (backHandler == null) {
            FileLogger.getInstance().addLog("[onPostExecute]info>>this.backHandler == null");
            super.onPostExecute(result);
            return;
        }
        Message msg = new Message();
        msg.obj = result;
        if (result == null) {
            msg.what = UPLOAD_FAILURE;
            backHandler.sendMessage(msg);
            super.onPostExecute(result);
            FileLogger.getInstance().addLog("[onPostExecute]info>>result == null");
            return;
        }
        if (isCancelled()) {
            msg.what = UPLOAD_CANCEL;
            backHandler.sendMessage(msg);
            super.onPostExecute(result);
            FileLogger.getInstance().addLog("[onPostExecute]info>>isCancelled()");
            return;
        }
        // Only exactly 200 counts as success; 404 and the 0 of an empty batch both produce
        // UPLOAD_FAILURE.
        if (result.getCode() == 200) {
            msg.what = UPLOAD_SUCCESS;
            backHandler.sendMessage(msg);
            FileLogger.getInstance().addLog("[onPostExecute]info>>code == 200>>result>>" + result.getResult());
        } else {
            msg.what = UPLOAD_FAILURE;
            backHandler.sendMessage(msg);
            FileLogger.getInstance().addLog("[onPostExecute]info>>other>>result>>" + result.getCode());
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled(UploadResult result) {
        if (backHandler != null) {
            Message msg = new Message();
            msg.obj = result;
            msg.what = UPLOAD_CANCEL;
            backHandler.sendMessage(msg);
        }
        FileLogger.getInstance().addLog("[onCancelled]info>>isCancelled()");
        super.onCancelled(result);
    }

    @Override
    public void onProgressUpdate(UploadProgress... values) {
        // Updates are dropped once the activity is finishing or the task is cancelled, so the
        // handler gets no progress after either happens.
        if (activity.isFinishing() || isCancelled()) {
            super.onProgressUpdate(values);
            return;
        }
        Message msg = new Message();
        // Only the first value is forwarded; each publishProgress call here passes a single item.
        msg.obj = values[0];
        msg.what = UPLOAD_PROGRESS;
        if (backHandler != null) {
            backHandler.sendMessage(msg);
        }
        super.onProgressUpdate(values);
    }

    /**
     * The return value is that of cancel(true), which is false if the task has already completed;
     * true as its argument lets the running background thread be interrupted.
     */
    public boolean cancelTask() {
        interruptFlags = true;
        if (httpPost != null && !httpPost.isAborted()) {
            httpPost.abort();
        }
        return this.cancel(true);
    }

}

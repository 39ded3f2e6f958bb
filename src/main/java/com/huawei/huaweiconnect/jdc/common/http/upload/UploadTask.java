/*
 * Uploads a list of files one after another on a background thread and reports the outcome to an
 * UploadCallBack through a Handler. The callback gets onUpLoadSuccess with the result when the
 * final code is 200, and onUpLoadFail otherwise. The callback also serves as the progress listener
 * for each post, tagged with the current file name. Callers build the task with the list, call
 * upload, and may call cancelTask to stop before the next file.
 */
package com.huawei.huaweiconnect.jdc.common.http.upload;

import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupPostAttachDto;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.okhttp.coreprogress.listener.impl.UIProgressListener;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ThreadTaskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask {
    private List<GSUploadParam> params;

    private UploadCallBack callback;

    private volatile boolean interruptFlags;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs UploadTask.
     * Callbacks therefore run on that thread, and construction needs a thread that has a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GSUploadResult obj = (GSUploadResult) msg.obj;
            if (obj.getCode() == 200) {
                callback.onUpLoadSuccess(obj);
            } else {
                // Any code other than 200 is reported as 404.
                callback.onUpLoadFail(404);
            }
        }
    };

    public UploadTask(List<GSUploadParam> params) {
        this.params = params;

    }

    private GSUploadResult doTask(UploadCallBack callBack) {
        // The flag is reset in upload, so a cancelTask issued before the work starts still applies.
        this.callback = callBack;

        GSUploadResult result = new GSUploadResult();
        List<GroupPostAttachDto> newDtos = new ArrayList<GroupPostAttachDto>();
        result.setResult(newDtos);
        // Files go in list order and the flag is checked before each one; a post that is already
        // running finishes.
        for (int i = 0; i < params.size(); i++) {


            if (interruptFlags) {
                break;
            }
            GSUploadParam gsUploadParam = params.get(i);
            // The name is set before posting so that progress callbacks during this file carry it.
            callBack.setCurfileName(new File(gsUploadParam.getSetFile()).getName());
            File setFile = new File(gsUploadParam.getSetFile());
            // Attach entries accumulate; a failed file ends the batch with its failure code.
            result = getResult(gsUploadParam, setFile, result, newDtos);
            if (result.getCode() != 200) {
                break;
            }
        }
        return result;
    }

    public void upload(final UploadCallBack callback) {
        // A cancelTask made before this call is cleared here; one made after it takes effect at
        // the next file check.
        interruptFlags = false;
        ThreadTaskUtil.doInBackGround(new Runnable() {

            @Override
            public void run() {
                GSUploadResult doTask = doTask(callback);
                // Message.obtain takes a pooled message; the handler reads only obj.
                Message message = Message.obtain();
                message.obj = doTask;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * Unlike GSUploadTask, a response without a data object also becomes 404. Each entry here also
     * records forKey as its MIME type and stores the attachUrl string.
     */
    private GSUploadResult getResult(GSUploadParam gsUploadParam, File setFile, GSUploadResult result,
            List<GroupPostAttachDto> newDtos) {
        JSONObject sendCost =
                OkhttpControl.getInstance().syncPostWithProgress(gsUploadParam.getUplaodUrl(), setFile.getAbsolutePath(),
                        callback);
        if (sendCost == null) {
            result.setCode(404);
        } else {
            result.setCode(200);
            result.setResult(newDtos);
            JSONObject json = null;
            int attachId = 0;
            try {
                json = sendCost.getJSONObject("data");
                attachId = json.optInt("attachId");
                GroupPostAttachDto groupPostAttachDto = new GroupPostAttachDto();
                groupPostAttachDto.setAttachId(attachId);
                groupPostAttachDto.setMimeType(gsUploadParam.getForKey());
                groupPostAttachDto.setUrl(json.optString("attachUrl"));
                newDtos.add(groupPostAttachDto);
            } catch (JSONException e) {
                result.setCode(404);
                LogUtils.getIns(getClass()).e(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Only sets the flag. The handler still delivers the result reached so far, so a batch cut
     * short after successful files reports success.
     */
    public void cancelTask() {
        this.interruptFlags = true;
    }


    /**
     * Adapts raw progress callbacks into onUploading, passing the name that doTask set for the
     * file being posted.
     */
    public abstract static class UploadCallBack extends UIProgressListener {
        String curfileName;
        
        public void setCurfileName(String curfileName) {
            this.curfileName = curfileName;
        }

        @Override
        public void onUIProgress(long currentBytes, long contentLength, boolean done) {
            onUploading(curfileName, currentBytes, contentLength, done);

        }

        protected abstract void onUploading(String curfileName, long currentBytes, long contentLength, boolean done);

        protected abstract void onUpLoadSuccess(GSUploadResult obj);

        protected abstract void onUpLoadFail(int i);
    }

}

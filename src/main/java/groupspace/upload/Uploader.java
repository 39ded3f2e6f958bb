/*
 * Uploads a list of UploadParams one by one on a ThreadTaskUtil background thread, streaming
 * progress to the caller's UploadCallback and then posting the final UploadResult to handler.
 * handler calls onUpLoadSuccess when the code is 200 and otherwise calls onUpLoadFail(404). Unlike
 * UploadTask, the loop stops at the first failed file, and each attachment also records its mime
 * type and URL. Call upload to start; cancelTask only keeps further files from starting.
 */
package groupspace.upload;

import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupPostAttachDto;

import app.net2.OkHttpManager;
import app.net.progress.listener.AbstractProgressListener;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ThreadTaskUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Uploader {

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * Uploader, and the success and failure callbacks run on that thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            UploadResult result = (UploadResult) msg.obj;
            if (result.getCode() == 200) {
                callback.onUpLoadSuccess(result);
            } else {
                callback.onUpLoadFail(404);
            }
        }

    };
    public List<UploadParam> params;
    /**
     * Assigned by doTask on the background thread before any upload; both getResult's progress
     * reporting and handler read it.
     */
    public UploadCallback callback;
    public boolean interruptFlags;

    public Uploader(List<UploadParam> params) {
        this.params = params;
    }

    /**
     * interruptFlags is reset in upload, so a cancelTask call made before the thread runs still
     * takes effect.
     */
    private UploadResult doTask(UploadCallback uCallback) {
        callback = uCallback;
        UploadResult result = new UploadResult();
        List<GroupPostAttachDto> atts = new ArrayList<GroupPostAttachDto>();
        result.setResult(atts);
        for (int i = 0; i < params.size(); i++) {
            if (interruptFlags) break;
            UploadParam taskparam = params.get(i);
            // The name is set before the post, so each onUploading call during this file reports
            // this file's name.
            uCallback.setCurfileName(new File(taskparam.getSetFile()).getName());

            File file = new File(taskparam.getSetFile());
            try {
                // An IOException marks the batch as failed.
                result = getResult(taskparam, file, result, atts);
            } catch (IOException e) {
                e.printStackTrace();
                result.setCode(404);
            }
            // Example: if the third of five files fails, the loop ends with code 404 and the list
            // holding the two earlier attachments. An empty params list leaves code 0, which
            // handler reports as onUpLoadFail(404).
            if (result.getCode() != 200) break;
        }
        return result;
    }

    /**
     * The callback is passed directly as the post's progress listener. Unlike UploadTask, the code
     * is set fresh for each file, because doTask never continues past a failure.
     */
    private UploadResult getResult(UploadParam taskparam, File file, UploadResult result, List<GroupPostAttachDto> atts) throws IOException {

        JSONObject jObj = OkHttpManager.getInstance().syncPostWithProgress(taskparam.getUplaodUrl(),
                file.getCanonicalPath(), callback);
        if (jObj == null) {
            result.setCode(404);
        } else {
            result.setCode(200);
            result.setResult(atts);
            try {
                JSONObject idata = jObj.getJSONObject("data");
                int attachId = idata.optInt("attachId");
                GroupPostAttachDto att = new GroupPostAttachDto();
                att.setAttachId(attachId);
                // forKey is copied as given and no MIME type is guessed here, so params built by
                // addGSUploadParams produce a null mimeType.
                att.setMimeType(taskparam.getForKey());
                // optString returns an empty string when attachUrl is missing.
                att.setUrl(idata.optString("attachUrl"));
                atts.add(att);
            } catch (JSONException e) {
                LogUtils.getIns(Uploader.class).e(e.getMessage());
                result.setCode(404);
            }

        }

        return result;
    }

    /**
     * The post in progress still runs to completion, and handler still receives the partial result
     * afterwards.
     */
    public void cancelTask() {
        interruptFlags = true;
    }

    /**
     * The result comes back only through handler and the callback, never as a return value.
     */
    public void upload(final UploadCallback uCallback) {
        interruptFlags = false;

        ThreadTaskUtil.doInBackGround(new Runnable() {

            @Override
            public void run() {
                UploadResult result = doTask(uCallback);
                Message msg = Message.obtain();
                msg.obj = result;
                handler.sendMessage(msg);
            }

        });
    }


    /**
     * Adapts AbstractProgressListener's onUIProgress into onUploading, adding the name of the file
     * currently being posted, which doTask sets before each post.
     */
    public static abstract class UploadCallback extends AbstractProgressListener {
        public String fileName;

        public void setCurfileName(String name) {
            fileName = name;
        }

        @Override
        public void onUIProgress(long max, long value, boolean finished) {
            onUploading(fileName, max, value, finished);
        }

        public abstract void onUploading(String filename, long max, long value, boolean finished);

        public abstract void onUpLoadSuccess(UploadResult result);

        public abstract void onUpLoadFail(int code);

    }

}

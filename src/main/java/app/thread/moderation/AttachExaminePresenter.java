/*
 * Sends attachment audit and delete requests, and downloads a remote media file to a local path
 * for the view. The two request methods build the same parameter map, create a new
 * AttachExamineModel for each call and hand the caller's callback straight to it, so their results
 * never reach the view. getVideo reports through the view instead: first loading, then either
 * loadDataSuccess with the file path or loadDataFail.
 */
package app.thread.moderation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.thread.model.impl.AttachExamineModel;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.image.ImageLoader;
import app.topic.view.AttachExamineView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 版主管理附件审核Presenter
 */
public class AttachExaminePresenter {
    public AttachExamineView view;
    public Context context;

    public AttachExaminePresenter(Context context, AttachExamineView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 执行审核附件(pass /no)
     */
    public void postAttachExamine(String aid, int op, OkHttpResponseCallback okHttpCallback) {
        // Same keys as in deleteAttachExamine, including type "audit"; only the model method
        // called differs between the two.
        Map<String, Object> params = new HashMap<>();
        params.put("aid", aid);
        params.put("op", op);
        params.put("type", "audit");
        new AttachExamineModel(context).postAttachExamine(params, true, okHttpCallback);
    }

    /**
     * 执行删除附件
     */
    public void deleteAttachExamine(String aid, int op, OkHttpResponseCallback okHttpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("aid", aid);
        params.put("op", op);
        params.put("type", "audit");
        new AttachExamineModel(context).deleteAttachExamine(params, true, okHttpCallback);
    }

    /**
     * 获取视频数据
     */
    public void getVideo(String url, final String path) {
        final Bundle bundle = new Bundle();
        // Loading is shown before the asynchronous download starts, and each outcome below ends in
        // exactly one of loadDataSuccess or loadDataFail.
        view.loading();
        ImageLoader.getBitmapFile(context, url, new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                try {
                    // getCanonicalPath resolves relative parts and links and may throw
                    // IOException, which lands in the catch below.
                    String videoPath = Uri.parse(resource.getCanonicalPath()).toString();
                    bundle.putString("path", videoPath);
                    view.loadDataSuccess(bundle);
                } catch (Exception mE) {
                    mE.printStackTrace();
                    // The bundle is still empty here, so the view gets no "path" key on failure.
                    view.loadDataFail(bundle);
                }

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.loadDataFail(bundle);
            }
        });
    }

}

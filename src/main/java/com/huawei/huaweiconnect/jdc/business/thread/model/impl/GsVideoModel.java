/*
 * Fetches a video file through Glide and reports to an IGsVideoView, and forwards attachment
 * review calls to a new AttachExamineModel. getVideo calls view.loading first. On a finished
 * download it puts the local file path under "path" in a Bundle and calls loadDataSuccess; on
 * failure it calls loadDataFail with that Bundle, still empty. The two review methods build the
 * same three-entry map and differ only in which AttachExamineModel method they call.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.business.thread.model.IGsVideoModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface.IGsVideoView;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
 * AerioGsVideoModel页面的接口类实现类GsVideoModel类
 */
public class GsVideoModel implements IGsVideoModel {
    private Context context;
    private IGsVideoView view;

    public GsVideoModel(Context context, IGsVideoView view) {
        this.context = context;
        this.view = view;
    }
    /**
     * 获取视频播放地址
     */
    @Override
    public void getVideo(String url, String name) {
        // Final so that both Glide callbacks can use it; on the failure path it never gets an
        // entry.
        final Bundle bundle = new Bundle();
        view.loading();
        GlideUtils.getBitmapFile(context, url, new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, @Nullable Transition<? super File> glideAnimation) {
                //下载后保存在本地的文件
                String imgAdd = Uri.parse(resource.getAbsolutePath()).toString();
                bundle.putString("path", imgAdd);
                view.loadDataSuccess(bundle);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.loadDataFail(bundle);
            }
        });
    }
    @Override
    public void postAttachExamine(String aid, int op, OkHttpResponseCallback callback) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("aid", aid);
        paramsMap.put("op", op);
        // type is fixed to audit, so only aid and op vary between calls.
        paramsMap.put("type", "audit");
        // A new AttachExamineModel is made on each call from the stored context, and the
        // progress-dialog flag is always passed as true.
        AttachExamineModel attachExamineModel = new AttachExamineModel(context);
        attachExamineModel.postAttachExamine(paramsMap, true, callback);
    }

    @Override
    public void deleteAttachExamine(String aid, int op, OkHttpResponseCallback callback) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("aid", aid);
        paramsMap.put("op", op);
        paramsMap.put("type", "audit");
        AttachExamineModel attachExamineModel = new AttachExamineModel(context);
        attachExamineModel.deleteAttachExamine(paramsMap, true, callback);
    }
}

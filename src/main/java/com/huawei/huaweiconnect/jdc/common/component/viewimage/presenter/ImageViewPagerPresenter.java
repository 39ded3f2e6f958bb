/*
 * Builds the request parameters for an attachment audit and passes them to an ImageViewPagerModel
 * created from the given context. The model's result is routed through a CustomCallback wrapping
 * an ExtendCallback. That ExtendCallback forwards onLoading, onSuccess and onFailure to the
 * matching loading, loadDataSuccess and loadDataFail calls on the CommonViewInterface.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewimage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.model.ImageViewPagerModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图片预览界面处理
 */
public class ImageViewPagerPresenter
{
    private Context context;
    private CommonViewInterface view;
    private ImageViewPagerModel model;

    public ImageViewPagerPresenter(Context context, CommonViewInterface view)
    {
        this.context = context;
        this.view = view;
        model = new ImageViewPagerModel(context);
    }

    public void postAttachExamine(String aid, int op)
    {
        // aid and op are sent exactly as given, and type is always the literal audit.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aid", aid);
        paramsMap.put("op", op);
        paramsMap.put("type", "audit");

        // One Bundle serves both outcomes: on success it reaches the view empty, and on failure it
        // goes with code and msg through CommentPresenter.putDataToBundle before loadDataFail.
        final Bundle bundle = new Bundle();
        model.postAttachExamine(paramsMap, true, new CustomCallback(new ExtendCallback()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                view.loadDataSuccess(bundle);
            }

            @Override
            public void onLoading()
            {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg)
            {
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
            }
        }));
    }
}

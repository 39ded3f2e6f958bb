/*
 * Loads the categories a topic can be rebroadcast into for a group space, and rebroadcasts a topic
 * into a chosen category. The results go to an ITransmitCategoryView. Each call builds its own
 * parameter map and bundle and passes true as the model's second argument. The category list ends
 * in loadDataSuccess or loadDataFail, and the rebroadcast ends in transmitTopicSuccess or
 * transmitTopicFail. Both calls report loading through loading.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpaceCategoryDto;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.TransmitCategoryModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface.ITransmitCategoryView;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类代表转播二级分类的Presenter类
 *
 *
 */
public class TransmitCategoryPresenter {


    private Context context;

    private ITransmitCategoryView view;

    private TransmitCategoryModel model;

    public TransmitCategoryPresenter(Context context,ITransmitCategoryView view) {
        this.context = context;
        this.view = view;
        model = new TransmitCategoryModel(context);
    }

    /*
     * 获取转播二级分类
     * @param groupspaceId 圈子空间id
     */
    public void getCategory(String groupspaceId) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The key here is camel-case groupSpaceId, while transmitTopic sends lowercase groupid, so
        // each call uses its own model parameter names.
        paramsMap.put("groupSpaceId",groupspaceId);
        final Bundle bundle = new Bundle();
        model.getCategory(paramsMap, true, new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject data) {

                try {
                    // If the response has no data key or it is not an array, getJSONArray throws
                    // JSONException and the catch reports failure with the still empty bundle.
                    JSONArray jsonArray = data.getJSONArray("data");
                    List<GroupSpaceCategoryDto> dtoList = JsonUtils.listParser(jsonArray, GroupSpaceCategoryDto.class);
                    // The raw cast requires the parsed list to be an ArrayList at runtime; the
                    // view reads the GroupSpaceCategoryDto items back under the key data.
                    bundle.putParcelableArrayList("data", (ArrayList)dtoList);
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    view.loadDataFail(bundle);
                }

            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int statuscode, String msg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(statuscode,msg,bundle));
            }
        }));
    }

    /**
     * 设置转播二级分类
     * @param tid 帖子id
     * @param groupid id
     * @param typeid 分类id
     */
    public void transmitTopic(int tid,int groupid,int typeid) {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tid",tid);
        paramsMap.put("groupid",groupid);
        paramsMap.put("typeid",typeid);
        final Bundle bundle = new Bundle();
        model.transmitTopic(paramsMap, true, new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject data) {
                // The success bundle stays empty, so the view gets no data from the response and
                // must rely on its own tid and typeid.
                view.transmitTopicSuccess(bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int statuscode, String msg) {
                // Failures go to transmitTopicFail rather than loadDataFail, so the view can tell
                // a failed rebroadcast from a failed category load.
                view.transmitTopicFail(CommentPresenter.putDataToBundle(statuscode,msg, bundle));
            }
        }));
    }
}

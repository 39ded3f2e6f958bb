/*
 * Loads the categories of a group space and forwards a topic into a chosen group and category,
 * reporting to a TransmitTopicView. Both methods build a parameter map and pass it to
 * TransmitCategoryModel with the flag true and an OkHttpResponseCallback. Each keeps one Bundle
 * per request that the callback fills for the view. Category loading reports through
 * loadDataSuccess/loadDataFail and forwarding through transmitTopicSuccess/transmitTopicFail; both
 * show view.loading while in flight.
 */
package app.thread.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpaceCategoryDto;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.TransmitCategoryModel;

import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.topic.view.TransmitTopicView;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransmitPresenter {
    public Context context;
    public TransmitTopicView view;
    public TransmitCategoryModel model;

    public TransmitPresenter(Context context,TransmitTopicView view){
        this.context = context;
        this.view = view;
        model = new TransmitCategoryModel(context);
    }

    public void getCategory(String groupSpaceId){
        Map<String,Object> params = new HashMap<>();
        params.put("groupSpaceId",groupSpaceId);
        final Bundle bundle = new Bundle();
        model.getCategory(params,true,new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(errorCode,message,bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // The data array is required: if it is absent, getJSONArray throws and the
                    // view gets loadDataFail with a bundle that has no error code or message. The
                    // cast assumes listParser returns an ArrayList.
                    List<GroupSpaceCategoryDto> categoryDtos = JsonUtils.listParser(jsonObject.getJSONArray("data"),GroupSpaceCategoryDto.class);
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) categoryDtos);
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    view.loadDataFail(bundle);
                }
            }
        }));
    }

    public void transmitTopic(int topicId,int groupId,int categoryId){
        Map<String,Object> params = new HashMap<>();
        // The request field names are tid, groupid and typeid, so the category id is sent as
        // typeid.
        params.put("tid",topicId);
        params.put("groupid",groupId);
        params.put("typeid",categoryId);
        final Bundle bundle = new Bundle();
        model.transmitTopic(params,true,new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                view.transmitTopicFail(ActivityBundleUtil.putDataToBundle(errorCode,message,bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Success carries no server data; the view gets an empty bundle.
                view.transmitTopicSuccess(bundle);
            }
        }));
    }
}

/*
 * Loads the coin types available for a group and submits a rating for a post. Each network reply
 * becomes a Bundle for the IGradeView. Each request builds a parameter map and hands it to
 * GradeModel with a callback, and that callback reports loading, success or failure to the view. A
 * fresh Bundle is made per call and captured by its callback, so replies from overlapping calls
 * never share one.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.thread.entity.CoinType;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.GradeModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface.IGradeView;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradePresenter {

    private Context context;
    private IGradeView view;
    private GradeModel model;

    public GradePresenter(Context context, IGradeView view){
        this.context = context;
        this.view = view;
        model = new GradeModel(context);
    }

    /**
     * Sends the group id and, on success, puts the parsed CoinType list under "data". A missing or
     * non-array "data" field throws JSONException and ends in loadDataFail with the still-empty
     * bundle.
     */
    public void getCoinTypes(String groupid){
        final Bundle bundle = new Bundle();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("groupid", groupid);
        model.getCoinTypes(paramsMap, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONArray array = result.getJSONArray("data");
                    List<CoinType> coinTypes = JsonUtils.listParser(array, CoinType.class);
                    // The cast needs the parser to hand back an ArrayList; any other List type
                    // would throw ClassCastException here rather than JSONException.
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) coinTypes);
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
            public void onFailure(int statusCode, String errorMsg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(statusCode, errorMsg, bundle));
            }
        }));

    }

    public void submit(String topicId, int postId, String pcid, String reason, JSONArray rate){
        final  Bundle bundle = new Bundle();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tid", topicId);
        paramsMap.put("pid", postId);
        // The "pcid" key is added only when the value is not blank, so null, empty or
        // whitespace-only input leaves it out of the request map entirely.
        if(StringUtils.isNoBlank(pcid)) {
            paramsMap.put("pcid", pcid);
        }
        paramsMap.put("reason", reason);
        paramsMap.put("rate", rate);

        model.submit(paramsMap, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Success passes an empty bundle; the reply body is not read, so the view only
                // learns that the rating went through.
                view.submitSuccess(bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                view.submitFail(CommentPresenter.putDataToBundle(statusCode, errorMsg, bundle));
            }
        }));
    }
}

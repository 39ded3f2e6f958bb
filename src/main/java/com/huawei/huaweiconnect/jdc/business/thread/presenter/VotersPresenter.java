/*
 * Fetches one page of the members tied to a vote option of a topic and hands them to a
 * CommonViewInterface as a parcelable list. getVoters packs the topic id, option id and start
 * position into a parameter map and passes the caller's dialog flag to the model. The callback
 * sends a parsed data array to loadDataSuccess and a loading notice to loading. A parse error or
 * request failure goes to loadDataFail.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.VotersModel;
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
 * 此类表示任务投票人员（已投票人员和未投票人员）Presenter类
 *
 *
 */
public class VotersPresenter {


    private Context context;

    private CommonViewInterface view;

    private VotersModel model;

    public VotersPresenter(Context context,CommonViewInterface view) {
        this.context = context;
        this.view = view;
        model = new VotersModel(context);
    }

    /**
     * 获取投票人员
     * @param tid topicId
     * @param optionid 选项id
     * @param start 请求开始位置
     * @param size 每页请求条数（当前固定按10条请求）
     * @param isShowDialog 是否显示加载框
     */
    public void getVoters(String tid, String optionid, int start, int size, boolean isShowDialog) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tid",tid);
        paramsMap.put("optionid",optionid);
        paramsMap.put("start",start);
        paramsMap.put("size",10);
        final Bundle bundle = new Bundle();
        model.getVoters(paramsMap,isShowDialog, new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject data) {

                try {
                    // A missing or non-array data key throws JSONException here, which skips the
                    // success path entirely.
                    JSONArray jsonArray = data.getJSONArray("data");
                    List<ContactMember> dtoList = JsonUtils.listParser(jsonArray,ContactMember.class);
                    // The raw cast needs listParser to return an ArrayList; the view reads the
                    // ContactMember items under the key data.
                    bundle.putParcelableArrayList("data", (ArrayList)dtoList);
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    // Unlike onFailure, this path does not go through putDataToBundle, so the view
                    // receives the bare, empty bundle.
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

}

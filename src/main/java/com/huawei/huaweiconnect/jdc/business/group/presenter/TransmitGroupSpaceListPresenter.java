/*
 * Loads a page of the user's groups from MyGroupSpaceModel, asking for sortBy member in descending
 * order, and hands the parsed GroupSpace list to a CommonViewInterface in a Bundle under "data".
 * Replies without data, parse errors and request failures all end in loadDataFail.
 */
package com.huawei.huaweiconnect.jdc.business.group.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.mypage.model.impl.MyGroupSpaceModel;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransmitGroupSpaceListPresenter {

    private Context context;
    private CommonViewInterface view;
    private LogUtils logUtils = LogUtils.getIns(this.getClass());
    private MyGroupSpaceModel model;

    public TransmitGroupSpaceListPresenter(Context context, CommonViewInterface view) {
        this.context = context;
        this.view = view;
        this.model = new MyGroupSpaceModel(context);
    }

    /**
     * 获取我的圈子列表
     *
     * @param start
     * @param size
     * @param topicId
     * @param isShowLoading 是否显示加载菊花
     */
    public void getMyGroupList(final int start, int size, int topicId, boolean isShowLoading) {

        // Type "1" and the sort settings are fixed; only start, size and topicId change from call
        // to call.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "1");
        paramsMap.put("sortBy", "member");
        paramsMap.put("sortOrder", "desc");
        paramsMap.put("start", start);
        paramsMap.put("size", size);
        paramsMap.put("topicId", topicId);
        // One bundle is made per request and filled only on the path that reaches the view.
        final Bundle bundle = new Bundle();
        model.getGroupSpaceList(paramsMap, isShowLoading, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    if (json.has("data")) {
                        JSONArray data = json.getJSONArray("data");
                        List<GroupSpace> list = JsonUtils.listParser(data, GroupSpace.class);
                        // The cast relies on listParser returning an ArrayList.
                        bundle.putParcelableArrayList("data", (ArrayList<GroupSpace>) list);
                        view.loadDataSuccess(bundle);
                    } else {
                        view.loadDataFail(bundle);
                    }
                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // A request failure adds the code and message to the still-empty bundle.
                view.loadDataFail(CommentPresenter.putDataToBundle(errorCode, errorInfo, bundle));
            }
        }));
    }

}

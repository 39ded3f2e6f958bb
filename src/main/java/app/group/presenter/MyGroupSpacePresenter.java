/*
 * Requests a page of group spaces from the model and reports the outcome to a LoadDataCallback
 * view as a Bundle. getMyGroupList sends fixed query values (type "1", sortBy "member", sortOrder
 * "desc") together with the caller's paging and topic values, and gives the model an
 * OkHttpResponseCallback. Its anonymous ResultCallback passes loading, failure and success on to
 * the view. On success the "data" array is parsed into GroupSpace objects and stored under "data".
 * A missing array or a JSON error goes to loadDataFail with a bundle that carries no list.
 */
package app.group.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.mypage.model.impl.MyGroupSpaceModel;

import app.common.JsonUtils;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupSpacePresenter {

    public Context context;
    public MyGroupSpaceModel model;
    public LoadDataCallback view;
    public LogUtils logUtils = LogUtils.getIns(MyGroupSpacePresenter.class);

    public MyGroupSpacePresenter(Context context, LoadDataCallback view) {
        this.context = context;
        this.view = view;
        model = new MyGroupSpaceModel(context);
    }

    //网络获取数据。
    public void getMyGroupList(int start, int size, int topicid, boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("sortBy", "member");
        params.put("sortOrder", "desc");
        params.put("start", start);
        params.put("size", size);
        params.put("topicId", topicid);
        // Every callback branch captures this one bundle, so error details and the parsed list end
        // up in the same object that reaches the view.
        final Bundle bundle = new Bundle();
        model.getGroupSpaceList(params, showLoading, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorId, String message) {
                // The error id, message and shared bundle go through
                // ActivityBundleUtil.putDataToBundle, and the bundle it returns is what
                // loadDataFail receives.
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(errorId, message, bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A response without a "data" array counts as a failure, and the bundle sent
                    // carries no error code or message.
                    if (jsonObject.has("data")) {
                        List<GroupSpace> myGroup;
                        JSONArray data = jsonObject.getJSONArray("data");
                        myGroup = JsonUtils.listParser(data, GroupSpace.class);
                        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) myGroup);
                        view.loadDataSuccess(bundle);
                    } else {
                        view.loadDataFail(bundle);
                    }
                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    view.loadDataFail(bundle);
                }
            }
        }));
    }
}

/*
 * Loads group spaces for a view from two sources: a paged server request sorted by topic in
 * descending order, and a JSON copy kept in ACache under a fixed key. getGroupSpaceList parses the
 * response's data array into GroupSpace objects and passes them to the view in a Bundle under
 * "data". saveLocalGroupSpaceList writes a list into the cache as JSON, and getLocalGroupSpaceList
 * reads it back and hands it to a separate view method. The cache is filled only when a caller
 * invokes the save method, so the local read finds nothing until then.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.mypage.model.impl.MyGroupSpaceModel;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.ViewInterface.IMyGroupSpaceView;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupSpacePresenter {
    private MyGroupSpaceModel model;
    private IMyGroupSpaceView view;
    private Context context;
    private LogUtils logUtils = LogUtils.getIns(getClass());
    /**
     * Cache key shared by the save and load methods; both must use the same string for the local
     * copy to round-trip.
     */
    private final String LOCAL_GROUPSPACE_DATA = "local_groupspace_data";

    public MyGroupSpacePresenter(Context context, IMyGroupSpaceView view) {
        this.context = context;
        this.view = view;
        model = new MyGroupSpaceModel(context);
    }

    /**
     * index is sent as start and pageSize as size, both unchanged, and isLoading is handed to the
     * model as its boolean flag.
     */
    public void getGroupSpaceList(final int index, int pageSize, boolean isLoading) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("sortBy", "topic");
        paramsMap.put("sortOrder", "desc");
        paramsMap.put("start", index);
        paramsMap.put("size", pageSize);
        final Bundle bundle = new Bundle();
        model.getGroupSpaceList(paramsMap, isLoading, new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject r) {
                try {
                    // A response without a data key is reported as a failure with an empty Bundle,
                    // so the view gets no error code or text in that case.
                    if (r.has("data")) {
                        JSONArray jsonArray = r.getJSONArray("data");
                        List<GroupSpace> dataList;
                        dataList = JsonUtils.listParser(jsonArray, GroupSpace.class);
                        // The parsed list is cast to ArrayList because Bundle only stores
                        // ArrayList values for parcelable lists.
                        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) dataList);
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
            public void onLoading() {
                // Forwards the loading state so the view can show progress while the request runs.
                view.loading();
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                view.loadDataFail(CommentPresenter.putDataToBundle(errorCode, errorInfo, bundle));

            }
        }));
    }

    public void getLocalGroupSpaceList() {
        String data = ACache.get(context).getAsString(LOCAL_GROUPSPACE_DATA);
        try {
            // Blank or missing cache content is skipped without calling the view; the view is
            // called only when the cache holds at least one parsed entry.
            if (StringUtils.isNoBlank(data)) {
                List<GroupSpace> groupSpaces = JsonUtils.listParser(new JSONArray(data), GroupSpace.class);
                if (groupSpaces != null && groupSpaces.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) groupSpaces);
                    view.getLocalGroupSpaceList(bundle);
                }
            }
        } catch (JSONException e) {
            logUtils.e(e.getMessage());
        }

    }

    public void saveLocalGroupSpaceList(List<GroupSpace> dataList) {
        // A null list leaves the previous cached copy in place, while an empty list is still
        // written and replaces it.
        if (dataList != null) {
            String jsonStr = JsonUtils.toJSONArray(dataList).toString();
            ACache.get(context).put(LOCAL_GROUPSPACE_DATA, jsonStr);
        }
    }
}

/*
 * Loads group space lists from the server page by page and keeps a JSON copy in ACache so a list
 * can be shown without the network. Server results reach GroupSpaceListView as bundles whose
 * "data" entry is a parcelable GroupSpace list. The cached copy reaches the view through its
 * getLocalGroupSpaceList method. saveLocalGroupSpaceList writes what getLocalGroupSpaceList later
 * reads, both under LOCAL_GROUPSPACE_DATA.
 */
package app.mypage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.mypage.model.impl.MyGroupSpaceModel;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.groupspace.view.GroupSpaceListView;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import app.ui.text.ActivityBundleUtil;
import app.common.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSpacePresenter {
    
    public Context context;
    public GroupSpaceListView view;
    public MyGroupSpaceModel model;
    public LogUtils logUtils = LogUtils.getIns(GroupSpacePresenter.class);
    /**
     * Cache key shared by the save and load methods, so both must keep using this same value.
     */
    public final String LOCAL_GROUPSPACE_DATA = "local_groupspace_data";

    public GroupSpacePresenter(Context context, GroupSpaceListView view){
        this.context = context;
        this.view = view;
        model = new MyGroupSpaceModel(context);
    }
    
    /**
     * start and size are sent unchanged, with a fixed descending sort by topic; isRefresh is
     * passed straight to the model.
     */
    public void getGroupSpaceList(int start, int size, final boolean isRefresh){
        Map<String, Object> params = new HashMap<>();
        params.put("sortBy", "topic");
        params.put("sortOrder", "desc");
        params.put("start", start);
        params.put("size", size);
        // One bundle per request, shared by the failure and success callbacks, so error details
        // and list data land in the same object.
        final Bundle bundle = new Bundle();
        model.getGroupSpaceList(params, isRefresh, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                Bundle data = ActivityBundleUtil.putDataToBundle(code, msg, bundle);
                view.loadDataFail(data);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A response without "data" counts as a failure and reports the bare bundle,
                    // with no code or message.
                    if (jsonObject.has("data")){
                        List<GroupSpace> groupSpaces = JsonUtils.listParser(jsonObject.getJSONArray("data"), GroupSpace.class);
                        bundle.putParcelableArrayList("data", (ArrayList<GroupSpace>) groupSpaces);
                        view.loadDataSuccess(bundle);
                    } else {
                        view.loadDataFail(bundle);
                    }
                } catch (JSONException e) {
                    // A malformed "data" array is also reported as a failure with the bare bundle,
                    // and the parser message is logged.
                    view.loadDataFail(bundle);
                    logUtils.e(e.getMessage());
                }
            }
        }));
    }

    public void getLocalGroupSpaceList() {
        String data = ACache.get(context).getAsString(LOCAL_GROUPSPACE_DATA);
        try {
            // A blank or missing cache entry ends the call with no view callback.
            if (StringUtils.isNoBlank(data)) {
                JSONArray jsonArray = new JSONArray(data);
                List<GroupSpace> list = JsonUtils.listParser(jsonArray, GroupSpace.class);

                // A null or empty parsed list also leaves the view uncalled, so a caller cannot
                // tell an empty cache from no cache.
                if(null != list && list.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", (ArrayList<GroupSpace>) list);
                    view.getLocalGroupSpaceList(bundle);
                }
            }
        } catch (JSONException e) {
            logUtils.e(e.getMessage());
        }
    }

    public void saveLocalGroupSpaceList(List<GroupSpace> list) {
        if (list != null) {
            // For example, an empty list is stored as "[]", which loads back as an empty list and
            // is then ignored by getLocalGroupSpaceList.
            JSONArray jsonArray = JsonUtils.toJSONArray(list);
            String data = jsonArray.toString();
            ACache.get(context).put(LOCAL_GROUPSPACE_DATA, data);
        }
    }
}

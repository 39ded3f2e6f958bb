/*
 * Runs keyword searches for groups, topics or users through SearchModel and reports the parsed
 * results to a BaseLoadView. searchData maps the numeric type to the request's type string and
 * records it in currentType. When the response arrives, handleSuccess reads currentType to choose
 * the entity class for parsing "data", and tags the bundle with it. Because currentType is shared,
 * a response is parsed by the type of the most recent searchData call, not necessarily the call
 * that sent it.
 */
package app.group.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.search.model.impl.SearchModel;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.group.topic.view.BaseLoadView;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter {
    public static final int SEARCH_GROUP = 1;
    public static final int SEARCH_TOPIC = 2;
    public static final int SEARCH_MEMBER = 3;

    public Context context;
    public SearchModel model;
    public BaseLoadView view;
    public LogUtils logUtils = LogUtils.getIns(SearchPresenter.class);;

    /**
     * searchData writes this field and handleSuccess reads it; a new presenter starts with group
     * search.
     */
    public int currentType = SEARCH_GROUP;

    public SearchPresenter(Context context, BaseLoadView view) {
        this.context = context;
        this.view = view;
        model = new SearchModel(context);
    }

    private void handleSuccess(Bundle bundle, JSONObject result) throws JSONException {
        // The privilege flag is copied whenever it is present, even when the response then fails
        // for lacking "data".
        if (result.has("isPrivilege"))
            bundle.putInt("isPrivilege", result.getInt("isPrivilege"));

        if (result.has("data")) {
            JSONArray data = result.getJSONArray("data");

            // Case labels 1, 2 and 3 match SEARCH_GROUP, SEARCH_TOPIC and SEARCH_MEMBER. Any other
            // value adds no list but still reports success, tagged with that currentType.
            switch (currentType) {
            case 1:
                putDataToBundle(data, GroupSpace.class, bundle);
                break;
            case 2:
                putDataToBundle(data, TopicEntity.class, bundle);
                break;
            case 3:
                putDataToBundle(data, ContactMember.class, bundle);
                break;
            default:
                break;
            }

            bundle.putInt("currentType", currentType);
            view.loadDataSuccess(bundle);
        } else {
            // A response without "data" counts as a failure even though the request itself
            // succeeded.
            view.loadDataFail(bundle);

        }
    }

    private <T> Bundle putDataToBundle(JSONArray data, Class<T> classOfT, Bundle bundle) {
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) JsonUtils.listParser(data, classOfT));
        return bundle;
    }

    public void searchData(int type, String searchBy, int start, int size, boolean showLoading) {
        currentType = type;
        // Example: type 5 matches no case, so the request searches "group" while currentType stays
        // 5, and the result carries no list.
        String searchType = "group";
        switch (type) {
        case 1:
            searchType = "group";
            break;
        case 2:
            searchType = "thread";
            break;
        case 3:
            searchType = "user";
            break;
        default:
            break;
        }

        searchData(searchType, searchBy, start, size, showLoading);
    }

    private void searchData(String type, String searchBy, int start, int size, boolean showLoading) {
        Map data = new HashMap();
        data.put("searchby", searchBy);
        data.put("type", type);
        // start and size go into the map as integers, unlike the string paging values used in the
        // group presenters.
        data.put("start", start);
        data.put("size", size);

        final Bundle bundle = new Bundle();
        model.searchBykey(data, showLoading, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {

                    handleSuccess(bundle, result);

                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(error, msg, bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }
        }));
    }

}

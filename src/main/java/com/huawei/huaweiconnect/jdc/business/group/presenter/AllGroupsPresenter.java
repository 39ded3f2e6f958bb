/*
 * Runs a keyword search for groups, topics or members through SearchModel and hands the parsed
 * results to an IAllGroupsView in a Bundle. The public searchData maps an int type to the request
 * type string, and the private overload then builds the parameter map and sends it. On success the
 * JSON "data" array is parsed into the entity class that matches the search type and stored under
 * "data", with "currentType" and an optional "isPrivilege" beside it. A missing array, a JSON
 * error or a request failure goes to loadDataFail instead.
 */
package com.huawei.huaweiconnect.jdc.business.group.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface.IAllGroupsView;
import com.huawei.huaweiconnect.jdc.business.search.model.impl.SearchModel;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllGroupsPresenter {
    private SearchModel model;
    private Context context;
    private LogUtils logUtils = LogUtils.getIns(this.getClass());

    private IAllGroupsView view;

    /**
     * Search type codes accepted by searchData; they map to the request types "group", "thread"
     * and "user".
     */
    public static final int SEARCH_GROUP = 1;
    public static final int SEARCH_TOPIC = 2;
    public static final int SEARCH_MEMBER = 3;

    /**
     * Each request copies this field when it is sent, so onSuccess parses a response with the
     * type of the search that requested it.
     */
    private int currentType = 1;

    public AllGroupsPresenter(Context context, IAllGroupsView view) {
        this.context = context;
        this.view = view;
        model = new SearchModel(context);
    }

    public void searchData(int currentType, String searchby, int start, int size, boolean showLoading) {
        this.currentType = currentType;
        String type = "group";
        switch (currentType) {
            case SEARCH_GROUP:
                type = "group";
                break;
            case SEARCH_TOPIC:
                type = "thread";
                break;
            case SEARCH_MEMBER:
                type = "user";
                break;
            // An unknown code keeps the "group" request type, but onSuccess then adds no list,
            // because its switch also has no case for that code.
            default:
                break;
        }
        // Example: searchData(SEARCH_TOPIC, "abc", 0, 20, true) sends searchby "abc", type
        // "thread", start 0 and size 20.
        searchData(type, searchby, start, size, showLoading);
    }

    private void searchData(String type, String searchby, int start, int size, boolean showLoading) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("searchby", searchby);
        paramsMap.put("type", type);
        paramsMap.put("start", start);
        paramsMap.put("size", size);

        // Each request gets a new Bundle, so the result of one search never carries keys left by
        // another.
        final Bundle bundle = new Bundle();
        final int requestType = currentType;

        model.searchBykey(paramsMap, showLoading, new CustomCallback(
                new ExtendCallback() {
                    @Override
                    public void onLoading() {
                        view.loading();
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            // isPrivilege is optional, and it stays in the bundle even when the
                            // response then fails for lack of data.
                            if (result.has("isPrivilege")) {
                                bundle.putInt("isPrivilege", result.getInt("isPrivilege"));
                            }

                            if (result.has("data")) {
                                JSONArray jsonArray = result.getJSONArray("data");
                                switch (requestType) {
                                    case SEARCH_GROUP:
                                        putDataToBundle(jsonArray, GroupSpace.class, bundle);
                                        break;
                                    case SEARCH_TOPIC:
                                        putDataToBundle(jsonArray, TopicEntity.class, bundle);
                                        break;
                                    case SEARCH_MEMBER:
                                        putDataToBundle(jsonArray, ContactMember.class, bundle);
                                        break;
                                    default:
                                        break;
                                }
                                // currentType is written from the captured requestType, so the
                                // view can tell which list it received even if another search has
                                // started since.
                                bundle.putInt("currentType", requestType);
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
                    public void onFailure(int code, String msg) {
                        // Failures pass this request's bundle through
                        // CommentPresenter.putDataToBundle, together with the code and message,
                        // before it reaches the view.
                        view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
                    }
                }
        ));
    }

    /**
     * Parses every array element into clazz with JsonUtils.listParser and stores the list under
     * "data"; the raw ArrayList cast lets the typed list pass as a parcelable list.
     */
    private <T> Bundle putDataToBundle(JSONArray jsonArray, Class<T> clazz, Bundle bundle) {
        bundle.putParcelableArrayList("data", (ArrayList) JsonUtils.listParser(jsonArray, clazz));
        return bundle;
    }


}

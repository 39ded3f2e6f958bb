/*
 * Loads the my-groups and recommended-groups lists for an IGroupFragmentView through
 * GroupFragmentModel, and mirrors each successful list into ACache as a JSON array string.
 * getGroupData starts both requests; each success hands the view a Bundle holding the parsed
 * "data" list and then overwrites its cache entry. getCacheData reads both entries back, so the
 * view can show stored lists before the network answers. updateCacheData patches the joined state
 * of one group in a cached list, and both cache keys end with the current user id.
 */
package com.huawei.huaweiconnect.jdc.business.group.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupFragmentModel;
import com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface.IGroupFragmentView;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragmentPresenter {

    /**
     * Group type tags for updateCacheData; only the two main types select a cache entry, and
     * GROUP_TYPE_RECOMMEND matches neither branch.
     */
    public static final String GROUP_TYPE_MAIN_MY = "main_my_group";
    public static final String GROUP_TYPE_MAIN_RECOMMEND = "main_recommend_group";
    public static final String GROUP_TYPE_RECOMMEND = "recommend_group";

    private Context context;
    private IGroupFragmentView view;
    private GroupFragmentModel model;

    private LogUtils logUtils = LogUtils.getIns(this.getClass());
    /**
     * The user id is read once at construction, so these keys stay fixed for the presenter's
     * lifetime even if the current user changes.
     */
    public final String CACHE_KEY_MY_GROUPS = "my_groups" + GroupSpaceApplication.getCurrentUid();
    public final String CACHE_KEY_RECOMMEND_GROUPS = "recommend_groups" + GroupSpaceApplication.getCurrentUid();

    public GroupFragmentPresenter(IGroupFragmentView view, Context context) {
        this.context = context;
        this.view = view;
        model = new GroupFragmentModel(context);
    }

    /**
     * Both requests are asynchronous, so their responses may reach the view in either order.
     */
    public void getGroupData() {
        //获取推荐的组
        obtainRecommendGroups();
        //获取我的组（全部的组）
        obtainMyGroupsData();
    }

    public void getCacheData() {
        String cachedMyGroupsData = ACache.get(context).getAsString(CACHE_KEY_MY_GROUPS);
        String cachedRecommendGroupsData = ACache.get(context).getAsString(CACHE_KEY_RECOMMEND_GROUPS);
        // A blank or absent cache entry leaves its list null, and the view then receives null
        // rather than an empty list.
        List<GroupSpace> myGroupsData = null;
        List<GroupSpace> recommendGroupsData = null;
        if (StringUtils.isNoBlank(cachedMyGroupsData)) {
            myGroupsData = JsonUtils.listFormat(cachedMyGroupsData, GroupSpace.class);
        }

        if (StringUtils.isNoBlank(cachedRecommendGroupsData)) {
            recommendGroupsData = JsonUtils.listFormat(cachedRecommendGroupsData, GroupSpace.class);
        }

        view.getCacheData(myGroupsData, recommendGroupsData);
    }


    public void updateCacheData(String groupType, GroupSpace groupSpace) {

        String cachedGroupsData = "";

        // Any other groupType leaves the string empty, so nothing is read or written.
        if (groupType.equals(GROUP_TYPE_MAIN_MY)) {
            cachedGroupsData = ACache.get(context).getAsString(CACHE_KEY_MY_GROUPS);
        } else if (groupType.equals(GROUP_TYPE_MAIN_RECOMMEND)) {
            cachedGroupsData = ACache.get(context).getAsString(CACHE_KEY_RECOMMEND_GROUPS);
        }
        if (StringUtils.isNoBlank(cachedGroupsData)) {
            List<GroupSpace> groupsData = JsonUtils.listFormat(cachedGroupsData, GroupSpace.class);
            updateCache(groupsData, groupSpace, groupType);
        }
    }

    /**
     * Only the first group whose id matches is updated, and then the whole list is written back
     * under the key for groupType; with no match the cache is not touched.
     */
    private void updateCache(List<GroupSpace> groupsData, GroupSpace groupSpace, String groupType) {
        for (GroupSpace entity : groupsData) {
            if (entity.getGroupSpaceId().equals(groupSpace.getGroupSpaceId())) {
                entity.setIsJoined(groupSpace.getIsJoined());
                if (groupType.equals(GROUP_TYPE_MAIN_MY)) {
                    setGroupCache(groupsData, CACHE_KEY_MY_GROUPS);
                } else if (groupType.equals(GROUP_TYPE_MAIN_RECOMMEND)) {
                    setGroupCache(groupsData, CACHE_KEY_RECOMMEND_GROUPS);
                }
                break;
            }
        }
    }

    /**
     * Requests up to 9999 groups from offset 0 in a single page, sorted by topic in descending
     * order; the paging values are sent as strings.
     */
    public void obtainMyGroupsData() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("sortBy", "topic");
        paramsMap.put("sortOrder", "desc");
        paramsMap.put("start", "0");
        paramsMap.put("size", "9999");
        final Bundle bundle = new Bundle();
        model.obtainMyGroupsData(paramsMap, new CustomCallback(
                new ExtendCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            // A response without a "data" array throws JSONException here, which
                            // is reported as code -1 with an empty message.
                            List<GroupSpace> myGroupsData = JsonUtils.listParser(result.getJSONArray("data"), GroupSpace.class);
                            bundle.putParcelableArrayList("data", (ArrayList) myGroupsData);
                            view.obtainMyGroupsData(bundle);
                            // The cache entry is overwritten only after a successful parse, so a
                            // failed response keeps the previous cached list.
                            setGroupCache(myGroupsData, CACHE_KEY_MY_GROUPS);
                        } catch (JSONException e) {
                            logUtils.e(e.getMessage());
                            view.loadDataFail(CommentPresenter.putDataToBundle(-1, ""));
                        }
                    }

                    // No loading indicator is shown for this request.
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
                    }
                }
        ));

    }

    /**
     * Same single-page request as obtainMyGroupsData, but without the sort parameters.
     */
    public void obtainRecommendGroups() {
        Map<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("start", "0");
        paramsMap.put("size", "9999");

        final Bundle bundle = new Bundle();

        model.obtainRecommendGroups(paramsMap, new CustomCallback(
                new ExtendCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            List<GroupSpace> recommendGroupsData = JsonUtils.listParser(result.getJSONArray("data"), GroupSpace.class);
                            bundle.putParcelableArrayList("data", (ArrayList) recommendGroupsData);
                            view.obtainRecommendGroups(bundle);

                            setGroupCache(recommendGroupsData, CACHE_KEY_RECOMMEND_GROUPS);

                        } catch (JSONException e) {
                            logUtils.e(e.getMessage());
                            view.loadDataFail(CommentPresenter.putDataToBundle(-1, ""));
                        }
                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
                    }
                }
        ));
    }

    /**
     * Serializes the list with JsonUtils.toJSONArray under the given key, in the form that
     * getCacheData and updateCacheData parse back with listFormat; it is used for both cache keys
     * despite the parameter name.
     */
    public void setGroupCache(List<GroupSpace> recommendGroupsData, String type) {
        ACache.get(context).put(type, JsonUtils.toJSONArray(recommendGroupsData).toString());
    }
}

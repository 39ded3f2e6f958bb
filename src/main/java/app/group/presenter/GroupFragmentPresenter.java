/*
 * Loads the two lists on the group tab, the user's own groups and recommended groups, and mirrors
 * each in a per-user ACache entry as a JSON array string. getCacheData hands the cached lists to
 * the view without any network call. getGroupData then fires both requests, and each success
 * callback passes the fresh list to the view and overwrites that list's cache entry.
 * updateCacheData patches the isJoined flag of one group inside a cached list and writes the list
 * back. Network and parse failures both go to view.loadDataFail.
 */
package app.group.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupFragmentModel;

import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.group.topic.view.GroupListView;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragmentPresenter {
    /**
     * These are the group-type tags that updateCacheData recognises; any other value leaves both
     * caches untouched.
     */
    public static final String GROUP_TYPE_MAIN_RECOMMEND = "main_recommend_group";
    public static final String GROUP_TYPE_MAIN_MY = "main_my_group";

    /**
     * The current uid is appended once, when the presenter is built, so each user gets separate
     * entries. A presenter keeps the keys of whichever user was current at construction.
     */
    public final String CACHE_KEY_MY_GROUPS = "my_groups" + GroupSpaceApplication.getCurrentUid();
    public final String CACHE_KEY_RECOMMEND_GROUPS = "recommend_groups" + GroupSpaceApplication.getCurrentUid();

    public static final String GROUP_TYPE_RECOMMEND = "recommend_group";

    public Context context;
    public GroupFragmentModel model;
    public GroupListView view;
    public LogUtils logUtils = LogUtils.getIns(GroupFragmentPresenter.class);

    public GroupFragmentPresenter(GroupListView view, Context context) {
        this.context = context;
        this.view = view;
        model = new GroupFragmentModel(context);
    }

    public void getCacheData() {
        String myGroups = ACache.get(context).getAsString(CACHE_KEY_MY_GROUPS);
        String recommentGroups = ACache.get(context).getAsString(CACHE_KEY_RECOMMEND_GROUPS);
        List<GroupSpace> myGroupsList = null;
        List<GroupSpace> recommentGroupList = null;
        // A blank or missing entry yields null rather than an empty list, so the view must accept
        // null for either argument.
        if (StringUtils.isNoBlank(myGroups)) {
            myGroupsList = JsonUtils.listFormat(myGroups, GroupSpace.class);
        }
        if (StringUtils.isNoBlank(recommentGroups)) {
            recommentGroupList = JsonUtils.listFormat(recommentGroups, GroupSpace.class);
        }
        view.getCacheData(myGroupsList, recommentGroupList);
    }

    public void getGroupData() {
        // The two requests are independent. Each reports to its own view method, and a failure in
        // one does not stop the other from being sent.
        obtainRecommendGroups();
        obtainMyGroupsData();
    }

    public void obtainMyGroupsData() {

        Map data = new HashMap();
        data.put("sortBy", "topic");
        data.put("sortOrder", "desc");
        // start 0 with size 9999 asks for the whole list in one page, ordered by sortBy=topic and
        // sortOrder=desc.
        data.put("start", "0");
        data.put("size", "9999");

        final Bundle bundle = new Bundle();
        model.obtainMyGroupsData(data, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    List<GroupSpace> grps = JsonUtils.listParser(result.getJSONArray("data"), GroupSpace.class);
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) grps);
                    // The view is updated before the cache is written, so the cache ends up
                    // holding the list the view was just given.
                    view.obtainMyGroupsData(bundle);
                    setGroupCache(grps, CACHE_KEY_MY_GROUPS);
                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    // A malformed response is reported as error code -1 with an empty message, and
                    // no cache write happens.
                    view.loadDataFail(ActivityBundleUtil.putDataToBundle(-1, ""));
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(error, msg, bundle));
            }

            @Override
            public void onLoading() {
            }
        }));
    }

    public void obtainRecommendGroups() {
        Map data = new HashMap();
        data.put("start", "0");
        data.put("size", "9999");

        final Bundle bundle = new Bundle();
        model.obtainRecommendGroups(data, new OkHttpResponseCallback(new ResultCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    List<GroupSpace> grps = JsonUtils.listParser(result.getJSONArray("data"), GroupSpace.class);
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) grps);
                    view.obtainRecommendGroups(bundle);
                    setGroupCache(grps, CACHE_KEY_RECOMMEND_GROUPS);
                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    view.loadDataFail(ActivityBundleUtil.putDataToBundle(-1, ""));
                }
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onFailure(int error, String msg) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(error, msg, bundle));
            }

        }));
    }

    public void setGroupCache(List<GroupSpace> groups, String tag) {
        // The whole list is serialised and replaces the entry under tag; nothing is merged with
        // earlier cached data.
        ACache.get(context).put(tag, JsonUtils.toJSONArray(groups).toString());
    }

    public void updateCacheData(String groupType, GroupSpace group) {
        // Starting empty means an unrecognised groupType skips both reads, fails the blank check
        // below and does nothing.
        String cache = "";
        if (groupType.equals(GROUP_TYPE_MAIN_MY)) {
            cache = ACache.get(context).getAsString(CACHE_KEY_MY_GROUPS);
        } else if (groupType.equals(GROUP_TYPE_MAIN_RECOMMEND)) {
            cache = ACache.get(context).getAsString(CACHE_KEY_RECOMMEND_GROUPS);
        }

        if (StringUtils.isNoBlank(cache)) {
            List<GroupSpace> dst = JsonUtils.listFormat(cache, GroupSpace.class);
            updateCache(dst, group, groupType);
        }
    }

    private void updateCache(List<GroupSpace> dst, GroupSpace src, String groupType) {
        for (GroupSpace groupSpace : dst) {
            // Only the first group with a matching id is changed, and only its isJoined flag; the
            // whole list is then rewritten under the key chosen by groupType. If no id matches,
            // the cache stays as it was. Example: for a group with id "42" in the cached
            // recommended list, its isJoined is updated and the recommend_groups entry for this
            // uid is rewritten.
            if (groupSpace.getGroupSpaceId().equals(src.getGroupSpaceId())) {
                groupSpace.setIsJoined(src.getIsJoined());
                if (groupType.equals(GROUP_TYPE_MAIN_MY)) {
                    setGroupCache(dst, CACHE_KEY_MY_GROUPS);
                } else if (groupType.equals(GROUP_TYPE_MAIN_RECOMMEND)) {
                    setGroupCache(dst, CACHE_KEY_RECOMMEND_GROUPS);
                }
                break;
            }
        }
    }
}

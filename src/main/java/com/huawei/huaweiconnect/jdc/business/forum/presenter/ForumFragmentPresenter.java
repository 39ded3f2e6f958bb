/*
 * Connects the forum screen's view to ForumFragmentModel and to an on-disk ACache. Each network
 * request builds a parameter map, and its callback parses the JSON "data" array into entities,
 * stores them as a JSON string in the cache, and hands them to the view in a Bundle under "data".
 * Loading and failure go to the same view. The cache loaders read those strings back and call the
 * view only when they yield a non-empty list, so an empty or missing cache leaves the screen as it
 * was. It also opens the post editor, turning the communities into topic categories.
 */
package com.huawei.huaweiconnect.jdc.business.forum.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.forum.entity.ForumCommunityEntity;
import com.huawei.huaweiconnect.jdc.business.forum.model.impl.ForumFragmentModel;
import com.huawei.huaweiconnect.jdc.business.forum.ui.viewinterface.IForumFragmentView;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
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

public class ForumFragmentPresenter {

    private IForumFragmentView view;
    private ForumFragmentModel model;
    private Context context;

    public ForumFragmentPresenter(Context context, IForumFragmentView view) {
        this.context = context;
        this.view = view;
        model = new ForumFragmentModel(context);
    }


    /**
     * The forum id goes out as groupSpaceId, and the parsed list reaches the view through
     * getForumCommunitiesSuccess.
     */
    public void getForumCommunities(String fid) {
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("groupSpaceId", fid);
        // One Bundle per request is shared by all callbacks; on failure
        // CommentPresenter.putDataToBundle adds the code and message to it.
        final Bundle bundle = new Bundle();
        model.getForumCommunities(paramsMap, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // getJSONArray throws JSONException when "data" is missing or not an array,
                    // which lands in the catch and reports a failure with an empty bundle.
                    JSONArray array = result.getJSONArray("data");
                    List<ForumCommunityEntity>  forumCommunityEntityList=new ArrayList<ForumCommunityEntity>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject=array.getJSONObject(i);
                        ForumCommunityEntity entity = JsonUtils.ObjectParser(jsonObject, ForumCommunityEntity.class);
                        forumCommunityEntityList.add(entity);
                    }
                    // Cached before the view is told, so a later cold start can show these tabs
                    // through loadForumCommunitiesCache.
                    putForumCommunityCache(forumCommunityEntityList);
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) forumCommunityEntityList);
                    view.getForumCommunitiesSuccess(bundle);
                } catch (JSONException e) {
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
            }
        }));
    }

    /**
     * groupId goes out as groupid and loadId as typeid. ForumFragment passes an item offset as
     * start (0, or the current list length) and 10 as size. loadId also names the cache entry, and
     * each batch overwrites it, so after loading more from offset 10 the entry holds that batch
     * rather than the first ten topics.
     */
    public void loadTopicListData(String groupId, final String loadId, int start, int size, boolean showLoading) {

        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("groupid", groupId);//论坛分组ID(写死)
        paramsMap.put("start", start);//起始页
        paramsMap.put("size", size);// 每页数量
        paramsMap.put("typeid", loadId);
        paramsMap.put("orderBy", 0);
        final Bundle bundle = new Bundle();

        model.loadTopicListData(paramsMap, showLoading, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Without "data" the bundle stays empty but loadDataSuccess is still called,
                    // so the view reads null for "data" instead of getting an error.
                    if (result.has("data")) {
                        JSONArray array = result.getJSONArray("data");

                        //转成List
                        List<TopicEntity> topics = JsonUtils.listParser(array,TopicEntity.class);
                        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) topics);
                        putCacheData(loadId, topics);
                    }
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
            public void onFailure(int code, String msg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
            }
        }));
    }

    /**
     * Started from the hosting Activity, so context must be an Activity. The categories leave out
     * the fragment's "All" tab, and categoryIndex indexes that list. Request code 1 is the case
     * ForumFragment.onActivityResult treats as a finished post.
     */
    public void startPostTopicActivity(String groupId, int categoryIndex, List<ForumCommunityEntity> list, String operateAction) {
        Intent intent = new Intent(context, PostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", wrapTopicTypeS(list));
        bundle.putString("groupSpaceId", groupId);
        bundle.putString("postType", "forum");
        bundle.putString("operateAction",operateAction);
        bundle.putInt("categoryIndex", categoryIndex);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * A null or empty list gives an empty list, never null. Each community's id becomes the
     * category's typeid.
     */
    private ArrayList<TopicType> wrapTopicTypeS(List<ForumCommunityEntity> list) {
        ArrayList<TopicType> topicTypeList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ForumCommunityEntity entity : list) {
                TopicType topicType = new TopicType();
                topicType.setName(entity.getName());
                topicType.setTypeid(entity.getId());
                topicTypeList.add(topicType);
            }
        }
        return topicTypeList;
    }

    /**
     * 放到缓存
     *
     * @param type
     * @param topicList
     */
    private void putCacheData(String type, List<TopicEntity> topicList) {
        // The key is "forum_topics" plus the type id. The fragment's "All" tab has id "", so its
        // entry is plain "forum_topics".
        ACache mCache = ACache.get(context);
        mCache.put("forum_topics" + type, JsonUtils.toJSONArray(topicList).toString());
    }

    /*
     * 加载缓存的帖子
     */
    public void getTopicsCache(String id) {

        // A blank cache, or a parse that yields null or no items, skips the view call entirely.
        List<TopicEntity> topicList = null;
        ACache mACache = ACache.get(context);
        String cache = mACache.getAsString("forum_topics" + id);
        if (StringUtils.isNoBlank(cache)) {
            topicList = JsonUtils.listFormat(cache, TopicEntity.class);
        }
        if (topicList != null && topicList.size() > 0) {
            view.loadForumTopicsCache(topicList);
        }
    }

    /**
     * Only non-empty lists are written, so an empty server reply keeps the communities cached
     * earlier.
     */
    private void putForumCommunityCache(List<ForumCommunityEntity> list) {
        if (list != null && list.size() > 0) {
            ACache mCache = ACache.get(context);
            mCache.put("forum_communities", JsonUtils.toJSONArray(list).toString());
        }
    }

    /**
     * Reads the entry written by putForumCommunityCache, with the same empty-list rule as
     * getTopicsCache.
     */
    public void loadForumCommunitiesCache() {
        List<ForumCommunityEntity> list = null;
        ACache mACache = ACache.get(context);
        String cache = mACache.getAsString("forum_communities");
        if (StringUtils.isNoBlank(cache)) {
            list = JsonUtils.listFormat(cache, ForumCommunityEntity.class);
        }
        if (list != null && list.size() > 0) {
            view.loadForumCommunitiesCache(list);
        }
    }
}

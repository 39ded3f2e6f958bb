/*
 * Connects a forum screen's view to its model: each request method builds a parameter map, hands
 * it to ForumFragmentModel wrapped in OkHttpResponseCallback, and routes success, failure and
 * loading events to the ForumDataView. Cache methods read JSON lists stored in ACache under
 * "forum_communities" and "forum_topics" plus a space id, and notify the view only when a
 * non-empty list comes back. startPostTopicActivity converts the communities to topic types and
 * opens the posting screen with them.
 */
package app.forum.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.forum.entity.ForumCommunityEntity;
import com.huawei.huaweiconnect.jdc.business.forum.model.impl.ForumFragmentModel;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.common.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.forum.community.ForumDataView;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * description : 论坛版块V层处理
 */
public class ForumPresenter {

    public ForumFragmentModel model;

    public ForumDataView view;

    public Context context;

    public ForumPresenter(Context context, ForumDataView view) {
        this.context = context;
        this.view = view;
        this.model = new ForumFragmentModel(this.context);
    }

    /**
     * 加载论坛版块数据
     */
    public void getForumCommunities(String spaceId) {
        Map<String, Object> params = new HashMap<>();
        // The space id is sent under the key groupSpaceId, and on success the view receives the
        // raw JSONObject.
        params.put("groupSpaceId", spaceId);
        final Bundle bundle = new Bundle();
        model.getForumCommunities(params, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                view.getForumCommunitiesSuccess(object);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // The error code and message are passed with this request's own bundle to
                // ActivityBundleUtil, and its result is what loadDataFail receives.
                view.loadDataFail(
                        ActivityBundleUtil.putDataToBundle(code, errorMsg, bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }
        }));
    }

    /**
     * 加载版块帖子列表数据
     */
    public void loadTopicListData(String GroupSpaceId, String typeId, int start, int size, boolean needHaveCache) {
        Map<String, Object> params = new HashMap<>();
        // Paging is by start offset and page size; orderBy is always sent as 0, and needHaveCache
        // goes to the model beside the map rather than inside it.
        params.put("groupid", GroupSpaceId);
        params.put("start", start);
        params.put("size", size);
        params.put("typeid", typeId);
        params.put("orderBy", 0);
        final Bundle bundle = new Bundle();
        model.loadTopicListData(params, needHaveCache, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                view.loadDataEntitySuccess(object);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                view.loadDataFail(
                        ActivityBundleUtil.putDataToBundle(code, errorMsg, bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }
        }));
    }

    /**
     * 加载版块帖子列表缓存
     */
    public void getTopicsCache(String groupSpaceId) {
        String topicsCache = null;
        // The key appends the space id to forum_topics, the same key putCacheData writes, so each
        // space keeps its own topic cache.
        topicsCache = ACache.get(context).getAsString("forum_topics" + groupSpaceId);
        List<TopicEntity> topicEntities = null;
        if (StringUtils.isNoBlank(topicsCache)) {
            topicEntities = JsonUtils.listFormat(topicsCache, TopicEntity.class);
        }

        // An absent or blank entry, or one that parses to no items, leaves the view untouched.
        if (topicEntities != null && topicEntities.size() > 0) {
            view.loadForumTopicsCache(topicEntities);
        }
    }

    /**
     * 加载论坛版块缓存
     */
    public void loadForumCommunitiesCache() {
        String cache = null;
        // Uses the single forum_communities key that putForumCommunityCache writes, so one
        // communities cache exists regardless of space.
        cache = ACache.get(context).getAsString("forum_communities");
        List<ForumCommunityEntity> forumCommunityEntities = null;
        if (StringUtils.isNoBlank(cache)) {
            forumCommunityEntities = JsonUtils.listFormat(cache, ForumCommunityEntity.class);
        }
        if (forumCommunityEntities != null && forumCommunityEntities.size() > 0) {
            view.loadForumCommunitiesCache(forumCommunityEntities);
        }
    }

    /**
     * 放入缓存
     */
    private void putCacheData(String groupSpaceId, List<TopicEntity> entities) {
        ACache.get(context).put("forum_topics" + groupSpaceId,
                JsonUtils.toJSONArray(entities).toString());
    }

    /**
     * 放入论坛版块缓存
     */
    private void putForumCommunityCache(List<ForumCommunityEntity> forumCommunityEntities) {
        // Null or empty lists are not written, so an earlier non-empty cache survives an empty
        // result.
        if (forumCommunityEntities != null && forumCommunityEntities.size() > 0) {
            ACache.get(context).put("forum_communities",
                    JsonUtils.toJSONArray(forumCommunityEntities).toString());
        }
    }

    /**
     * 启动发布帖子页面
     */
    public void startPostTopicActivity(String groupSpaceId, int position, List<ForumCommunityEntity> list, String operateAction) {
        // context must be an Activity: the cast below throws ClassCastException otherwise, and the
        // result returns with request code 1.
        Intent intent = new Intent(context, PostActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<TopicType> topicTypes = wrapTopicTypeS(list);
        // position is sent with the converted list, which keeps the order of list, so it indexes
        // both the same way.
        bundle.putParcelableArrayList("categories", topicTypes);
        bundle.putString("groupSpaceId", groupSpaceId);
        bundle.putString("postType", "forum");
        bundle.putString("operateAction", operateAction);
        bundle.putInt("categoryIndex", position);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 包装帖子类型
     */
    private ArrayList<TopicType> wrapTopicTypeS(List<ForumCommunityEntity> list) {
        // Copies only name and id from each community, the id becoming typeid; a null or empty
        // list yields an empty, non-null list.
        ArrayList<TopicType> topicTypes = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ForumCommunityEntity forumCommunityEntity : list) {
                TopicType topicType = new TopicType();
                topicType.setName(forumCommunityEntity.getName());
                topicType.setTypeid(forumCommunityEntity.getId());
                topicTypes.add(topicType);
            }
        }
        return topicTypes;
    }


}

/*
 * Runs keyword searches and keeps a per-user search history. searchByKey packs the query into a
 * parameter map and hands it to SearchModel. On success it parses users, groups and threads into
 * lists for ISearchView; otherwise it sends the view a failure bundle. History is a JSON array
 * kept in ACache under a key built from the current user id. getSearchKeyList reads that entry and
 * sorts it newest first, and putSearchKeyToCache, clearOneKey and clearAllKeyList read, change and
 * rewrite the same entry.
 */
package com.huawei.huaweiconnect.jdc.business.search.presenter;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.search.adapter.SearchHistoryAdapter;
import com.huawei.huaweiconnect.jdc.business.search.entity.SearchHistoryEntity;
import com.huawei.huaweiconnect.jdc.business.search.model.impl.SearchModel;
import com.huawei.huaweiconnect.jdc.business.search.ui.ViewInterface.ISearchView;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索Presenter
 */
public class SearchPresenter{
    /**
     * Built once per presenter from the uid current at construction, so each user's history lives
     * under its own cache entry and a user switch needs a new presenter.
     */
    private final String KEY_SEARCH_HiSTORY = "key_search_history_" + GroupSpaceApplication.getInstanse().getCurrentUid();
    private SearchModel model;
    private ISearchView view;
    private Context context;
    /**
     * Shared by every read and write of the history so the stored list stays ordered newest first.
     */
    private  DateComComparator dateComComparator;

    public SearchPresenter(Context context, ISearchView view) {
        this.context = context;
        this.model = new SearchModel(context);
        this.view = view;
        dateComComparator = new DateComComparator();
    }

    /**
     * Reads the stored history, newest first, and hands it to the view; the view receives null
     * when nothing is stored or parsing fails.
     */
    public void setSearchHistory(SearchHistoryAdapter adapter){
        List<SearchHistoryEntity> data = getSearchKeyList();
        view.getHistoryList(data);
    }

    public void searchByKey(String search, String type, int start, int size, final boolean showLoading, final boolean isRefreshFooter){
        Map<String, Object> params = new HashMap<>();
        params.put("searchby", search);
        params.put("type", type);
        params.put("start", start);
        params.put("size", size);
        model.searchBykey(params, showLoading, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject extra) {
                try {
                    List<ContactMember> contactList = null;
                    List<GroupSpace> groupList = null;
                    List<TopicEntity> topicList = null;

                    if (extra.has("users")) {
                        contactList = createData(ContactMember.class, extra.getJSONArray("users"));
                    }
                    if (extra.has("groups")) {
                        groupList = createData(GroupSpace.class, extra.getJSONArray("groups"));
                    }
                    // On footer refresh the threads come from "data" instead of "threads";
                    // getJSONArray throws when "data" is absent, which lands in the catch below
                    // and reports code -1.
                    if(isRefreshFooter){
                        topicList = createData(TopicEntity.class, extra.getJSONArray("data"));
                    }else if(extra.has("threads")){
                        topicList = createData(TopicEntity.class, extra.getJSONArray("threads"));
                    }
                    // Contacts and groups are cut to their first four entries, e.g. 7 users become
                    // users 0 to 3; topics are passed on untrimmed.
                    if(null != contactList && contactList.size() > 4){
                        contactList = contactList.subList(0, 4);
                    }
                    if(null != groupList && groupList.size() > 4){
                        groupList = groupList.subList(0, 4);
                    }
                    view.setSearchData(contactList, groupList, topicList);
                } catch (JSONException e) {
                    // A malformed array is reported as code -1 with an empty message, through the
                    // same view method as request failures.
                    view.getSearchDataFail(CommentPresenter.putDataToBundle(-1, ""));
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                view.getSearchDataFail(CommentPresenter.putDataToBundle(errCode, errMsg));
            }
        }));
    }

    public <T> List<T> createData(Class<T> classT, JSONArray jsonArray){
        // Null and empty arrays both give null, not an empty list, so setSearchData may receive
        // null for any of its three lists.
        if(null == jsonArray || jsonArray.length() <= 0){
            return null;
        }
        return JsonUtils.listParser(jsonArray, classT);
    }

    /**
     * Returns null when nothing is stored, when the stored text is blank, or when it fails to
     * parse as JSON; otherwise returns the list sorted newest first.
     */
    public List<SearchHistoryEntity> getSearchKeyList() {
        try {
            String json = ACache.get(context).getAsString(KEY_SEARCH_HiSTORY);
            if (StringUtils.isNoBlank(json)) {
                List<SearchHistoryEntity> keys = JsonUtils.listParser(new JSONArray(json), SearchHistoryEntity.class);
                Collections.sort(keys, dateComComparator);
                return keys;
            }
        } catch (JSONException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
        return null;
    }

    /**
     * Zero covers both a missing history and an empty one.
     */
    public int getSearchKeyListSize(){
        List<SearchHistoryEntity> keys = getSearchKeyList();
        if (null != keys && keys.size() > 0 ){
            return keys.size();
        }
        return 0;
    }

    /**
     * A key already in the history only gets its time refreshed, so a repeated search is not added
     * twice; a new key is appended, with the list capped at ten.
     */
    public void putSearchKeyToCache(String searchKey) {
        SearchHistoryEntity searchKeyEntity = new SearchHistoryEntity();
        searchKeyEntity.setKey(searchKey);
        searchKeyEntity.setTime(Calendar.getInstance().getTimeInMillis());
        List<SearchHistoryEntity> keys = getSearchKeyList();
        if (keys != null) {
            boolean findOld = false;
            for (SearchHistoryEntity key : keys) {
                if (key.getKey().equals(searchKeyEntity.getKey())) {
                    key.setTime(searchKeyEntity.getTime());
                    findOld = true;
                    break;
                }
            }
            if (!findOld) {
                // getSearchKeyList sorted newest first, so the last slot holds the oldest key;
                // with ten keys stored, a new key replaces that oldest one and the count stays
                // ten.
                if (null != keys && keys.size() < 10) {
                    keys.add(searchKeyEntity);
                } else {
                    keys.set(keys.size() - 1, searchKeyEntity);
                }
            }
        } else {
            keys = new ArrayList<>();
            keys.add(searchKeyEntity);
        }
        // Re-sorting moves the refreshed or appended key to the front before the whole list is
        // written back.
        Collections.sort(keys, dateComComparator);
        ACache.get(context).put(KEY_SEARCH_HiSTORY, JsonUtils.toJSONArray(keys).toString());
    }

    public void clearAllKeyList() {
        // Writes an empty string rather than removing the entry; getSearchKeyList then treats the
        // blank text as no history.
        ACache.get(context).put(KEY_SEARCH_HiSTORY, "");
    }

    /**
     * Expects a stored history, since the loop runs directly over the result of getSearchKeyList.
     * Only the first exact match is removed, and the cache is rewritten only when something was
     * removed. The break right after the removal ends the loop before iteration continues over the
     * changed list.
     */
    public void clearOneKey(String keyString) {
        List<SearchHistoryEntity> keys = getSearchKeyList();
        for (SearchHistoryEntity key : keys) {
            if (key.getKey().equals(keyString)) {
                keys.remove(key);
                ACache.get(context).put(KEY_SEARCH_HiSTORY, JsonUtils.toJSONArray(keys).toString());
                break;
            }
        }
    }

    public void hideClearButton() {
        view.hideClearButton();
    }

    /**
     * Orders history entries by time, with the larger, newer time first.
     */
    private class DateComComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            SearchHistoryEntity s1 = (SearchHistoryEntity) o1;
            SearchHistoryEntity s2 = (SearchHistoryEntity) o2;
            return s1.getTime() < s2.getTime() ? 1 : -1;
        }
    }
}

/*
 * Connects a SearchView, a SearchModel and ACache. searchByKey sends the query through the model.
 * On success, handleResult parses the reply into people, groups and topics and passes them to the
 * view; failures reach the view as an error bundle. Search history lives under a per-user cache
 * key. putSearchKeyToCache inserts or refreshes keys up to ten entries, while clearOneKey and
 * clearAllKeyList rewrite the stored value. SearchHistoryAdapter calls clearOneKey,
 * getSearchKeyListSize and hideClearButton.
 */
package app.search.presenter;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.search.model.impl.SearchModel;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.search.adapter.SearchHistoryAdapter;
import com.huawei.huaweiconnect.jdc.business.search.entity.SearchHistoryEntity;
import app.search.view.SearchView;
import app.ui.text.ActivityBundleUtil;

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
 * Runs searches and keeps the search history. The history is a JSON array in ACache and is
 * sorted newest first on every read.
 */
public class SearchPresenter {

    /**
     * Built from the current uid, so each user's history is stored under a separate cache entry.
     */
    public final String KEY_SEARCH_HiSTORY;

    public Context context;

    public SearchModel model;

    public SearchView view;

    public DateComparator dateComComparator;

    public SearchPresenter(Context context, SearchView view) {
        GroupSpaceApplication.getInstanse();
        KEY_SEARCH_HiSTORY = "key_search_history_" + GroupSpaceApplication.getCurrentUid();
        this.context = context;
        this.model = new SearchModel(context);
        this.view = view;
		dateComComparator = new DateComparator();
    }

    /**
     * For topic results, the "data" array is required: if it is absent, getJSONArray throws and
     * the caller reports failure with code -1. Other arrays are optional. People and groups are
     * cut to their first four, so seven users become four. Topics are not cut.
     */
    private void handleResult(JSONObject result, boolean isTopicResult) throws JSONException {
    	List<ContactMember> persons = null;
		List<GroupSpace> groups = null;
		List<TopicEntity> topics = null;
		if (result.has("users")) {
		    JSONArray array = result.getJSONArray("users");
			persons = createData(ContactMember.class, array);
		}
		if (result.has("groups")) {
			groups = createData(GroupSpace.class, result.getJSONArray("groups"));
		}
		if (isTopicResult) {
			topics = createData(TopicEntity.class, result.getJSONArray("data"));
		} else {
			if (result.has("threads")) {
				topics = createData(TopicEntity.class, result.getJSONArray("threads"));
			}
		}
		if (persons != null && persons.size() > 4) {
			persons = persons.subList(0, 4);
		}
		if (groups != null && groups.size() > 4) {
			groups = groups.subList(0, 4);
		}
		view.setSearchData(persons, groups, topics);
	}

    /**
     * Returns null, not an empty list, for a null or empty array, so the view must accept null
     * lists.
     */
    public <T> List<T> createData(Class<T> clasz, JSONArray array) {
        if (null != array && array.length() > 0) {
            return JsonUtils.listParser(array, clasz);
        }
        return null;
    }

    /**
     * Returns null when nothing is stored, including after clearAllKeyList stores an empty string.
     * It also returns null when the stored JSON fails to parse, after logging.
     */
    public List<SearchHistoryEntity> getSearchKeyList() {
        try {
            String json = ACache.get(context).getAsString(KEY_SEARCH_HiSTORY);
            if (StringUtils.isNoBlank(json)) {
            	List<SearchHistoryEntity> list = JsonUtils.listParser(new JSONArray(json), SearchHistoryEntity.class);
            	Collections.sort(list, dateComComparator);
            	return list;
			}
        } catch (JSONException e) {
            LogUtils.getIns(SearchPresenter.class).e(e.getMessage());
        }
        return null;
    }

    public int getSearchKeyListSize() {
		List<SearchHistoryEntity> list = getSearchKeyList();
		if (list != null && list.size() > 0) {
			return list.size();
		}
		return 0;
	}

    /**
     * start is the result offset and count the page size, sent as "size". load goes to the model
     * unchanged.
     */
    public void searchByKey(String searchby, String type, int start, int count, boolean load, boolean isTopicResult) {

        Map<String, Object> params = new HashMap<>();
        params.put("searchby", searchby);
        params.put("type", type);
        params.put("start", start);
        params.put("size", count);
        model.searchBykey(params, load, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                try {
                    handleResult(result, isTopicResult);
                } catch (JSONException e) {
                    // A reply that fails to parse is reported with code -1 and an empty message.
                    view.getSearchDataFail(ActivityBundleUtil.putDataToBundle(-1, ""));
                }
            }

            @Override
            public void onFailure(int errorCode, String result) {
                view.getSearchDataFail(ActivityBundleUtil.putDataToBundle(errorCode, result));
            }

            @Override
            public void onLoading() {
                view.loading();
            }
        }));
    }

    public void clearAllKeyList() {
        ACache dataCache = ACache.get(context);
        dataCache.put(KEY_SEARCH_HiSTORY, "");
    }

    /**
     * Removes the first entry whose key matches and writes the rest back. The break is needed
     * because removing inside a for-each would throw on the next step. With no match, nothing is
     * written. A stored history must exist, since the list is not null-checked.
     */
    public void clearOneKey(String key){
        List<SearchHistoryEntity> list = getSearchKeyList();
        for (SearchHistoryEntity item : list) {
            if (item.getKey().equals(key)) {
                list.remove(item);
                ACache.get(context).put(KEY_SEARCH_HiSTORY, JsonUtils.toJSONArray(list).toString());
                break;
            }
        }
    }

    /**
     * An existing key only gets its time refreshed. A new key is appended while there are fewer
     * than ten entries. Otherwise it replaces the last entry, which is the oldest because reads
     * sort newest first. Example: with ten entries, a new key replaces the oldest and the count
     * stays ten.
     */
    public void putSearchKeyToCache(String key) {
    	SearchHistoryEntity item = new SearchHistoryEntity();
		item.setKey(key);
		item.setTime(Calendar.getInstance().getTimeInMillis());
        List<SearchHistoryEntity> list = getSearchKeyList();
		if (null != list) {
			boolean hasKey = false;
			for (SearchHistoryEntity hitem : list) {
				if (hitem.getKey().equals(item.getKey())) {
					hasKey = true;
					hitem.setTime(item.getTime());
					break;
				}
			}
			if (!hasKey) {
				if (list != null && list.size() < 10) {
					list.add(item);
				} else {
					list.set(list.size() - 1, item);
				}
			}
		} else {
        	list = new ArrayList<>();
        	list.add(item);
		}
		// Sorting again puts the new or refreshed key first before the array is written back.
		Collections.sort(list, dateComComparator);
        ACache.get(context).put(KEY_SEARCH_HiSTORY, JsonUtils.toJSONArray(list).toString());
    }

    public void setSearchHistory(SearchHistoryAdapter adapter) {
		// The list may be null when nothing is stored, and the view receives it as is.
		List<SearchHistoryEntity> list = getSearchKeyList();
		view.getHistoryList(list);
    }

    public void hideClearButton() {
		view.hideClearButton();
	}

    // Orders history entries newest first
    public class DateComparator implements Comparator {

		public DateComparator() {
		}

		/**
		 * Returns 1 when lhs is older, so larger times sort first. Example: times 100 and 200
		 * place 200 first. Equal times return -1, never 0.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			SearchHistoryEntity item1 = (SearchHistoryEntity) lhs;
			SearchHistoryEntity item2 = (SearchHistoryEntity) rhs;
			if (item1.getTime() < item2.getTime()) {
				return 1;
			}
			return -1;
		}
	}
}

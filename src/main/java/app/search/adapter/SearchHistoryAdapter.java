/*
 * List adapter that shows stored search keys as rows, each with a clean button. Tapping the button
 * removes the matching entry from the adapter's list, asks the presenter to delete it from the
 * stored history and redraws the rows. If the presenter then reports an empty stored history, it
 * asks the presenter to hide the clear button. setData must supply the list before rows are drawn,
 * because getView reads keyList directly.
 */
package app.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.business.search.entity.SearchHistoryEntity;
import app.search.presenter.SearchPresenter;

import java.util.Iterator;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    public List<SearchHistoryEntity> keyList;

    public Context context;

	public SearchPresenter presenter;

    public SearchHistoryAdapter(Context context, SearchPresenter presenter) {
        this.context = context;

		this.presenter = presenter;
    }

    @Override
    public int getCount() {
        if (null != keyList) {
            return keyList.size();
        }
        return 0;
    }

    /**
     * Same count as getCount: 0 until setData supplies a list.
     */
    public int getData() {
        if (null != keyList) {
            return keyList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != keyList) {
            return keyList.get(position);
        }
        // With no list set, this returns an empty string rather than an entity.
        return "";
    }

    @Override
    public long getItemId(int position) {
        if (null != keyList) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflates the row once and keeps its views in a holder in the tag, so a recycled row
			// skips the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.search_hostory_key, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.keyText = (TextView) convertView.findViewById(R.id.tv_key_text);
			viewHolder.cleanButton = (ImageView) convertView.findViewById(R.id.iv_clean_key);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SearchHistoryEntity item = keyList.get(position);
		String key = StringUtils.isNoBlank(item.getKey()) ? item.getKey() : "";
		viewHolder.keyText.setText(key);
		// The listener is replaced on every bind, so on a recycled row the button acts on the
		// entry now shown, captured as the final item.
		viewHolder.cleanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cleanHostory(item);
			}
		});
        return convertView;
    }

    /**
     * Matches by key and skips null entries. Only the first match is removed. The empty check
     * reads the stored history through the presenter, not keyList.
     */
    private void cleanHostory(SearchHistoryEntity item) {
    	Iterator<SearchHistoryEntity> it = keyList.iterator();
    	while (it.hasNext()) {
    		SearchHistoryEntity i = it.next();
    		if (i == null || item == null) {
    			continue;
			}
			if (i.getKey().equals(item.getKey())) {
    			presenter.clearOneKey(item.getKey());
    			// Removing through the iterator keeps the loop from throwing
    			// ConcurrentModificationException.
    			it.remove();
    			notifyDataSetChanged();
         		break;
			}
		}
		if (presenter.getSearchKeyListSize() == 0) {
			presenter.hideClearButton();
		}
	}

    /**
     * Keeps the caller's list itself, so the removals here and in clearAllData change that list.
     */
    public void setData(List<SearchHistoryEntity> keyList) {
        this.keyList = keyList;
        notifyDataSetChanged();
    }

    /**
     * Empties only the in-memory list, not the stored history. setData must have been called
     * first.
     */
    public void clearAllData() {
        keyList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView cleanButton;

        public TextView keyText;
    }

}

/*
 * Adapter for the list of past search keys; each row shows one key and a button that deletes it.
 * setData stores the caller's list itself, not a copy, so deletions and clearAllData change that
 * list too. A tap on a row's delete button asks the presenter to drop the key, then removes the
 * key locally. Once the presenter reports no keys left, it tells the presenter to hide the
 * clear-all button.
 */
package com.huawei.huaweiconnect.jdc.business.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.search.entity.SearchHistoryEntity;
import com.huawei.huaweiconnect.jdc.business.search.presenter.SearchPresenter;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Function  搜索历史适配器.
 *
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHistoryEntity> keyList;
    private SearchPresenter presenter;

    public SearchHistoryAdapter(Context context,SearchPresenter presenter){
        this.context = context;
        this.presenter = presenter;
    }

    public void setData(List<SearchHistoryEntity> keyList){
        this.keyList = keyList;
        notifyDataSetChanged();
    }

    /**
     * Returns the number of keys, the same value as getCount, and 0 before any list is set.
     */
    public int getData(){
        return keyList==null?0:keyList.size();
    }

    /**
     * Empties the list passed to setData, so setData must have been called first.
     */
    public void clearAllData(){
        keyList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keyList==null?0:keyList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty string instead of an entity when no list has been set.
        return keyList==null?"":keyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return keyList==null?0:position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_hostory_key, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.keyText = (TextView) convertView.findViewById(R.id.tv_key_text);
            viewHolder.cleanButton = (ImageView)convertView.findViewById(R.id.iv_clean_key);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The click listener is replaced on every bind, so a recycled row always deletes the key
        // it currently shows.
        final SearchHistoryEntity entity = keyList.get(position);
        viewHolder.keyText.setText(StringUtils.isNoBlank(entity.getKey())?entity.getKey():"");
        viewHolder.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanHostory(entity);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView keyText;   //搜索历史key
        private ImageView cleanButton; //清除指定搜索历史key按钮
    }

    /**
     * Matches by key text and removes only the first match: with keys [a, b, a], tapping either
     * "a" removes the first one. The presenter's count is checked even when nothing matched.
     */
    private void cleanHostory(SearchHistoryEntity keyEntity){
        for(Iterator<SearchHistoryEntity> iterator = keyList.iterator();iterator.hasNext();){
            SearchHistoryEntity entity = iterator.next();
            if(entity != null && keyEntity != null && entity.getKey().equals(keyEntity.getKey())){
                presenter.clearOneKey(keyEntity.getKey());
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }
        if (presenter.getSearchKeyListSize() == 0){
            presenter.hideClearButton();
        }
    }
}

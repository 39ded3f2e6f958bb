/*
 * Base BaseAdapter backed by a public, replaceable list; getCount reports 0 and getItem null when
 * the list is null, and each item's id is its position.
 */
package app.fragment.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器
 *
 */
public abstract class DataListAdapter<T> extends BaseAdapter {
    public List<T> dataList = new ArrayList<>();

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

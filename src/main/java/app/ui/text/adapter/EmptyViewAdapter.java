/*
 * Adapter with exactly one row, whose view is an empty or loading placeholder layout.
 */
package app.ui.text.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

/**
 * 没有内容时显示的视图
 *
 */
public class EmptyViewAdapter extends BaseAdapter {
    public Context ctx;
    public int emptyLayoutId;
    public int loadingLayoutId;
    public int msgResId;

    public EmptyViewAdapter(Context ctx, int emptyLayoutId, int loadingLayoutId) {
        super();
        this.emptyLayoutId = emptyLayoutId;
        this.loadingLayoutId = loadingLayoutId;
        this.ctx = ctx;
    }

    public EmptyViewAdapter(Context ctx, int emptyLayoutId, int loadingLayoutId, int msgResId) {
        super();
        this.emptyLayoutId = emptyLayoutId;
        this.loadingLayoutId = loadingLayoutId;
        this.msgResId = msgResId;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInInflater = LayoutInflater.from(ctx);
        // A fresh view is inflated on every call, ignoring convertView; emptyLayoutId is used when
        // positive, otherwise loadingLayoutId, so passing 0 as the empty layout shows the loading
        // layout.
        convertView = mInInflater.inflate((emptyLayoutId > 0 ? emptyLayoutId : loadingLayoutId), null);
        // Only the msgResId main_index_no_data_tip2 changes the text, and the chosen layout must
        // then contain index_main_tip. Any other value, including the default 0 from the
        // three-argument constructor, leaves the layout's text as it is.
        if (msgResId == R.string.main_index_no_data_tip2) {
            TextView textView = (TextView) convertView.findViewById(R.id.index_main_tip);
            textView.setText(R.string.main_index_no_data_tip2);
        }

        return convertView;
    }

}

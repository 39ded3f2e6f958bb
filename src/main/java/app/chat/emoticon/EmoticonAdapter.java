/*
 * Fills one page of an emoticon grid with pageSize images from the shared expression image array,
 * starting at startIndex, followed by one backspace cell. getItem returns null, so callers map a
 * position to an image through getResId.
 */
package app.chat.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.R;

import text.richhtml.EmoticonLookup;

public class EmoticonAdapter extends BaseAdapter {

    public Context ctx;

    public int startIndex = 0;

    public int pageSize = 0;

    public EmoticonAdapter(Context ctx, int startIndex,int pageSize) {
        this.ctx = ctx;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // The extra cell is the backspace key; for example, pageSize 20 gives 21 cells.
        return pageSize+1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getResId(int position){
        final int[] expressionImgs = EmoticonLookup.getExpressionImgs();
        // startIndex + pageSize - 1 must stay within the array, or the last image cell throws an
        // index error.
        return expressionImgs[startIndex + position];
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A new cell is inflated on every call; the recycled view is not reused.
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.message_emoticon_face, null);
        ImageView img = (ImageView) inflate.findViewById(R.id.image);
        // The last cell is the backspace key
        if (position==getCount()-1){
            img.setImageResource(R.drawable.icon_backspace);
        } else {
            img.setImageResource(getResId(position));
        }
        // Transparent clears any background set by the inflated layout.
        img.setBackgroundColor(Color.TRANSPARENT);

        return inflate;
    }


}

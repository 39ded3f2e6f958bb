/*
 * Supplies the cells of an emoji grid from a list of EmojiEntry objects, reusing recycled cell
 * views through a ViewHolder kept in each view's tag. The delete key is recognised by its drawable
 * id, entries with an empty character are shown as blank cells, and all others show their
 * drawable.
 */
package app.chat.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.R;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<EmojiEntry> data;
    /**
     * Set once in the constructor from the list's size, so entries added to or removed from the
     * list afterwards do not change the cell count.
     */
    public int size = 0;

    public EmojiGridAdapter(Context context,List<EmojiEntry> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.size = data.size();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        EmojiEntry entry = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_face, null);
            holder.iv_face = (ImageView) convertView
                    .findViewById(R.id.item_iv_face);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The delete key is tested before the character check, so the empty-character branch below
        // cannot blank it even if it carries no character.
        if(entry.getId()==R.drawable.face_del_icon){
            convertView.setBackgroundDrawable(null);
            holder.iv_face.setImageResource(entry.getId());
        }else {
            if(TextUtils.isEmpty(entry.getCharacter())){
                convertView.setBackgroundDrawable(null);
                holder.iv_face.setImageDrawable(null);
            }else {
                // Storing the entry as the image view's tag lets code that only holds the view
                // read the emoji back.
                holder.iv_face.setTag(entry);
                holder.iv_face.setImageResource(entry.getId());
            }
        }

        return convertView;
    }
    public class ViewHolder {
        public ImageView iv_face;
    }
}

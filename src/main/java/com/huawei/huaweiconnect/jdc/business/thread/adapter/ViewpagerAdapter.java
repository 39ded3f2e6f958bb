/*
 * Feeds a one-row GridView of picked photos for a post reply: each non-empty path is decoded and
 * shown with a delete button, and a trailing empty string stands for the add-photo slot. setData
 * strips empty entries. setItemView then re-adds one placeholder while fewer than nine entries
 * remain, rewrites the count text, resizes the grid so every cell fits in a single row, and
 * refreshes it. Tapping delete edits both lists in place, since they are the caller's own list
 * objects, and then pushes them back to the PostInputPanel.
 */
package com.huawei.huaweiconnect.jdc.business.thread.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import app.bbs.topic.detail.PostInputPanel;
import com.huawei.huaweiconnect.jdc.common.camara.ImageCompressHelper;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewpagerAdapter extends BaseAdapter {
    private Context context;
    private GridView viewpager;
    private ImageView dot;
    private TextView pictureNum;
    private List<String> pictureAttachFiles = new ArrayList<>();
    private List<String> postAttachFiles = new ArrayList<>();
    private PostInputPanel replyHepler;
    /**
     * Screen height in pixels divided by 800, used to scale the base sizes below; a
     * 1600-pixel-tall screen gives 2.0.
     */
    private float density;
    /**
     * Base cell width, cell height and spacings, all multiplied by density before use.
     */
    public static final int viewWidth = 150;
    public static final int viewHeight = 220;
    public static final int marginWidth = 10;
    public static final int marginHeight = 20;


    public ViewpagerAdapter(Context context, GridView viewpager, TextView pictureNum, List<String> pictureAttachFiles, List<String> postAttachFiles, ImageView dot, PostInputPanel replyHepler) {
        this.context = context;
        this.viewpager = viewpager;
        this.dot = dot;
        this.pictureNum = pictureNum;
        this.pictureAttachFiles = pictureAttachFiles;
        this.postAttachFiles = postAttachFiles;
        this.replyHepler = replyHepler;
        density = AppUtils.getHeightPixels(context)/800f;
    }

    /**
     * Swaps both lists without adding a placeholder or refreshing the grid, so the view only
     * follows after a later setData or notifyDataSetChanged.
     */
    public void setListData(ArrayList<String> pictureAttachFiles, ArrayList<String> postAttachFiles) {
        this.pictureAttachFiles = pictureAttachFiles;
        this.postAttachFiles = postAttachFiles;
    }

    public void setDotView(ImageView dot) {
        this.dot = dot;
    }

    /**
     * A null postAttachFiles is ignored entirely. Empty entries are removed first so the
     * placeholder appended by setItemView does not pile up across calls.
     */
    public void setData(List<String> pictureAttachFiles, List<String> postAttachFiles) {
        if (postAttachFiles != null) {
            for (int i = 0; i < postAttachFiles.size(); i++) {
                if (postAttachFiles.get(i).equalsIgnoreCase("")) {
                    removeImage(i, pictureAttachFiles, postAttachFiles);
                }
            }
            this.postAttachFiles = postAttachFiles;
            setItemView();
        }
    }

    @Override
    public int getCount() {
        // The count includes the placeholder slot, so three photos plus the add slot give four
        // cells.
        if (postAttachFiles != null && postAttachFiles.size() > 0) {
            return postAttachFiles.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when the list is null or empty.
        if (postAttachFiles != null && postAttachFiles.size() > 0) {
            return postAttachFiles.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewpagerViewHolder viewHolder;
        // Inflates a new cell only when no recycled view is passed; otherwise it reuses the holder
        // stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
            viewHolder = new ViewpagerViewHolder();
            viewHolder.setPhoto((ImageView) convertView.findViewById(R.id.photo));
            viewHolder.setDelete((ImageView) convertView.findViewById(R.id.delete));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewpagerViewHolder) convertView.getTag();
        }
        // With an empty list the count text is hidden and nothing is bound to the cell.
        if (postAttachFiles.size() == 0) {
            pictureNum.setVisibility(View.GONE);
        } else {
            String path = postAttachFiles.get(position);
            Bitmap bm;
            // A blank path marks the add-photo slot, which shows the add_photo drawable and hides
            // delete. A real path is decoded from disk on every bind.
            if (StringUtils.isNoBlank(path)) {
                viewHolder.getDelete().setVisibility(View.VISIBLE);
                bm = BitmapFactory.decodeFile(path);
                viewHolder.getPhoto().setImageBitmap(bm);
            } else {
                viewHolder.getDelete().setVisibility(View.GONE);
                viewHolder.getPhoto().setImageResource(R.drawable.add_photo);
            }
            // The listener captures the position of this bind. After removal, setData rebuilds the
            // placeholder and the grid, and the panel receives the updated lists.
            viewHolder.getDelete().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImage(position, pictureAttachFiles, postAttachFiles);
                    setData(pictureAttachFiles, postAttachFiles);
                    replyHepler.setListData(pictureAttachFiles, postAttachFiles);
                }
            });
        }
        return convertView;
    }

    private void setItemView(){
        int chooseNum;
        // Below nine entries, one empty placeholder is appended and chooseNum counts the entries
        // before it; for example, 3 photos become 4 entries with chooseNum 3 and 9-3=6 left. At
        // nine or more, no placeholder is added and chooseNum is fixed at 9.
        if (postAttachFiles.size() < 9) {
            postAttachFiles.add("");
            chooseNum = postAttachFiles.size() - 1;
        } else {
            chooseNum = 9;
        }
        String numStr = context.getResources().getString(R.string.topic_choose_picture_num);
        // Fills the [ff] marker with the chosen count and the [dd] marker with the remaining
        // count.
        numStr = numStr.replace("[ff]", "" + chooseNum).replace("[dd]", "" + (9 - chooseNum));
        pictureNum.setVisibility(View.VISIBLE);
        pictureNum.setText(numStr);

        // Width grows with the entry count so all cells fit in one row. With density 2.0 and 4
        // entries, the width is 4*(150+10)*2 = 1280 pixels, the height is (220+20)*2 = 480 and the
        // column width is 300.
        int gridviewWidth = (int) (postAttachFiles.size() * (viewWidth + marginWidth) *density);
        int gridviewHeight = (int) ((viewHeight +marginHeight) *density);
        int itemWidth = (int) (viewWidth * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
        viewpager.setLayoutParams(params);
        viewpager.setGravity(Gravity.CENTER);
        viewpager.setColumnWidth(itemWidth);
        viewpager.setHorizontalSpacing((int) (marginWidth * density));
        viewpager.setStretchMode(GridView.NO_STRETCH);
        // One column per entry keeps the grid to a single horizontal row.
        viewpager.setNumColumns(postAttachFiles.size());
        replyHepler.setDotShow();
        this.notifyDataSetChanged();
    }

    /**
     * Reads the path at position, removes every pictureAttachFiles entry whose
     * ImageCompressHelper.getFileName result matches that path's file name, then removes the first
     * equal entry from postAttachFiles. Both lists are edited through their iterators and then
     * stored in the fields.
     */
    private void removeImage(int position, List<String> pictureAttachFiles, List<String> postAttachFiles){
        Iterator<String> pictureIterator = pictureAttachFiles.iterator();
        Iterator<String> iterator = postAttachFiles.iterator();
        String attachName = postAttachFiles.get(position);
        while (iterator.hasNext()) {
            String postAttachName = iterator.next();
            if (attachName.equals(postAttachName)) {
                while (pictureIterator.hasNext()) {
                    String pictureName = pictureIterator.next();
                    pictureName = ImageCompressHelper.getFileName(pictureName);
                    postAttachName = ImageCompressHelper.getFileName(attachName);
                    if (pictureName.equals(postAttachName)) {
                        pictureIterator.remove();
                    }
                }
                iterator.remove();
                break;
            }
        }
        this.pictureAttachFiles = pictureAttachFiles;
        this.postAttachFiles = postAttachFiles;
    }

}

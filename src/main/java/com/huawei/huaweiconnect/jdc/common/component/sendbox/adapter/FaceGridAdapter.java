/*
 * Shows one page of the emoticon grid. getCount adds one cell after the faces. getView inflates a
 * new cell for every position: the last position gets the backspace drawable and each other
 * position gets the face id that getResId looks up with the page offset applied.
 */
package com.huawei.huaweiconnect.jdc.common.component.sendbox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.R;
import text.richhtml.EmoticonLookup;

/**
 * One page of the emoticon grid: pageSize faces taken from EmoticonLookup.getExpressionImgs() from
 * startIndex on, followed by one delete cell.
 */
public class FaceGridAdapter extends BaseAdapter
{
    
    private Context ctx;
    
    private int startIndex = 0;
    
    private int pageSize = 0;
    
    public FaceGridAdapter(Context ctx, int startIndex, int pageSize)
    {
        this.ctx = ctx;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }
    
    public class ButtonGridItem
    {
    }
    
    @Override
    public int getCount()
    {
        // The extra cell is the delete button. With pageSize 20 the grid has 21 cells, and
        // position 20 is the delete cell.
        return pageSize + 1;
    }
    
    public int getResId(int position)
    {
        // position counts from the start of this page, so the array index is startIndex +
        // position. For example, startIndex 40 and position 3 read entry 43. Only valid while that
        // sum lies inside the array.
        return EmoticonLookup.getExpressionImgs()[startIndex + position];
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored, so every call inflates a new cell instead of recycling one.
        View view = LayoutInflater.from(ctx).inflate(R.layout.message_emoticon_face, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (position == getCount() - 1)
        {// 删除按钮
            image.setImageResource(R.drawable.icon_backspace);
        }
        else
        {
            int imgId = getResId(position);
            image.setImageResource(imgId);
        }
        image.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }
    
}

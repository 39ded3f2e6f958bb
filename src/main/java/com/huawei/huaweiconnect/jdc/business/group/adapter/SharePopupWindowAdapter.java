/*
 * Supplies the rows of a share popup: three entries, each pairing a title from the
 * share_popup_name string array with an icon from a fixed drawable list in the same order. The
 * constructor fills both parallel lists once, and getView reads them by position. Whether a row's
 * icon is shown as-is depends on its title and on whether WeChatManager reports the app as
 * installed.
 */
package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

import app.groupspace.image.ImageUtils;
import app.wechat.share.WeChatManager;

import java.util.ArrayList;

/**
 * Description：分享窗口适配器
 */
public class SharePopupWindowAdapter extends BaseAdapter {
    public Context context;

    public ArrayList<String> nameList = new ArrayList<String>();
    public ArrayList<Integer> iconsList = new ArrayList<>();


    public SharePopupWindowAdapter(Context context) {
        this.context = context;
        String[] name = context.getResources().getStringArray(R.array.share_popup_name);
        int[] icons = {R.drawable.share_friend, R.drawable.share_weixin, R.drawable.share_friend_group};
        // Copies exactly the first three names, so the string array must hold at least three
        // entries or this throws ArrayIndexOutOfBoundsException; any extra entries are ignored.
        for (int i = 0; i < 3; i++) {
            nameList.add(name[i]);
            iconsList.add(icons[i]);
        }
    }

    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, which is what the
        // ViewHolder lint suppression covers.
        View view = LayoutInflater.from(context).inflate(R.layout.share_popup_item, parent, false);
        final ImageView shareIcon = (ImageView) view.findViewById(R.id.share_icon);
        final TextView shareTitle = (TextView) view.findViewById(R.id.share_title);
        shareTitle.setText(nameList.get(position));
        // The row titled share_popup_friend (case ignored) always keeps its icon; the other two
        // keep theirs only when the app is reported installed.
        if (nameList.get(position).equalsIgnoreCase(context.getResources().getString(R.string.share_popup_friend)) ||
                WeChatManager.getInstance().isWXAppInstalled()) {
            shareIcon.setImageResource(iconsList.get(position));
        } else {
            // Here the drawable is chosen by title rather than from iconsList, then passed through
            // ImageUtils.transformBitmap; any title other than share_popup_weixin gets
            // share_friend_group.
            if (nameList.get(position).equalsIgnoreCase(context.getResources().getString(R.string.share_popup_weixin))) {
                shareIcon.setImageBitmap(ImageUtils.transformBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.share_weixin)));
            } else {
                shareIcon.setImageBitmap(ImageUtils.transformBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.share_friend_group)));
            }
        }


        return view;
    }
}

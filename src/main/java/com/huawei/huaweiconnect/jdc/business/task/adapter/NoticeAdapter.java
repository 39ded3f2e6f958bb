/*
 * Binds a list of notices to rows of the shared task item layout. Each row shows the logo, the
 * title as plain text, the time and an operate button whose look depends on the notice status. A
 * click on the button opens the topic detail screen when the notice carries a topic id. setData
 * replaces the list and must come before addData, which appends to it.
 */
package com.huawei.huaweiconnect.jdc.business.task.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.task.entity.NoticeEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import app.image.ImageLoader;
import app.common.AppUtils;
import app.common.HtmlTextUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private List<NoticeEntity> listData;

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NoticeEntity> data) {
        this.listData = data;
        this.notifyDataSetChanged();
    }

    /**
     * Appends in place to the list passed to setData, so that list must be non-null and
     * modifiable.
     */
    public void addData(List<NoticeEntity> data) {
        this.listData.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listData != null ? listData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder viewHolder = null;
        // A fresh row is inflated and its views cached in a NoticeViewHolder tag; a recycled row
        // reuses that holder, so every field below is set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.noviciate_task_item, null);
            viewHolder = new NoticeViewHolder();
            viewHolder.setAward_text((TextView) convertView.findViewById(R.id.tv_award_text));
            viewHolder.setTitle((TextView) convertView.findViewById(R.id.tv_title));
            viewHolder.setLogo((ImageView) convertView.findViewById(R.id.iv_logo));
            viewHolder.setOperate((Button) convertView.findViewById(R.id.bt_operate));
            viewHolder.setContent((TextView) convertView.findViewById(R.id.tv_content));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NoticeViewHolder) convertView.getTag();
        }
        NoticeEntity entity = listData.get(position);
        ImageLoader.loadImage(context, entity.getLogo(), viewHolder.getLogo(), R.drawable.ic_default_img, true);
        // The content field shows the notice time rather than a description.
        viewHolder.getContent().setText(entity.getTime());
        viewHolder.getTitle().setText(HtmlTextUtils.Html2Text(entity.getTitle()));
        // The award label in the shared layout is hidden for every notice row.
        viewHolder.getAward_text().setVisibility(View.GONE);
        setOperateButton(entity, viewHolder.getOperate());
        // A new listener per bind ties the button to this row's current notice, replacing the one
        // from the row's previous use.
        viewHolder.getOperate().setOnClickListener(new OperateClick(entity));
        return convertView;
    }

    /**
     * Status must be non-null. Status "1" shows the check text, and "2" shows the finished text in
     * the fail colour and disables clicks. Any other status keeps the blue accept defaults.
     */
    private void setOperateButton(NoticeEntity entity, Button operate) {
        int bg = R.drawable.category_button_accept_selector;
        int color = R.color.text_color_blue;
        int text = R.string.task_accept_text;
        if (entity.getStatus().equals("1")) {
            bg = R.drawable.category_button_accept_selector;
            color = R.color.text_color_blue;
            text = R.string.task_check_text;
        } else if (entity.getStatus().equals("2")) {
            bg = R.drawable.ic_common_but;
            color = R.color.operate_fail;
            text = R.string.task_finish_text;
            operate.setClickable(false);
        }
        operate.setBackgroundResource(bg);
        operate.setTextColor(ContextCompat.getColor(context, color));
        operate.setText(context.getResources().getString(text));
    }


    private class OperateClick implements View.OnClickListener {
        private NoticeEntity entity;

        public OperateClick(NoticeEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // Only notices with a non-blank topic id navigate; the id must parse as an integer,
            // since Integer.valueOf throws NumberFormatException otherwise.
            if (StringUtils.isNoBlank(entity.getTopicId())) {
                TopicEntity entity = new TopicEntity();
                entity.setTopicId(Integer.valueOf(this.entity.getTopicId()));
                entity.setTopicTitle(this.entity.getTitle());
                // The notice title fills both the topic title and the group space name of the stub
                // topic passed on as "topicData".
                entity.setGroupSpaceName(this.entity.getTitle());
                Bundle bundle = new Bundle();
                bundle.putParcelable("topicData", entity);
                AppUtils.changeActivity(context, BBSTopicDetailActivity.class, bundle);
            }
        }
    }

}

/*
 * Holds references to the views of one topic list row: two CommonTextView fields for the topic
 * name and content, plain TextViews for group name, view count and reply count, and a
 * CircleImageView for the photo. Each field has a getter and a setter that store and return the
 * reference unchanged, with no checks, so a field stays null until its setter is called.
 */
package com.huawei.huaweiconnect.jdc.business.home.adapter;

import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

public class TopicListViewHolder
{
    /**
     * Name and content use CommonTextView while the other text fields are plain TextView, so
     * callers must pass that type to these setters.
     */
    private CommonTextView topic_name;
    
    private CommonTextView topic_content;
    
    private TextView group_name;
    
    private TextView view_num;
    
    private TextView reply_num;
    
    private CircleImageView photoView;
    
    public CommonTextView getTopic_name()
    {
        return topic_name;
    }
    
    public void setTopic_name(CommonTextView topic_name)
    {
        this.topic_name = topic_name;
    }
    
    public CommonTextView getTopic_content()
    {
        return topic_content;
    }
    
    public void setTopic_content(CommonTextView topic_content)
    {
        this.topic_content = topic_content;
    }
    
    public TextView getGroup_name()
    {
        return group_name;
    }
    
    public void setGroup_name(TextView group_name)
    {
        this.group_name = group_name;
    }
    
    public TextView getView_num()
    {
        return view_num;
    }
    
    public void setView_num(TextView view_num)
    {
        this.view_num = view_num;
    }
    
    public TextView getReply_num()
    {
        return reply_num;
    }
    
    public void setReply_num(TextView reply_num)
    {
        this.reply_num = reply_num;
    }
    
    public CircleImageView getPhotoView()
    {
        return photoView;
    }
    
    public void setPhotoView(CircleImageView photoView)
    {
        this.photoView = photoView;
    }
    
}

/*
 * Holds the five views of one collection row so that a recycled row can be rebound through getters
 * instead of repeated findViewById lookups. CollectionListAdapter fills it once when a row is
 * inflated and stores it as that row's tag.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewutils.SuperTextView;

public class CollectionListViewHolder {

    private SuperTextView title;
    private SuperTextView description;
    private ImageView cover;
    private TextView topicNum;
    /**
     * The view handed to SubscribeCollectionHelper to show subscription state.
     */
    private TextView isSubscribe;
    public SuperTextView getTitle() {
        return title;
    }

    public void setTitle(SuperTextView title) {
        this.title = title;
    }

    public SuperTextView getDescription() {
        return description;
    }

    public void setDescription(SuperTextView description) {
        this.description = description;
    }

    public TextView getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(TextView topicNum) {
        this.topicNum = topicNum;
    }

    public ImageView getCover() {
        return cover;
    }

    public void setCover(ImageView cover) {
        this.cover = cover;
    }

    public TextView getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(TextView isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

}

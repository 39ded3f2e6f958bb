/*
 * Holds the child views of one collection row. CollectionAdapter fills it once when the row is
 * inflated and reads it back from the row's tag when the row is reused. The fields are public but
 * also have getters and setters, and the adapter uses the accessors.
 */
package app.discovery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewutils.SuperTextView;

public class CollectionViewHolder {
  public ImageView cover;
  public SuperTextView title;
  public TextView topicNum;
  public SuperTextView description;
  public TextView isSubscribe;

  public ImageView getCover() {
    return cover;
  }

  public SuperTextView getDescription() {
    return description;
  }

  public TextView getIsSubscribe() {
    return isSubscribe;
  }

  public SuperTextView getTitle() {
    return title;
  }

  public TextView getTopicNum() {
    return topicNum;
  }

  public void setCover(ImageView cover) {
    this.cover = cover;
  }

  public void setDescription(SuperTextView description) {
    this.description = description;
  }

  public void setIsSubscribe(TextView isSubscribe) {
    this.isSubscribe = isSubscribe;
  }

  public void setTitle(SuperTextView title) {
    this.title = title;
  }

  public void setTopicNum(TextView topicNum) {
    this.topicNum = topicNum;
  }
}

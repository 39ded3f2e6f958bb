/*
 * Binds a list of CollectionEntity items to list rows. Each row shows a title, a description, a
 * rounded cover image loaded asynchronously, a subscribe control set up by
 * SubscribeCollectionHelper, and a topic count drawn in orange. Rows reuse a CollectionViewHolder
 * stored in the row view's tag. The item list is the base class's dataList; add, clear and setData
 * change it in place and then call notifyDataSetChanged so the list redraws.
 */
package app.discovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.manager.SubscribeCollectionHelper;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.SuperTextView;

import app.groupspace.image.ImageUtils;
import app.image.ImageLoader;
import app.ui.text.adapter.AbstractCollectionAdapter;

import java.util.List;

public class CollectionAdapter extends AbstractCollectionAdapter {
  public Context context;
  public Drawable defaultDrawable = null;

  public CollectionAdapter(Context context, List<CollectionEntity> collectionList) {
    this.context = context;
    dataList = collectionList;
    defaultDrawable = ImageUtils.getDefaultDrable(context, "rounded_rectangle");
  }

  /**
   * Appends to the current items rather than replacing them, so a null argument fails in addAll.
   */
  public void add(List<CollectionEntity> collectionList) {
    dataList.addAll(collectionList);
    notifyDataSetChanged();
  }

  @Override
  public void clear() {
    dataList.clear();
    notifyDataSetChanged();
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    CollectionViewHolder vh = null;
    // A new row is inflated and its child views are looked up once. The holder is kept as the
    // row's tag so recycled rows skip findViewById.
    if(null == convertView)
    {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
      vh = new CollectionViewHolder();
      vh.setCover((ImageView)convertView.findViewById(R.id.collection_cover));
      vh.setTitle((SuperTextView)convertView.findViewById(R.id.collection_title));
      vh.setDescription((SuperTextView)convertView.findViewById(R.id.collection_description));
      vh.setTopicNum((TextView)convertView.findViewById(R.id.topicNum));
      vh.setIsSubscribe((TextView)convertView.findViewById(R.id.isSubscribe));
      convertView.setTag(vh);
    }
    else
    {
      vh = (CollectionViewHolder)convertView.getTag();
      if (convertView instanceof TextView) {
        return convertView;
      }
    }
    // Every field below is set on each bind, not only on inflation, because a recycled row still
    // holds the previous item's content.
    final CollectionEntity collection = dataList.get(position);
    vh.getTitle().setText(collection.getCollectionTitle());
    vh.getDescription().setText(collection.getDescription());

    vh.getCover().setTag(R.id.imageloader_uri, collection.getImageUrl());
    // The placeholder is set before the asynchronous load so a recycled row does not keep showing
    // the previous item's cover while the new one loads.
    vh.getCover().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_default_img));

    ImageLoader.loadImage(context, collection.getImageUrl(), vh.getCover(), R.drawable.ic_default_img,
        true, ImageLoader.ImageTransform.ROUNDED_CORNERS);
    // A helper is built on every bind, so the subscribe view is set up for this row's entity and
    // not for the one the recycled row last held.
    SubscribeCollectionHelper helper = new SubscribeCollectionHelper(vh.getIsSubscribe(), context, collection);
    helper.initUI();

    String text = String.format(context.getResources().getString(
        R.string.total_topicnum), collection.getTopicNum());
    // Colors the last N characters of the formatted text, where N is the length of the count
    // string. For example, a 10-character text with the count "12" gives start 8 and end 10. The
    // count is highlighted only when the string resource places it at the end.
    int start = text.length() - collection.getTopicNum().length();
    int end = start + collection.getTopicNum().length();
    SpannableStringBuilder spannable = new SpannableStringBuilder(text);

    spannable.setSpan(new ForegroundColorSpan(Color.rgb(250, 113, 50)), start,
        end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    vh.getTopicNum().setText(spannable);

    return convertView;
  }

  /**
   * Replaces the current items in place with the given list and redraws. Nothing happens while the
   * base list is null.
   */
  public void setData(List<CollectionEntity> dataList) {
    if (null != this.dataList) {
      this.dataList.clear();
      this.dataList.addAll(dataList);
      notifyDataSetChanged();
    }
  }
}

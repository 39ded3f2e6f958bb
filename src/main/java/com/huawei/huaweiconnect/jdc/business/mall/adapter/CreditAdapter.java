/*
 * Binds a list of CreditGoods to RecyclerView rows showing an image, a title, a price line and a
 * countdown of the remaining time. Each bound countdown TextView is tagged with its item id and
 * registered in views. interval() walks those views, lowers the matching goods' remaining seconds
 * and rewrites the text, so countdowns advance only when interval() is called. setGoodsList
 * replaces the data and drops the registered views, addGoodsList appends, and releasing a touch on
 * a row opens BBSTopicDetailActivity for its goods.
 */
package com.huawei.huaweiconnect.jdc.business.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.SuperTextView;

import java.util.ArrayList;
import java.util.List;

public class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.GoodsViewHolder> {

    /**
     * Stored exactly as passed to setGoodsList, so addGoodsList and cleanList change the caller's
     * list too; it is null until setGoodsList runs.
     */
    public List<CreditGoods> goodsList;

    /**
     * Countdown views whose String tag is an item id; interval() matches goods against these tags.
     */
    public List<TextView> views = new ArrayList<>();

    public Context context;

    public CreditAdapter(Context context) {
        this.context = context;
    }


    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public SuperTextView name;
        public TextView dh;
        public TextView time;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.goods_img);
            name = (SuperTextView) itemView.findViewById(R.id.goods_name);
            dh = (TextView) itemView.findViewById(R.id.goods_dh);
            time = (TextView) itemView.findViewById(R.id.goods_time);
        }

        public ImageView getImg() {
            return img;
        }

        public SuperTextView getName() {
            return name;
        }

        public TextView getDh() {
            return dh;
        }

        public TextView getTime() {
            return time;
        }

    }

    @Override
    public int getItemCount() {
        if (null == goodsList) {
            return 0;
        }
        return goodsList.size();
    }

    /**
     * Registers the view unless some listed view already carries this goods' item id as its tag.
     * The caller tags the view before this call, so a recycled view already in the list is found
     * by its new tag and not added twice.
     */
    private void addView(TextView view, CreditGoods bean) {
        if (null != views) {
            boolean isHave = false;
            for (TextView each : views) {
                if (null != each.getTag() && each.getTag() instanceof String) {
                    String itemId = (String) each.getTag();
                    if (itemId.equals(bean.getItemId())) {
                        isHave = true;
                        break;
                    }
                }
            }

            if (!isHave) {
                views.add(view);
            }
        }
    }


    //时间转换
    private String parse(long time) {
        // Splits a count of seconds into days, hours, minutes and seconds: 90061 gives 1 day, 1
        // hour, 1 minute and 1 second, shown as 1, the remain string, a space and 1:01:01. Minutes
        // and seconds get a leading zero; hours do not.
        int day = (int) (time / (24 * 60 * 60));
        int hour = (int) (time % (24 * 60 * 60) / (60 * 60));
        int minute = (int) (time % (60 * 60) / (60));
        long second = time % 60;
        StringBuffer buffer = new StringBuffer();
        if (day > 0) {
            buffer.append(day);
            buffer.append(context.getResources().getString(R.string.personal_business_remain));
            buffer.append(" ");
        }

        buffer.append(hour).append(":").append(
                minute < 10 ? "0" + minute : minute).append(":").append(
                second < 10 ? "0" + second : second);

        return buffer.toString();
    }


    private void setCurrencyText(TextView textView, CreditGoods bean) {

        String productType = "";
        // Maps the type code to a label: 0 is exchange, 1 is lottery and 2 is auction. Any other
        // code leaves the label empty.
        switch (bean.getType()) {
            case "0":
                productType = context.getResources().getString(
                        R.string.personal_business_exchange);
                break;
            case "1":
                productType = context.getResources().getString(
                        R.string.personal_business_lottery);
                break;
            case "2":
                productType = context.getResources().getString(
                        R.string.personal_business_auction);
                break;
        }
        //增加积分文案

        String currency = context.getString(R.string.mysetting_person_exp);
        // Credit ids 3 and 1 pick their own currency names, and any other id keeps the experience
        // label. An exception here, such as one from a null credit id, is printed and the default
        // label is kept.
        try {
            if (bean.getCreditId().equals("3")) {
                currency = context.getString(R.string.setting_person_info_wisdom_bean);
            } else if (bean.getCreditId().equals("1")) {
                currency = context.getString(R.string.setting_person_info_contribute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The type label is put in front of the credit_dh template, which is then filled with the
        // price and the currency.
        String text = String.format(productType + context.getResources().getString(R.string.credit_dh), bean.getPrice(), currency);
        SpannableString sps = new SpannableString(text);
        // The red span runs from one character after the first ':' to the end, so for the text
        // "A:B" only "B" is red. The text needs a ':' so that the span start falls inside it.
        String[] tmp = text.split(":");
        sps.setSpan(new ForegroundColorSpan(Color.RED), tmp[0].length() + 1,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sps);
    }


    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        final CreditGoods bean = goodsList.get(position);
        holder.itemView.setOnTouchListener(new GoodsTouchListener(bean));
        // The placeholder is set and the image URL is stored as a tag before loading, so a result
        // that arrives after the holder is rebound to another row can be recognized.
        holder.getImg().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_default_img));
        holder.getImg().setTag(R.id.imageloader_uri, bean.getImgUrl());
        ImageLoader.loadImage(context, bean.getImgUrl(), holder.getImg(), true, R.drawable.ic_default_img, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource != null) {
                    // The bitmap is applied only if the tag still holds this bean's URL. Otherwise
                    // the holder now shows a different item and the result is dropped.
                    if (holder.getImg().getTag(R.id.imageloader_uri) != null
                            && holder.getImg().getTag(R.id.imageloader_uri) instanceof String) {
                        String itemId = (String) holder.getImg().getTag(R.id.imageloader_uri);
                        if (itemId.equals(bean.getImgUrl())) {
                            holder.getImg().setImageBitmap(resource);
                        }
                    }
                }
            }
        });
        holder.getName().setText(bean.getTitle());
        setCurrencyText(holder.getDh(), bean);

        // A remaining time of zero or less shows the finished text instead of a countdown.
        if (bean.getRemainTime() > 0) {
            holder.getTime().setText(parse(bean.getRemainTime()));
        } else {
            holder.getTime().setText(R.string.operate_finish);
        }

        // The tag must be set before addView, which compares tags by item id; interval() later
        // matches goods against the same tag.
        holder.getTime().setTag(bean.getItemId());
        addView(holder.getTime(), bean);
    }

    @Override
    public CreditAdapter.GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_credit_goods, null);
        return new GoodsViewHolder(itemView);
    }

    /**
     * For each registered view, finds the goods with the same item id. If its remaining time is
     * positive, the time is lowered by one and reformatted; otherwise the finished text is shown.
     * A goods at 1 drops to 0 and shows 0:00:00 on this call, then the finished text on the next
     * call. Goods with no registered view are not lowered.
     */
    public void interval() {
        if (null != views && views.size() > 0) {
            for (TextView each : views) {
                String tag = (String) each
                        .getTag();
                for (CreditGoods goods : goodsList) {
                    if (null != goods && goods.getRemainTime() > 0) {
                        if (tag.equals(goods.getItemId())) {
                            goods.setRemainTime(goods.getRemainTime() - 1);
                            each.setText(parse(goods
                                    .getRemainTime()));
                            break;
                        }
                    } else if (null != goods && null != tag && tag.equals(goods.getItemId())) {
                        each.setText(R.string.operate_finish);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drops the registered views without touching the data, so interval() stops updating them.
     */
    public void cleanViews() {
        views.clear();
    }

    /**
     * Clears both the views and the data; notifyDataSetChanged is called only if there was data to
     * remove.
     */
    public void cleanList() {
        views.clear();
        if (null != goodsList && goodsList.size() > 0) {
            goodsList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Views are cleared first because their tags refer to items of the previous list.
     */
    public void setGoodsList(List<CreditGoods> goodsList) {
        cleanViews();
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list set by setGoodsList, so setGoodsList must have run first. A null or
     * empty argument is ignored.
     */
    public void addGoodsList(List<CreditGoods> goodsList) {
        if (null != goodsList
                && goodsList.size() > 0) {
            this.goodsList.addAll(goodsList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the position as the id, or 0 when no list is set.
     */
    @Override
    public long getItemId(int position) {
        if (null != goodsList) {
            return position;
        }
        return 0;
    }

    /**
     * Handles touch directly: a press marks the row selected, and cancel or release clears it. A
     * release on a clickable row asks ActivityManager to open BBSTopicDetailActivity with this
     * goods and the key "goods".
     */
    public class GoodsTouchListener implements View.OnTouchListener {
        public CreditGoods entity;

        public GoodsTouchListener(CreditGoods entity) {
            this.entity = entity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setSelected(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setSelected(false);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setSelected(false);
                    if (v.isClickable()) {
                        if(null != entity){
                            ActivityManager.changeActivity(getContext(CreditAdapter.this), BBSTopicDetailActivity.class, "goods", entity);
                        }
                    }
                    break;
            }
            // Returning true consumes every event, so the row's own click handling does not run
            // and the detail page is opened only from here.
            return true;
        }
    }

    /**
     * Static accessor that lets the inner listener reach the adapter's context.
     */
    public static Context getContext(CreditAdapter creditAdapter) {
        return creditAdapter.context;
    }
}

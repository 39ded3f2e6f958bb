/*
 * Pager adapter for a banner carousel. setBannerImage builds one ImageView per GroupBannerDto and
 * fills it either from a web URL through ImageLoader or from an app asset, and instantiateItem
 * hands those prebuilt views to the pager. count and allViews are only replaced by a non-empty
 * setBannerImage call, so getCount stays 0 until then. Each page's touch listener keeps the outer
 * parent from taking horizontal drags, and a click opens the topic detail screen when the banner
 * has a positive topic id.
 */
package com.huawei.huaweiconnect.jdc.business.home.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.home.entity.GroupBannerDto;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import app.image.ImageLoader;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Class description：轮显广告appAdapter
 */
public class MainTopBannerAdapter extends PagerAdapter{
    private Context context;
    /**
     * One view per banner, indexed like data; instantiateItem returns these same instances, so
     * each page keeps its own view.
     */
    private List<ImageView> allViews;
    /**
     * Page count reported by getCount. It is set from data.size() and is 0 before the first
     * non-empty setBannerImage call.
     */
    private int count = 0;
    /**
     * Banners from the last non-empty setBannerImage call; the click listeners read them by page
     * position.
     */
    private List<GroupBannerDto> data;
    private LogUtils logUtil = LogUtils.getIns(MainTopBannerAdapter.class);

    public MainTopBannerAdapter(Context context) {
        super();
        this.context = context;
        this.allViews = new ArrayList<>();
    }

    public List<ImageView> getAllViews() {
        return allViews;
    }

    /**
     * 设置图片资源
     * @param data
     */
    public void setBannerImage(List<GroupBannerDto> data){
        // Null or empty input keeps the previous banners, views and count instead of clearing
        // them.
        if(data==null || data.size()==0){
            return;
        }
        this.count = data.size();
        // Old views are dropped and fresh ones are built, so views from an earlier call never show
        // the new banners.
        allViews.clear();
        for (int i = 0; i < this.count ; i++) {
            ImageView imgView=new ImageView(this.context);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setClickable(true);
            imgView.setFocusable(true);
            allViews.add(imgView);
        }

        this.data = data;

        for (int i = 0; i < this.count ; i++) {
            GroupBannerDto bannerInfo = data.get(i);
            ImageView imgView=allViews.get(i);
            // A null URL becomes "", which has no scheme. http and https go through Glide;
            // any other non-null URL is read as an asset path.
            Uri uri = Uri.parse(bannerInfo.getImageUrl()!=null ? bannerInfo.getImageUrl() : "");
            // Example: a URL with scheme https starts with "http" and goes to ImageLoader, while a
            // relative name such as banner/a.png has no scheme and is opened from assets.
            if(uri.getScheme()!=null && uri.getScheme().startsWith("http")){
                ImageLoader.loadImage(context, bannerInfo.getImageUrl(), imgView, R.drawable.ic_default_img);
                // notifyDataSetChanged runs once per banner that is handled, inside the loop,
                // rather than once at the end.
                notifyDataSetChanged();
            }else if(bannerInfo.getImageUrl()!=null){
                try
                {
                    InputStream in = context.getAssets().open(bannerInfo.getImageUrl());
                    try {
                        // decodeStream returns null for data it cannot decode, which leaves the
                        // view blank.
                        imgView.setImageBitmap(BitmapFactory.decodeStream(in));
                    } finally {
                        // The stream is closed even when decoding throws.
                        in.close();
                    }
                    notifyDataSetChanged();
                } catch (IOException e)
                {
                     // A missing or unreadable asset is only logged; that banner's view stays
                     // empty and the loop continues with the next banner.
                     logUtil.e(" IOException imgView.setImageBitmap is error");
                }
            }
        }
    }


    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, so the same instance can be added again later.
        container.removeView((View) object);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view;

        // Example: with count 3, position 3 gets a new blank ImageView, as does any position
        // before views exist; the pager always receives a view.
        if(allViews.size() == 0 || !(position < count)){
            view = new ImageView(this.context);
        }else{
            view = allViews.get(position);
        }
        view.setLongClickable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            // A new listener is created on each instantiation. firstX and firstY hold the
            // ACTION_DOWN point so later MOVE events can measure the drag from it.
            float firstX = 0;
            float firstY = 0;
            float allDx = 0;
            float allDy = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        firstX = event.getX();
                        firstY = event.getY();
                        // v's parent is the container the view was added to, so this asks that
                        // container's own parent not to intercept the gesture from its start.
                        v.getParent().getParent().requestDisallowInterceptTouchEvent(true);// 请求父视图不拦截事件
                        break;
                    case MotionEvent.ACTION_MOVE:
                        allDx = event.getX() - firstX;
                        allDy = event.getY() - firstY;
                        // Example: a move of dx 5 and dy 20 is mostly vertical and past 15 px, so
                        // the outer view may take it as a scroll. A move of dx 5 and dy 10 is
                        // under the threshold and stays with the pager, as does any move where
                        // |dx| >= |dy|.
                        if (Math.abs(allDx) < Math.abs(allDy))
                        {
                            if (Math.abs(allDy) > 15) // 明显的上下滑动时允许父视图拦截事件
                            {
                                v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            else
                            {
                                v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        } else
                        {
                            v.getParent().getParent().requestDisallowInterceptTouchEvent(true);// 请求父视图不拦截事件
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().getParent().requestDisallowInterceptTouchEvent(true);// 请求父视图不拦截事件
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires on a tap.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until banners have been set, and banners with a topic id of 0
                // or less ignore the click.
                if(data!=null && data.size()!=0){
                    //topicId>0 时打开帖子详情
                    GroupBannerDto bannerInfo = data.get(position);
                    if(bannerInfo.getTopicId()>0){
                        // The topic name fills both the topic title and the group space name of
                        // the entity sent to the detail screen.
                        TopicEntity gt=new TopicEntity();
                        gt.setTopicId(bannerInfo.getTopicId());
                        gt.setTopicTitle(bannerInfo.getTopicName());
                        gt.setGroupSpaceName(bannerInfo.getTopicName());
                        // This local Bundle named data hides the data field inside this block.
                        Bundle data = new Bundle();
                        data.putParcelable("topicData", gt);
                        AppUtils.changeActivity(context, BBSTopicDetailActivity.class,data);
                    }
                }
            }
        });
        // The view is added to the container and then returned itself, which is what
        // isViewFromObject compares against.
        container.addView(view);
        return view;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */

    @Override
    public int getCount() {
        return count;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

}

/*
 * Switches a shared placeholder between its loading, empty-message and hidden states. Constructors
 * find the loadingEmptyView container in an Activity or a parent View and look up its loadingItem,
 * emptyItem, emptyText and emptyImg children. Most of them also register the container as the
 * list's empty view. Callers then drive it with startLoading before a request and endLoading or
 * endLoadingData afterwards. They can change the empty text and image in between.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.listview.ListViewExt;

/**
 * <p>界面加载进度和无数据 工具类</p>
 * <p/>
 * <p>通过loadingEmptyView的id填充loading和empty给对应 list设置
 */
public class LoadingEmptyViewUtil
{

    private View loading;

    private View empty;

    private TextView emptyText;

    private ImageView emptyImg;

    /**
     * 初始化 方法
     *
     * @param activity 上下文
     * @param listView listview
     */
    public LoadingEmptyViewUtil(Activity activity, ListViewExt listView)
    {
        // The layout must contain R.id.loadingEmptyView; if findViewById returns null, the child
        // lookups below throw NullPointerException.
        View view = activity.findViewById(R.id.loadingEmptyView);
        listView.setEmptyView(view);
        loading = view.findViewById(R.id.loadingItem);

        empty = view.findViewById(R.id.emptyItem);

        this.emptyText = (TextView) view.findViewById(R.id.emptyText);

        this.emptyImg = (ImageView) view.findViewById(R.id.emptyImg);
    }

    public LoadingEmptyViewUtil(Activity activity, ListView listView)
    {
        View view = activity.findViewById(R.id.loadingEmptyView);
        listView.setEmptyView(view);
        loading = view.findViewById(R.id.loadingItem);

        empty = view.findViewById(R.id.emptyItem);

        this.emptyText = (TextView) view.findViewById(R.id.emptyText);

        this.emptyImg = (ImageView) view.findViewById(R.id.emptyImg);
    }

    public LoadingEmptyViewUtil(View view, ListView listView)
    {
        // Same as the Activity form, but searches inside the given parent view.
        View views = view.findViewById(R.id.loadingEmptyView);
        listView.setEmptyView(views);
        loading = views.findViewById(R.id.loadingItem);

        empty = views.findViewById(R.id.emptyItem);

        this.emptyText = (TextView) views.findViewById(R.id.emptyText);

        this.emptyImg = (ImageView) views.findViewById(R.id.emptyImg);
    }

    /**
     * 初始化 方法
     *
     * @param view     父布局
     * @param listView listview
     */
    public LoadingEmptyViewUtil(View view, ListViewExt listView)
    {
        View views = view.findViewById(R.id.loadingEmptyView);
        listView.setEmptyView(views);
        loading = views.findViewById(R.id.loadingItem);

        empty = views.findViewById(R.id.emptyItem);

        this.emptyText = (TextView) views.findViewById(R.id.emptyText);

        this.emptyImg = (ImageView) views.findViewById(R.id.emptyImg);
    }

    /**
     * 初始化 方法
     *
     * @param activity 上下文
     */
    public LoadingEmptyViewUtil(Activity activity)
    {
        // Unlike the other constructors, this one attaches the container to no list, so its
        // visibility depends only on the calls below.
        View view = activity.findViewById(R.id.loadingEmptyView);
        loading = view.findViewById(R.id.loadingItem);

        empty = view.findViewById(R.id.emptyItem);

        this.emptyText = (TextView) view.findViewById(R.id.emptyText);

        this.emptyImg = (ImageView) view.findViewById(R.id.emptyImg);
    }

    /**
     * Leaves every field null; the matching setters must be called before any state method that
     * uses a field, or that method throws NullPointerException.
     */
    public LoadingEmptyViewUtil()
    {

    }

    /**
     * 开始加载数据
     */
    public void startLoading()
    {
        // emptyImg is not touched here, so it keeps whatever visibility an earlier call gave it.
        loading.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    /**
     * 加载数据结束 没有数据
     */
    public void endLoading()
    {
        loading.setVisibility(View.GONE);
        // Shown again here because endLoadingData, startEmptyLoading and setEmptyImgGone hide it.
        emptyImg.setVisibility(View.VISIBLE);
        empty.setVisibility(View.VISIBLE);
    }

    /**
     * 加载数据结束 有数据
     */
    public void endLoadingData()
    {
        // Hides all three parts so no piece of the placeholder stays visible over the data.
        loading.setVisibility(View.GONE);
        emptyImg.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    public void startEmptyLoading()
    {
        // Has exactly the same effect as endLoadingData.
        loading.setVisibility(View.GONE);
        emptyImg.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    /**
     * 设置不刷新的 loadingEmpty 显示内容
     */
    public void setEndLoadingEmpty()
    {
        // Restores the default no-data text, for example after setTextContent or setEndloadingText
        // changed it.
        emptyText.setText(R.string.mjet_nodata);
    }

    /**
     * 不刷新的 loadingEmpty 设置文案显示
     */
    public void setEndloadingText(int resId)
    {
        // resId must name a string resource, otherwise TextView.setText(int) throws
        // Resources.NotFoundException.
        emptyText.setText(resId);
    }

    /**
     * 不刷新的 loadingEmpty 设置图片显示
     */
    public void setEndloadingImg(int resId)
    {
        emptyImg.setImageResource(resId);
    }

    /**
     * The setters replace the views found by a constructor, for example to drive views outside
     * loadingEmptyView or after the no-argument constructor.
     */
    public void setEmptyImg(ImageView emptyImg)
    {
        this.emptyImg = emptyImg;
    }

    public void setEmptyText(TextView emptyText)
    {
        this.emptyText = emptyText;
    }

    public void setLoading(View loading)
    {
        this.loading = loading;
    }

    public void setEmpty(View empty)
    {
        this.empty = empty;
    }

    /**
     * 不刷新的 loadingEmpty 设置文案和图片显示
     */
    public void setEndloadingRes(int textResId, int imgResId)
    {
        emptyText.setText(textResId);
        emptyImg.setImageResource(imgResId);
    }

    public void setTextContent(String textContent)
    {
        emptyText.setText(textContent);
    }

    /**
     * Stays hidden until endLoading shows it again.
     */
    public void setEmptyImgGone()
    {
        emptyImg.setVisibility(View.GONE);
    }
}

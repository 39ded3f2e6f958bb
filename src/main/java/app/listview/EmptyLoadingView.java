/*
 * Controls the shared placeholder layout with id loadingEmptyView: a loading indicator plus an
 * empty-state area with an image and text. Most constructors look that layout up from an Activity
 * or View root, register it as the list's empty view, and cache its four children. The
 * Activity-only constructor skips the registration, and the no-argument one leaves all views null.
 * The toggle methods then switch visibility between loading, empty and hidden. Other setters
 * replace the cached views or change the empty text and image. A replacement view only affects
 * toggles called after it is set.
 */
package app.listview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.listview.ListViewExt;

/**
 * ListView与GridView的空和加载中view
 */
public class EmptyLoadingView {
    public View loading;
    public View empty;
    public ImageView emptyImg;
    public TextView emptyText;
    
    /**
     * All four views stay null here, so toggle and text methods throw NullPointerException until
     * the setters supply views.
     */
    public EmptyLoadingView() {
    }
    
    /**
     * 默认使用listview的当前activity的rootview来构建
     * @param rootView
     * @param listViewPullToRefresh
     */
    public EmptyLoadingView(Activity rootView, ListViewExt listViewPullToRefresh) {
        // The root must contain loadingEmptyView; otherwise findViewById returns null and the
        // following lines throw.
        View emptyLoadingView = rootView.findViewById(R.id.loadingEmptyView);
        // As the list's empty view, the placeholder is shown only while the list has no items.
        listViewPullToRefresh.setEmptyView(emptyLoadingView);
        loading = emptyLoadingView.findViewById(R.id.loadingItem);
        empty = emptyLoadingView.findViewById(R.id.emptyItem);
        emptyText = (TextView) emptyLoadingView.findViewById(R.id.emptyText);
        emptyImg = (ImageView) emptyLoadingView.findViewById(R.id.emptyImg);
    }
    
    /**
     * Same lookup and registration as above, for a plain ListView with an Activity root.
     */
    public EmptyLoadingView(Activity rootView, ListView listViewPullToRefresh) {
        View emptyLoadingView = rootView.findViewById(R.id.loadingEmptyView);
        listViewPullToRefresh.setEmptyView(emptyLoadingView);
        loading = emptyLoadingView.findViewById(R.id.loadingItem);
        empty = emptyLoadingView.findViewById(R.id.emptyItem);
        emptyText = (TextView) emptyLoadingView.findViewById(R.id.emptyText);
        emptyImg = (ImageView) emptyLoadingView.findViewById(R.id.emptyImg);
    }
    
    /**
     * Same steps with a View root, for use inside fragments or inflated layouts.
     */
    public EmptyLoadingView(View rootView, ListView listViewPullToRefresh) {
        View emptyLoadingView = rootView.findViewById(R.id.loadingEmptyView);
        listViewPullToRefresh.setEmptyView(emptyLoadingView);
        loading = emptyLoadingView.findViewById(R.id.loadingItem);
        empty = emptyLoadingView.findViewById(R.id.emptyItem);
        emptyText = (TextView) emptyLoadingView.findViewById(R.id.emptyText);
        emptyImg = (ImageView) emptyLoadingView.findViewById(R.id.emptyImg);
    }
    
    /**
     * Same steps with a View root and a ListViewExt.
     */
    public EmptyLoadingView(View rootView, ListViewExt listViewPullToRefresh) {
        View emptyLoadingView = rootView.findViewById(R.id.loadingEmptyView);
        listViewPullToRefresh.setEmptyView(emptyLoadingView);
        loading = emptyLoadingView.findViewById(R.id.loadingItem);
        empty = emptyLoadingView.findViewById(R.id.emptyItem);
        emptyText = (TextView) emptyLoadingView.findViewById(R.id.emptyText);
        emptyImg = (ImageView) emptyLoadingView.findViewById(R.id.emptyImg);
    }
    
    /**
     * The placeholder is not attached to any list, so its visibility changes only through the
     * methods below.
     */
    public EmptyLoadingView(Activity rootView) {
        View emptyLoadingView = rootView.findViewById(R.id.loadingEmptyView);
        loading = emptyLoadingView.findViewById(R.id.loadingItem);
        empty = emptyLoadingView.findViewById(R.id.emptyItem);
        emptyText = (TextView) emptyLoadingView.findViewById(R.id.emptyText);
        emptyImg = (ImageView) emptyLoadingView.findViewById(R.id.emptyImg);
    }
    
    /**
     * 开始加载
     */
    public void startLoading() {
        // emptyImg visibility is left unchanged, so a hidden image from an earlier call stays
        // hidden.
        loading.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }
    
    /**
     * 空白加载动画
     */
    public void startEmptyLoading() {
        // This hides all three views, the same state endLoadingData produces.
        loading.setVisibility(View.GONE);
        emptyImg.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }
    
    /**
     * 加载结束，设置空内容提示
     */
    public void endLoading() {
        loading.setVisibility(View.GONE);
        // This makes emptyImg visible again, which undoes an earlier setEmptyImgGone.
        emptyImg.setVisibility(View.VISIBLE);
        empty.setVisibility(View.VISIBLE);
    }
    
    /**
     * 加载结束，不设置空内容提示
     */
    public void endLoadingData() {
        loading.setVisibility(View.GONE);
        emptyImg.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }
    
    /**
     * 设置加载view，可用以自定义样式
     * @param loading
     */
    public void setLoading(View loading) {
        // The new view is not registered with the list and does not replace the layout child; only
        // later toggles act on it.
        this.loading = loading;
    }
    
    /**
     * 设置空内容的view，可用以自定义样式
     * @param empty
     */
    public void setEmpty(View empty) {
        this.empty = empty;
    }
    
    /**
     * 设置空内容imgview的资源
     * @param resourceId
     */
    public void setEndloadingImg(int resourceId) {
        // This takes a drawable resource id; it fails if emptyImg is null.
        this.emptyImg.setImageResource(resourceId);
    }
    
    /**
     * 设置空内容的textview文字
     * @param resourceId
     */
    public void setEndloadingText(int resourceId) {
        this.emptyText.setText(resourceId);
    }
    
    /**
     * 设置空内容默认文字
     */
    public void setEndLoadingEmpty() {
        // This restores the default no-data message.
        this.emptyText.setText(R.string.mjet_nodata);
    }
    
    /**
     * 设置imgview的资源和textview的文字
     * @param textResId
     * @param imgResId
     */
    public void setEndloadingRes(int textResId, int imgResId) {
        // This sets both in one call; order does not matter because they touch separate views.
        this.emptyText.setText(textResId);
        this.emptyImg.setImageResource(imgResId);
    }
    
    /**
     * 设置空内容的textview
     * @param emptyText
     */
    public void setEmptyText(TextView emptyText) {
        this.emptyText = emptyText;
    }
    
    /**
     * 设置空内容的imgview
     * @param emptyImg
     */
    public void setEmptyImg(ImageView emptyImg) {
        this.emptyImg = emptyImg;
    }
    
    public void setEmptyImgGone() {
        // endLoading makes the image visible again, so call this after it to keep the image
        // hidden.
        emptyImg.setVisibility(View.GONE);
    }
    
    public void setTextContent(String content) {
        // A literal string, unlike the setters above that take resource ids.
        emptyText.setText(content);
    }
}

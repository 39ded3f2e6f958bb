/*
 * Lays out RecyclerView items as a centered stack of cards, attaching only the last positions of
 * the adapter, with the final position in front at full size. Each deeper card is moved down and
 * shrunk by fixed HomeConfig steps. The deepest attached card copies the transform of the card
 * above it, so it stays hidden behind that card.
 */
package com.huawei.huaweiconnect.jdc.business.home.adapter.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.userfollow.tab.follow.HomeConfig;

/**
 * 从后边盖着的拿到前，最多同时显示MAX_SHOW_COUNT个
 * layoutChildren()进行布局视图，设置缩放和位置偏移
 */
public class SlideCardLayoutManager extends RecyclerView.LayoutManager {

    /**
     * 布局控件
     */
    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Each pass starts from an empty layout: the attached views go to scrap, only the
        // positions in the loop below are taken back, and the rest are recycled.
        detachAndScrapAttachedViews(recycler);
        //得到实际Item的数量
        int itemCount = getItemCount();
        //得到可显示的Item的数量（全放满）
        int canBeShowCount = itemCount >= HomeConfig.MAX_SHOW_COUNT ? HomeConfig.MAX_SHOW_COUNT : itemCount;
        // Views added in ascending position order are drawn over earlier ones, so itemCount - 1
        // becomes the front card; with 10 items and, say, MAX_SHOW_COUNT 4, positions 6 to 9 are
        // laid out, while with 2 items both are.
        for (int i = itemCount - canBeShowCount; i < itemCount; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);//recyclerView添加子View
            measureChildWithMargins(view, 0, 0);
            //得到此View的宽高(包括外边距)
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            // Centers the card, so in a 1000 px wide view an 800 px card gets left = 100.
            int left = widthSpace / 2;
            int top = heightSpace / 2;
            //将View放入指定区域
            layoutDecoratedWithMargins(view, left, top,
                    left + getDecoratedMeasuredWidth(view),
                    top + getDecoratedMeasuredHeight(view));
            //需要缩放以及位移
            int level = itemCount - i - 1;//层次
            // Levels count from the front, with itemCount - 1 at level 0; with MAX_SHOW_COUNT 4,
            // levels 1 and 2 shift by 1 and 2 gaps, and level 3 takes level 2's shift and scale so
            // it sits exactly behind it.
            if (level > 0) {
                if (level < HomeConfig.MAX_SHOW_COUNT - 1) {
                    view.setTranslationY(level * HomeConfig.TRANS_Y_GAP);//下移显示
                    //平移 + 缩放
                    view.setScaleX(1 - HomeConfig.SCALE_GAP * level);
                    view.setScaleY(1 - HomeConfig.SCALE_GAP * level);
                } else {
                    //该Item占满剩余全部空间，在最底下
                    view.setTranslationY((level - 1) * HomeConfig.TRANS_Y_GAP);//下移显示
                    //平移 + 缩放
                    view.setScaleX(1 - HomeConfig.SCALE_GAP * (level - 1));
                    view.setScaleY(1 - HomeConfig.SCALE_GAP * (level - 1));
                }
            } else {
                // Reset here because a recycled view can still carry the translation and scale it
                // had at a deeper level.
                view.setTranslationY(0);
                view.setScaleX(1);
                view.setScaleY(1);
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // WRAP_CONTENT lets each card measure to its content, so it can be smaller than the
        // RecyclerView and the centering has space to split.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view at a position
 * to the pager and returns that view as its key, which isViewFromObject matches by identity, and
 * destroyItem removes the same view again.
 */
package app.chat.emoji;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

    public List<View> viewList;

    public EmojiPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not recreate
        // existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView(viewList.get(position));    //删除页卡
    }

    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        ((ViewPager)container).addView(viewList.get(position));//添加页卡
        return viewList.get(position);

    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

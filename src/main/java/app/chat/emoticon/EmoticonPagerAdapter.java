/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's view is added to the container
 * on instantiation and returned as its own key, is matched by identity, and is removed again on
 * destroy.
 */
package app.chat.emoticon;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EmoticonPagerAdapter extends PagerAdapter {

    public List<View> mListViews;

        public EmoticonPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view stored at this position; the position must still index the same
                // view that was added.
                container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mListViews.get(position));
                return mListViews.get(position);
        }

        @Override
        public int getCount() {
                return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
                return view == object;
        }
}

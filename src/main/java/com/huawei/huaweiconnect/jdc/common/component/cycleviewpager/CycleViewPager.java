package com.huawei.huaweiconnect.jdc.common.component.cycleviewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.huaweiconnect.jdc.common.component.cycleviewpager.event.ImageCycleViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager that turns by itself and wraps around. With more than one banner the pages are
 * [last, 0..n-1, first], so a clicked position is one ahead of the banner's index.
 */
public class CycleViewPager extends Fragment {
    private static final int TURN_DELAY = 4000;

    private ViewPager viewPager;
    private final List<ImageView> views = new ArrayList<ImageView>();
    private CycleViewPagerHandler handler;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, TURN_DELAY);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(getActivity());
        handler = new CycleViewPagerHandler(getActivity());
        return viewPager;
    }

    public void initData(final List<DataEntity> list, final ImageCycleViewListener listener) {
        views.clear();
        handler.removeCallbacks(turn);
        if (list == null || list.isEmpty()) {
            viewPager.setAdapter(null);
            return;
        }
        final boolean cycle = list.size() > 1;
        if (cycle) {
            views.add(ViewFactory.getImageView(getActivity(), list.get(list.size() - 1).getImageUrl()));
        }
        for (DataEntity entity : list) {
            views.add(ViewFactory.getImageView(getActivity(), entity.getImageUrl()));
        }
        if (cycle) {
            views.add(ViewFactory.getImageView(getActivity(), list.get(0).getImageUrl()));
        }
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(list, position, v, true);
                    }
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.clearOnPageChangeListeners();
        if (cycle) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // jump from the added copies back to the real first / last page
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        int current = viewPager.getCurrentItem();
                        if (current == 0) {
                            viewPager.setCurrentItem(views.size() - 2, false);
                        } else if (current == views.size() - 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                    }
                }
            });
            viewPager.setCurrentItem(1, false);
            handler.postDelayed(turn, TURN_DELAY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(turn);
    }
}

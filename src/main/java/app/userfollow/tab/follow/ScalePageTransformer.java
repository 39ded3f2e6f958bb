/*
 * A ViewPager page transformer whose transformPage leaves each page as it is; min_scale holds 0.85
 * as a public constant.
 */
package app.userfollow.tab.follow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer
{
    public static final float min_scale = 0.85f;

    @Override
    public void transformPage(View page, float position) {
    }
}

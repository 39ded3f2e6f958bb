/*
 * Tab listener base that ignores unselect and reselect events, leaving subclasses only
 * onTabSelected to implement.
 */
package app.fragment.base;

import com.google.android.material.tabs.TabLayout;

public abstract class SimpleTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public abstract void onTabSelected(TabLayout.Tab tab);

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}

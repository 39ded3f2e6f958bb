package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment of a ViewPager that is told when it becomes visible to the user or stops being visible,
 * so that pages load their data lazily.
 */
public abstract class ViewPagerFragment extends Fragment {
    /**
     * The page's view, kept across onCreateView calls by the subclasses.
     */
    protected View rootView;

    private boolean hasCreateView;

    private boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootView == null) {
            rootView = view;
        }
        if (!hasCreateView && getUserVisibleHint()) {
            hasCreateView = true;
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
    }

    /**
     * Called when the page becomes visible (true) or hidden (false).
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}

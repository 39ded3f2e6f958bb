/*
 * Base fragment that inflates the subclass's layout once and runs initEventAndData on each view
 * creation. It then calls lazyLoadData at most once per view, and only when the view is prepared
 * and the fragment is flagged visible. onAttach keeps the context and onCreate keeps the arguments
 * for subclasses to use.
 */
package app.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class LazyLoadFragment extends Fragment {
    public Context mActivity;
    public View mRootView;
    //标志位，标志Fragment已经初始化完成
    public boolean isPrepared;
    //标志位，判断Fragment是否是第一次加载数据
    public boolean isFirstLoad = true;
    //标志位，表示该Fragment是否对用户可见
    public boolean isVisible;
    public static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    public Bundle bundle;

    public abstract int getlayoutId();

    public abstract void initEventAndData();

    public abstract void lazyLoadData();

    /**
     * All three flags must hold; clearing isFirstLoad before loading keeps repeated calls from
     * loading twice.
     */
    public void lazyLoad() {
        if (!isPrepared || !isVisible || !isFirstLoad) {
            return;
        }
        isFirstLoad = false;
        lazyLoadData();
    }

    @Override
    public void onAttach(Context context) {
        mActivity = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset so a recreated view can load again; isPrepared stays true, so later calls reuse
        // the first inflated root view.
        isFirstLoad = true;
        if (!isPrepared) {
            mRootView = inflater.inflate(getlayoutId(), container, false);
        }
        isPrepared = true;
        initEventAndData();
        lazyLoad();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }
}

/*
 * Base for MVP fragments. onCreate asks the subclass for its presenter, attaches this fragment as
 * its view, builds the progress helper and then runs initData; onCreateView inflates getLayoutId
 * and passes the view to initView; onDestroy detaches the presenter and dismisses any progress
 * dialog.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.huaweiconnect.jdc.utils.ProgressUtils;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment {

    public P presenter;
    public ProgressUtils progressUtils;

    /**
     * 显示Toast
     *
     * @param toast
     */
    public void showToast(String toast) {
        Toast toast1 = Toast.makeText(getContext(), null, Toast.LENGTH_SHORT);
        toast1.setText(toast);
        toast1.show();
    }

    /**
     * 显示等待框
     */
    public void showLoading() {
        progressUtils.showProgressDialog();
    }

    /**
     * 隐藏等待框
     */
    public void hideLoading() {
        progressUtils.cancelProgressDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Unchecked cast: the subclass must itself implement V for the presenter's calls back to
        // work.
        presenter.attachView((V) this);
        progressUtils = new ProgressUtils(getContext());
        // Runs before onCreateView, so initData must not touch views.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }

        // progressUtils was created in onCreate, so the dialog is dismissed even when no loading
        // was shown.
        hideLoading();
    }

    public abstract P createPresenter();

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView(View view);
}

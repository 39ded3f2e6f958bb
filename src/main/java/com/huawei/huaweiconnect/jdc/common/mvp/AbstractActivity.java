/*
 * Base activity for the MVP screens. onCreate gets a presenter from the subclass's createPresenter
 * and attaches this activity as its view, and onDestroy detaches it again. The BaseView loading
 * callbacks map onto a ProgressUtils progress dialog. Toast display and empty load callbacks are
 * supplied for subclasses to use or override.
 */
package com.huawei.huaweiconnect.jdc.common.mvp;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.huaweiconnect.jdc.utils.ProgressUtils;

import dialog.DialogFactory;
import dialog.DialogFactoryProvider;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;
import app.ui.base.BasePresenter;
import app.ui.base.BaseView;

public abstract class AbstractActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity implements DialogFactoryProvider, BaseView{
    public  P presenter;
    public ProgressUtils progressUtils;

    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The unchecked cast requires each subclass to implement its own view type V; a mismatch
        // surfaces only when the presenter calls view methods.
        presenter.attachView((V) this);
        // Created after the presenter is attached, so a presenter that calls showLoading while
        // attaching would reach a null progressUtils.
        progressUtils = new ProgressUtils(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // Closes any dialog still showing so it does not outlive the destroyed window.
        cancelProgressDialog();
    }

    @Override
    public DialogFactory getDialogFactory() {
        // Each call returns a new factory; nothing is cached.
        return new DialogFactory();
    }

    public IProgressDialog showProgressDialog() {
        return progressUtils.showProgressDialog();
    }

    public void showToast(String message) {
        // The toast is created with null text and the message is set afterwards through setText.
        Toast mToast = Toast.makeText(this, null, Toast.LENGTH_SHORT);
        mToast.setText(message);
        mToast.show();
    }

    public void loadDataSuccess(Object obj) {

    }

    public void loadDataFailed(String msg) {

    }

    public void showLoading() {
        showProgressDialog();
    }

    public void cancelProgressDialog() {
        progressUtils.cancelProgressDialog();
    }

    public void hideLoading() {
        cancelProgressDialog();
    }

}

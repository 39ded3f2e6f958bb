package com.huawei.huaweiconnect.jdc.sdk.scanner;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.common.AppUtils;
import app.login2.LoginPresenter;
import app.login2.LoginView;
import app.login2.bean.LoginResult;

/**
 * Scan-to-login confirmation, opened by CaptureActivity with the scanned "APPSCAN" text as the
 * "scanid" extra; that text is the login token. The scan is first reported through scanStatus;
 * status 0 means the code still waits for this user's answer, any other status that it can no
 * longer be used. Confirm and cancel send the answer and close the screen.
 */
public class ScanLoginResultActivity extends EditableActivity implements LoginView {

    public static final int SCAN_STATUS_WAITING = 0;

    public CustomTitleBar titleBar;

    public TextView message;

    public Button confirmButton;

    public Button cancelButton;

    public LoginPresenter presenter;

    public String loginToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login_result);
        loginToken = getIntent().getStringExtra("scanid");
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        message = (TextView) findViewById(R.id.tv_scan_login_message);
        confirmButton = (Button) findViewById(R.id.btn_scan_login_confirm);
        cancelButton = (Button) findViewById(R.id.btn_scan_login_cancel);
        titleBar.setTitleText(getResources().getString(R.string.scan_login_title));
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(v -> presenter.confirmLogin(loginToken));
        cancelButton.setOnClickListener(v -> presenter.cancelLogin(loginToken));

        presenter = new LoginPresenter();
        presenter.attachView(this);
        presenter.scanStatus(loginToken);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void scanStatusResult(int result) {
        if (result == SCAN_STATUS_WAITING) {
            message.setText(R.string.scan_login_confirm_tip);
            confirmButton.setEnabled(true);
        } else {
            message.setText(R.string.scan_login_invalid);
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void confirmLoginResult(LoginResult result) {
        AppUtils.showMsg(this, getResources().getString(R.string.scan_login_success));
        finish();
    }

    @Override
    public void cancelLoginResult(LoginResult result) {
        finish();
    }

    @Override
    public void confirmFiled(String msg) {
        message.setText(msg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        cancelProgressDialog();
    }
}

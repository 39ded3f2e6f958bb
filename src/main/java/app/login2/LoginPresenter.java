/*
 * Drives the scan-login screen: each public method passes a token to the LoginModel built in the
 * constructor and sends the asynchronous answer to the attached LoginView. confirmLogin and
 * cancelLogin share one model call; they differ only in the boolean flag and in which view method
 * receives a success. All three requests report failures through confirmFiled.
 */
package app.login2;

import app.login2.bean.LoginResult;
import app.net2.ResultCallback;
import app.ui.base.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginView> {
  public LoginModel model;
  public LoginPresenter() {
    model = new LoginModel();
  }
  /**
   * Each request shows the loading state first. Every callback path hides it before reporting to
   * the view; once the view is detached, the answer is dropped.
   */
  public void scanStatus(String loginToken) {
    // mView is used here without a null check, so a view must be attached when a request starts;
    // only the callbacks allow for a detached view.
    mView.showLoading();
    model.fetchScanStatus(loginToken, new ResultCallback<Integer>() {
      @Override
      public void onFailed(String msg) {
        if (mView != null) {
          mView.hideLoading();
          mView.confirmFiled(msg);
        }
      }
      @Override
      public void onSuccess(Integer scanStatus) {
        if (mView != null) {
          mView.hideLoading();
          mView.scanStatusResult(scanStatus);
        }
      }
    });
  }

  public void confirmLogin(String loginToken) {
    mView.showLoading();
    // true makes the model send the confirm action.
    model.sendLoginConfirmation(loginToken, true, new ResultCallback<LoginResult>() {
      @Override
      public void onFailed(String msg) {
        if (mView != null) {
          mView.hideLoading();
          mView.confirmFiled(msg);
        }
      }
      @Override
      public void onSuccess(LoginResult loginResult) {
        if (mView != null) {
          mView.hideLoading();
          mView.confirmLoginResult(loginResult);
        }
      }
    });
  }
  public void cancelLogin(String loginToken) {
    mView.showLoading();
    // false makes the model send the cancel action, and a success goes to cancelLoginResult rather
    // than confirmLoginResult.
    model.sendLoginConfirmation(loginToken, false, new ResultCallback<LoginResult>() {
      @Override
      public void onFailed(String msg) {
        if (mView != null) {
          mView.hideLoading();
          mView.confirmFiled(msg);
        }
      }
      @Override
      public void onSuccess(LoginResult loginResult) {
        if (mView != null) {
          mView.hideLoading();
          mView.cancelLoginResult(loginResult);
        }
      }
    });
  }
}

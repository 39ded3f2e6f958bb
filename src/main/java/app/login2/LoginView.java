/*
 * Callbacks the login presenter uses to toggle the loading state, deliver confirm, cancel and
 * scan-status results, and report failures through confirmFiled.
 */
package app.login2;

import app.login2.bean.LoginResult;
import app.ui.base.BaseView;

public interface LoginView extends BaseView {
  void confirmLoginResult(LoginResult result);
  void cancelLoginResult(LoginResult result);
  void confirmFiled(String msg);
  void hideLoading();
  void scanStatusResult(int result);
  void showLoading();
}

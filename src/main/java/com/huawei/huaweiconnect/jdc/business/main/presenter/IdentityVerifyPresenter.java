/*
 * Presenter for the complete-information screen that forwards each model request's loading,
 * success and failure to the IidentityVerifyView. Submitting details does not report success at
 * once. It first reloads the user's profile through UserInfoController and tells the view only
 * when that reload signals back through a Handler. User info and the industry list come from local
 * state rather than from a request.
 */
package com.huawei.huaweiconnect.jdc.business.main.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.login.manager.LoginManage;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.model.IdetityVerifyModel;
import com.huawei.huaweiconnect.jdc.business.main.view.IidentityVerifyView;
import com.huawei.huaweiconnect.jdc.business.mypage.controller.UserInfoController;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完善信息界面
 */

public class IdentityVerifyPresenter {
    private IidentityVerifyView view;
    private IdetityVerifyModel model;

    public IdentityVerifyPresenter(IidentityVerifyView identityVerifyView) {
        this.view = identityVerifyView;
        this.model = new IdetityVerifyModel();
    }

    /**
     * 获取验证码
     *
     * @param paramsMap paramsMap
     */
    public void getVerifyCode(Map<String, Object> paramsMap) {
        CustomCallback customCallback = new CustomCallback(new ExtendCallback() {

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // An absent messageId yields an empty string from optString, which is still passed
                // to the view.
                String messageId = result.optString("messageId");
                view.onGetCodeSuccess(messageId);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg));
            }
        });
        model.getVerifyCode(paramsMap, customCallback, view.toString());

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Taken from the login manager's already loaded member; when it is null the view gets no
        // callback at all.
        ContactMember member = LoginManage.getInstance().contactMember;
        if (member != null) {
            view.onGetUserinfoSuccess(member);
        }
    }

    /**
     * 提交用户信息
     *
     * @param paramsMap paramsMap
     */
    public void submit(Map<String, Object> paramsMap) {
        CustomCallback customCallback = new CustomCallback(new ExtendCallback() {

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                //重新获取用户信息，完成后通知界面
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Only message 1011 from the controller completes the submit; any other
                        // message is ignored, and the view then receives neither success nor
                        // failure. The text reported is the submit response, not the reloaded
                        // profile.
                        if (msg.what == 1011) {
                            view.onSubmitSuccess(result.toString());
                        }
                    }
                };
                // The view is cast to Context, so it must be one for submit to finish. The
                // no-argument Handler above binds to the Looper of the thread running onSuccess.
                UserInfoController controller = new UserInfoController(handler, (Context) view);
                controller.getUserInfo("" + GroupSpaceApplication.getCurrentUid(), true);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg));
            }
        });
        model.submit(paramsMap, true, customCallback, view.toString());
    }

    /**
     * 获取行业列表
     *
     * @return Map
     */
    public LinkedHashMap<String, String> getIndustryList() {
        // Builds a fresh controller on each call and returns its cached industry map.
        UserInfoController controller = new UserInfoController();
        return controller.getCachedIndustryList();
    }
}

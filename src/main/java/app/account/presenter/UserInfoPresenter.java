/*
 * Backs the profile-binding view: it shows the cached contact member, submits profile changes
 * through UserModel, requests an SMS code, and reads the cached industry list. After a successful
 * submit it refreshes the user info through UserInfoManager, and it reports success only when that
 * refresh sends message code 1011. The view also serves as the Context, and its toString() serves
 * as the request tag.
 */
package app.account.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import app.account.dialog.BindView;
import app.account.model.UserModel;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.login.HomeNewsManager;
import app.mypage.request.UserInfoManager;
import app.ui.text.ActivityBundleUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoPresenter {

    public BindView view;
    public UserModel model;

    public UserInfoPresenter(BindView view) {
        this.view = view;
        model = new UserModel();
    }

    public void getUserInfo() {
        ContactMember contactMember = HomeNewsManager.getInstance().contactMember;
        // When no member is cached, the view gets no call at all.
        if (contactMember != null) {
            view.onGetUserinfoSuccess(contactMember);
        }
    }

    public void submit(Map<String, Object> params) {
        model.submit(params, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject object) {
                // A Handler built without a Looper binds to the looper of the thread running this
                // callback and receives UserInfoManager's result.
                Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // UserInfoManager 返回的消息码
                        if (msg.what == 1011) {
                            // Other message codes cause no view call, and the submit response, not
                            // the refreshed info, is what gets passed on.
                            view.onSubmitSuccess(object.toString());
                        }
                    }
                };

                // The cast throws ClassCastException unless the BindView is also a Context.
                UserInfoManager userInfoManager = new UserInfoManager(mHandler, (Context) view);
                // The uid is turned into a string by concatenating it with "".
                userInfoManager.getUserInfo(GroupSpaceApplication.getCurrentUid() + "", true);
            }

            @Override
            public void onLoading() {
                view.loading();

            }

            @Override
            public void onFailure(int code, String msg) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(code,msg));
            }
        }), view.toString());
    }

    public LinkedHashMap<String, String> getIndustryList() {
        // A new UserInfoManager, made with its no-argument constructor, is built on every call.
        return new UserInfoManager().getCachedIndustryList();
    }

    /**
     * 获取msgId
     */
    public void getVerifyCode(Map<String, Object> params) {
        model.getVerifyCode(params, new OkHttpResponseCallback(new ResultCallback() {

            @Override
            public void onSuccess(JSONObject object) {
                // optString returns "" when messageId is missing, and that empty id is still
                // passed to onGetCodeSuccess.
                String msgId = object.optString("messageId");
              view.onGetCodeSuccess(msgId);
            }

            @Override
            public void onLoading() {
               view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
				view.loadDataFail(ActivityBundleUtil.putDataToBundle(code,msg));
            }
        }), view.toString());
    }
}

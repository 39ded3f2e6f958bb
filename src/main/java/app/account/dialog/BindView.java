/*
 * Callbacks for an account-binding screen: verification code received, user info loaded as a
 * ContactMember, and binding submitted, plus the loading and failure hooks it redeclares.
 */
package app.account.dialog;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import app.fragment.base.callback.LoadDataCallback;

public interface BindView extends LoadDataCallback {

    /**
     * 获取验证码
     *
     * @param result
     */
    public void onGetCodeSuccess(String result);

    /**
     * 获取用户信息
     *
     * @param user
     */
    public void onGetUserinfoSuccess(ContactMember user);

    /**
     * 绑定成功
     *
     * @param result
     */
    public void onSubmitSuccess(String result);

    @Override
    void loading();

    @Override
    void loadDataFail(Bundle data);

}

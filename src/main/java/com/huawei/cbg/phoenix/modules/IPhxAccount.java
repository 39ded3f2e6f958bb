package com.huawei.cbg.phoenix.modules;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import com.huawei.cbg.phoenix.callback.Callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description ：账户信息查询和登录
 * 1.查询用户登录信息
 * <p>
 * 2.启动登录业务响应器
 */
public interface IPhxAccount extends IPhxModule {
    @Keep
    int FACTOR_TYPE_SMS = 1;
    @Keep
    int FACTOR_TYPE_MAIL = 2;
    @Keep
    int FACTOR_TYPE_ID = 3;

    /**
     * 自动登录
     *
     * @param callback 回调
     */
    void autoLogin(Callback<PxUser> callback);

    /**
     * 业务异常登出
     *
     * @param callback 回调
     */
    void logout(Callback<PxUser> callback);

    /**
     * 查询用户信息
     * @return PxUser
     */
    PxUser getUserInfo();

    /**
     * 使用手机/邮箱/亲属号等账号与密码登录
     *
     * @param userName 用户名
     * @param password 密码
     * @param callback 回调
     */
    void loginByUserName(String userName, String password, Callback<PxUser> callback);

    /**
     * 使用需要SF的API进行登录
     *
     * @param userName 用户名
     * @param password 密码
     * @param callback 回调
     */
    void loginSFByUserName(String userName, String password, Callback<PxUser> callback);

    /**
     * 次要验证方式二次登录
     *
     * @param factorType 验证类型
     * @param sf         sf字段
     * @param callback   回调
     */
    void confirmSFInfo(@FactorType int factorType, String sf, Callback<Boolean> callback);

    /**
     * 获取次要验证方式
     *
     * @param factorType 验证类型
     * @param callback   回调
     */
    void getSFInfo(@FactorType int factorType, Callback<Boolean> callback);

    /**
     * 登录信息接口
     */
    interface PxUser {

        /**
         * 用户账号ID
         *
         * @return cloudAccountId
         */
        String getUserId();

        /**
         * 获取登录手机号或者邮箱等账号
         *
         * @return userName
         */
        String getUserName();

        /**
         * 获取用户昵称
         * @return nickName
         */
        String getNickName();
    }

    /**
     * 次要验证方式
     */
    @Keep
    @IntDef({FACTOR_TYPE_ID, FACTOR_TYPE_MAIL, FACTOR_TYPE_SMS})
    @Retention(RetentionPolicy.SOURCE)
    @interface FactorType {
    }
}

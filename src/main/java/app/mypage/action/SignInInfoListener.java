package app.mypage.action;

import app.mypage.model.SignInInfo;

/**
 * @desc: 获取初始签到信息结果
 */
public interface SignInInfoListener {
    /**
     * 获取初始签到信息结果
     */
    void doAfterGetSignInfoSuccess(SignInInfo responseSignInfo);
}

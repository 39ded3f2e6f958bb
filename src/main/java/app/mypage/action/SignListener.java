package app.mypage.action;

import app.mypage.model.SignInInfo;

/**
 * @desc: 签到响应结果
 */
public interface SignListener {
    /**
     * 签到响应结果
     */
    void doAfterSign(SignInInfo signInfo);
}

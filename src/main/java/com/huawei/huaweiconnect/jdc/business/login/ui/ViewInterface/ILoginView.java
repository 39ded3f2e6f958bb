package com.huawei.huaweiconnect.jdc.business.login.ui.ViewInterface;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

/**
 * @Description: 登录界面接口
 * @see: ILoginView
 */
public interface ILoginView extends CommonViewInterface {
    /**
     * @Description: 显示异常对话框
     * @param resId
     *            resource Id
     */
    void showErrorDialog(int resId);

    /**
     * 显示倒计时
     * 
     * @param count
     *            倒计时
     */
    void showCountDown(int count);

    /**
     * 停止加载动画
     */
    void endLoading();

    /**
     * 设置倒计时区域visibility属性
     * 
     * @param visibility
     */
    void setCountDownVisibility(int visibility);
}

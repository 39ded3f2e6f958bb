package com.huawei.huaweiconnect.jdc.common.component.refreshlayout.processor;

/**
 * Head and footer transitions come in pairs: each head method has a bottom counterpart with the
 * same meaning.
 */
public interface IAnimRefresh {
    /**
     * 脚部从完成状态到初始状态动画
     * @param abandon 是否放弃更多即(主要判断当前状态是否刚好为完成的时候)
     */
    void animBottomBack(boolean abandon);

    /**
     * 顶部从完成状态到初始状态动画
     * @param abandon 是否放弃更多即(主要判断当前状态是否刚好为完成的时候)
     */
    void animHeadBack(boolean abandon);


    /**
     * 脚部从初始状态到加载状态动画
     */
    void animBottomToLoad();
    /**
     * 顶部初始状态到刷新状态动画
     */
    void animHeadToRefresh();

    /**
     * 同动画效果处理scrollBottom但是不degress,位移到哪个距离
     */
    void scrollBottomByMove(float dis);

    /**
     * 同动画效果处理scrollHead但是不degress,位移到哪个距离
     */
    void scrollHeadByMove(float dis);
    /**
     * 隐藏底部刷新行
     * @param vy       Y轴方向速度
     */
    void animBottomHideByVy(int vy);
    /**
     * 隐藏顶部刷新行
     * @param vy       Y轴方向速度
     */
    void animHeadHideByVy(int vy);
}

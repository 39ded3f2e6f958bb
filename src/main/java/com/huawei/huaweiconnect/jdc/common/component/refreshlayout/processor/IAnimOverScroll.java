package com.huawei.huaweiconnect.jdc.common.component.refreshlayout.processor;

public interface IAnimOverScroll { //处理完成刷新或加载动画
    /**
     * 底部完成加载"滚"动画
     * @param dis      位移到哪个距离
     * @param duration 时间
     */
    void animOverScrollBottom(float dis, int duration);

    /**
     * 顶部完"成刷新"动画
     * @param dis      位移到哪个距离
     * @param duration 时间
     */
    void animOverScrollTop(float dis, int duration);

}

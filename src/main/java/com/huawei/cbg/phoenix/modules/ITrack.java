package com.huawei.cbg.phoenix.modules;

import java.util.LinkedHashMap;

/**
 * Description 应用分析
 */
public interface ITrack extends IPhxModule {
    /**
     * 用户自定义页面事件统计-进入页面
     *
     * @param name     页面名称
     * @param jumpPath 页面跳转路径
     */
    void pageStart(String name, String jumpPath);

    /**
     * 自定义页面事件统计的页面结束
     *
     * @param name 页面名称，标识用
     */
    void pageEnd(String name);

    /**
     * 自定页面事件统计-点击按钮
     *
     * @param eventId eventId
     * @param params  params
     */
    @Deprecated
    void event(String eventId, LinkedHashMap<String, String> params);

    /**
     * 自定页面事件上报
     *
     * @param eventId eventId
     * @param params  params
     * 得到的参数：{ return code: ，return msg ： }
     */
    Object eventReport(String eventId, LinkedHashMap<String, Object> params);

    /**
     * 自定页面事件上报-立即上报
     *
     * @param eventId eventId
     * @param params  params
     * 得到的参数：{ return code: ，return msg ： }
     * 立即上报并返回results
     */
    Object eventReportNow(String eventId, LinkedHashMap<String, Object> params);

    /**
     * 设置公共的自定义上报参数
     *
     * @param map 公共参数
     */
    void setCommonCustomReportData(LinkedHashMap<String, Object> map);

    /**
     * 设置用户ID
     *
     * @param userId userId
     */
    void setUserId(String userId);

    /**
     * crash 上报开关
     *
     * @param enable enable
     */
    void setCrashReportEnable(boolean enable);

    /**
     * 浏览类自动上报是否启用
     *
     * @param enable enable
     */
    void setAutoTrackEnable(boolean enable);
}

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

    /**
     * 添加一个具名的统计器，事件会分发给所有统计器
     *
     * @param name    统计器名称
     * @param tracker 统计器
     */
    void addTrack(String name, ITrack tracker);

    /**
     * @deprecated use {@link #addTrack(String, ITrack)}
     */
    @Deprecated
    void addTrack(String name, ITrack tracker, boolean isDefault);

    /**
     * 事件过滤器
     *
     * @param filter filter
     */
    void addTrackEventFilter(IEventFilter filter);

    boolean getAutoTrackEnable();

    boolean getCrashReportEnable();

    ITrack getByName(String name);

    @Deprecated
    ITrack getDefault();

    /**
     * 上报前对请求地址的处理（去掉参数等）
     */
    interface HaUploadUrl {
        String handleUrl(String oriUrl);
    }
}

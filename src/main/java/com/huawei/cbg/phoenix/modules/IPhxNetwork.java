package com.huawei.cbg.phoenix.modules;

import com.huawei.hms.framework.network.restclient.RestClient;

import app.net.call.StreamAllocation2;

/**
 * Description 网络请求列表
 */
public interface IPhxNetwork extends IPhxModule {

    StreamAllocation2.Builder buildClient();


    /**
     * Returns a builder bound to baseUrl; the overload below also takes the StreamAllocation2
     * client explicitly.
     */
    RestClient.Builder create(String baseUrl);


    RestClient.Builder create(String baseUrl, StreamAllocation2 client);

    void setRequestEnable(boolean isNeedCheck);

    /**
     * 是否需要请求性能统计
     *
     * @param enable 如果为false则不统计上报请求性能
     */
    void enablePerformanceReport(boolean enable);
}

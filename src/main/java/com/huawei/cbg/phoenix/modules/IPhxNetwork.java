package com.huawei.cbg.phoenix.modules;

import com.huawei.hms.framework.network.restclient.RestClient;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

/**
 * Description 网络请求列表
 */
public interface IPhxNetwork extends IPhxModule {

    HttpClient.Builder buildClient();


    /**
     * Returns a builder bound to baseUrl; the overload below also takes the HttpClient
     * client explicitly.
     */
    RestClient.Builder create(String baseUrl);


    RestClient.Builder create(String baseUrl, HttpClient client);

    void setRequestEnable(boolean isNeedCheck);

    /**
     * 是否需要请求性能统计
     *
     * @param enable 如果为false则不统计上报请求性能
     */
    void enablePerformanceReport(boolean enable);
}

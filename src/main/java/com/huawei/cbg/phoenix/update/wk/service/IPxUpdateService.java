package com.huawei.cbg.phoenix.update.wk.service;

import com.huawei.cbg.phoenix.retrofit2.Request;

import syvirel.config.annotation.POST;
import syvirel.config.annotation.Body;
import syvirel.config.annotation.MultiTarget;

import java.util.Map;

/**
 * All four methods use the same POST, UnionStoreApi, with identical settings: a 15000 ms
 * connect timeout and cookies sent. Only the params map tells the calls apart.
 */
public interface IPxUpdateService {

    /**
     * 插件升级检查接口
     */
    @MultiTarget({"connectTimeout:15000", "needCookie:true"})
    @POST("UnionStoreApi")
    Request<String> requestPluginVersion(@Body Map<String, String> params);

    /**
     * Mamstore 版本检查接口
     */
    @MultiTarget({"connectTimeout:15000", "needCookie:true"})
    @POST("UnionStoreApi")
    Request<String> requestMamStore(@Body Map<String, String> params);

    /**
     * W3Store 版本检查接口
     */
    @MultiTarget({"connectTimeout:15000", "needCookie:true"})
    @POST("UnionStoreApi")
    Request<String> requestW3Store(@Body Map<String, String> params);

    /**
     * WeStore 版本检查接口
     */
    @MultiTarget({"connectTimeout:15000", "needCookie:true"})
    @POST("UnionStoreApi")
    Request<String> requestWeStore(@Body Map<String, String> params);
}

package com.huawei.cbg.phoenix.update.wk.service;

import com.huawei.cbg.phoenix.retrofit2.Request;

import syvirel.config.annotation.MethodName;
import syvirel.config.annotation.ParamMarker;
import syvirel.config.annotation.MultiTarget;

import java.util.Map;

/**
 * All four methods use the same MethodName, UnionStoreApi, with identical settings: a 15000 ms
 * connect timeout and cookies sent. Only the params map tells the calls apart.
 */
public interface IPxUpdateService {

    /**
     * 插件升级检查接口
     */
    @MultiTarget({"connectTimeout:15000", "needCookie:true"})
    @MethodName("UnionStoreApi")
    Request<String> requestPluginVersion(@ParamMarker Map<String, String> params);

    /**
     * Mamstore 版本检查接口
     */
    @MultiTarget({"connectTimeout:15000", "needCookie:true"})
    @MethodName("UnionStoreApi")
    Request<String> requestMamStore(@ParamMarker Map<String, String> params);

    /**
     * W3Store 版本检查接口
     */
    @MultiTarget({"connectTimeout:15000", "needCookie:true"})
    @MethodName("UnionStoreApi")
    Request<String> requestW3Store(@ParamMarker Map<String, String> params);

    /**
     * WeStore 版本检查接口
     */
    @MultiTarget({"connectTimeout:15000", "needCookie:true"})
    @MethodName("UnionStoreApi")
    Request<String> requestWeStore(@ParamMarker Map<String, String> params);
}

package com.huawei.cbg.phoenix.https;

import f.f.g.a.b.d.l;
import syvirel.config.annotation.a;
import syvirel.config.annotation.ParamKey;
import syvirel.config.annotation.MethodAlias;
import syvirel.config.annotation.ParamFlag;
import syvirel.config.annotation.MethodName;
import syvirel.config.annotation.n;

import java.util.HashMap;

/**
 * All HTTP request interfaces provided by the platform
 *
 */
public interface IPxRestClientServices {
    @MethodAlias
    l<String> get(@n String url, @ParamFlag HashMap<String, String> hashMap);

    @MethodAlias
    l<String> getUser(@ParamKey(value = "name") String value, @ParamKey(value = "type") String json);

    @MethodName
    l<String> getUserP(@ParamKey(value = "name") String value, @ParamKey(value = "type") String json);

    @MethodName
    l<String> post(@n String url, @a String request);

    /**
     * RestNetworkImpl calls only this method. Every post helper there goes through it with a
     * header map and a JSON body.
     */
    @MethodName
    l<String> postWithHeader(@n String url, @ParamFlag HashMap<String, String> hashMap, @a String request);
}

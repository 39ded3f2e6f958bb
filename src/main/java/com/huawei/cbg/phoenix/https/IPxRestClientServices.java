package com.huawei.cbg.phoenix.https;

import com.huawei.hms.framework.network.restclient.Submit;
import syvirel.config.annotation.ParamMarker;
import syvirel.config.annotation.ParamKey;
import syvirel.config.annotation.MethodAlias;
import syvirel.config.annotation.ParamFlag;
import syvirel.config.annotation.MethodName;
import syvirel.config.annotation.ParamOptional;

import java.util.HashMap;

/**
 * All HTTP request interfaces provided by the platform
 *
 */
public interface IPxRestClientServices {
    @MethodAlias
    Submit<String> get(@ParamOptional String url, @ParamFlag HashMap<String, String> hashMap);

    @MethodAlias
    Submit<String> getUser(@ParamKey(value = "name") String value, @ParamKey(value = "type") String json);

    @MethodName
    Submit<String> getUserP(@ParamKey(value = "name") String value, @ParamKey(value = "type") String json);

    @MethodName
    Submit<String> post(@ParamOptional String url, @ParamMarker String request);

    /**
     * RestNetworkImpl calls only this method. Every post helper there goes through it with ParamMarker
     * header map and ParamMarker JSON body.
     */
    @MethodName
    Submit<String> postWithHeader(@ParamOptional String url, @ParamFlag HashMap<String, String> hashMap, @ParamMarker String request);
}

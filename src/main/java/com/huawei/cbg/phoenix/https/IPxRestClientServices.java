package com.huawei.cbg.phoenix.https;

import com.huawei.hms.framework.network.restclient.Submit;
import syvirel.config.annotation.Body;
import syvirel.config.annotation.Query;
import syvirel.config.annotation.GET;
import syvirel.config.annotation.HeaderMap;
import syvirel.config.annotation.POST;
import syvirel.config.annotation.Url;

import java.util.HashMap;

/**
 * All HTTP request interfaces provided by the platform
 *
 */
public interface IPxRestClientServices {
    @GET
    Submit<String> get(@Url String url, @HeaderMap HashMap<String, String> hashMap);

    @GET
    Submit<String> getUser(@Query(value = "name") String value, @Query(value = "type") String json);

    @POST
    Submit<String> getUserP(@Query(value = "name") String value, @Query(value = "type") String json);

    @POST
    Submit<String> post(@Url String url, @Body String request);

    /**
     * RestNetworkImpl calls only this method. Every post helper there goes through it with HeaderMap
     * header map and Body JSON body.
     */
    @POST
    Submit<String> postWithHeader(@Url String url, @HeaderMap HashMap<String, String> hashMap, @Body String request);
}

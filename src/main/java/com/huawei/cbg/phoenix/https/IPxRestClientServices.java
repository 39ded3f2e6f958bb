package com.huawei.cbg.phoenix.https;

import f.f.g.a.b.d.l;
import syvirel.config.annotation.a;
import syvirel.config.annotation.c_2;
import syvirel.config.annotation.d_2;
import syvirel.config.annotation.g_2;
import syvirel.config.annotation.i_2;
import syvirel.config.annotation.n;

import java.util.HashMap;

/**
 * All HTTP request interfaces provided by the platform
 *
 */
public interface IPxRestClientServices {
    @d_2
    l<String> get(@n String url, @g_2 HashMap<String, String> hashMap);

    @d_2
    l<String> getUser(@c_2(value = "name") String value, @c_2(value = "type") String json);

    @i_2
    l<String> getUserP(@c_2(value = "name") String value, @c_2(value = "type") String json);

    @i_2
    l<String> post(@n String url, @a String request);

    /**
     * RestNetworkImpl calls only this method. Every post helper there goes through it with a
     * header map and a JSON body.
     */
    @i_2
    l<String> postWithHeader(@n String url, @g_2 HashMap<String, String> hashMap, @a String request);
}

/*
 * Declares three POST endpoints under the appmgr/ path: checking for an update, reading one
 * bundle's details and listing bundles. Each call sends the request map as its body and a
 * mobile-context string in the x-pix-mobile-context header. It returns a Submit typed to the
 * matching response bean.
 */
package com.huawei.cbg.phoenix.update.plugin.service;

import com.huawei.cbg.phoenix.update.plugin.bean.BundleInfoResponse;
import com.huawei.cbg.phoenix.update.plugin.bean.BundleListResponse;
import com.huawei.cbg.phoenix.update.plugin.bean.BundleUpdateResponse;

import com.huawei.hms.framework.network.restclient.Submit;
import syvirel.config.annotation.POST;
import syvirel.config.annotation.Header;
import syvirel.config.annotation.Body;

import java.util.Map;

public interface PhxAppManagerService {

    @POST("appmgr/ap.management.appmgr.checkUpdate")
    Submit<BundleUpdateResponse> checkUpdate(@Body Map<String, Object> request,
        @Header("x-pix-mobile-context") String mobileContext);

    @POST("appmgr/ap.management.appmgr.getBundleInfo")
    Submit<BundleInfoResponse> getBundleInfo(@Body Map<String, Object> request,
        @Header("x-pix-mobile-context") String mobileContext);

    /**
     * Unlike the other two calls, the listing body is typed Map<String, String>, so only string
     * values can be sent.
     */
    @POST("appmgr/ap.management.appmgr.listBundles")
    Submit<BundleListResponse> getBundleList(@Body Map<String, String> request,
        @Header("x-pix-mobile-context") String mobileContext);
}

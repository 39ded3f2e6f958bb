package com.huawei.cbg.phoenix.update.plugin.service;

import com.huawei.cbg.phoenix.update.plugin.bean.BundleInfoResponse;
import com.huawei.cbg.phoenix.update.plugin.bean.BundleListResponse;
import com.huawei.cbg.phoenix.update.plugin.bean.BundleUpdateResponse;

import com.huawei.hms.framework.network.restclient.Submit;
import syvirel.config.annotation.MethodName;
import syvirel.config.annotation.ParamLabel;
import syvirel.config.annotation.ParamMarker;

import java.util.Map;

/**
 * Remote calls for bundle update checks, bundle details and bundle listing; each sends the
 * caller's mobile context as the "x-pix-mobile-context" parameter alongside the request body.
 */
public interface PhxAppManagerService {

    @MethodName("appmgr/ap.management.appmgr.checkUpdate")
    Submit<BundleUpdateResponse> checkUpdate(@ParamMarker Map<String, Object> request,
        @ParamLabel("x-pix-mobile-context") String mobileContext);

    @MethodName("appmgr/ap.management.appmgr.getBundleInfo")
    Submit<BundleInfoResponse> getBundleInfo(@ParamMarker Map<String, Object> request,
        @ParamLabel("x-pix-mobile-context") String mobileContext);

    /**
     * Unlike the other two calls, the request map here is typed Map<String, String>, so values
     * must already be strings.
     */
    @MethodName("appmgr/ap.management.appmgr.listBundles")
    Submit<BundleListResponse> getBundleList(@ParamMarker Map<String, String> request,
        @ParamLabel("x-pix-mobile-context") String mobileContext);
}

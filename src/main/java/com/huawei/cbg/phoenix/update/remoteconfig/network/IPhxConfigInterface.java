/*
 * Declares the single REST call for fetching remote configuration values: a GET that sends the
 * country argument in the x-pix-mobile-context header and pageIncrement as the pageSize query
 * parameter.
 */
package com.huawei.cbg.phoenix.update.remoteconfig.network;

import com.huawei.cbg.phoenix.update.remoteconfig.bean.PhxConfigDataBean;

import com.huawei.hms.framework.network.restclient.Submit;
import syvirel.config.annotation.GET;
import syvirel.config.annotation.Query;
import syvirel.config.annotation.Header;

public interface IPhxConfigInterface {

    @GET("appmgr/ap.management.config.center.val")
    Submit<PhxConfigDataBean> getConfigFromRemote(
            @Header("x-pix-mobile-context") String country,
            @Query("pageSize") int pageIncrement
    );
}

package com.huawei.cbg.phoenix.update.remoteconfig.network;

import com.huawei.cbg.phoenix.update.remoteconfig.bean.PhxConfigDataBean;

import com.huawei.hms.framework.network.restclient.Submit;
import syvirel.config.annotation.MethodAlias;
import syvirel.config.annotation.ParamKey;
import syvirel.config.annotation.ParamLabel;

public interface IPhxConfigInterface {

    /**
     * The parameter names differ from the annotation values beside them: country pairs with
     * x-pix-mobile-context, pageIncrement with pageSize.
     */
    @MethodAlias("appmgr/ap.management.config.center.val")
    Submit<PhxConfigDataBean> getConfigFromRemote(
            @ParamLabel("x-pix-mobile-context") String country,
            @ParamKey("pageSize") int pageIncrement
    );
}

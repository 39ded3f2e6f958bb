package com.huawei.cbg.phoenix.update.remoteconfig.network;

import com.huawei.cbg.phoenix.update.remoteconfig.bean.PhxConfigDataBean;

import f.f.g.a.b.d.l;
import syvirel.config.annotation.d_2;
import syvirel.config.annotation.f_2;

public interface IPhxConfigInterface {

    /**
     * The parameter names differ from the annotation values beside them: country pairs with
     * x-pix-mobile-context, pageIncrement with pageSize.
     */
    @d_2("appmgr/ap.management.config.center.val")
    l<PhxConfigDataBean> getConfigFromRemote(
            @f_2("x-pix-mobile-context") String country,
            @f.f.g.a.b.d.r.l("pageSize") int pageIncrement
    );
}

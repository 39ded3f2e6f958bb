package com.huawei.cbg.phoenix.phoenixoauth.model;

import com.huawei.cbg.phoenix.phoenixoauth.beans.MtokenAuthParams;
import com.huawei.cbg.phoenix.phoenixoauth.beans.MtokenAuthResult;

import f.f.g.a.b.d.l;
import syvirel.config.annotation.a;
import syvirel.config.annotation.MethodName;

/**
 * The beans' field names must match the service's JSON keys for both the request and the reply.
 */
public interface MtokenAuth {
    @MethodName("uniportal/rest/token/mtokenauth")
    l<MtokenAuthResult> getToken(@a MtokenAuthParams mtokenAuthParams);
}

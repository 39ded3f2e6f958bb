package com.huawei.cbg.phoenix.phoenixoauth.model;

import com.huawei.cbg.phoenix.phoenixoauth.beans.MtokenAuthParams;
import com.huawei.cbg.phoenix.phoenixoauth.beans.MtokenAuthResult;

import com.huawei.hms.framework.network.restclient.Submit;

import syvirel.config.annotation.ParamMarker;
import syvirel.config.annotation.MethodName;

/**
 * The beans' field names must match the service's JSON keys for both the request and the reply.
 */
public interface MtokenAuth {
    @MethodName("uniportal/rest/token/mtokenauth")
    Submit<MtokenAuthResult> getToken(@ParamMarker MtokenAuthParams mtokenAuthParams);
}

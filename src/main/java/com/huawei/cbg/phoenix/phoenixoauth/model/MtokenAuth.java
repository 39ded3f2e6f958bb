/*
 * Declares a single POST call that sends MtokenAuthParams as the request body and returns a Submit
 * that yields MtokenAuthResult.
 */
package com.huawei.cbg.phoenix.phoenixoauth.model;

import com.huawei.cbg.phoenix.phoenixoauth.beans.MtokenAuthParams;
import com.huawei.cbg.phoenix.phoenixoauth.beans.MtokenAuthResult;

import com.huawei.hms.framework.network.restclient.Submit;

import syvirel.config.annotation.Body;
import syvirel.config.annotation.POST;

public interface MtokenAuth {
    @POST("uniportal/rest/token/mtokenauth")
    Submit<MtokenAuthResult> getToken(@Body MtokenAuthParams mtokenAuthParams);
}

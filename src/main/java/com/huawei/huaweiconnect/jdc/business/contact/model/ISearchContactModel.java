/*
 * Contract for a contact search driven by a parameter map, reporting through a callback.
 */
package com.huawei.huaweiconnect.jdc.business.contact.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface ISearchContactModel {

    void searchContact(Map<String, Object> paramsMap, boolean showLoading, OkHttpResponseCallback customCallback);
}

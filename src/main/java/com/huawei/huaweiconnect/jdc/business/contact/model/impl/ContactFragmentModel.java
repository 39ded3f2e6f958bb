/*
 * Sends a GET request keyed by "URL_RESTFUL_USER_FRIEND" through the OkHttpManager singleton,
 * passing results to the caller's callback and tagging the request with the stored context's class
 * name.
 */
package com.huawei.huaweiconnect.jdc.business.contact.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

/**
 * modle
 */
public class ContactFragmentModel
{
    public Context context;

    public ContactFragmentModel(Context context)
    {
        this.context = context;
    }

    public void getAllFriendFromServer(OkHttpResponseCallback callBack)
    {
        OkHttpManager.getInstance()
                .get("URL_RESTFUL_USER_FRIEND", null, null, false, callBack,
                        context.getClass().getName());
    }
}

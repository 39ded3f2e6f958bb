package com.huawei.huaweiconnect.jdc.business.contact.model.impl;

import android.content.Context;

import app.client.mobile.core.business.base.callback.HttpCallback;
import app.client.mobile.core.common.http.HttpManager;

/**
 * modle
 */
public class ContactFragmentModel
{
    public Context context;

    /**
     * context must not be null: its class name is read on every request.
     */
    public ContactFragmentModel(Context context)
    {
        this.context = context;
    }

    /**
     * Requests the whole friend list with no parameters. The fourth argument is the slot
     * SearchContactModel fills from isprograss; here it is always false.
     */
    public void getAllFriendFromServer(HttpCallback callBack)
    {
        HttpManager.getInstance()
                .get("URL_RESTFUL_USER_FRIEND", null, null, false, callBack,
                        context.getClass().getName());
    }
}

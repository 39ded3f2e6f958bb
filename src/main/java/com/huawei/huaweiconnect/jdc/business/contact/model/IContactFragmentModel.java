/*
 * Contract for requesting all friends from the server, reporting through a callback.
 */
package com.huawei.huaweiconnect.jdc.business.contact.model;

import app.fragment.base.callback.OkHttpResponseCallback;

public interface IContactFragmentModel {

    void getAllFriendFromServer(OkHttpResponseCallback customCallback);
}

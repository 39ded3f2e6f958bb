package com.huawei.huaweiconnect.jdc.business.contact.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

public interface IContactFragmentModel {

    /**
     * Fetches every contact the user follows; the result comes back through customCallback.
     */
    void getAllFriendFromServer(CustomCallback customCallback);
}

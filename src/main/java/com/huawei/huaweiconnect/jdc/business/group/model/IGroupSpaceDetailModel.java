/*
 * Declares detail, subscription, join and quit requests for a group space; only three of the five
 * methods report back through a callback.
 */
package com.huawei.huaweiconnect.jdc.business.group.model;

import android.widget.Button;

import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

public interface IGroupSpaceDetailModel {
    void loadDetail(String clientIds, final OkHttpResponseCallback cb);

    void joinGroup(GroupSpace groupSpace, Button joinBtn);

    void quitGroupSpace(GroupSpace groupSpace);

    void OrderGroupspace(String groupSpaceId, OkHttpResponseCallback cb);

    void CancelGroupspace(String groupSpaceId, OkHttpResponseCallback callback);
}
